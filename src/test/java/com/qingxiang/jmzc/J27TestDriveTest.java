/*
 * Books a test drive from the main screen's test-drive tab: brand filter, model, package, pick-up
 * time, rail, coupon, agreement, certification check, then payment and the later bill. Coupons,
 * balance and certification status are written into the shared backend state, and each read or
 * write of that state is done while holding its lock. After the booking, the created order is read
 * from the state and its fields are compared with the choices made on screen. A second test
 * removes a model from the seed while its screen is open and checks the refusal, the refreshed
 * list, and that the destroyed screen no longer takes a rail choice.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
        // The state's lock is held around every change and read of the state in these tests.
        synchronized (state) {
            // Coupon K1 carries c4 20, which matches the ￥20 taken off the quote (169 → 149). It
            // also carries c5 800, the value the booked order's orderFixedPriceType shows later.
            // K2 carries c5 600, and the quote counts only one usable coupon.
            user.coupons.add(Json.obj("c1", "K1", "c2", "2", "c3", "试驾立减", "c4", "20", "c5", "800", "c10", "100", "c11", "0"));
            user.coupons.add(Json.obj("c1", "K2", "c2", "2", "c3", "短租立减", "c4", "30", "c5", "600", "c10", "0", "c11", "0"));
            // The balance pays for both the booking and the later bill, checked at the end as 500
            // - 149 - 25.35.
            user.balance = 500;
        }
        // Row 0 is the list's header, so rows 1 and 2 are the two models.
        ListView list = models(main, 2);
        assertEquals("大众 | ID.4 CROZZ", ((TextView) list.getChildAt(2).findViewById(R.id.tv_car_info)).getText().toString());
        main.findViewById(R.id.tv_brand_name).performClick();
        AppRun.pick(1, -1);
        // After the brand wheel picks its second row, the same ListView holds one model, so row 1
        // is that model.
        models(main, 1);
        assertEquals("比亚迪", AppRun.text(main, R.id.tv_brand_name));
        list.performItemClick(list.getChildAt(1), 1, 0);

        TestDriveActivity drive = AppRun.awaitNext(TestDriveActivity.class);
        AppRun.idleUntil("the model", () -> AppRun.text(drive, R.id.tv_car_plate).equals("比亚迪汉EV"));
        assertEquals("2小时体验 ￥99.00", AppRun.text(drive, R.id.tv_package_cost));
        assertEquals("天安门东站", AppRun.text(drive, R.id.tv_pick_return_node));
        drive.findViewById(R.id.tv_car_params).performClick();
        TestDriveCarParamsActivity specs = AppRun.awaitNext(TestDriveCarParamsActivity.class);
        AppRun.idleUntil("the specs", () -> AppRun.text(specs, R.id.tv_car_name).equals("比亚迪汉EV"));
        assertTrue(AppRun.screen(specs).contains("续航里程\n  605km"));

        drive.findViewById(R.id.rl_package_cost).performClick();
        // the discounted package's wheel text names its badge by its drawable id, which the public.xml pin keeps
        assertEquals(2130838185, R.drawable.test_drive_hui);
        // The wheel's second row is the discounted package. Its text replaces the 2-hour
        // package's, and a badge is set as the left compound drawable.
        AppRun.pick(1, -1);
        assertEquals("4小时畅享 ￥169.00", AppRun.text(drive, R.id.tv_package_cost));
        assertNotNull(((TextView) drive.findViewById(R.id.tv_package_cost)).getCompoundDrawables()[0]);
        drive.findViewById(R.id.rl_pick_car_time).performClick();
        AppRun.pick(1, 2);
        String pickUp = AppRun.text(drive, R.id.tv_pick_time);
        // The pick-up time shows hours and minutes, and the order's begin adds ":00" for seconds,
        // as checked below.
        assertTrue(pickUp, pickUp.endsWith(" 10:00"));
        // Rail row 1 is 王府井站, which the order records as railId R1002.
        pickRail(drive, 1);
        assertEquals("王府井站", AppRun.text(drive, R.id.tv_pick_return_node));

        drive.findViewById(R.id.tv_goto_test).performClick();
        TestDriveOfficeActivity office = AppRun.awaitNext(TestDriveOfficeActivity.class);
        AppRun.idleUntil("the quote", () -> AppRun.text(office, R.id.tv_final_pay).equals("￥169.00"));
        assertEquals("您有1张可用优惠券", AppRun.text(office, R.id.tv_coupon_choose_info));
        assertEquals(pickUp, AppRun.text(office, R.id.tv_start_date));
        office.findViewById(R.id.rl_choose_coupone).performClick();
        ActivityCouponActivity coupons = AppRun.awaitNext(ActivityCouponActivity.class);
        ListView couponList = coupons.findViewById(R.id.lv_valid_coupon);
        // populateItems gives the list child views, so that getChildAt can return the coupon rows.
        shadowOf(couponList).populateItems();
        couponList.performItemClick(couponList.getChildAt(1), 1, 0);
        AppRun.idleUntil("the coupon's price", () -> AppRun.text(office, R.id.tv_final_pay).equals("￥149.00"));
        assertEquals("￥-20.00", AppRun.text(office, R.id.tv_coupon_choose_info));

        office.findViewById(R.id.tv_office_car).performClick();
        // With the agreement unchecked, the booking stops at a toast.
        assertEquals("请先仔细阅读并同意《试驾服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        synchronized (state) {
            // With lastStatus "0", booking shows a certification notice, and its positive button
            // opens the user-info screen instead of booking. Setting "5" below lets the booking
            // through.
            user.info.addProperty("lastStatus", "0");
        }
        office.findViewById(R.id.tv_office_car).performClick();
        AppRun.idleUntil("the certification notice", () -> AppRun.dialogWith(R.id.lib_alert_positive) != null);
        AppRun.dialogWith(R.id.lib_alert_positive).findViewById(R.id.lib_alert_positive).performClick();
        assertNotNull(AppRun.awaitNext(UserInfoActivity.class));
        synchronized (state) {
            user.info.addProperty("lastStatus", "5");
        }
        office.findViewById(R.id.tv_office_car).performClick();
        OfficeForBResultActivity result = AppRun.awaitNext(OfficeForBResultActivity.class);
        // A successful booking finishes both the drive screen and the quote screen.
        assertTrue(drive.isFinishing() && office.isFinishing());
        synchronized (state) {
            JsonObject order = state.order(user, result.getIntent().getStringExtra("orderId"));
            JsonObject b = order.getAsJsonObject("b");
            // The order is priced 149.00, the package's 169.00 minus the coupon's 20.
            assertEquals("800|0|149.00", Json.str(order, "orderFixedPriceType") + "|" + Json.str(order, "orderStatus") + "|" + Json.str(order, "money"));
            assertEquals("T01|P102|R1002|" + pickUp + ":00", Json.str(b, "carTypeId") + "|" + Json.str(b, "fixedPriceId") + "|"
                    + Json.str(b, "railId") + "|" + Json.str(b, "begin"));
            // Booking marks coupon K1 used by turning its c11 from "0" to "1".
            assertEquals("1", Json.str(user.coupons.get(0), "c11"));
        }

        // The booked drive on its order page, paid; driven an hour past its end, its bill paid brings the dealer's coupon.
        AppRun.idleUntil("the drive's order", () -> "比亚迪汉EV".equals(AppRun.text(result, R.id.tv_car_type_name)));
        ShortRentRun.payFromBalance(result);
        ShortRentRun.returned(user, 30, 1);
        ShortRentOrderDetailAndPayActivity bill = ShortRentRun.bill(main);
        AppRun.idleUntil("the bill", () -> "待支付".equals(AppRun.text(bill, R.id.tv_order_status)));
        bill.findViewById(R.id.tv_goto_pay).performClick();
        ShortRentRun.payOnSheet();
        // Paying the bill shows the dealer's coupon dialog with an amount of 3000.
        assertEquals("3000", AppRun.text(AppRun.dialog(TestDriveCouponDialog.class), R.id.tv_coupon_money));
        synchronized (state) {
            // The check is 500 - 149 - 25.35 = 325.65: the booking is paid, then the bill.
            assertEquals(500 - 149 - 25.35, user.balance, 0.001);
        }
    }

    @Test
    public void aWithdrawnModelSendsTheRiderBackToTheRefreshedList() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13700000028");
        ListView list = models(main, 2);
        // Row 2 is the second model, whose default rail is 王府井站.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // The controller lets the test run this screen's pause, stop and destroy itself below.
        ActivityController<TestDriveActivity> driveScreen = AppRun.awaitController(TestDriveActivity.class);
        TestDriveActivity drive = driveScreen.get();
        AppRun.idleUntil("the model", () -> AppRun.text(drive, R.id.tv_pick_return_node).equals("王府井站"));
        State state = BackendStandIn.state();
        synchronized (state) {
            // Removing the opened model from the seed while its screen is up makes the next
            // booking fail with code -118.
            state.seed.getAsJsonObject("testDrive").getAsJsonArray("models").remove(1);
        }
        drive.findViewById(R.id.tv_goto_test).performClick();
        Dialog failed = AppRun.dialog(TestDriveRentFailedDialog.class);
        assertEquals("该车型暂不提供试驾，请更换车型[-118]", ((TextView) failed.findViewById(R.id.tv_info)).getText().toString());
        // The failure dialog's button closes the drive screen.
        failed.findViewById(R.id.tv_goto_pay).performClick();
        assertTrue(drive.isFinishing());
        // The finished screen is taken through its full lifecycle before the list is checked, and
        // the list then holds one model without ID.4.
        driveScreen.pause().stop().destroy();
        ListView refreshed = models(main, 1);
        assertFalse(AppRun.screen(main).contains("ID.4"));

        // The rider opens the other model and picks its first rail: the closed screen no longer takes the choice.
        refreshed.performItemClick(refreshed.getChildAt(1), 1, 0);
        TestDriveActivity next = AppRun.awaitNext(TestDriveActivity.class);
        AppRun.idleUntil("the other model", () -> AppRun.text(next, R.id.tv_car_plate).equals("比亚迪汉EV"));
        pickRail(next, 0);
        assertEquals("天安门东站", AppRun.text(next, R.id.tv_pick_return_node));
        // The choice on the new screen leaves the destroyed screen's rail as it was.
        assertEquals("王府井站", AppRun.text(drive, R.id.tv_pick_return_node));
    }

    /** Opens the pick-up and return rails of this test drive and confirms the rail in this row (of two). */
    private static void pickRail(TestDriveActivity drive, int row) {
        // Opens the rail chooser. Each row has its own confirm button, and a confirmed choice
        // finishes the chooser.
        drive.findViewById(R.id.rl_return_pick).performClick();
        ChoosePartsetForTestDriveActivty sites = AppRun.awaitNext(ChoosePartsetForTestDriveActivty.class);
        ListView rails = sites.findViewById(R.id.lv_partset_list);
        // Waits until the chooser lists exactly two rails before tapping a row.
        AppRun.idleUntil("the rails", () -> rails != null && rails.getChildCount() == 2);
        rails.getChildAt(row).performClick();
        // The row is tapped first, then populateItems lays the rows out again, so the confirm
        // button is looked up in the row as it now stands.
        shadowOf(rails).populateItems();
        rails.getChildAt(row).findViewById(R.id.tv_choose_partset_sure).performClick();
        assertTrue(sites.isFinishing());
    }

    /** The test-drive tab's model list, once it holds this many models (the list adds a header and a footer). */
    static ListView models(MainActivity main, int count) {
        // The tab is tapped only if the list isn't shown yet, so repeated calls don't tap the tab
        // again.
        if (main.findViewById(R.id.xlv_car_lists) == null) {
            AppRun.tab(main, 4);
        }
        // The count includes the header and the footer, so two models mean getCount() == 4.
        AppRun.idleUntil(count + " models", () -> main.findViewById(R.id.xlv_car_lists) != null
                && ((ListView) main.findViewById(R.id.xlv_car_lists)).getCount() == count + 2);
        ListView list = main.findViewById(R.id.xlv_car_lists);
        // populateItems gives the list child views, so callers can use getChildAt on its rows.
        shadowOf(list).populateItems();
        return list;
    }
}
