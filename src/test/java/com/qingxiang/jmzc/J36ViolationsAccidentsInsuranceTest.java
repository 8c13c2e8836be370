/*
 * Checks the reminder shown when the app restarts for a signed-in user, then walks the violation,
 * accident and policy tabs of one IllegalDriveListActivity, which reloads its lists as tabs
 * change. rows reads the list adapter's items into one string for comparison, and open taps a row
 * and returns the screen it starts. The fine is paid in steps. A JD Pay result is queued and the
 * app's payment is read from the wallet state. The backend then settles it, and only after that is
 * JD Pay's answer handed back so both screens reload.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.jdpaysdk.author.AuthorActivity;
import com.jdpaysdk.author.JDPayAuthor;
import com.valvavo.ucarselfdrive.actitvity.IllegalAccidentInfoActivity;
import com.valvavo.ucarselfdrive.actitvity.IllegalDriveInfoActivity;
import com.valvavo.ucarselfdrive.actitvity.IllegalDriveListActivity;
import com.valvavo.ucarselfdrive.actitvity.IllegeAndAccidentDialog;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.RiskDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.bean.Policys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;
import backend.handlers.PayEndpoints;

/**
 * J36: on the next start the app reminds a signed-in user of the violations and accident to handle and leads to
 * them; a receipt is uploaded for one violation, the other one's fine is paid by JD Pay (paid by the test's switch,
 * settled by the payment provider's notice) and moves to the handled list; the accident and the insurance policies open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J36ViolationsAccidentsInsuranceTest {

    @Test
    public void remindedViolationsAreHandledAndRecordsOpen() throws Exception {
        // The user signs in first, and the relaunch makes the start-up reminder appear for that
        // user.
        State.User user = TimeShareRun.signIn(TimeShareRun.startMain(), "13800000036");
        MainActivity main = AppRun.relaunch();
        Dialog reminder = AppRun.dialog(IllegeAndAccidentDialog.class);
        // The screen's text is the failure message, so a mismatch shows what was on screen.
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("您有2条违章、1起事故待处理，请尽快处理"));
        reminder.findViewById(R.id.tv_to_deal).performClick();
        IllegalDriveListActivity records = AppRun.startNext(IllegalDriveListActivity.class);
        // Two violations are still to handle, joined by rows with ";" after each.
        AppRun.idleUntil("the violations to handle", () -> rows(records, R.id.xls_illega_drive_list).equals("机动车违反规定停放;机动车违反禁令标志指示;"));
        assertEquals(View.VISIBLE, records.findViewById(R.id.iv_type_marker_accident).getVisibility());

        // Handled by the user at the traffic police: the receipt, from the gallery.
        IllegalDriveInfoActivity parking = open(records, R.id.xls_illega_drive_list, 1, IllegalDriveInfoActivity.class);
        // A record the user handles personally offers "申请处理" on its action button instead of
        // payment.
        AppRun.idleUntil("the self-handled record", () -> "申请处理".equals(AppRun.text(parking, R.id.tv_pay_at_once)));
        parking.findViewById(R.id.tv_upload_illega_deal_image).performClick();
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // Choosing the gallery starts an ACTION_PICK for a result, and the test answers it with a
        // file Uri of a generated image.
        Intent pick = shadowOf(parking).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(parking).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ServiceRun.photo(Color.LTGRAY))));
        AppRun.idleUntil("the uploaded receipt", () -> "上传违章缴费单据成功，请等待处理。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, parking.findViewById(R.id.lin_uppic).getVisibility());

        // Paid by the operator: the fine and service charge are owed.
        IllegalDriveInfoActivity banned = open(records, R.id.xls_illega_drive_list, 2, IllegalDriveInfoActivity.class);
        AppRun.idleUntil("the owed fine", () -> "未缴清".equals(AppRun.text(banned, R.id.tv_has_payed)));
        // The fine and service charge together come to 220.00.
        assertEquals("220.00元", AppRun.text(banned, R.id.tv_drive_unpayed_money));
        banned.findViewById(R.id.tv_pay_at_once).performClick();
        // Waits for the payment sheet and its Alipay row to be shown before tapping.
        AppRun.idleUntil("the payment sheet", () -> AppRun.shown(PayOrRechargeDialog.class) != null
                && AppRun.shown(PayOrRechargeDialog.class).findViewById(R.id.rl_ali_pay).isShown());
        Dialog pay = AppRun.shown(PayOrRechargeDialog.class);
        // The second tap undoes the first, so paying with no method chosen only raises the toast.
        pay.findViewById(R.id.rl_ali_pay).performClick();
        pay.findViewById(R.id.rl_ali_pay).performClick();
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Queues a successful result for the next JD Pay call, which the JD Pay tap and pay below
        // use.
        JDPayAuthor.setNextResult("JDP_PAY_SUCCESS");
        pay.findViewById(R.id.rl_jd_pay).performClick();
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        // Waits until the app's payment reaches the wallet state, then checks it is for order
        // V3601 and for 220.
        AppRun.idleUntil("the fine's payment", () -> !PayEndpoints.wallet(user).payments.isEmpty());
        assertEquals("V3601", Json.str(PayEndpoints.wallet(user).payments.get(0), "carOrderId"));
        assertEquals(220, Json.num(PayEndpoints.wallet(user).payments.get(0), "amount"), 0.001);
        // The backend settles the payment before the app hears JD Pay's answer, so the reload that
        // follows sees it paid.
        PayEndpoints.settleLatest(BackendStandIn.state(), user);
        PayRun.hostAnswers(banned, AuthorActivity.class); // JD Pay's answer (no photo): both screens reload
        AppRun.idleUntil("the paid fine", () -> "已缴清".equals(AppRun.text(banned, R.id.tv_has_payed)));
        // The paid offence leaves the to-handle list, and the handled tab then shows it next to an
        // offence already handled.
        AppRun.idleUntil("the paid fine off the list", () -> rows(records, R.id.xls_illega_drive_list).equals("机动车违反规定停放;"));
        records.findViewById(R.id.tx_illegal_dealed).performClick();
        AppRun.idleUntil("the paid fine among the handled", () -> rows(records, R.id.xls_illega_drive_list).equals("机动车违反禁令标志指示;不按规定使用灯光;"));

        records.findViewById(R.id.tv_accident_record).performClick();
        // The accident tab lists accidents by place.
        AppRun.idleUntil("the accident", () -> rows(records, R.id.xls_illega_accident_list).equals("北京市东城区东单北大街;"));
        IllegalAccidentInfoActivity accident = open(records, R.id.xls_illega_accident_list, 1, IllegalAccidentInfoActivity.class);
        AppRun.idleUntil("the accident record", () -> "待处理".equals(AppRun.text(accident, R.id.tv_illega_accident_status)));
        assertEquals("500.00元", AppRun.text(accident, R.id.tv_accident_unpayed_money));

        records.findViewById(R.id.tv_policy_record).performClick();
        // Two policies are listed by number; row 1 of open is the first one.
        AppRun.idleUntil("the policies", () -> rows(records, R.id.xls_policy_list).equals("PICC2024000361;PICC2024000362;"));
        RiskDetailActivity policy = open(records, R.id.xls_policy_list, 1, RiskDetailActivity.class);
        AppRun.idleUntil("the policy", () -> "驾乘人员意外险".equals(AppRun.text(policy, R.id.tv_risk_name)));
        assertEquals("参保中", AppRun.text(policy, R.id.tv_risk_type));
        policy.findViewById(R.id.tv_goto_risk).performClick();
        // The policy button opens a web page whose address ends with the policy's id.
        assertTrue(AppRun.startNext(WebActivity.class).getIntent().getDataString().endsWith("policyFile?id=PICC2024000361"));
    }

    // What the list's rows hold: violations' offences, accidents' places, policies' numbers.
    private static String rows(IllegalDriveListActivity records, int listId) {
        // Items of the three known types add their field and items of other types add nothing,
        // each followed by ";". A null item adds nothing at all. Two violations give "A;B;", and
        // an unset adapter gives "".
        StringBuilder rows = new StringBuilder();
        ListView list = records.findViewById(listId);
        // The adapter is checked on each pass because it is unset until the list first loads; the
        // loop then ends at once.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            rows.append(row instanceof IllegalDriveInfo ? ((IllegalDriveInfo) row).getAct() : row instanceof IllegalAccidentListInfo
                    ? ((IllegalAccidentListInfo) row).getAccidentAddress() : row instanceof Policys ? ((Policys) row).getPolicyId() : "");
            rows.append(row == null ? "" : ";");
        }
        return rows.toString();
    }

    // Taps the list's row (after XListView's header); the screen it opens.
    private static <T extends Activity> T open(IllegalDriveListActivity records, int listId, int row, Class<T> screen) {
        ((ListView) records.findViewById(listId)).performItemClick(null, row, row);
        // startNext returns the screen of the class given that the tap started.
        return AppRun.startNext(screen);
    }
}
