/*
 * The first test turns on an operator option so the rent-to-own tab appears, opens that tab and
 * leaves it, then registers PHONE on the login screen. Along the way it checks the order of two
 * panels, a short number's toast, the agreement checkbox and a refused invitation code.
 * Registration sets the user id and push token on the backend and opens AuthenticationActivity. It
 * then logs out through settings and logs in again, first with a wrong code. The second test
 * starts Alipay login, routes Alipay's return through ReceiveAlipayZhimaDataActivity into the same
 * LoginActivity, and expects a refusal with nobody signed in.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.android.applibrary.umengpush.UmPushManager;
import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.ReceiveAlipayZhimaDataActivity;
import com.valvavo.ucarselfdrive.actitvity.SettingsActivity;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import backend.State;

/** J02: register by SMS code with the login screen's checks, log out in the settings, log in again; Alipay login. */
@RunWith(RobolectricTestRunner.class)
public class J02LoginTest {
    /**
     * The menu name checked after registration ends in this number's last four digits, 0201.
     */
    private static final String PHONE = "13900000201";

    @Test
    public void registerLogOutAndLogInAgainBySmsCode() {
        AppRun.begin();
        synchronized (BackendStandIn.state()) { // rent-to-own on: its tab's page listens for log-in and log-out
            BackendStandIn.state().operators.get(0).getAsJsonObject("info").addProperty("p15", "1");
        }
        // The device position is set before the home screen starts.
        TimeShareRun.position(TimeShareRun.LAT, TimeShareRun.LON);
        MainActivity main = AppRun.startToMain();
        // Waits for the tab tagged 5, then opens it until its web page exists, so that page is
        // alive for the log-in and log-out that follow; tab 0 is then shown again.
        AppRun.idleUntil("the rent-to-own tab", () -> main.findViewById(R.id.ll_main_tabs).findViewWithTag(5) != null);
        AppRun.tab(main, 5);
        AppRun.idleUntil("the rent-to-own page", () -> main.findViewById(R.id.wv_webpage) != null);
        AppRun.tab(main, 0);
        LoginActivity login = AppRun.openLogin(main);
        View content = login.findViewById(R.id.rl_login_content); // laid out alone: the flat page leaves it no height here
        // A fixed width of 480 and an unspecified height let the panel take its natural height,
        // and layout then gives its children real positions for getTop and getBottom.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        assertTrue("the join-code panel starts below the phone panel, not over it",
                login.findViewById(R.id.rl_new_user_join_code).getTop() >= login.findViewById(R.id.ll_phone_number_and_sms_code).getBottom());
        // A seven-digit number makes the code button answer with phone_number_error_str.
        AppRun.type(login, R.id.et_login_phone, "1390000");
        login.findViewById(R.id.btn_login_phone_code).performClick();
        assertEquals(login.getString(R.string.phone_number_error_str), ShadowToast.getTextOfLatestToast());
        String code = requestCode(login, PHONE);
        AppRun.type(login, R.id.et_login_code, code);
        login.findViewById(R.id.btn_login).performClick();
        // With a valid code but the agreement box unchecked, login is still refused with a toast.
        assertEquals("请勾选我已阅读并同意《隐私政策》《用户协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick(); // a new number goes to the invitation step
        // One second of main-looper time passes so the invitation step can show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // YQ0 is refused as invalid and the field is cleared, so the next click submits with an
        // empty invitation code.
        AppRun.type(login, R.id.et_login_join_code, "YQ0");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.idleUntil("the invitation code refused", () -> login.getString(R.string.invalid_str).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppRun.text(login, R.id.et_login_join_code));
        login.findViewById(R.id.btn_login).performClick();
        // Registration counts as done once the user is logged in and the login screen is
        // finishing.
        AppRun.idleUntil("the registration", () -> UserDataManager.instance().isLogin() && login.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        State.User user = BackendStandIn.state().userByPhone(PHONE);
        assertEquals(user.userId, UserDataManager.instance().getUserInfo().getUserId());
        // The push device id must have reached the backend as this user's token.
        assertEquals(UmPushManager.instance().getDeviceId(), user.deviceToken);
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(Uri.parse("bqqx://zm"), auth.getData());
        assertEquals("用户0201", AppRun.text(main, R.id.tv_menu_user));

        main.findViewById(R.id.tv_menu_settings).performClick();
        SettingsActivity settings = AppRun.startNext(SettingsActivity.class);
        settings.findViewById(R.id.btn_exit_login).performClick();
        // Confirms the log-out in the alert dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_alert_positive).performClick();
        assertFalse(UserDataManager.instance().isLogin());
        // The menu shows the login label again; the next started activity is a new LoginActivity,
        // and settings is finishing.
        assertEquals(main.getString(R.string.main_menu_login), AppRun.text(main, R.id.tv_menu_user));
        LoginActivity again = AppRun.startNext(LoginActivity.class);
        assertTrue(settings.isFinishing());

        // Switches the new login screen to phone-number login before a code is requested.
        again.findViewById(R.id.tv_phone_number_login).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        code = requestCode(again, PHONE);
        // The typed code is whichever of 0000 and 1111 differs from the real one, so it is always
        // wrong.
        AppRun.type(again, R.id.et_login_code, code.equals("0000") ? "1111" : "0000");
        ((CheckBox) again.findViewById(R.id.cb_agree)).setChecked(true);
        again.findViewById(R.id.btn_login).performClick();
        AppRun.idleUntil("the wrong code refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDataManager.instance().isLogin());
        AppRun.type(again, R.id.et_login_code, code);
        again.findViewById(R.id.btn_login).performClick(); // a known number signs in at once
        AppRun.idleUntil("the sign-in", () -> UserDataManager.instance().isLogin() && again.isFinishing());
        assertEquals(user.userId, UserDataManager.instance().getUserInfo().getUserId());
        // startNext gives null, so no AuthenticationActivity was started for the returning user.
        assertNull("a returning user is not sent to verification", AppRun.startNext(AuthenticationActivity.class));
    }

    @Test
    public void alipayLoginEndsNotSignedIn() {
        MainActivity main = TimeShareRun.startMain();
        main.findViewById(R.id.tv_menu_user).performClick();
        // The controller is kept so that Alipay's return can be delivered to this same
        // LoginActivity.
        ActivityController<LoginActivity> controller = AppRun.awaitController(LoginActivity.class);
        LoginActivity login = controller.get();
        login.findViewById(R.id.tv_third_login_type).performClick();
        login.findViewById(R.id.tv_login_by_ali_pay).performClick();
        // Takes started intents one by one until one has the alipays scheme and state=1; any other
        // intents taken along the way are consumed.
        AppRun.idleUntil("the Alipay app asked", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getData() != null && "alipays".equals(next.getData().getScheme())
                    && "1".equals(next.getData().getQueryParameter("state"));
        });

        // Alipay's return to the app: the router hands it to the login screen, whose sign-in stand-in answers not signed in.
        Uri back = Uri.parse("bqqx://zm?app_id=2016&auth_code=AC01&state=1&scope=auth_zhima");
        Robolectric.buildActivity(ReceiveAlipayZhimaDataActivity.class, new Intent(Intent.ACTION_VIEW, back)).setup();
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), routed.getComponent().getClassName());
        // ActivityController.newIntent delivers the routed intent to the login activity that is
        // already open.
        controller.newIntent(routed);
        AppRun.idleUntil("the refusal", () -> "支付宝授权未完成，请重新授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDataManager.instance().isLogin());
    }

    /**
     * Notes the phone's last code before asking, then waits until the backend holds a different
     * non-null code. A code left from an earlier request, such as the registration's code before
     * the second login, is therefore never returned.
     */
    private static String requestCode(LoginActivity login, String phone) {
        String before = BackendStandIn.lastSmsCode(phone);
        AppRun.type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.btn_login_phone_code).performClick();
        AppRun.idleUntil("the SMS code", () -> BackendStandIn.lastSmsCode(phone) != null && !BackendStandIn.lastSmsCode(phone).equals(before));
        return BackendStandIn.lastSmsCode(phone);
    }
}
