/*
 * Signs in, starts a trip at R1001, and reaches charger entry through the scan button. A typed
 * number for a busy charger gets a refusal toast, while a scan handed to CaptureActivity opens
 * ChargerDetailActivity, whose start button begins a charge. While charging, the scan button shows
 * the status dialog instead of the scanner. Changing the second pile's state in BackendStandIn's
 * seed then lets the poll end the session, and exactly one end dialog must appear.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.ChargerDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.ChargingStatusDialog;
import com.valvavo.ucarselfdrive.actitvity.InputChargerNumberActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;

/**
 * The charging session's rules (ChargeManager): a charger busy with another car is refused, a scanned free one opens; while charging, the
 * scan button shows the charge instead of the scanner; a charge the charger ends itself (its own stop button) ends
 * the session once, seen by the 5 s poll.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingSessionTest {

    @Test
    public void busyChargerRefusedAndChargeEndedAtTheChargerEndsTheSession() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000111");
        TimeShareRun.startTrip(main, "R1001");
        main.findViewById(R.id.tv_main_scan).performClick();
        // Clicking button1 on the scanner is followed by InputChargerNumberActivity, where the
        // charger number is typed by hand.
        AppRun.startNext(CaptureActivity.class).findViewById(android.R.id.button1).performClick();
        InputChargerNumberActivity input = AppRun.startNext(InputChargerNumberActivity.class);
        ((TextView) input.findViewById(R.id.et_input_charger_number)).setText("10020002");
        input.findViewById(R.id.tv_title_right).performClick();
        // The test goes on only once the latest toast is the busy-charger notice for 10020002.
        AppRun.idleUntil("the busy charger's notice", () -> "充电桩正在使用中，请更换其他充电桩".equals(ShadowToast.getTextOfLatestToast()));
        // The scan result is handed in before the scan button is pressed again, and
        // ChargerDetailActivity then follows for 10010002.
        CaptureActivity.handInScan("10010002");
        main.findViewById(R.id.tv_main_scan).performClick();
        AppRun.startNext(CaptureActivity.class);
        ChargerDetailActivity charger = AppRun.awaitNext(ChargerDetailActivity.class);
        charger.findViewById(R.id.btn_start_charger).performClick();
        AppRun.dialog(ChargingStatusDialog.class); // the charge
        // One second of main-looper time passes after the status dialog shows, before waiting for
        // isInCharging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.idleUntil("the charge to run", () -> ChargeManager.instance().isInCharging());
        AppRun.dialog(ChargingStatusDialog.class).findViewById(R.id.tv_ok).performClick();

        main.findViewById(R.id.tv_main_scan).performClick();
        // startNext gives null because no scanner was started; the latest dialog is taken as the
        // charging status instead.
        assertNull("no scanner while charging", AppRun.startNext(CaptureActivity.class));
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("充电中...", ((TextView) status.findViewById(R.id.tv_charging_status)).getText().toString());

        // The seed is changed under the state's lock; pile index 1 gets the new state string that
        // the next poll reads.
        synchronized (BackendStandIn.state()) {
            BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("piles").get(1).getAsJsonObject().addProperty("state", "占用（未充电）");
        }
        // Five seconds of looper time covers one poll period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The end is seen once charging has stopped and a newer dialog has replaced the status
        // one.
        AppRun.idleUntil("the end of the session", () -> !ChargeManager.instance().isInCharging() && ShadowDialog.getLatestDialog() != status);
        // Ten more seconds allow further polls, so the count below shows the end was reported once
        // and not once per poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Counts the shown ChargingStatusDialogs whose status text is the end text; exactly 1 is
        // required.
        int ended = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ended += dialog instanceof ChargingStatusDialog && "结束充电".equals(((TextView) dialog.findViewById(R.id.tv_charging_status)).getText().toString()) ? 1 : 0;
        }
        assertEquals(1, ended);
    }
}
