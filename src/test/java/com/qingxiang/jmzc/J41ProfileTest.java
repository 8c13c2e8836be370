/*
 * Edits a signed-in member's profile through UserInfoActivity, held by its ActivityController so a
 * later intent can be delivered to it with newIntent. The save button stays disabled until a field
 * changes; an email without an at sign is refused, the gallery pick is answered with a freshly
 * written JPEG file, and a save must change the backend's nickName, email and headTime. The Zhima
 * renewal then starts an alipays URI with state 3, the app's callback activity is run with a
 * refused authorisation, and whatever it starts is forwarded to the profile, which shows the
 * refusal toast.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.ReceiveAlipayZhimaDataActivity;
import com.valvavo.ucarselfdrive.actitvity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J41: the member renames themself, fixes a mistyped email the backend refuses, picks a new avatar in the gallery
 * (the camera's file hand-over needs the platform's media scanner, which the host lacks) and saves; the menu shows
 * the new name.
 * Renewing the Zhima credit goes to the Alipay app and comes back refused (no Alipay here).
 */
@RunWith(RobolectricTestRunner.class)
public class J41ProfileTest {

    @Test
    public void renameFixEmailAndNewAvatar() throws IOException {
        MainActivity main = TimeShareRun.startMain();
        State.User user = AppRun.signIn(main, "13900000411");
        main.findViewById(R.id.tv_menu_user).performClick();
        ActivityController<UserInfoActivity> controller = AppRun.awaitController(UserInfoActivity.class);
        UserInfoActivity profile = controller.get();
        // Before any edit the name ends in the phone's last four digits, 0411, and the phone shows
        // its first three and last four digits around four asterisks.
        AppRun.idleUntil("the profile", () -> "用户0411".equals(AppRun.text(profile, R.id.et_user_name)));
        assertEquals("139****0411", AppRun.text(profile, R.id.et_user_phone));
        // Nothing has changed yet, so saving is disabled; the edits below enable it.
        assertFalse(profile.findViewById(R.id.tv_title_right).isEnabled());

        ((TextView) profile.findViewById(R.id.et_user_name)).setText("张小明");
        ((TextView) profile.findViewById(R.id.et_user_email)).setText("zxm.example.com");
        assertTrue(profile.findViewById(R.id.tv_title_right).isEnabled());
        profile.findViewById(R.id.tv_title_right).performClick();
        // The email lacks an at sign, so the save is refused with a format error and nothing is
        // stored.
        AppRun.idleUntil("the email refused", () -> "邮箱格式错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) profile.findViewById(R.id.et_user_email)).setText("zxm@example.com");

        profile.findViewById(R.id.rl_head_layout).performClick();
        // The sheet entry is matched by the app's own string resource for choosing from the
        // gallery.
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.choose_image_resouce_from_xiangche)).performClick();
        // The pick intent is taken from the activity's started-for-result queue so receiveResult
        // can answer that exact request.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 640 by 480 JPEG written to a temp file serves as the gallery photo, returned below as
        // a file URI.
        File photo = File.createTempFile("head", ".jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String headTime;
        // headTime is read before saving so the later inequality shows the avatar upload changed
        // it.
        synchronized (BackendStandIn.state()) {
            headTime = Json.str(user.info, "headTime");
        }
        profile.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the save", () -> profile.getString(R.string.user_info_edit_sucess).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (BackendStandIn.state()) {
            assertEquals("张小明", Json.str(user.info, "nickName"));
            assertEquals("zxm@example.com", Json.str(user.info, "email"));
            assertNotEquals("the avatar reached the backend", headTime, Json.str(user.info, "headTime"));
        }
        // After a successful save the button is disabled again until the next change.
        assertFalse(profile.findViewById(R.id.tv_title_right).isEnabled());
        AppRun.idleUntil("the menu's new name", () -> "张小明".equals(AppRun.text(main, R.id.tv_menu_user)));

        profile.findViewById(R.id.tv_alipay_zhima_recert).performClick();
        // Each poll takes the next started activity, discarding any that is not an alipays URI
        // whose state parameter is 3.
        AppRun.idleUntil("the Alipay app asked", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getData() != null && "alipays".equals(next.getData().getScheme())
                    && "3".equals(next.getData().getQueryParameter("state"));
        });
        // Replays the redirect back into the app on its bqqx scheme with state 3; setup runs the
        // receiving activity's full start-up lifecycle.
        Robolectric.buildActivity(ReceiveAlipayZhimaDataActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bqqx://zm?app_id=2016&auth_code=AC03&state=3&scope=auth_zhima"))).setup();
        // The intent the receiver started is handed to the profile through newIntent, which is how
        // the result reaches it.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppRun.idleUntil("the renewal refused", () -> "支付宝授权未完成，请重新授权".equals(ShadowToast.getTextOfLatestToast()));
    }
}
