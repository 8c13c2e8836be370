/*
 * Robolectric test of the wallet. It redeems a word code for virtual coins and checks the wallet's
 * balance, deposit and coin figures. It then tops up ￥100 through the payment sheet, with PayTask
 * given its next result by the test, settles the payment on the backend and checks the balance and
 * coin records. A second test checks how the free-amount field limits what is typed.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvavo.ucarselfdrive.actitvity.FixedMoneyActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MoneyListActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.RedeemActivity;
import com.valvavo.ucarselfdrive.actitvity.VirtualIconActivity;
import com.valvavo.ucarselfdrive.actitvity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendStandIn;
import backend.State;
import backend.handlers.PayEndpoints;

/**
 * J31: the wallet's figures (virtual coins from a word code), a preset top-up through the payment sheet with Alipay
 * switched to paid by the test, and the balance and virtual-coin records.
 */
@RunWith(RobolectricTestRunner.class)
public class J31WalletTest {
    @Test
    public void walletTopsUpAPresetAmountAndListsTheRecord() {
        MainActivity main = TimeShareRun.startMain();
        State.User user = AppRun.signIn(main, "13800000031");
        // Balance and deposit are written straight onto the backend user under the state's lock,
        // so the wallet shows known figures without any payments.
        synchronized (BackendStandIn.state()) {
            user.balance = 200;
            user.deposit = 1000;
        }
        main.findViewById(R.id.tv_menu_redeem).performClick();
        RedeemActivity redeem = AppRun.startNext(RedeemActivity.class);
        redeem.findViewById(R.id.tx_word_redeem).performClick();
        ((TextView) redeem.findViewById(R.id.ed_redeem_cood)).setText("lvxing");
        redeem.findViewById(R.id.btn_redeem).performClick();
        // `String.valueOf` turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        AppRun.idleUntil("the virtual coins", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("兑换成功"));

        main.findViewById(R.id.tv_menu_wallet).performClick();
        WalletActivity wallet = AppRun.startNext(WalletActivity.class);
        AppRun.idleUntil("the wallet's figures", () -> AppRun.text(wallet, R.id.tv_balance).equals("￥200.00"));
        assertEquals("￥1000.00", AppRun.text(wallet, R.id.tv_violation_deposit));
        // The ￥30.00 in virtual coins comes from the code redeemed above.
        assertEquals("￥30.00", AppRun.text(wallet, R.id.tv_virtual_currency));

        wallet.findViewById(R.id.tv_balance_input).performClick();
        FixedMoneyActivity fixed = AppRun.startNext(FixedMoneyActivity.class);
        AppRun.idleUntil("the preset amounts", () -> AppRun.withText(fixed, "100元") != null);
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        // Tapping charge before choosing an amount only shows a toast.
        assertEquals("请确认充值金额", ShadowToast.getTextOfLatestToast());
        AppRun.withText(fixed, "100元").performClick();
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        PayOrRechargeDialog sheet = AppRun.dialog(PayOrRechargeDialog.class);
        sheet.findViewById(R.id.rl_ali_pay).performClick();
        // The result is set before the pay button is tapped, because that tap starts the payment
        // task that reads it.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.idleUntil("the top-up's success", () -> PayRun.dialogMessage().equals("充值成功"));
        // The app's success dialog alone does not settle anything, so the backend is asked to
        // settle this user's latest payment; a null result would mean none was recorded.
        assertNotNull("the provider's notice", PayEndpoints.settleLatest(BackendStandIn.state(), user));

        wallet.findViewById(R.id.tv_balance_lists).performClick();
        MoneyListActivity records = AppRun.startNext(MoneyListActivity.class);
        AppRun.idleUntil("the records", () -> AppRun.withText(records, "余额充值") != null);
        assertNotNull(AppRun.withText(records, "+100.00"));
        assertNotNull(AppRun.withText(records, "系统赠送"));
        // Cash is ￥300.00, the 200 set earlier plus the 100 top-up, while the total runs ￥30.00
        // above it.
        assertEquals("￥330.00", AppRun.text(records, R.id.tv_balance_value));
        assertEquals("￥300.00", AppRun.text(records, R.id.tv_balance_cash_value));

        wallet.findViewById(R.id.rl_virtual_currency).performClick();
        VirtualIconActivity coins = AppRun.startNext(VirtualIconActivity.class);
        AppRun.idleUntil("the virtual-coin records", () -> AppRun.withText(coins, "+30.00") != null);
        assertEquals("￥30.00", AppRun.text(coins, R.id.tv_virtual_value));
        // The coin list holds only coin entries, so the ￥100 top-up must not appear there.
        assertNull(AppRun.withText(coins, "+100.00"));
    }

    @Test
    public void typedTopUpAmountIsCappedAtTheLimit() {
        AppRun.begin();
        // The activity is built directly, with no sign-in, because only its input field is under
        // test.
        FixedMoneyActivity fixed = Robolectric.buildActivity(FixedMoneyActivity.class).setup().get();
        EditText amount = fixed.findViewById(R.id.et_other_money);
        // Appending one character at a time triggers the field's text watcher after every key.
        for (char c : "1234567".toCharArray()) {
            amount.getText().append(c);
        }
        // Typing 1234567 ends as 999999 rather than 123456, so an amount over the limit is
        // replaced by the limit.
        assertEquals("999999", amount.getText().toString());
    }
}
