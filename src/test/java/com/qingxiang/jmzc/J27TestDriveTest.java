package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.ActivityCouponActivity;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetForTestDriveActivty;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveCarParamsActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveCouponDialog;
import com.valvavo.ucarselfdrive.actitvity.TestDriveOfficeActivity;
import com.valvavo.ucarselfdrive.actitvity.TestDriveRentFailedDialog;
import com.valvavo.ucarselfdrive.actitvity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J27: a rider books a test drive from the test-drive tab (models, packages, rails and prices from the stand-in's seed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J27TestDriveTest {

    @Test
    public void riderBooksTheDiscountedPackageAtTheSecondRailWithACoupon() {
        MainActivity main = TimeShareRun.startMain();
        State.User user = TimeShareRun.signIn(main, "13700000027");
        State state = BackendStandIn.state();
        synchronized (state) {
            user.coupons.add(Json.obj("c1", "K1", "c2", "2", "c3", "试驾立减", "c4", "20", "c5", "800", "c10", "100", "c11", "0"));
            user.coupons.add(Json.obj("c1", "K2", "c2", "2", "c3", "短租立减", "c4", "30", "c5", "600", "c10", "0", "c11", "0"));
            user.balance = 500;
        }
        ListView list = models(main, 2);
        assertEquals("大众 | ID.4 CROZZ", ((TextView) list.getChildAt(2).findViewById(R.id.tv_car_info)).getText().toString());
        main.findViewById(R.id.tv_brand_name).performClick();
        pick(1, -1);
        models(main, 1);
        assertEquals("比亚迪", TimeShareRun.text(main, R.id.tv_brand_name));
        list.performItemClick(list.getChildAt(1), 1, 0);

        TestDriveActivity drive = next(TestDriveActivity.class);
        AppRun.idleUntil("the model", () -> TimeShareRun.text(drive, R.id.tv_car_plate).equals("比亚迪汉EV"));
        assertEquals("2小时体验 ￥99.00", TimeShareRun.text(drive, R.id.tv_package_cost));
        assertEquals("天安门东站", TimeShareRun.text(drive, R.id.tv_pick_return_node));
        drive.findViewById(R.id.tv_car_params).performClick();
        TestDriveCarParamsActivity specs = next(TestDriveCarParamsActivity.class);
        AppRun.idleUntil("the specs", () -> TimeShareRun.text(specs, R.id.tv_car_name).equals("比亚迪汉EV"));
        assertTrue(AppRun.screen(specs).contains("续航里程\n  605km"));

        drive.findViewById(R.id.rl_package_cost).performClick();
        // the discounted package's wheel text names its badge by the number the public.xml pin keeps
        assertEquals(2130838185, R.drawable.test_drive_hui);
        pick(1, -1);
        assertEquals("4小时畅享 ￥169.00", TimeShareRun.text(drive, R.id.tv_package_cost));
        assertNotNull(((TextView) drive.findViewById(R.id.tv_package_cost)).getCompoundDrawables()[0]);
        drive.findViewById(R.id.rl_pick_car_time).performClick();
        pick(1, 2);
        String pickUp = TimeShareRun.text(drive, R.id.tv_pick_time);
        assertTrue(pickUp, pickUp.endsWith(" 10:00"));
        drive.findViewById(R.id.rl_return_pick).performClick();
        ChoosePartsetForTestDriveActivty sites = next(ChoosePartsetForTestDriveActivty.class);
        ListView rails = sites.findViewById(R.id.lv_partset_list);
        AppRun.idleUntil("the rails", () -> rails != null && rails.getChildCount() == 2);
        rails.getChildAt(1).performClick();
        shadowOf(rails).populateItems();
        rails.getChildAt(1).findViewById(R.id.tv_choose_partset_sure).performClick();
        assertTrue(sites.isFinishing());
        assertEquals("王府井站", TimeShareRun.text(drive, R.id.tv_pick_return_node));

        drive.findViewById(R.id.tv_goto_test).performClick();
        TestDriveOfficeActivity office = next(TestDriveOfficeActivity.class);
        AppRun.idleUntil("the quote", () -> TimeShareRun.text(office, R.id.tv_final_pay).equals("￥169.00"));
        assertEquals("您有1张可用优惠券", TimeShareRun.text(office, R.id.tv_coupon_choose_info));
        assertEquals(pickUp, TimeShareRun.text(office, R.id.tv_start_date));
        office.findViewById(R.id.rl_choose_coupone).performClick();
        ActivityCouponActivity coupons = next(ActivityCouponActivity.class);
        ListView couponList = coupons.findViewById(R.id.lv_valid_coupon);
        shadowOf(couponList).populateItems();
        couponList.performItemClick(couponList.getChildAt(1), 1, 0);
        AppRun.idleUntil("the coupon's price", () -> TimeShareRun.text(office, R.id.tv_final_pay).equals("￥149.00"));
        assertEquals("￥-20.00", TimeShareRun.text(office, R.id.tv_coupon_choose_info));

        office.findViewById(R.id.tv_office_car).performClick();
        assertEquals("请先仔细阅读并同意《试驾服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        synchronized (state) {
            user.info.addProperty("lastStatus", "0");
        }
        office.findViewById(R.id.tv_office_car).performClick();
        AppRun.idleUntil("the certification notice", () -> dialogWith(R.id.lib_alert_positive) != null);
        dialogWith(R.id.lib_alert_positive).findViewById(R.id.lib_alert_positive).performClick();
        assertNotNull(next(UserInfoActivity.class));
        synchronized (state) {
            user.info.addProperty("lastStatus", "5");
        }
        office.findViewById(R.id.tv_office_car).performClick();
        OfficeForBResultActivity result = next(OfficeForBResultActivity.class);
        assertTrue(drive.isFinishing() && office.isFinishing());
        synchronized (state) {
            JsonObject order = state.order(user, result.getIntent().getStringExtra("orderId"));
            JsonObject b = order.getAsJsonObject("b");
            assertEquals("800|0|149.00", Json.str(order, "orderFixedPriceType") + "|" + Json.str(order, "orderStatus") + "|" + Json.str(order, "money"));
            assertEquals("T01|P102|R1002|" + pickUp + ":00", Json.str(b, "carTypeId") + "|" + Json.str(b, "fixedPriceId") + "|"
                    + Json.str(b, "railId") + "|" + Json.str(b, "begin"));
            assertEquals("1", Json.str(user.coupons.get(0), "c11"));
        }

        // The booked drive on its order page, paid; driven an hour past its end, its bill paid brings the dealer's coupon.
        AppRun.idleUntil("the drive's order", () -> "比亚迪汉EV".equals(TimeShareRun.text(result, R.id.tv_car_type_name)));
        ShortRentRun.payFromBalance(result);
        ShortRentRun.returned(user, 30, 1);
        ShortRentOrderDetailAndPayActivity bill = ShortRentRun.bill(main);
        AppRun.idleUntil("the bill", () -> "待支付".equals(TimeShareRun.text(bill, R.id.tv_order_status)));
        bill.findViewById(R.id.tv_goto_pay).performClick();
        AppRun.idleUntil("the pay sheet", () -> dialogWith(R.id.rl_blance_pay) != null && dialogWith(R.id.rl_blance_pay).findViewById(R.id.rl_blance_pay).isEnabled());
        ((CheckBox) dialogWith(R.id.cb_blance_pay).findViewById(R.id.cb_blance_pay)).setChecked(true);
        dialogWith(R.id.ll_recharge_or_pay).findViewById(R.id.ll_recharge_or_pay).performClick();
        AppRun.idleUntil("the dealer's coupon", () -> dialogWith(R.id.tv_coupon_money) instanceof TestDriveCouponDialog);
        assertEquals("3000", ((TextView) dialogWith(R.id.tv_coupon_money).findViewById(R.id.tv_coupon_money)).getText().toString());
        synchronized (state) {
            assertEquals(500 - 149 - 25.35, user.balance, 0.001);
        }
    }

    @Test
    public void aWithdrawnModelSendsTheRiderBackToTheRefreshedList() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13700000028");
        ListView list = models(main, 2);
        list.performItemClick(list.getChildAt(2), 2, 0);
        TestDriveActivity drive = next(TestDriveActivity.class);
        AppRun.idleUntil("the model", () -> TimeShareRun.text(drive, R.id.tv_pick_return_node).equals("王府井站"));
        State state = BackendStandIn.state();
        synchronized (state) {
            state.seed.getAsJsonObject("testDrive").getAsJsonArray("models").remove(1);
        }
        drive.findViewById(R.id.tv_goto_test).performClick();
        AppRun.idleUntil("the failure", () -> ShadowDialog.getLatestDialog() instanceof TestDriveRentFailedDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("该车型暂不提供试驾，请更换车型[-118]", ((TextView) failed.findViewById(R.id.tv_info)).getText().toString());
        failed.findViewById(R.id.tv_goto_pay).performClick();
        assertTrue(drive.isFinishing());
        models(main, 1);
        assertFalse(AppRun.screen(main).contains("ID.4"));
    }

    /** The test-drive tab's model list, once it holds this many models (the list adds a header and a footer). */
    static ListView models(MainActivity main, int count) {
        if (main.findViewById(R.id.xlv_car_lists) == null) {
            tab(main, 4);
        }
        AppRun.idleUntil(count + " models", () -> main.findViewById(R.id.xlv_car_lists) != null
                && ((ListView) main.findViewById(R.id.xlv_car_lists)).getCount() == count + 2);
        ListView list = main.findViewById(R.id.xlv_car_lists);
        shadowOf(list).populateItems();
        return list;
    }

    /** Waits for the app to start an activity of this class, and starts it. */
    static <T extends Activity> T next(Class<T> cls) {
        Object[] started = new Object[1];
        AppRun.idleUntil(cls.getSimpleName(), () -> (started[0] = AppRun.startNext(cls)) != null);
        return cls.cast(started[0]);
    }

    static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    /** Taps the home screen's business tab (MainActivity's TAB_* number in its tag). */
    static void tab(MainActivity main, int tab) {
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        AppRun.idleUntil("the tabs", () -> tabs.getChildCount() > 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Integer.valueOf(tab).equals(tabs.getChildAt(i).getTag())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    /** Turns the latest picker dialog's wheels to these items (second -1: leave it) and confirms. */
    static void pick(int first, int second) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewById(R.id.lib_picker_options1)).setCurrentItem(first);
        if (second >= 0) {
            ((WheelView) picker.findViewById(R.id.lib_picker_options2)).setCurrentItem(second);
        }
        picker.findViewById(R.id.lib_picker_submit).performClick();
    }
}
