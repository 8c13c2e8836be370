/*
 * Drives one time-share trip through the car-control panel under Robolectric. It starts the main
 * screen, signs in and starts a trip on car R1001, then clicks the lock, unlock and flash
 * controls, idling the main looper until each result toast appears. A first lock with the GPS
 * provider disabled must bring up a dialog instead, and the order's command log must end with
 * exactly one lock. It then moves the position, advances the looper and checks the panel's
 * distance and the fee of 5 + 0.5 + km × 1.2 yuan.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;
import backend.State;

/**
 * J09: during the trip the rider locks the car (once with GPS off, which the app stops), unlocks it, flashes it, and
 * drives about a kilometre: the panel shows the distance and the running fee the backend computes.
 */
@RunWith(RobolectricTestRunner.class)
public class J09ControlCarTest {

    @Test
    public void locksUnlocksFindsAndFollowsTheTrip() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000009");
        CarControllFragment trip = TimeShareRun.startTrip(main, "R1001");
        View panel = trip.getView();
        assertNull("no long-rent notice on a time-share trip", AppRun.withText(panel, main.getString(R.string.long_rent_car_return_car_pay_in_instalment_notice_str)));

        // GPS is switched off through the LocationManager shadow so the first lock click meets the
        // app's location check; it is turned back on only after that notice is dismissed.
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The latest dialog is captured first so the wait can tell a newly shown notice from any
        // dialog that was already there.
        Dialog before = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.lin_car_lock).performClick();
        AppRun.idleUntil("the GPS notice", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(main.getString(R.string.car_lock_sucess), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        panel.findViewById(R.id.lin_car_lock).performClick();
        AppRun.idleUntil("the lock", () -> main.getString(R.string.car_lock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.lin_open_door).performClick();
        AppRun.idleUntil("the unlock", () -> main.getString(R.string.car_unlock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.lin_car_light).performClick();
        AppRun.idleUntil("the flash", () -> main.getString(R.string.car_light_sucess).equals(ShadowToast.getTextOfLatestToast()));
        String log;
        // The order's command list is turned into a string while holding the state object's
        // monitor, so the checks below work on one snapshot.
        synchronized (BackendStandIn.state()) {
            log = BackendStandIn.state().openOrder(rider, false).getAsJsonObject("ts").get("commands").toString();
        }
        // Exactly one lock is expected: only the second click, made with GPS on, may reach the
        // backend.
        assertEquals(1, count(log, "\"lock\""));
        assertTrue(log.contains("\"unlock\"") && log.contains("\"flash\""));

        TimeShareRun.locate(39.9075, 116.418);
        // Eleven seconds on the main looper let the timed work posted there run after the new
        // position is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        TextView distance = panel.findViewById(R.id.tv_use_car_drive_distance);
        AppRun.idleUntil("the distance driven", () -> distance.getText().toString().startsWith("1."));
        // The unit is stripped and the value rounded to cents; with "1.23公里" the expected fee is 5
        // + 0.5 + 1.23 × 1.2 = 6.976, formatted as ￥6.98元.
        double km = Math.round(Double.parseDouble(distance.getText().toString().replace("公里", "")) * 100) / 100.0;
        assertEquals(String.format(java.util.Locale.US, "￥%.2f元", 5 + 0.5 + km * 1.2),
                ((TextView) panel.findViewById(R.id.tv_use_car_cost_money)).getText().toString());
        assertFalse(main.isFinishing());
    }

    /**
     * Counts matches by splitting, with part used as a regular expression. The -1 limit keeps
     * trailing empty pieces, so a match at the very end still counts: "a,b," split on "," gives 3
     * pieces, which means 2 matches.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }
}
