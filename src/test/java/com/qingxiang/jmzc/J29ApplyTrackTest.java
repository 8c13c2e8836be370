package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarHistoryActivity;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarOrderDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J29: the seed company's admin 张伟 approves and rejects 李娜's pending applications, then withdraws his own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J29ApplyTrackTest {

    @Test
    public void adminApprovesAndRejectsThenWithdrawsHisOwnApplication() {
        MainActivity main = TimeShareRun.startMain();
        State state = BackendStandIn.state();
        State.User applicant;
        synchronized (state) {
            // Registered before the admin signs in, because the approval later books into this
            // user's orders.
            applicant = state.register("13900000018", "1070");
        }
        TimeShareRun.signIn(main, "13800000018");
        AppRun.tab(main, 1);
        // The badge view exists only once the admin's count has loaded, hence the null check
        // before its text is read.
        AppRun.idleUntil("two to approve", () -> main.findViewById(R.id.tv_number_for_agree_for_admin) != null
                && AppRun.text(main, R.id.tv_number_for_agree_for_admin).equals("2"));
        main.findViewById(R.id.rl_admin_for_apply_argee).performClick();
        ApplyUseCarHistoryActivity approvals = AppRun.awaitNext(ApplyUseCarHistoryActivity.class);
        assertEquals("用车审批", AppRun.text(approvals, R.id.tv_title));
        // The list starts with two pending applications, and this reference is reused for clicks
        // after the tab switches.
        ListView list = rows(approvals, 2);
        ((View) ((TabLayout) approvals.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().getParent()).performClick();
        rows(approvals, 0);
        // Tab 2 has no rows, so the empty layout is shown instead.
        assertTrue(approvals.findViewById(R.id.ll_empty_list_layout).isShown());
        ((View) ((TabLayout) approvals.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView().getParent()).performClick();
        rows(approvals, 2);

        // the newest: 李娜's application for 京A00007
        ApplyUseCarOrderDetailActivity detail = open(list, "待审批");
        assertEquals("李娜", AppRun.text(detail, R.id.tv_apply_use_car_person));
        assertEquals("京A00007", AppRun.text(detail, R.id.tv_apply_car_plate_number));
        detail.findViewById(R.id.tv_btn_right).performClick();
        // The confirm dialog is found by its right button and confirmed.
        AppRun.dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        AppRun.idleUntil("the approval", () -> AppRun.text(detail, R.id.tv_apply_status).equals("审批通过"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_btn_right).getVisibility());
        // The approver and his answer appear in the screen's text.
        assertTrue(AppRun.screen(detail).contains("张伟\n  同意"));
        // Only the other pending application remains in the list.
        rows(approvals, 1);

        ApplyUseCarOrderDetailActivity other = open(list, "待审批");
        other.findViewById(R.id.tv_btn_left).performClick();
        // Confirming with the reason field empty is refused by a toast and leaves the status
        // unchanged.
        AppRun.dialogWith(R.id.et).findViewById(R.id.tv_right).performClick();
        AppRun.idleUntil("the missing reason", () -> "请输入驳回原因".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待审批", AppRun.text(other, R.id.tv_apply_status));
        other.findViewById(R.id.tv_btn_left).performClick();
        Dialog reject = AppRun.dialogWith(R.id.et);
        ((TextView) reject.findViewById(R.id.et)).setText("当天车辆需保养");
        reject.findViewById(R.id.tv_right).performClick();
        AppRun.idleUntil("the rejection", () -> AppRun.text(other, R.id.tv_apply_status).equals("审批未通过"));
        // The typed text is shown as the rejection's reason.
        assertEquals("当天车辆需保养", AppRun.text(other, R.id.tv_apply_use_car_not_agree_resion));
        rows(approvals, 0);
        // The approvals list is closed before the admin's own list is opened from the main screen.
        approvals.finish();

        main.findViewById(R.id.rl_my_apply_for_argee).performClick();
        ApplyUseCarHistoryActivity mine = AppRun.awaitNext(ApplyUseCarHistoryActivity.class);
        // His own list holds one pending application.
        ApplyUseCarOrderDetailActivity own = open(rows(mine, 1), "待审批");
        own.findViewById(R.id.tv_btn_left).performClick();
        AppRun.dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        AppRun.idleUntil("the withdrawal", () -> AppRun.text(own, R.id.tv_apply_status).equals("已取消"));
        // A withdrawn application offers 重新申请 on the right button.
        assertEquals("重新申请", AppRun.text(own, R.id.tv_btn_right));

        synchronized (state) {
            // Joins id:status for each seed application in array order, each followed by a space,
            // so the expected string ends with a space.
            String statuses = "";
            for (JsonObject app : Json.objects(state.seed.getAsJsonArray("applications"))) {
                statuses += Json.str(app, "applyId") + ":" + Json.str(app, "status") + " ";
            }
            assertEquals("A9001:200 A9002:300 A9003:800 ", statuses);
            // the approval booked 京A00007 for 李娜 as a company (B2B) order
            JsonObject order = applicant.orders.get(0);
            // Joins the car id, order status and use type with | so that three fields are compared
            // in one assertion.
            assertEquals("C007|1|100", Json.str(order, "carID") + "|" + Json.str(order, "orderStatus") + "|" + Json.str(order, "orderUseType"));
        }
    }

    private static ListView rows(ApplyUseCarHistoryActivity history, int count) {
        ListView list = history.findViewById(R.id.xlv_view);
        // getCount includes two entries besides the applications, hence count + 2; position 0 is
        // one of them.
        AppRun.idleUntil(count + " applications", () -> list.getCount() == count + 2);
        // Lays out the adapter's rows as child views so that getChildAt works in open.
        shadowOf(list).populateItems();
        return list;
    }

    private static ApplyUseCarOrderDetailActivity open(ListView list, String status) {
        // Clicks the first application: child 1 at position 1, skipping the entry at position 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ApplyUseCarOrderDetailActivity detail = AppRun.awaitNext(ApplyUseCarOrderDetailActivity.class);
        // Waiting for the expected status also makes sure the detail has loaded before it is
        // returned.
        AppRun.idleUntil("the application", () -> AppRun.text(detail, R.id.tv_apply_status).equals(status));
        return detail;
    }
}
