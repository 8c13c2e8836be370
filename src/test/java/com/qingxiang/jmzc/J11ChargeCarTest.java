/*
 * Runs a charging session inside a time-share trip and then a charging return. A queued scan code
 * goes to the capture screen, which the app answers with a toast for a faulty pile. The
 * manual-entry screen then rejects an empty and an unknown terminal number before a valid one
 * opens the charger page. Starting the charge shows a status dialog that moves from requested to
 * running. Ending it brings up a new dialog and hides the trip panel's charge info, and the
 * backend's message and pile list are checked. Last, a second queued code feeds the charging
 * return, which must reach order status 5 and free the first pile.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valvavo.ucarselfdrive.actitvity.ChargerDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.ChargingDecriptionDialog;
import com.valvavo.ucarselfdrive.actitvity.ChargingStatusDialog;
import com.valvavo.ucarselfdrive.actitvity.InputChargerNumberActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarTypeDialog;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J11: during a trip the rider scans a broken charger (refused), types an unknown number (refused) and the number of
 * a free one, starts charging from its page, sees the charge go from requested to running, ends it, and opens the
 * help for a gun that will not come out; then returns the car by charging it on the other pile: the trip ends at the
 * charging station and the car leaves the first pile. The scan goes through the zbar stand-in (the camera is not here).
 */
@RunWith(RobolectricTestRunner.class)
public class J11ChargeCarTest {

    @Test
    public void scanOrTypeAChargerStartAndStopCharging() throws Exception {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000011");
        CarControllFragment trip = TimeShareRun.startTrip(main, "R1001");

        // handInScan queues the code that the next capture screen returns, so it has to be called
        // before the scan button opens that screen.
        CaptureActivity.handInScan("10020001");
        main.findViewById(R.id.tv_main_scan).performClick();
        AppRun.startNext(CaptureActivity.class);
        AppRun.idleUntil("the broken charger's notice", () -> "充电桩故障，请更换其他充电桩".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.tv_main_scan).performClick();
        // This time the capture screen's button1 is clicked, which leads on to the manual entry
        // screen.
        AppRun.startNext(CaptureActivity.class).findViewById(android.R.id.button1).performClick();
        InputChargerNumberActivity input = AppRun.startNext(InputChargerNumberActivity.class);
        // Submitting an empty field is refused at once, so the toast is read without idling the
        // looper.
        input.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输入终端号", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_input_charger_number)).setText("10099999");
        input.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the unknown number's notice", () -> "未查询到该充电终端，请核对终端号".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) input.findViewById(R.id.et_input_charger_number)).setText("10010001");
        input.findViewById(R.id.tv_title_right).performClick();
        // A valid number finishes the entry screen; only after that is the charger page taken from
        // the started activities.
        AppRun.idleUntil("the charger's page", input::isFinishing);
        ChargerDetailActivity charger = AppRun.startNext(ChargerDetailActivity.class);
        AppRun.idleUntil("the charger", () -> "空闲".equals(AppRun.text(charger, R.id.tv_charge_terminal_status)));
        assertEquals("天安门充电站", AppRun.text(charger, R.id.tv_charge_station_name));
        assertEquals("直流快充", AppRun.text(charger, R.id.tv_charge_terminal_inteface_type));

        charger.findViewById(R.id.btn_start_charger).performClick();
        // Both conditions must hold: the charger page has finished and a charging status dialog is
        // showing.
        AppRun.idleUntil("the charge request", () -> charger.isFinishing() && AppRun.shown(ChargingStatusDialog.class) != null);
        Dialog status = AppRun.shown(ChargingStatusDialog.class);
        assertEquals("充电请求中...", ((TextView) status.findViewById(R.id.tv_charging_status)).getText().toString());
        // Advancing the clock one second lets the delayed status update run, moving the text from
        // the requested state to the charging state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.idleUntil("the charge to run", () -> "充电中...".equals(((TextView) status.findViewById(R.id.tv_charging_status)).getText().toString()));
        assertEquals(View.VISIBLE, trip.getView().findViewById(R.id.tv_charge_electric_info).getVisibility());

        status.findViewById(R.id.tv_end_charge).performClick();
        // The ended state arrives in a new dialog instance, so the wait compares against the
        // earlier dialog rather than polling its text.
        AppRun.idleUntil("the end of charging", () -> AppRun.shown(ChargingStatusDialog.class) != null && AppRun.shown(ChargingStatusDialog.class) != status);
        Dialog ended = AppRun.shown(ChargingStatusDialog.class);
        assertEquals("结束充电", ((TextView) ended.findViewById(R.id.tv_charging_status)).getText().toString());
        assertEquals(View.GONE, trip.getView().findViewById(R.id.tv_charge_electric_info).getVisibility());
        ended.findViewById(R.id.tv_can_not_uninset_gan).performClick();
        AppRun.awaitNext(WebActivity.class); // the unplugging help

        // The rider's first message and the first pile are read under the state's monitor; after
        // the session that pile must read as occupied but not charging.
        synchronized (BackendStandIn.state()) {
            assertEquals("充电已结束", Json.str(rider.messages.get(0), "title"));
            assertTrue(BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("piles").get(0).toString().contains("占用（未充电）"));
        }

        // The second pile's number is queued before the return flow starts, because that flow
        // opens the capture screen itself further down.
        CaptureActivity.handInScan("10010002");
        TimeShareRun.pause();
        TimeShareRun.settled(main, CarControllFragment.class).getView().findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        AppRun.awaitNext(TakePhotoToUseOrReturnCarActivity.class).findViewById(R.id.tv_skip).performClick();
        AppRun.dialog(ReturnCarTypeDialog.class).findViewById(R.id.tv_charging_return_car).performClick();
        AppRun.dialog(ChargingDecriptionDialog.class).findViewById(R.id.tv_charge_sure).performClick();
        AppRun.startNext(CaptureActivity.class);
        // Ten seconds on the main looper let the charging return's timed steps run before the wait
        // for order status "5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.idleUntil("the trip to end", () -> "5".equals(OrderManager.instance().getOrder().getOrderStatus()));
        synchronized (BackendStandIn.state()) {
            // Once the trip has ended, the end address must be the charging station, the first
            // pile free again and the second pile charging.
            JsonArray piles = BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("piles");
            assertEquals("天安门充电站", Json.str(rider.orders.get(0), "endAddress"));
            assertEquals("空闲", Json.str(piles.get(0).getAsJsonObject(), "state"));
            assertEquals("充电中", Json.str(piles.get(1).getAsJsonObject(), "state"));
        }
    }
}
