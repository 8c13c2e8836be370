/*
 * Pays a booked short rental through its payment sheet, starting from a balance of 10, so the
 * sheet reports the balance as too low. WeChat, with a cancel response queued through
 * WXAPIFactory, then Alipay, UnionPay and JD must each end in a failure alert that is closed,
 * leaving the order unpaid. After the balance is raised to 3000, a reopened sheet pays from it.
 * The order then moves to car ready, and the backend takes the price off the balance and marks the
 * last order paid.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.jdpaysdk.author.AuthorActivity;
import com.qingxiang.jmzc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J15: a booked short rental paid on its payment sheet: no way chosen, WeChat (cancelled there by the test's switch),
 * Alipay, UnionPay and JD (their stand-ins answer unpaid), a balance too low, then the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J15PaymentSheetTest {
    @Test
    public void orderIsPaidFromTheBalanceAfterTheOutsideChannelsAnswerUnpaid() {
        State.User user = ShortRentRun.member("13900000015");
        MainActivity main = ShortRentRun.open(user);
        OfficeForBResultActivity office = ShortRentRun.book(main, false, "比亚迪秦EV");
        AppRun.idleUntil("the unpaid order", () -> "待支付".equals(AppRun.text(office, R.id.tv_order_status)));
        String price = ShortRentRun.lastOrder(user).get("money").getAsString();
        synchronized (BackendStandIn.state()) {
            // The balance is set under the state's monitor after booking, so the sheet opened next
            // reads 10.00.
            user.balance = 10;
        }

        PayOrRechargeDialog sheet = sheet(office);
        assertEquals("余额不足（可用余额10.00元）", AppRun.text(sheet, R.id.tv_able_blance));
        // WeChat is tapped before its package exists, and the pay click still answers with the
        // choose-a-method toast, so that tap selected nothing.
        sheet.findViewById(R.id.rl_weichat_pay).performClick();
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The cancel response is queued before the pay click, so WXPayEntryActivity receives it
        // when it opens.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXAPIFactory.setNextResp(cancelled);
        sheet.findViewById(R.id.rl_weichat_pay).performClick();
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.awaitNext(WXPayEntryActivity.class); // WeChat's answer
        PayRun.closeAlert("支付失败");

        pay(office, R.id.rl_ali_pay);
        PayRun.closeAlert("支付失败");
        pay(office, R.id.rl_bank_pay);
        // UnionPay and JD open a separate payment screen; hostAnswers has it answer back to the
        // office page before the failure alert is closed.
        PayRun.hostAnswers(office, PayActivity.class);
        PayRun.closeAlert("支付失败");
        pay(office, R.id.rl_jd_pay);
        PayRun.hostAnswers(office, AuthorActivity.class);
        PayRun.closeAlert("支付失败");
        assertEquals("待支付", AppRun.text(office, R.id.tv_order_status));

        synchronized (BackendStandIn.state()) {
            user.balance = 3000;
        }
        sheet = sheet(office);
        // The sheet is fetched on every poll, since sheet() reopens it whenever the latest dialog
        // is not a showing payment sheet.
        AppRun.idleUntil("the balance", () -> AppRun.text(sheet(office), R.id.tv_able_blance).equals("余额支付（可用余额3000.00元）"));
        sheet(office).findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.idleUntil("the car ready", () -> "车辆已备好".equals(AppRun.text(office, R.id.tv_order_status)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        synchronized (BackendStandIn.state()) {
            // The balance must drop by exactly the order price, so a price of 199 would leave
            // 2801, and the last order's payStatus must be "1".
            assertEquals(3000 - Double.parseDouble(price), user.balance, 0.001);
            assertEquals("1", Json.str(user.orders.get(user.orders.size() - 1), "payStatus"));
        }
    }

    /** The order's pay sheet, as the pay button opens it (or the one already showing). */
    private static PayOrRechargeDialog sheet(OfficeForBResultActivity office) {
        // Reuses a payment sheet already on screen. Otherwise it idles until just over 5 seconds
        // of wall-clock time have passed, so the pay button's guard lets a new tap through, and
        // then taps it.
        if (!(ShadowDialog.getLatestDialog() instanceof PayOrRechargeDialog && ShadowDialog.getLatestDialog().isShowing())) {
            long guard = System.currentTimeMillis() + 5000;
            AppRun.idleUntil("the pay button's 5 s guard", () -> System.currentTimeMillis() > guard);
            office.findViewById(R.id.tv_office_pay).performClick();
        }
        return AppRun.dialog(PayOrRechargeDialog.class);
    }

    /**
     * Opens or reuses the sheet, selects the given payment row and taps pay; the caller deals with
     * whatever alert follows.
     */
    private static void pay(OfficeForBResultActivity office, int way) {
        PayOrRechargeDialog sheet = sheet(office);
        sheet.findViewById(way).performClick();
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
    }
}
