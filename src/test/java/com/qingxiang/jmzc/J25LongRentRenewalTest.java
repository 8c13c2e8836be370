package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.LongReRentActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderSubmitActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.handlers.LongRentEndpoints;

/** J25: a running three-month rental of a fuel car renewed for two more months from the home screen's notice, priced and paid. */
@RunWith(RobolectricTestRunner.class)
public class J25LongRentRenewalTest {

    @Test
    public void renewsTwoMonthsAndPays() {
        LongRentRun run = new LongRentRun("13900000225", 30000);
        // The third argument asks for the fuel model, whose name the trip panel is expected to
        // show below.
        LongRentOrderDetailAndPayActivity detail = run.book(2, 0, true);
        String orderId = detail.getIntent().getStringExtra("orderId");
        run.sign(detail);
        run.payByBalance(detail);
        // The car handed over at the pick-up node (its door opened through the car's box).
        synchronized (run.state) {
            LongRentEndpoints.start(run.state, run.state.order(run.user, orderId));
        }

        MainActivity main = AppRun.relaunch();
        View trip = TimeShareRun.panel(main, CarControllFragment.class).getView();
        AppRun.idleUntil("the fuel car's name", () -> "大众朗逸".equals(((TextView) trip.findViewById(R.id.tv_car_type)).getText().toString()));
        View notice = main.findViewById(R.id.ll_middle_bottom_icon_layout);
        AppRun.idleUntil("the renewal notice", () -> notice.findViewById(R.id.rl_rerent_info) != null);
        notice.findViewById(R.id.rl_rerent_info).performClick();
        LongReRentActivity renew = AppRun.awaitNext(LongReRentActivity.class);
        // The renewal screen opens at 1个月, and picker index 1 gives 2个月.
        AppRun.idleUntil("the renewal's months", () -> text(renew, R.id.tv_rentcar_months).equals("1个月"));
        renew.findViewById(R.id.rl_rerent_time).performClick();
        AppRun.pick(1, -1);
        assertEquals("2个月", text(renew, R.id.tv_rentcar_months));
        renew.findViewById(R.id.tv_goto_rerent).performClick();

        LongRentOrderSubmitActivity submit = AppRun.awaitNext(LongRentOrderSubmitActivity.class);
        AppRun.idleUntil("the renewal's quote", () -> text(submit, R.id.tv_final_pay).startsWith("￥"));
        assertEquals("(2个月)", text(submit, R.id.tv_rent_datas2));
        submit.findViewById(R.id.tv_order_submit).performClick();
        assertEquals("请仔细阅读并同意《长租协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) submit.findViewById(R.id.cb_agree)).setChecked(true);
        submit.findViewById(R.id.tv_order_submit).performClick();
        // Paying on the sheet leads to the renewal's detail screen, which is expected to end at
        // 已完成.
        LongRentRun.payOnSheet();
        LongRentOrderDetailAndPayActivity renewal = AppRun.awaitNext(LongRentOrderDetailAndPayActivity.class);
        LongRentRun.awaitStatus(renewal, "已完成");
        // The 3 original months plus the 2 renewed make 5, both in the long-rent part and in the
        // display text.
        assertEquals("5", run.order(orderId).lr("months"));
        assertEquals("5个月", run.order(orderId).get("longRentMonths"));
    }
}
