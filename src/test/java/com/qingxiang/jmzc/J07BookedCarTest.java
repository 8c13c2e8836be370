/*
 * Covers a booked car's panel in two tests. The first flashes the car's lights and opens the
 * cancel dialog twice: keeping the car leaves the order booked, cancelling sets it to "3", frees
 * the car and closes the panel. The second books a day-rent package, pays it from the balance on
 * the payment sheet and gets it back on cancelling. booked looks up the settled panel afresh on
 * each call.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderSucInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.OrderCancleInSureDialog;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.State;

/**
 * J07: with a car booked, the rider flashes its lights to find it, opens the cancel dialog and keeps the car, then
 * cancels: the panel closes and the car is free again on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class J07BookedCarTest {

    @Test
    public void findsTheBookedCarThenCancelsAfterOneChangeOfMind() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000007");
        TimeShareRun.bookFirstCar(main, "R1001");
        assertEquals("京A00001", ((TextView) booked(main).findViewById(R.id.tv_car_number)).getText().toString());
        // The countdown has started when its text begins with "14:".
        AppRun.idleUntil("the hold's countdown", () -> ((TextView) booked(main).findViewById(R.id.tv_booked_car_time_count_down)).getText().toString().startsWith("14:"));

        booked(main).findViewById(R.id.ll_double_light_image_and_text).performClick();
        AppRun.idleUntil("the lights to flash", () -> main.getString(R.string.car_light_sucess).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order;
        synchronized (BackendStandIn.state()) {
            order = BackendStandIn.state().openOrder(rider, false);
            // The backend records the flash command in the open order's JSON.
            assertTrue(order.toString().contains("\"command\":\"flash\""));
        }

        booked(main).findViewById(R.id.ll_cancle_order).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof OrderCancleInSureDialog);
        // Keeping the car: the wait idles the app once, and the order stays booked.
        sure.findViewById(R.id.tv_use_can_coutain).performClick();
        AppRun.idleUntil("nothing", () -> true);
        synchronized (BackendStandIn.state()) {
            // order is the object read earlier; the later check sees its status change, so the
            // backend updates that same object.
            assertEquals("1", order.get("orderStatus").getAsString());
        }

        booked(main).findViewById(R.id.ll_cancle_order).performClick();
        // The cancel dialog opened again is the latest one; this time its cancel button is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle_order).performClick();
        AppRun.idleUntil("the cancellation", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idleUntil("the panel to close", () -> main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG) == null);
        synchronized (BackendStandIn.state()) {
            assertEquals("3", order.get("orderStatus").getAsString());
            assertTrue(BackendStandIn.state().isCarFree(BackendStandIn.state().car("C001")));
            assertNull(BackendStandIn.state().openOrder(rider, false));
        }
    }

    /**
     * The panel is fetched settled on each call, not kept, since the panel's view is read after
     * each backend answer.
     */
    private static View booked(MainActivity main) {
        return TimeShareRun.settled(main, CarBookedOrderFragment.class).getView();
    }

    /** A day-rent package is booked unpaid: the panel shows it to pay, the rider pays it from the balance, then cancels it and gets it back. */
    @Test
    public void prepaysADayRentPackage() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000017");
        CarStationActivity cars = TimeShareRun.openCars(main, "R1001");
        View car = TimeShareRun.page(cars.findViewById(R.id.car_station_view_page)).getView();
        // The day-rent option is chosen before booking so the order is made as that package.
        car.findViewById(R.id.rl_day_rent).performClick();
        car.findViewById(R.id.ll_book_car).performClick();
        AppRun.idleUntil("the package to pay", () -> TimeShareRun.panel(main, CarBookedOrderFragment.class) != null
                && "日租".equals(((TextView) TimeShareRun.panel(main, CarBookedOrderFragment.class).getView().findViewById(R.id.tv_tenancy_name)).getText().toString()));
        View booked = booked(main);
        assertEquals("￥199", ((TextView) booked.findViewById(R.id.tv_tenancy_value)).getText().toString());

        booked.findViewById(R.id.tv_order_pay_for_a_order).performClick();
        // The sheet must be shown with balance payment already ticked before paying.
        AppRun.idleUntil("the payment sheet", () -> AppRun.shown(PayOrRechargeDialog.class) != null
                && ((CheckBox) AppRun.shown(PayOrRechargeDialog.class).findViewById(R.id.cb_blance_pay)).isChecked());
        AppRun.shown(PayOrRechargeDialog.class).findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.dialog(OrderSucInfoDialog.class); // the booking confirmed
        synchronized (BackendStandIn.state()) {
            JsonObject order = BackendStandIn.state().openOrder(rider, false);
            assertEquals("200", order.get("orderFixedPriceType").getAsString());
            assertEquals("1", order.get("orderStatus").getAsString());
            // Worked through the balance: 200 before, minus the 199 package, leaves 1.0.
            assertEquals(1.0, rider.balance, 0.001);
        }

        booked(main).findViewById(R.id.ll_cancle_order).performClick();
        AppRun.dialog(OrderCancleInSureDialog.class).findViewById(R.id.tv_cancle_order).performClick();
        AppRun.idleUntil("the refund", () -> "订单已取消，预付款￥199.00已退回您的余额".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (BackendStandIn.state()) {
            // The cancellation refunds 199, so the balance is back to 1 + 199 = 200.
            assertEquals(200.0, rider.balance, 0.001);
        }
    }
}
