package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.FeedBackActivity;
import com.valvavo.ucarselfdrive.actitvity.HelpActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.HelpBean;
import com.android.applibrary.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * J38: the first station panel shows the usage guide once; the help centre lists the articles, opens the billing
 * rules and the charging middleware page (on this machine), and takes feedback (an empty one is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class J38HelpAndFeedbackTest {

    @Test
    public void guideHelpArticlesAndFeedback() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000038");
        TimeShareRun.tapStation(main, "R1001");
        TeacherHelpActivity guide = AppRun.awaitNext(TeacherHelpActivity.class);
        // Each tap advances the guide; the loop ends only when a tap finishes the screen, so a
        // button that never finishes it would hang here.
        while (!guide.isFinishing()) {
            guide.findViewById(R.id.btn_yes_know).performClick();
        }
        // This flag marks the guide as seen, which keeps it from showing a second time.
        assertTrue(PreferencesUtils.getBoolean(main, "main_activity_car_station_fragment"));

        main.findViewById(R.id.tv_menu_help).performClick();
        HelpActivity help = AppRun.startNext(HelpActivity.class);
        ListView list = help.findViewById(R.id.xls_help);
        StringBuilder titles = new StringBuilder();
        // More than three rows are awaited although only three articles are expected, because the
        // adapter also holds rows that are not HelpBean; the instanceof check skips those.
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
        // startsWith, since further query parameters may follow operatorId.
        assertTrue(url, url.startsWith(BackendStandIn.baseUrl() + "app_help/chargingHelpPage?operatorId=1070"));
        assertTrue(ServiceRun.fetch(url).contains("计费规则"));
        TextView address = help.findViewById(R.id.et_host_ip);
        assertEquals(BackendStandIn.baseUrl() + "TSL_Middleware/charge/charger_detail.html", address.getText().toString());
        // The prefilled middleware address is edited and confirmed, so the page opened below loads
        // the edited address, query included.
        address.setText(address.getText() + "?from=help");
        help.findViewById(R.id.bt_set_ip_sure).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        help.findViewById(R.id.rl_web_enter).performClick();
        WebActivity middleware = AppRun.startNext(WebActivity.class);
        url = shadowOf((WebView) middleware.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        // The page is fetched from the backend, so this checks what the edited address serves, not
        // only the URL.
        assertTrue(url, ServiceRun.fetch(url).contains("10010001"));

        help.findViewById(R.id.ll_help_feedback).performClick();
        FeedBackActivity feedback = AppRun.startNext(FeedBackActivity.class);
        TextView submit = feedback.findViewById(R.id.tv_title_right);
        submit.performClick();
        // An empty feedback is refused with a toast before anything is sent.
        assertEquals("请写下您的意见", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_feed_back)).setText("希望王府井站多放几辆车");
        submit.performClick();
        AppRun.idleUntil("the thanks", () -> "感谢您反馈的意见，我们会尽快处理！".equals(ShadowToast.getTextOfLatestToast()));
        // This returns to the input after the thanks; both entries must then appear, so the list
        // keeps earlier feedback.
        feedback.findViewById(R.id.tx_feedback_input).performClick();
        ((TextView) feedback.findViewById(R.id.et_feed_back)).setText("还车拍照太慢");
        submit.performClick();
        AppRun.idleUntil("both feedbacks", () -> AppRun.screen(feedback).contains("还车拍照太慢") && AppRun.screen(feedback).contains("希望王府井站多放几辆车"));
    }
}
