package com.qingxiang.jmzc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import backend.State;

/** Steps the payment and wallet jobs' runs share, on top of AppRun and TimeShareRun. */
final class PayRun {
    private PayRun() {
    }

    /** A member of the seed's operator, signed in through the login screen by SMS code. */
    static State.User signIn(MainActivity main, String phone) {
        State state = BackendStandIn.state();
        State.User user;
        synchronized (state) {
            user = state.register(phone, "1070");
        }
        main.findViewById(R.id.tv_menu_user).performClick();
        LoginActivity login = AppRun.startNext(LoginActivity.class);
        login.findViewById(R.id.tv_phone_number_login).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.btn_login_phone_code).performClick();
        AppRun.idleUntil("the SMS code", () -> BackendStandIn.lastSmsCode(phone) != null);
        ((TextView) login.findViewById(R.id.et_login_code)).setText(BackendStandIn.lastSmsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.idleUntil("the sign-in", () -> UserDataManager.instance().isLogin());
        return user;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest dialog, once one of this class shows. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        AppRun.idleUntil("a " + cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** The message of the latest showing dialog, or "". */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.lib_alert_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    /** The shown view whose text is this, laying out lists on the way; null when none. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof AbsListView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }
}
