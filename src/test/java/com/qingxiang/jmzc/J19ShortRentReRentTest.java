/*
 * Drives the re-rent flow on a running short rental. running() books, pays, signs and starts a
 * rental until the main screen shows its re-rent notice. The first test picks a later end day in
 * the month calendar and pays for it from the balance. The second toggles an activity label in the
 * same calendar and checks that both the end day shown and the static Constants.stopDay return to
 * their first values. Backend values are read under the state's lock or through
 * ShortRentRun.lastOrder().
 */
package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.ShortRentRun.b;
import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.InsureUseCarTakeImageActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortOrderOfficeActivity;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendStandIn;
import backend.State;

/**
 * J19: extend a running short rental from the main screen's re-rent notice: the new end day, its price, paid from
 * the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J19ShortRentReRentTest {

    @Test
    public void extendsARunningShortRentByThreeDays() {
        State.User user = ShortRentRun.member("13900000191");
        MainActivity main = running(user);
        // The first 10 characters of the stored end are its yyyy-MM-dd date, which LocalDate.parse
        // reads.
        LocalDate end = LocalDate.parse(b(ShortRentRun.lastOrder(user), "end").substring(0, 10));

        main.findViewById(R.id.rl_rerent_info).performClick();
        MonthTimeActivity calendar = AppRun.awaitNext(MonthTimeActivity.class);
        RecyclerView months = calendar.findViewById(R.id.plan_time_calender);
        // The adapter is set asynchronously; days can be looked up only once rows are laid out.
        AppRun.idleUntil("the days", () -> months.getAdapter() != null && months.getChildCount() > 0);
        // Three days past the current end: an end on the 10th makes the 13th the new end, hence
        // "3天".
        ShortRentRun.day(months, end.plusDays(3)).performClick();
        calendar.findViewById(R.id.tv_rerent_sure).performClick();
        ShortOrderOfficeActivity relet = AppRun.awaitNext(ShortOrderOfficeActivity.class);
        AppRun.idleUntil("the price", () -> text(relet, R.id.tv_go_protocol).contains("协议"));
        assertEquals("3天", text(relet, R.id.tv_rerent_days));
        // Ordering before the agreement is ticked must only show the toast.
        relet.findViewById(R.id.tv_office_car).performClick();
        assertEquals("请先仔细阅读并同意《短租服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) relet.findViewById(R.id.cb_agree)).setChecked(true);
        double before;
        synchronized (BackendStandIn.state()) {
            // Read before paying, as the base for the deduction check.
            before = user.balance;
        }
        relet.findViewById(R.id.tv_office_car).performClick();
        ShortRentRun.payOnSheet();
        AppRun.idleUntil("the re-rent paid", relet::isFinishing);

        JsonObject order = ShortRentRun.lastOrder(user);
        assertEquals(end.plusDays(3).toString(), b(order, "end").substring(0, 10));
        synchronized (BackendStandIn.state()) {
            // The first character of tv_final_pay is dropped before parsing; the remaining amount
            // must have left the balance.
            assertEquals(before - Double.parseDouble(text(relet, R.id.tv_final_pay).substring(1)), user.balance, 0.001);
        }
        // The order stays "2", the same status running() waits for.
        assertEquals("2", order.get("orderStatus").getAsString());
    }

    @Test
    public void deselectingAnActivityTwiceRestoresTheReRentEndDay() {
        State.User user = ShortRentRun.member("13900000192");
        MainActivity main = running(user);
        main.findViewById(R.id.rl_rerent_info).performClick();
        MonthTimeActivity calendar = AppRun.awaitNext(MonthTimeActivity.class);
        RecyclerView months = calendar.findViewById(R.id.plan_time_calender);
        AppRun.idleUntil("the activities", () -> months.getChildCount() > 0
                && ((ViewGroup) months.getChildAt(0).findViewById(R.id.lin_activitys)).getChildCount() > 0);
        // Lets pending loads settle, so the captured stop text is the final one.
        AppRun.idleAWhile();
        String stop = text(calendar, R.id.plan_time_txt_stop);
        // Constants.stopDay is static; its fields are recorded as a string to compare after the
        // taps.
        String stopDay = Constants.stopDay.getYear() + "-" + Constants.stopDay.getMonth() + "-" + Constants.stopDay.getDay();
        // the member taps the month's activity label (the seed's 限时特惠, running past the re-rent start): select, deselect, select, deselect
        for (int tap = 1; tap <= 4; tap++) {
            ((ViewGroup) months.getChildAt(0).findViewById(R.id.lin_activitys)).getChildAt(0).findViewById(R.id.tv_activity_name).performClick();
            AppRun.idleAWhile();
            // Odd taps select the activity and must change the stop text; even taps deselect it.
            if (tap % 2 == 1) {
                assertNotEquals(stop, text(calendar, R.id.plan_time_txt_stop));
            }
        }
        // After two select-and-deselect rounds, both the shown end day and the static one must be
        // back.
        assertEquals(stop, text(calendar, R.id.plan_time_txt_stop));
        assertEquals(stopDay, Constants.stopDay.getYear() + "-" + Constants.stopDay.getMonth() + "-" + Constants.stopDay.getDay());
    }

    /** The member's short rental booked, paid, signed and started, until the main screen offers the re-rent. */
    private static MainActivity running(State.User user) {
        MainActivity main = ShortRentRun.open(user);
        OfficeForBResultActivity office = ShortRentRun.book(main, false, "北汽EU5");
        ShortRentRun.payFromBalance(office);
        ShortRentRun.sign(office);
        office.findViewById(R.id.tv_office_pay).performClick();
        InsureUseCarTakeImageActivity photos = AppRun.startNext(InsureUseCarTakeImageActivity.class);
        LinearLayout groups = photos.findViewById(R.id.ll_image_show_contain);
        AppRun.idleUntil("the handover photos", () -> groups.getChildCount() == 1);
        photos.findViewById(R.id.tv_insure_image).performClick();
        // The photos' confirmation must turn the button into start-use before it is tapped to
        // start the rental.
        AppRun.idleUntil("the car to start", () -> "开始用车".equals(text(office, R.id.tv_office_pay)));
        office.findViewById(R.id.tv_office_pay).performClick();
        // Status "2" on the app's current order marks the rental as running.
        AppRun.idleUntil("the rental running", () -> OrderManager.instance().getOrder() != null
                && "2".equals(OrderManager.instance().getOrder().getOrderStatus()));
        // The null check lets the wait poll before the notice's view exists.
        AppRun.idleUntil("the re-rent notice", () -> main.findViewById(R.id.rl_rerent_info) != null && main.findViewById(R.id.rl_rerent_info).isShown());
        return main;
    }
}
