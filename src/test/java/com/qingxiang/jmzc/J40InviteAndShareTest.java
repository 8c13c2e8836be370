/*
 * Shares a signed-in member's invitation to WeChat and to Weibo and checks what the backend
 * records. The invite page's URL is fetched directly, since the WebView renders nothing, to find
 * the member's invite code. WeChat sharing is refused until a package named com.tencent.mm is
 * installed in the shadow package manager; Weibo needs no app. share opens the ShareDialog from
 * the invite-number button and taps one channel. Only the WeChat share reaches the backend, so its
 * share list holds exactly one entry of type invite and the page then reads as shared once.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.android.applibrary.ui.view.ShareDialog;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.InvivationShareActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J40: the invitation page shows the user's invite code; sharing it to WeChat needs WeChat on the phone (refused
 * first), then goes out through the share stand-in and is recorded by the server; a Weibo share needs no app.
 */
@RunWith(RobolectricTestRunner.class)
public class J40InviteAndShareTest {

    @Test
    public void invitationSharedToWeChatAndWeibo() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        State.User user = TimeShareRun.signIn(main, "13800000040");
        main.findViewById(R.id.tv_menu_invitation).performClick();
        InvivationShareActivity invite = AppRun.startNext(InvivationShareActivity.class);
        String page = shadowOf((WebView) invite.findViewById(R.id.wv_main_page)).getLastLoadedUrl();
        // The expected code comes from the backend's user info, so the page must show the same
        // inviteCode the server holds for this member.
        assertTrue(page, ServiceRun.fetch(page).contains("您的邀请码：" + Json.str(user.info, "inviteCode")));

        share(invite, R.id.tv_share_weixin);
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with WeChat's name is all that is needed for the second WeChat
        // attempt to be allowed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        share(invite, R.id.tv_share_weixin);
        AppRun.idleUntil("the WeChat share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts keeps the WeChat success toast from satisfying the Weibo wait below.
        ShadowToast.reset();
        share(invite, R.id.tv_share_weibo);
        AppRun.idleUntil("the Weibo share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (BackendStandIn.state()) {
            JsonObject service = BackendStandIn.state().seed.getAsJsonObject("service");
            assertEquals("only the WeChat share is recorded", 1, service.getAsJsonArray("shares").size());
            assertEquals("invite", Json.str(service.getAsJsonArray("shares").get(0).getAsJsonObject(), "type"));
        }
        assertTrue(ServiceRun.fetch(page).contains("已分享1次"));
    }

    private static void share(InvivationShareActivity invite, int channel) {
        invite.findViewById(R.id.tv_share_invivation_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button must have opened a ShareDialog that is still showing before a channel is
        // tapped.
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        dialog.findViewById(channel).performClick();
        AppRun.idleUntil("the share to finish", () -> true);
    }
}
