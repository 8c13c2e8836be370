/*
 * Puts two pre-authorisations straight into the backend state before sign-in, checks both statuses
 * in the wallet, cancels the Alipay one through its dialog and then reads both record screens. The
 * setup runs under the state lock and before signIn, so the wallet's first load already sees both
 * records. WalletActivity stays open beneath the later screens. The test relies on it refreshing
 * after the cancel and opens the bank screen from it at the end.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.valvavo.ucarselfdrive.actitvity.ALiPreAuthDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.ALiPreAuthRecordActivity;
import com.valvavo.ucarselfdrive.actitvity.AliPreAuthorCurrentAuthDetail;
import com.valvavo.ucarselfdrive.actitvity.CancleAliPreAuthorDialog;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PreAuthDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.PreAuthSucDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import backend.Json;
import backend.State;
import backend.handlers.PayEndpoints;

/**
 * J34: a member with an Alipay pre-authorisation and a UnionPay one (made earlier, set up at the stand-in, one
 * deduction taken from the bank one) cancels the Alipay one and looks through both records.
 */
@RunWith(RobolectricTestRunner.class)
public class J34PreAuthorisationTest {
    @Test
    public void alipayPreAuthorisationIsCancelledAndBothRecordsShow() {
        MainActivity main = TimeShareRun.startMain();
        State state = BackendStandIn.state();
        synchronized (state) {
            // The member is registered directly in the state, not through the app.
            State.User user = state.register("13800000034", "1070");
            PayEndpoints.preauthorise(user, "alipay", 2000, "PA34");
            // preauthorise returns the record's JSON. A deduction appended to its "deductions"
            // array is what the bank detail screen lists later as "￥35.50".
            PayEndpoints.preauthorise(user, "union", 500, "PU34").getAsJsonArray("deductions").add(Json.obj("deducePrice", "35.50",
                    "deductType", "订单扣款", "p1", "订单号", "p1Value", "10086", "p2", "扣款时间", "p2Value", "2024-05-01 10:00"));
        }
        AppRun.signIn(main, "13800000034");
        main.findViewById(R.id.tv_menu_wallet).performClick();
        WalletActivity wallet = AppRun.startNext(WalletActivity.class);
        // Both rows read as authorised because both records existed before the wallet opened.
        assertEquals("已授权", AppRun.text(wallet, R.id.zfb_preauth_status));
        assertEquals("已授权", AppRun.text(wallet, R.id.bank_preauth_status));

        wallet.findViewById(R.id.rl_wallet_preauth).performClick();
        AliPreAuthorCurrentAuthDetail current = AppRun.startNext(AliPreAuthorCurrentAuthDetail.class);
        // The 2000 frozen by the PA34 record, shown with two decimals.
        AppRun.idleUntil("the frozen amount", () -> AppRun.text(current, R.id.tv_freeze_price_count).equals("2000.00"));
        assertEquals(View.VISIBLE, current.findViewById(R.id.cancle_ali_pre_author).getVisibility());
        current.findViewById(R.id.cancle_ali_pre_author).performClick();
        // The first time, the left button closes the dialog without cancelling. The second time,
        // the cancel is confirmed.
        AppRun.dialog(CancleAliPreAuthorDialog.class).findViewById(R.id.tv_left).performClick();
        current.findViewById(R.id.cancle_ali_pre_author).performClick();
        AppRun.dialog(CancleAliPreAuthorDialog.class).findViewById(R.id.tv_cancle_pre_author).performClick();
        // The result message appears inside the dialog itself, and its left button then closes it.
        AppRun.idleUntil("the cancel's result", () -> AppRun.withText(AppRun.dialog(CancleAliPreAuthorDialog.class).getWindow().getDecorView(),
                "预授权已取消，冻结金额将解冻退回") != null);
        AppRun.dialog(CancleAliPreAuthorDialog.class).findViewById(R.id.tv_left).performClick();
        // The current screen turns to its no-authorisation view, and the wallet underneath
        // refreshes its Alipay status to "未授权".
        AppRun.idleUntil("no pre-authorisation", () -> current.findViewById(R.id.ll_alipay_pre_has_no_author_info).getVisibility() == View.VISIBLE);
        AppRun.idleUntil("the wallet's status", () -> AppRun.text(wallet, R.id.zfb_preauth_status).equals("未授权"));

        current.findViewById(R.id.tv_title_right).performClick();
        ALiPreAuthRecordActivity records = AppRun.startNext(ALiPreAuthRecordActivity.class);
        ListView list = records.findViewById(R.id.xlist_ali_record);
        // The cancelled record is listed as unfrozen ("已解冻").
        AppRun.idleUntil("the record", () -> AppRun.withText(list, "已解冻") != null);
        AppRun.clickRow(list, AppRun.withText(list, "已解冻"));
        ALiPreAuthDetailActivity detail = AppRun.startNext(ALiPreAuthDetailActivity.class);
        AppRun.idleUntil("the record's changes", () -> AppRun.withText(detail, "解冻") != null);
        // The record keeps its authorised 2000.00 while the frozen amount falls to 0.00. Its
        // change list holds both the freeze and the unfreeze.
        assertEquals("2000.00", AppRun.text(detail, R.id.tv_pre_auth_money));
        assertEquals("0.00", AppRun.text(detail, R.id.tv_pre_freeze_money));
        assertNotNull(AppRun.withText(detail, "冻结"));

        // The wallet is still open underneath, so its bank row can be clicked directly.
        wallet.findViewById(R.id.rl_wallet_preauth_bank).performClick();
        PreAuthDetailActivity bank = AppRun.startNext(PreAuthDetailActivity.class);
        ListView bankList = bank.findViewById(R.id.xlv_pre_lists);
        AppRun.idleUntil("the bank pre-authorisations", () -> AppRun.withText(bankList, "银联预授权") != null);
        // The 500 from the PU34 record.
        assertEquals("￥500.00", AppRun.text(bank, R.id.tv_now_pre_money));
        AppRun.clickRow(bankList, AppRun.withText(bankList, "银联预授权"));
        PreAuthSucDetailActivity deductions = AppRun.startNext(PreAuthSucDetailActivity.class);
        AppRun.idleUntil("the deductions", () -> AppRun.withText(deductions, "￥35.50") != null);
        assertNotNull(AppRun.withText(deductions, "订单扣款"));
    }
}
