package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Steps the payment and wallet jobs' runs share, on top of AppRun. */
final class PayRun {
    private PayRun() {
    }

    /** The message of the latest showing alert, or "". */
    static String dialogMessage() {
        Dialog alert = AppRun.dialogWith(R.id.lib_alert_msg);
        // "" when no alert is showing, so closeAlert's equals check never meets null.
        return alert == null ? "" : AppRun.text(alert, R.id.lib_alert_msg);
    }

    /** Waits for the alert with this message and closes it with its button. */
    static void closeAlert(String message) {
        AppRun.idleUntil("the alert " + message, () -> dialogMessage().equals(message));
        // Closed with the alert's negative button.
        AppRun.dialogWith(R.id.lib_alert_msg).findViewById(R.id.lib_alert_negative).performClick();
    }

    /** The payment app's screen, opened for a result, runs and its answer goes back to the caller. */
    static void hostAnswers(Activity caller, Class<? extends Activity> host) {
        ShadowActivity shadow = shadowOf(caller);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.idleUntil("the " + host.getSimpleName(), () -> {
            // Each poll takes one intent off the queue, so started screens of other classes are
            // dropped.
            started[0] = shadow.getNextStartedActivityForResult();
            return started[0] != null && host.getName().equals(started[0].intent.getComponent().getClassName());
        });
        Activity screen = Robolectric.buildActivity(host, started[0].intent).create().get();
        // The host ran only create(); its result code and intent as set by then go back to the
        // caller.
        shadow.receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
