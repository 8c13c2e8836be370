package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.LongRentRun.await;
import static com.qingxiang.jmzc.LongRentRun.pick;
import static com.qingxiang.jmzc.LongRentRun.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.valvavo.ucarselfdrive.actitvity.LongReRentActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderSubmitActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.handlers.LongRentEndpoints;

/** J25: a running three-month rental renewed for two more months from the home screen's notice, priced and paid. */
@RunWith(RobolectricTestRunner.class)
public class J25LongRentRenewalTest {

    @After
    public void freshBackend() {
        BackendStandIn.reset();
    }

    @Test
    public void renewsTwoMonthsAndPays() {
        LongRentRun run = new LongRentRun("13900000225", 30000);
        LongRentOrderDetailAndPayActivity detail = run.book(2, 0);
        String orderId = detail.getIntent().getStringExtra("orderId");
        run.sign(detail);
        AppRun.idleUntil("payment after signing", () -> text(detail, R.id.tv_goto_pay).equals("立即支付"));
        run.payByBalance(detail);
        LongRentRun.awaitStatus(detail, "车辆已备好");
        // The car handed over at the pick-up node (its door opened through the car's box).
        synchronized (run.state) {
            LongRentEndpoints.start(run.state, run.state.order(run.user, orderId));
        }

        MainActivity main = run.relaunch();
        View notice = main.findViewById(R.id.ll_middle_bottom_icon_layout);
        AppRun.idleUntil("the renewal notice", () -> notice.findViewById(R.id.rl_rerent_info) != null);
        notice.findViewById(R.id.rl_rerent_info).performClick();
        LongReRentActivity renew = await(LongReRentActivity.class);
        AppRun.idleUntil("the renewal's months", () -> text(renew, R.id.tv_rentcar_months).equals("1个月"));
        renew.findViewById(R.id.rl_rerent_time).performClick();
        pick(1, -1);
        assertEquals("2个月", text(renew, R.id.tv_rentcar_months));
        renew.findViewById(R.id.tv_goto_rerent).performClick();

        LongRentOrderSubmitActivity submit = await(LongRentOrderSubmitActivity.class);
        AppRun.idleUntil("the renewal's quote", () -> text(submit, R.id.tv_final_pay).startsWith("￥"));
        assertEquals("(2个月)", text(submit, R.id.tv_rent_datas2));
        submit.findViewById(R.id.tv_order_submit).performClick();
        assertEquals("请仔细阅读并同意《长租协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) submit.findViewById(R.id.cb_agree)).setChecked(true);
        submit.findViewById(R.id.tv_order_submit).performClick();
        android.app.Dialog sheet = LongRentRun.payOrRechargeDialog();
        if (!((CheckBox) sheet.findViewById(R.id.cb_blance_pay)).isChecked()) {
            sheet.findViewById(R.id.rl_blance_pay).performClick();
        }
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        LongRentOrderDetailAndPayActivity renewal = await(LongRentOrderDetailAndPayActivity.class);
        LongRentRun.awaitStatus(renewal, "已完成");
        assertEquals("5", run.order(orderId).lr("months"));
        assertEquals("5个月", run.order(orderId).get("longRentMonths"));
    }
}
