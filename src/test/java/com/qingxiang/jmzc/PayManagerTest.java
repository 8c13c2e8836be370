/*
 * Checks how the app reads each payment channel's answer to a 50-yuan wallet recharge. The test
 * signs in and registers a WeChat package with the package manager so the app can offer that
 * channel. It opens the wallet's preset-amount page and then, for each channel, sets the channel's
 * next answer before starting a recharge through the payment sheet. Once the answer is delivered,
 * it closes the alert the app shows. WeChat answers through its entry activity, UnionPay and JD
 * through `PayRun.hostAnswers`, and Alipay's processing status ends in the failure alert with no
 * screen step.
 */
package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.jdpaysdk.author.AuthorActivity;
import com.jdpaysdk.author.JDPayAuthor;
import com.qingxiang.jmzc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.valvavo.ucarselfdrive.actitvity.FixedMoneyActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** PayManager's reading of each payment app's answer: its "paid" answer is paid, anything else (Alipay's 8000, still processing) is not. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    @Test
    public void eachChannelsPaidAnswerIsPaidAndAlipayProcessingIsNot() {
        MainActivity main = TimeShareRun.startMain();
        AppRun.signIn(main, "13800000150");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Without this installed package the package manager would not report WeChat on the
        // device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        main.findViewById(R.id.tv_menu_wallet).performClick();
        AppRun.startNext(WalletActivity.class).findViewById(R.id.tv_balance_input).performClick();
        FixedMoneyActivity fixed = AppRun.startNext(FixedMoneyActivity.class);
        // The preset amounts arrive from the backend, so the test waits for the 50-yuan option
        // before tapping it.
        AppRun.idleUntil("the preset amounts", () -> AppRun.withText(fixed, "50元") != null);

        // Each `setNext...` call comes before its recharge so the channel's answer is ready when
        // the app starts that payment.
        WXAPIFactory.setNextResp(new PayResp());
        recharge(fixed, R.id.cb_weichat_pay);
        AppRun.awaitNext(WXPayEntryActivity.class); // WeChat's answer
        PayRun.closeAlert("充值成功");
        UPPayAssistEx.setNextResult("success");
        recharge(fixed, R.id.cb_bank_pay);
        // The channel's screen is built from the intent the app started for a result, and its
        // result is fed back to `fixed`.
        PayRun.hostAnswers(fixed, PayActivity.class);
        PayRun.closeAlert("充值成功");
        JDPayAuthor.setNextResult("JDP_PAY_SUCCESS");
        recharge(fixed, R.id.cb_jd_pay);
        PayRun.hostAnswers(fixed, AuthorActivity.class);
        PayRun.closeAlert("充值成功");
        // 8000 is a processing status, not a paid one, so the app shows the failure alert below.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "8000"));
        recharge(fixed, R.id.cb_ali_pay);
        PayRun.closeAlert("充值失败");
    }

    /**
     * Every round taps the amount again and ticks the channel's box directly on a freshly shown
     * payment sheet.
     */
    private static void recharge(FixedMoneyActivity fixed, int way) {
        AppRun.withText(fixed, "50元").performClick();
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        PayOrRechargeDialog sheet = AppRun.dialog(PayOrRechargeDialog.class);
        ((CheckBox) sheet.findViewById(way)).setChecked(true);
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
    }
}
