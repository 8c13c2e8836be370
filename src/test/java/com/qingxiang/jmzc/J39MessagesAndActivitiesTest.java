/*
 * Drives the messages and company-activities screens for a signed-in member against the in-process
 * backend. Two messages are seeded straight into the backend's user record and must appear, then
 * be cleared both on screen and on the server. The activities list is walked by id through click,
 * and each opened WebActivity is passed through loaded, which fires its WebViewClient's
 * onPageFinished, before its title buttons are checked. The poster long press works by presetting
 * the WebView's hit-test result and calling its long-click listener directly. Every read or write
 * of backend state happens under the lock of BackendStandIn.state().
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valvavo.ucarselfdrive.actitvity.CompanyActivitiesActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MessageActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendStandIn;
import backend.State;
import backend.handlers.ServiceEndpoints;

/**
 * J39: the operator's messages are listed and cleared; the activities open in the browser (one with no page does
 * not), a shareable one is shared from its page, and a long-pressed poster is saved to the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J39MessagesAndActivitiesTest {

    @Test
    public void messagesActivitiesAndBrowser() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        // signIn hands back the backend's own record of the member, so messages can be seeded on
        // it and its messages list checked after the clear.
        State.User user = TimeShareRun.signIn(main, "13800000039");
        synchronized (BackendStandIn.state()) {
            ServiceEndpoints.message(user, "押金已到账", "您的押金1000元已到账");
            ServiceEndpoints.message(user, "优惠券到账", "20元用车券已放入您的账户");
        }
        main.findViewById(R.id.tv_main_message).performClick();
        MessageActivity messages = AppRun.startNext(MessageActivity.class);
        // Both titles are awaited in one condition, so the test does not depend on the order the
        // list shows them in.
        AppRun.idleUntil("the messages", () -> AppRun.screen(messages).contains("优惠券到账") && AppRun.screen(messages).contains("押金已到账"));
        // The title's right-hand button asks to clear all messages; the clear only happens once
        // the alert's positive button is pressed.
        messages.findViewById(R.id.tv_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_alert_positive).performClick();
        AppRun.idleUntil("the cleared list", () -> AppRun.screen(messages).contains("暂时没有收到消息"));
        synchronized (BackendStandIn.state()) {
            assertTrue(user.messages.isEmpty());
        }

        main.findViewById(R.id.tv_menu_company_activities).performClick();
        CompanyActivitiesActivity activities = AppRun.startNext(CompanyActivitiesActivity.class);
        ListView list = activities.findViewById(R.id.xlist);
        // The adapter may also hold rows that are not CompanyActivity items, which click skips, so
        // waiting for more than three entries is only a readiness signal for the list.
        AppRun.idleUntil("the activities", () -> list.getAdapter().getCount() > 3);
        click(list, "AC3");
        // AC3 has no page, so its tap starts no WebActivity and startNext returns null.
        assertNull("an activity without a page opens nothing", AppRun.startNext(WebActivity.class));
        click(list, "AC2");
        // AC2 opens a page but, once loaded, keeps its share button hidden (GONE); only AC1 below
        // is shareable.
        assertEquals(View.GONE, loaded(AppRun.startNext(WebActivity.class)).findViewById(R.id.ib_title_right).getVisibility());
        click(list, "AC1");
        WebActivity page = loaded(AppRun.startNext(WebActivity.class));
        page.findViewById(R.id.ib_title_right).performClick();
        // The share dialog's Weibo entry completes with the success toast awaited on the next
        // line.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weibo).performClick();
        AppRun.idleUntil("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // A long press on the poster hands it to the view's long-click listener (Robolectric's WebView has no engine
        // to do so); the sheet offers to save it and, once it is read as a QR code, to open the code's address.
        WebView web = page.findViewById(R.id.wv_webpage);
        String poster = BackendStandIn.baseUrl() + "notice/activityImage?id=AC1";
        // The hit-test result names an image at the poster's address; the long-click listener
        // reads it to decide which sheet to show.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, poster));
        ((View.OnLongClickListener) web).onLongClick(web);
        AppRun.idleUntil("the QR code in the poster", () -> AppRun.screen(page).contains("识别图中二维码"));
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "识别图中二维码").performClick();
        // The QR code read from AC1's poster holds the activity's detail address, which is opened
        // as an ACTION_VIEW intent with that URL as its data.
        Intent scanned = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, scanned.getAction());
        assertEquals(BackendStandIn.baseUrl() + "notice/activityDetail?id=AC1", scanned.getDataString());
        ((View.OnLongClickListener) web).onLongClick(web);
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存到手机").performClick();
        // String.valueOf turns a missing toast into "null" so startsWith cannot throw; only the
        // prefix is matched because the toast goes on with the saved path.
        AppRun.idleUntil("the saved poster", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存成功"));
    }

    // Taps the activity's row in the list.
    private static void click(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CompanyActivity && id.equals(((CompanyActivity) item).getId())) {
                // A fresh row view from getView(i, null, list) is passed with position and id both
                // set to i, which is what the list's item-click listener receives.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reaching here means no CompanyActivity row carried the id, so the test fails naming it.
        throw new AssertionError("no activity " + id);
    }

    // The page as the WebView reports it loaded.
    private static WebActivity loaded(WebActivity page) {
        WebView web = page.findViewById(R.id.wv_webpage);
        // Reporting the last loaded URL as finished lets the page run its on-load logic, such as
        // deciding whether the share button shows.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return page;
    }
}
