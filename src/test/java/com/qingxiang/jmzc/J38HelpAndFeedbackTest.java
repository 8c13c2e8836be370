package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        TeacherHelpActivity[] guide = new TeacherHelpActivity[1];
        AppRun.idleUntil("the usage guide", () -> (guide[0] = AppRun.startNext(TeacherHelpActivity.class)) != null);
        while (!guide[0].isFinishing()) {
            guide[0].findViewById(R.id.btn_yes_know).performClick();
        }
        assertTrue(PreferencesUtils.getBoolean(main, "main_activity_car_station_fragment"));

        main.findViewById(R.id.tv_menu_help).performClick();
        HelpActivity help = AppRun.startNext(HelpActivity.class);
        ListView list = help.findViewById(R.id.xls_help);
        AppRun.idleUntil("the help articles", () -> list.getAdapter().getCount() >= 3 + 2);
        String shown = AppRun.screen(help);
        assertTrue(shown, shown.contains("如何预订车辆") && shown.contains("押金如何退还"));

        help.findViewById(R.id.ll_accounting_rules).performClick();
        WebActivity rules = AppRun.startNext(WebActivity.class);
        String url = shadowOf((WebView) rules.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendStandIn.baseUrl() + "app_help/chargingHelpPage?operatorId=1070"));
        assertTrue(fetch(url).contains("计费规则"));
        help.findViewById(R.id.rl_web_enter).performClick();
        WebActivity middleware = AppRun.startNext(WebActivity.class);
        url = shadowOf((WebView) middleware.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        assertTrue(url, fetch(url).contains("10010001"));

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
        ListView mine = feedback.findViewById(R.id.xlist_feedback_my);
        AppRun.idleUntil("both feedbacks", () -> AppRun.screen(feedback).contains("还车拍照太慢") && AppRun.screen(feedback).contains("希望王府井站多放几辆车"));
    }

    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
