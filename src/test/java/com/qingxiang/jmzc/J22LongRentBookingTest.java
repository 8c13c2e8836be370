package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;

import com.android.applibrary.ui.view.XListView;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity2;
import com.valvavo.ucarselfdrive.actitvity.LongRentDespositDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderSubmitActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveRentFailedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.handlers.PayEndpoints;

/**
 * J22: the long-rent tab's form (a closed city refused), a model chosen, the quote by pay way and service, and the
 * booking, which first asks for the platform's deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class J22LongRentBookingTest {

    @Test
    public void booksThreeMonthsPaidMonthlyWithMemberService() {
        LongRentRun run = new LongRentRun("13900000221", 30000, false);
        run.openLongRentTab();
        assertEquals("北京市", text(run.main, R.id.tv_pickcar_city));
        assertEquals("1个月", text(run.main, R.id.tv_rentcar_months));

        run.main.findViewById(R.id.tv_pickcar_city).performClick();
        // Index 1 of the city picker is the closed city, and the refusal comes back as a toast.
        AppRun.pick(1, -1);
        AppRun.idleUntil("the closed city's answer", () -> "该城市暂未开通长租业务".equals(ShadowToast.getTextOfLatestToast()));
        run.main.findViewById(R.id.tv_goto_pickcar).performClick();
        // After the refusal, the search button must not start the model chooser.
        assertFalse(LongRentRun.started(LongRentCarChooseActivity2.class));
        run.main.findViewById(R.id.tv_pickcar_city).performClick();
        AppRun.pick(0, -1);
        // Choosing index 0 again fills in the pick-up node, whose text then no longer starts with
        // the 请选择 prompt.
        AppRun.idleUntil("Beijing again", () -> !text(run.main, R.id.tv_pickcar_node).startsWith("请选择"));

        run.main.findViewById(R.id.rl_pick_car_month).performClick();
        // Index 2 gives 3个月, so the month list starts at 1个月 at index 0.
        AppRun.pick(2, -1);
        assertEquals("3个月", text(run.main, R.id.tv_rentcar_months));
        AppRun.idleUntil("the months' discount", () -> text(run.main, R.id.tv_rent_month_add_discount_info).equals("租期3个月，月租享9.5折优惠"));

        String firstTime = text(run.main, R.id.tv_pickcar_date);
        run.main.findViewById(R.id.rl_pick_car_time).performClick();
        AppRun.pick(1, 0);
        // Takes the date part of the first time, adds one day and sets 09:00, so a first time on
        // day D becomes D+1 09:00; the same string is expected later as the order's begin.
        String pickTime = java.time.LocalDate.parse(firstTime.substring(0, 10)).plusDays(1) + " 09:00";
        assertEquals(pickTime, text(run.main, R.id.tv_pickcar_date));

        run.main.findViewById(R.id.tv_goto_pickcar).performClick();
        LongRentCarChooseActivity2 choose = AppRun.awaitNext(LongRentCarChooseActivity2.class);
        XListView list = choose.findViewById(R.id.xl_list_car_choose);
        AppRun.idleUntil("the electric models", () -> list.getAdapter().getCount() == 4);
        // Picks the entry at position 1 of the four models.
        list.performItemClick(list.getChildAt(1), 1, 1);
        LongRentOrderSubmitActivity submit = AppRun.awaitNext(LongRentOrderSubmitActivity.class);
        ViewGroup ways = submit.findViewById(R.id.lin_pay_way);
        AppRun.idleUntil("the quote", () -> ways.getChildCount() == 2);
        assertEquals("北汽EU5", text(submit, R.id.tv_car_plate));
        assertEquals("￥7980.00", text(submit, R.id.tv_car_rent_fee));
        assertEquals("￥8470.00", text(submit, R.id.tv_final_pay));

        submit.findViewById(R.id.iv_base_help).performClick();
        assertNotNull(AppRun.shown(LongRentInfoDialog.class));
        AppRun.shown(LongRentInfoDialog.class).dismiss();
        // The second pay way lowers the total to 3310, and the stored order's payType becomes 2.
        ways.getChildAt(1).findViewById(R.id.rl_pay_way).performClick();
        AppRun.idleUntil("the monthly price", () -> text(submit, R.id.tv_final_pay).equals("￥3310.00"));
        // Ticking the member service adds 900, so 3310 + 900 = 4210; these are the figures stored
        // below as vip and first.
        submit.findViewById(R.id.cb_agree_more).performClick();
        AppRun.idleUntil("the member service's price", () -> text(submit, R.id.tv_final_pay).equals("￥4210.00"));
        submit.findViewById(R.id.tv_order_submit).performClick();
        // Submitting before the agreement is ticked only shows a toast, so no deposit dialog
        // appears yet.
        assertEquals("请仔细阅读并同意《长租协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) submit.findViewById(R.id.cb_agree)).setChecked(true);
        submit.findViewById(R.id.tv_order_submit).performClick();
        // With the agreement ticked, submission stops at the deposit dialog until 1000.00 is paid.
        Dialog deposit = AppRun.dialog(LongRentDespositDialog.class);
        assertEquals("长租用车需先缴纳押金1000.00元[-17]", ((TextView) deposit.findViewById(R.id.tv_info)).getText().toString());
        deposit.findViewById(R.id.tv_goto_pay).performClick();
        Dialog sheet = LongRentRun.payOrRechargeDialog();
        sheet.findViewById(R.id.rl_ali_pay).performClick();
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.idleUntil("the deposit's payment", () -> {
            synchronized (run.state) {
                return !PayEndpoints.wallet(run.user).payments.isEmpty();
            }
        });
        // Alipay's notice of the payment (its SDK's stand-in answers unpaid to the app).
        PayEndpoints.settleLatest(run.state, run.user);
        assertEquals(1000, run.user.deposit, 0.001);
        // With the deposit held, the same submit button now creates the order and opens its detail
        // screen.
        submit.findViewById(R.id.tv_order_submit).performClick();
        LongRentOrderDetailAndPayActivity detail = AppRun.awaitNext(LongRentOrderDetailAndPayActivity.class);
        LongRentRun.awaitStatus(detail, "正在预订");
        assertEquals("签订合同", text(detail, R.id.tv_goto_pay));
        // The new order waits on a contract: the pay button reads 签订合同 and a dialog is shown over
        // the detail screen.
        assertNotNull("the contract comes first", AppRun.shown(TestDriveRentFailedDialog.class));

        // The stored order is looked up by the id passed to the detail screen in its intent.
        LongRentRun.JsonOrder order = run.order(detail.getIntent().getStringExtra("orderId"));
        assertEquals("700", order.get("orderFixedPriceType"));
        assertEquals("3", order.lr("months"));
        assertEquals("2", order.lr("payType"));
        assertEquals("4210.0", order.lr("first"));
        assertEquals("900.0", order.lr("vip"));
        assertEquals(pickTime, order.lr("begin"));
    }
}
