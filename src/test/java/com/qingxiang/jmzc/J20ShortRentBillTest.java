package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentOrderDetailAndPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import backend.State;

/**
 * J20: the bill of a returned short rental that ran over its kilometres and its time, paid from the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class J20ShortRentBillTest {

    @Test
    public void paysTheOverrunOfAReturnedShortRent() {
        State.User user = ShortRentRun.member("13900000201");
        MainActivity main = ShortRentRun.open(user);
        ShortRentRun.payFromBalance(ShortRentRun.book(main, false, "北汽EU5"));
        // 450 km against the 400 km allowance (2 days x 200 km) gives the 50 km row, and the 2
        // matches the two hours in the time row.
        ShortRentRun.returned(user, 450, 2);

        ShortRentOrderDetailAndPayActivity bill = ShortRentRun.bill(main);
        AppRun.idleUntil("the bill", () -> "待支付".equals(text(bill, R.id.tv_order_status)));
        assertEquals("京A00001", text(bill, R.id.tv_car_plate));
        // two hours over at 15% of the 139 day price each, 50 km over 2 days x 200 km at 1.5 each
        assertEquals("116.70", text(bill, R.id.tv_final_pay));
        assertEquals("超时费(2小时)", rowTitle(bill.findViewById(R.id.ll_short_rent_out_detail), 0));
        assertEquals("超里程费(50公里)", rowTitle(bill.findViewById(R.id.ll_short_rent_out_detail), 1));
        double before;
        // Taken under the same lock as the later checks, so the balance is read before the payment
        // changes it.
        synchronized (BackendStandIn.state()) {
            before = user.balance;
        }
        bill.findViewById(R.id.tv_goto_pay).performClick();
        ShortRentRun.payOnSheet();
        AppRun.idleUntil("the paid bill", () -> "已完成".equals(text(bill, R.id.tv_order_status)));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.rl_order_all_pay).getVisibility());
        synchronized (BackendStandIn.state()) {
            assertEquals(before - 116.70, user.balance, 0.001);
            assertEquals("6", user.orders.get(0).get("orderStatus").getAsString());
        }
        assertTrue(text(bill, R.id.tv_all_pay).startsWith("￥"));
    }

    /**
     * Casts the section to LinearLayout and reads the tx_title text of its row-th child; a row
     * index past the last child gives a NullPointerException.
     */
    private static String rowTitle(View section, int row) {
        return ((TextView) ((LinearLayout) section).getChildAt(row).findViewById(R.id.tx_title)).getText().toString();
    }
}
