package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.ShortRentRun.b;
import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.CancleOrderInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.CarDeliveryStatusActivity;
import com.valvavo.ucarselfdrive.actitvity.InsureUseCarTakeImageActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderForBSucInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import backend.State;

/**
 * J18: follow a booked short rental: cancel one with reasons, then pay the next from the balance, see the car made
 * ready and on its way, sign its contract (the city's short rentals are signed), confirm the handover photos.
 */
@RunWith(RobolectricTestRunner.class)
public class J18ShortRentFollowTest {

    @Test
    public void cancelsOneBookingThenPaysTheNextAndConfirmsItsCar() {
        State.User user = ShortRentRun.member("13900000181");
        MainActivity main = ShortRentRun.open(user);

        OfficeForBResultActivity first = ShortRentRun.book(main, true, "北汽EU5");
        // The status text appears only once the order has loaded.
        AppRun.idleUntil("the unpaid order", () -> "待支付".equals(text(first, R.id.tv_order_status)));
        // booked with only the send-car-to-home service: the car comes to the member, who returns it at a station
        assertEquals("送车上门", text(first, R.id.tv_return_car_service));
        assertEquals("网点自还", text(first, R.id.tv_pick_car_service));
        first.findViewById(R.id.tv_title_right2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle_order).performClick();
        Dialog reasons = AppRun.dialog(CancleOrderInfoDialog.class);
        GridView grid = reasons.findViewById(R.id.gv_cancle_reason);
        // The grid fills asynchronously; all four cells must exist before any is clicked.
        AppRun.idleUntil("the reason cells", () -> grid.getChildCount() == 4);
        // Cells 0 and 2 are saved as ids "1,3". Their labels are joined with "、", then "。其他原因："
        // and the typed text are appended, as the asserts below show.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        ((EditText) reasons.findViewById(R.id.et_order_cancle_other_reason)).setText("临时有事");
        reasons.findViewById(R.id.tv_order_cancle_reason_submit).performClick();
        // The test waits on the backend record, not on the screen, because the submit is
        // asynchronous.
        AppRun.idleUntil("the reasons saved", () -> ShortRentRun.lastOrder(user).getAsJsonObject("b").has("cancelIds"));
        JsonObject cancelled = ShortRentRun.lastOrder(user);
        assertTrue(first.isFinishing());
        assertEquals("3", cancelled.get("orderStatus").getAsString());
        assertEquals("1,3", b(cancelled, "cancelIds"));
        assertEquals("行程有变、找到其他车辆。其他原因：临时有事", b(cancelled, "cancelContent"));

        OfficeForBResultActivity second = ShortRentRun.book(main, true, "北汽EU5");
        AppRun.idleUntil("the unpaid order", () -> "待支付".equals(text(second, R.id.tv_order_status)));
        String price = text(second, R.id.tv_cost_money);
        ShortRentRun.payFromBalance(second);
        synchronized (BackendStandIn.state()) {
            // 3000 is the member's starting balance; it is read under the state's lock because the
            // backend changes it.
            assertEquals(3000 - Double.parseDouble(price), user.balance, 0.001);
        }
        assertEquals("京A00001", text(second, R.id.tv_car_num));
        AppRun.dialog(OrderForBSucInfoDialog.class).findViewById(R.id.tv_know).performClick();

        second.findViewById(R.id.tv_process).performClick();
        CarDeliveryStatusActivity delivery = AppRun.startNext(CarDeliveryStatusActivity.class);
        AppRun.idleUntil("the delivery", () -> "送车中".equals(text(delivery, R.id.tv_title)));
        assertEquals("送车小哥正奔向目的地", text(delivery, R.id.tv_car_delivery_info));

        // Before signing, the main button offers signing and the top-right action is hidden;
        // signing makes that action show "查看合同".
        assertEquals("签订合同", text(second, R.id.tv_office_pay));
        assertEquals(View.GONE, second.findViewById(R.id.tv_title_right2).getVisibility());
        ShortRentRun.sign(second);
        AppRun.idleUntil("the contract to view", () -> "查看合同".equals(text(second, R.id.tv_title_right2)));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_title_right2).getVisibility());
        second.findViewById(R.id.tv_office_pay).performClick();
        InsureUseCarTakeImageActivity photos = AppRun.startNext(InsureUseCarTakeImageActivity.class);
        LinearLayout groups = photos.findViewById(R.id.ll_image_show_contain);
        // One group of handover photos is expected, for the one car.
        AppRun.idleUntil("the handover photos", () -> groups.getChildCount() == 1);
        assertEquals("京A00001", ((android.widget.TextView) groups.getChildAt(0).findViewById(R.id.tv_car_plate_number)).getText().toString());
        photos.findViewById(R.id.tv_insure_image).performClick();
        AppRun.idleUntil("the photos confirmed", photos::isFinishing);
        // Confirming the photos turns the main button into "开始用车".
        AppRun.idleUntil("the car to start", () -> "开始用车".equals(text(second, R.id.tv_office_pay)));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_office_pay).getVisibility());
    }
}
