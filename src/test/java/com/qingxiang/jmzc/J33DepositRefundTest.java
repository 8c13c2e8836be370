/*
 * Drives the deposit-refund journey through the app's own screens under Robolectric, with the
 * backend state shared through BackendStandIn and changed only under its lock. The steps must stay
 * in this order. The deposit is set before the wallet loads, and Alipay is made resolvable before
 * the refund-way screen looks for it. The WeChat reply and the Alipay sign-in result are each
 * queued on the SDK class just before the click that uses them. Each screen is taken with
 * AppRun.startNext after the click that starts it, and AppRun.idleUntil waits for the loads that
 * the assertions read.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.AuthTask;
import com.android.applibrary.ui.view.WaitDialog;
import com.qingxiang.jmzc.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.actitvity.DespositDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.DespositReturnDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.DespositeReasonDialog;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.RefundAcountDialog;
import com.valvavo.ucarselfdrive.actitvity.RefundWayActivity;
import com.valvavo.ucarselfdrive.actitvity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;
import backend.State;

/**
 * J33: asking the deposit back (no reason first), WeChat's sign-in refused, then to the Alipay account the member
 * authorises (the sign-in stand-in answers not signed in until the test's own switch), then following and
 * cancelling the request.
 */
@RunWith(RobolectricTestRunner.class)
public class J33DepositRefundTest {
    @Test
    public void depositRefundToAlipayAccountIsFiledThenCancelled() {
        MainActivity main = TimeShareRun.startMain();
        State.User user = AppRun.signIn(main, "13800000033");
        // The request handlers read the same state object, so the deposit is written under its
        // lock.
        synchronized (BackendStandIn.state()) {
            user.deposit = 1000;
        }
        // A resolve entry for the Alipay scheme intent lets the package manager report Alipay as
        // present, so the refund-way screen can find it.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);

        main.findViewById(R.id.tv_menu_wallet).performClick();
        WalletActivity wallet = AppRun.startNext(WalletActivity.class);
        // The 1000 deposit set above, shown with two decimals.
        AppRun.idleUntil("the wallet's figures", () -> AppRun.text(wallet, R.id.tv_violation_deposit).equals("￥1000.00"));
        wallet.findViewById(R.id.rl_despost).performClick();
        DespositDetailActivity deposit = AppRun.startNext(DespositDetailActivity.class);
        AppRun.idleUntil("the deposit", () -> AppRun.text(deposit, R.id.tv_total_desposit).equals("￥1000.00"));
        // Waits for the refund button to become clickable and for every WaitDialog to close, so
        // the click below lands after the reasons have loaded.
        AppRun.idleUntil("the refund reasons", () -> deposit.findViewById(R.id.tv_title_right).isClickable()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing()));

        deposit.findViewById(R.id.tv_title_right).performClick();
        DespositeReasonDialog reasons = AppRun.dialog(DespositeReasonDialog.class);
        // With no reason chosen, confirming only raises the toast and keeps this dialog open, so
        // the same dialog is used again below.
        reasons.findViewById(R.id.tv_desposite_sure).performClick();
        assertEquals(" 请选择一个退款原因", ShadowToast.getTextOfLatestToast());
        AppRun.withText(reasons.getWindow().getDecorView(), "不再用车").performClick();
        reasons.findViewById(R.id.tv_desposite_sure).performClick();
        RefundWayActivity way = AppRun.startNext(RefundWayActivity.class);
        // The whole deposit is offered: 1000 becomes "1000.00元".
        assertEquals("1000.00元", AppRun.text(way, R.id.tv_refund_desposit_count));
        assertEquals(View.VISIBLE, way.findViewById(R.id.ll_refund_desposit_by_weixin).getVisibility());

        // Installing a package with WeChat's name makes WeChat look present, so tapping the WeChat
        // route sends a sign-in request that the queued ERR_USER_CANCEL answer refuses.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXAPIFactory.setNextResp(refused);
        way.findViewById(R.id.ll_refund_desposit_by_weixin).performClick();
        assertTrue(AppRun.awaitNext(WXEntryActivity.class).isFinishing()); // WeChat's answer, handed to the listener
        // After the refusal no dialog is left showing, so nothing moves on towards WeChat.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // No AuthTask result is queued yet, so this first Alipay try does not sign in; idleAWhile
        // lets it settle before the check.
        way.findViewById(R.id.ll_refund_desposit_by_ali).performClick();
        AppRun.idleAWhile();
        // The latest dialog may be null or of another type; only a RefundAcountDialog here would
        // mean an account was offered.
        assertTrue("not signed in: no account to confirm", ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof RefundAcountDialog));
        Map<String, String> signedIn = new HashMap<>();
        // A resultStatus of "9000" with this result string is the sign-in the next AuthTask call
        // returns. The user id ends in 0033, which is the number shown in the account name checked
        // below.
        signedIn.put("resultStatus", "9000");
        signedIn.put("result", "success=true&result_code=200&app_id=2021000000000000&auth_code=AC33&user_id=2088000000000033");
        AuthTask.setNextResult(signedIn);
        way.findViewById(R.id.ll_refund_desposit_by_ali).performClick();
        RefundAcountDialog account = AppRun.dialog(RefundAcountDialog.class);
        assertEquals("押金将原路退回到您的支付宝账户", AppRun.text(account, R.id.tv_refund_account_description));
        assertEquals("支付宝用户0033", AppRun.text(account, R.id.tv_acount));
        account.findViewById(R.id.tv_insure_refund).performClick();
        // Confirming the account files the request, and the refund-way screen then finishes.
        AppRun.idleUntil("the refund request", way::isFinishing);
        assertEquals("退押金申请已提交", ShadowToast.getTextOfLatestToast());

        // The records list belongs to the deposit screen, which is still open underneath and
        // reloads to show the new request as under review.
        ListView records = deposit.findViewById(R.id.lv_desposit_request_recorder);
        AppRun.idleUntil("the refund record", () -> AppRun.withText(records, "审核中") != null);
        AppRun.clickRow(records, AppRun.withText(records, "押金退款"));
        DespositReturnDetailActivity detail = AppRun.startNext(DespositReturnDetailActivity.class);
        // The detail screen shows its title-bar cancel action once the audit status has loaded, so
        // the test waits for that before reading the status.
        AppRun.idleUntil("the audit status", () -> detail.findViewById(R.id.tv_title_right).getVisibility() == View.VISIBLE);
        assertEquals("审核中", AppRun.text(detail, R.id.tv_desposit_des2));
        assertEquals("支付宝", AppRun.text(detail, R.id.tv_back_type));
        detail.findViewById(R.id.tv_title_right).performClick();
        // Cancelling finishes the detail screen, and the deposit screen's list moves the record to
        // cancelled.
        AppRun.idleUntil("the cancel", detail::isFinishing);
        assertEquals("已取消退押金申请", ShadowToast.getTextOfLatestToast());
        AppRun.idleUntil("the cancelled record", () -> AppRun.withText(records, "已取消") != null);
        // With the request cancelled, the refund button is usable again.
        assertTrue(deposit.findViewById(R.id.tv_title_right).isClickable());
    }
}
