package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.valvavo.ucarselfdrive.actitvity.AOrderAutoChargingCancleDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.manager.ListenerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J23: the long-rent order page: an unpaid booking cancelled for free; a second one signed and paid, whose car is
 * made ready (its plate shown), then cancelled through the "more" menu with the penalty kept and the rest refunded.
 */
@RunWith(RobolectricTestRunner.class)
public class J23LongRentOrderTest {

    @Test
    public void cancelsUnpaidForFreeAndPaidWithPenalty() {
        LongRentRun run = new LongRentRun("13900000223", 30000);
        LongRentOrderDetailAndPayActivity first = run.book(0, 0);
        int listeners = ListenerManager.instance().getOnPartsetChoosedListener().size();
        assertEquals("取消订单", text(first, R.id.tv_title_right));
        first.findViewById(R.id.tv_title_right).performClick();
        Dialog terms = AppRun.dialog(AOrderAutoChargingCancleDialog.class);
        assertEquals("订单尚未支付，可免费取消，确定取消吗？", ((android.widget.TextView) terms.findViewById(R.id.tv_a_order_auto_use_car_decription)).getText().toString());
        terms.findViewById(R.id.tv_use_can_coutain).performClick();
        LongRentRun.awaitStatus(first, "已取消");
        assertEquals(30000, run.user.balance, 0.001);

        // The rider leaves the cancelled order's page (the system destroys it) and books again: only the open page hears rail choices.
        first.finish();
        run.detailScreen.pause().stop().destroy();
        LongRentOrderDetailAndPayActivity detail = run.book(0, 0);
        assertEquals("return-rail listeners", listeners, ListenerManager.instance().getOnPartsetChoosedListener().size());
        String orderId = detail.getIntent().getStringExtra("orderId");
        run.sign(detail);
        String firstPay = text(detail, R.id.tv_final_pay);
        run.payByBalance(detail);
        double paid = Double.parseDouble(firstPay.substring(1));
        assertEquals(30000 - paid, run.user.balance, 0.001);
        assertEquals(run.order(orderId).get("plateNum"), text(detail, R.id.tv_car_plate));
        assertEquals("开始用车", text(detail, R.id.tv_start_use_car));

        detail.findViewById(R.id.ib_title_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_order_cancle).performClick();
        LongRentRun.awaitStatus(detail, "已取消");
        double penalty = Math.round(paid * 10) / 100.0;
        assertEquals(30000 - penalty, run.user.balance, 0.001);
        assertTrue(AppRun.screen(detail).contains("违约金"));
        assertEquals("3", run.order(orderId).get("orderStatus"));
    }
}
