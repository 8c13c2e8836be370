package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.FeedBackActivity;
import com.valvavo.ucarselfdrive.actitvity.HelpActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.HelpBean;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * J38: the first station panel shows the usage guide once; the help centre lists the articles, opens the billing
 * rules and the charging middleware page (on this machine), and takes feedback (an empty one is refused). A help page
 * keeps mixed content in compatibility mode and shows the share its JS bridge asks for; a long-pressed image is saved
 * (an undownloadable one fails), and a QR code of text no app opens is passed over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J38HelpAndFeedbackTest {

    @Test
    public void guideHelpArticlesAndFeedback() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000038");
        TimeShareRun.tapStation(main, "R1001");
        TeacherHelpActivity guide = AppRun.awaitNext(TeacherHelpActivity.class);
        while (!guide.isFinishing()) {
            guide.findViewById(R.id.btn_yes_know).performClick();
        }
        assertTrue(PreferencesUtils.getBoolean(main, "main_activity_car_station_fragment"));

        main.findViewById(R.id.tv_menu_help).performClick();
        HelpActivity help = AppRun.startNext(HelpActivity.class);
        ListView list = help.findViewById(R.id.xls_help);
        StringBuilder titles = new StringBuilder();
        AppRun.idleUntil("the help articles", () -> list.getAdapter().getCount() > 3);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof HelpBean) {
                titles.append(((HelpBean) list.getAdapter().getItem(i)).getTitle()).append(';');
            }
        }
        assertEquals("如何预订车辆;如何还车;押金如何退还;", titles.toString());

        help.findViewById(R.id.ll_accounting_rules).performClick();
        WebActivity rules = AppRun.startNext(WebActivity.class);
        String url = shadowOf((WebView) rules.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendStandIn.baseUrl() + "app_help/chargingHelpPage?operatorId=1070"));
        assertTrue(ServiceRun.fetch(url).contains("计费规则"));
        TextView address = help.findViewById(R.id.et_host_ip);
        assertEquals(BackendStandIn.baseUrl() + "TSL_Middleware/charge/charger_detail.html", address.getText().toString());
        help.findViewById(R.id.bt_set_ip_sure).performClick(); // the shown address confirmed as it is
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        help.findViewById(R.id.rl_web_enter).performClick();
        WebActivity middleware = AppRun.startNext(WebActivity.class);
        url = shadowOf((WebView) middleware.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        assertTrue(url + " -> " + ServiceRun.fetch(url), ServiceRun.fetch(url).contains("10010001"));

        help.findViewById(R.id.ll_help_feedback).performClick();
        FeedBackActivity feedback = AppRun.startNext(FeedBackActivity.class);
        TextView submit = feedback.findViewById(R.id.tv_title_right);
        submit.performClick();
        assertEquals("请写下您的意见", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_feed_back)).setText("希望王府井站多放几辆车");
        submit.performClick();
        AppRun.idleUntil("the thanks", () -> "感谢您反馈的意见，我们会尽快处理！".equals(ShadowToast.getTextOfLatestToast()));
        feedback.findViewById(R.id.tx_feedback_input).performClick();
        ((TextView) feedback.findViewById(R.id.et_feed_back)).setText("还车拍照太慢");
        submit.performClick();
        AppRun.idleUntil("both feedbacks", () -> AppRun.screen(feedback).contains("还车拍照太慢") && AppRun.screen(feedback).contains("希望王府井站多放几辆车"));
    }

    @Test
    public void pageBridgeIsGuardedAndSharesFromItsOwnThread() throws Exception {
        WebView web = openRules().findViewById(R.id.wv_webpage);
        // the page that holds the app's JS bridge takes no plain-http parts into an https page
        assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, web.getSettings().getMixedContentMode());
        // the page's share button calls the bridge, which runs on the WebView's own background thread
        Object bridge = shadowOf(web).getJavascriptInterface("sharewebinfo");
        Method share = bridge.getClass().getMethod("share", String.class);
        share.setAccessible(true);
        FutureTask<Object> call = new FutureTask<>(() -> share.invoke(bridge,
                "{\"shareTypeDescription\":\"活动\",\"shareParams\":\"\",\"sharetype\":\"2\",\"needTakeParams\":\"false\"}"));
        new Thread(call).start();
        call.get(10, TimeUnit.SECONDS);
        AppRun.dialog(ShareDialog.class);
    }

    @Test
    public void longPressSavesThePressedImage() throws Exception {
        WebActivity rules = openRules();
        File poster = new File(Environment.getExternalStorageDirectory(), "poster38.jpg");
        poster.getParentFile().mkdirs();
        Files.copy(ServiceRun.photo(Color.BLUE).toPath(), poster.toPath());
        // a long press on a poster the phone keeps already, then 保存到手机
        longPress(rules, "http://127.0.0.1:1/poster38.jpg");
        tapSheet("保存到手机");
        AppRun.idleUntil("the saved poster", () -> ("图片保存成功，保存路径：" + poster.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        // then on an image that cannot be downloaded: that save fails, and ends
        longPress(rules, "http://127.0.0.1:1/missing38.jpg");
        int toasts = ShadowToast.shownToastCount();
        tapSheet("保存到手机");
        AppRun.idleUntil("the second save's toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("图片保存失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedTextNoAppOpensDoesNotCrash() throws Exception {
        WebActivity rules = openRules();
        BitMatrix code = new QRCodeWriter().encode("JMZC-MEMBER-0038", BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        ByteArrayOutputStream card = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, card);
        String id;
        synchronized (BackendStandIn.state()) {
            id = BackendStandIn.state().savePicture(card.toByteArray());
        }
        // a long press on a page's QR code of plain text, then 识别图中二维码: no app on the phone opens such text
        longPress(rules, BackendStandIn.baseUrl() + "service/picture?id=" + id);
        AppRun.idleUntil("the QR code read", () -> AppRun.screen(rules).contains("识别图中二维码"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapSheet("识别图中二维码");
    }

    // The billing rules page, opened from the help centre in the home screen's menu (it lists for a signed-in member).
    private static WebActivity openRules() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000038");
        main.findViewById(R.id.tv_menu_help).performClick();
        HelpActivity help = AppRun.startNext(HelpActivity.class);
        AppRun.idleUntil("the help centre", () -> help.findViewById(R.id.ll_accounting_rules) != null);
        help.findViewById(R.id.ll_accounting_rules).performClick();
        return AppRun.startNext(WebActivity.class);
    }

    // A long press on the page's image at this address (Robolectric's WebView has no engine
    // to find it under the finger and hand it to the view's long-click listener).
    private static void longPress(WebActivity page, String image) {
        WebView web = page.findViewById(R.id.wv_webpage);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        ((View.OnLongClickListener) web).onLongClick(web);
    }

    private static void tapSheet(String item) {
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }
}
