package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import backend.State;

/** Steps the payment and wallet jobs' runs share, on top of AppRun and TimeShareRun. */
final class PayRun {
    private PayRun() {
    }

    /** A member of the seed's operator (registered here unless the test did), signed in through the login screen by SMS code. */
    static State.User signIn(MainActivity main, String phone) {
        State state = BackendStandIn.state();
        State.User user;
        synchronized (state) {
            user = state.userByPhone(phone) != null ? state.userByPhone(phone) : state.register(phone, "1070");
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

    /** Runs the main looper for a second, for answers that change nothing on screen. */
    static void idleAWhile() {
        long end = System.currentTimeMillis() + 1000;
        AppRun.idleUntil("a second", () -> System.currentTimeMillis() > end);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest dialog, once one of this class shows. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        AppRun.idleUntil("a " + cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** The message of the latest showing alert, or "". */
    static String dialogMessage() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            TextView msg = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.lib_alert_msg) : null;
            if (msg != null) {
                return msg.getText().toString();
            }
        }
        return "";
    }

    /** Waits for the alert with this message and closes it with its button. */
    static void closeAlert(String message) {
        AppRun.idleUntil("the alert " + message, () -> dialogMessage().equals(message));
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.lib_alert_msg) != null) {
                dialog.findViewById(R.id.lib_alert_negative).performClick();
                return;
            }
        }
    }

    /** The payment app's screen, opened for a result, runs and its answer goes back to the caller. */
    static void hostAnswers(Activity caller, Class<? extends Activity> host) {
        ShadowActivity shadow = shadowOf(caller);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.idleUntil("the " + host.getSimpleName(), () -> {
            started[0] = shadow.getNextStartedActivityForResult();
            return started[0] != null && host.getName().equals(started[0].intent.getComponent().getClassName());
        });
        Activity screen = Robolectric.buildActivity(host, started[0].intent).create().get();
        shadow.receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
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

    /** A tap on the list row that holds this view. */
    static void clickRow(AbsListView list, View rowChild) {
        int position = list.getPositionForView(rowChild);
        list.performItemClick(rowChild, position, list.getItemIdAtPosition(position));
    }

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }
}
