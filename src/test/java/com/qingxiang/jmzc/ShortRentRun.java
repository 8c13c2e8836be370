package com.qingxiang.jmzc;

import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderListActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortOrderOfficeActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import java.time.LocalDate;

import backend.BackendStandIn;
import backend.Json;
import backend.State;
import backend.handlers.ShortRentEndpoints;

/** The short-rent jobs' way in: a verified member with deposit and balance, the app started onto the short-rent tab. */
final class ShortRentRun {
    private ShortRentRun() {
    }

    /** The run's start (AppRun.begin) and its member. */
    static State.User member(String phone) {
        AppRun.begin();
        State state = BackendStandIn.state();
        synchronized (state) {
            // The balance of 3000 is what payOnSheet's balance row pays from. Every run needs its
            // own phone number for this registration.
            State.User user = state.register(phone, "1070");
            user.info.addProperty("lastStatus", "3");
            user.deposit = 1000;
            user.balance = 3000;
            return user;
        }
    }

    /** From the splash (agreement accepted) to the main screen's short-rent tab, signed in as the member. */
    static MainActivity open(State.User user) {
        // The app's user data is filled straight from the backend's record of the member, so the
        // app starts signed in without the login screen.
        UserDataManager.instance().setUserInfo(new Gson().fromJson(user.info(), UserInfo.class));
        MainActivity main = AppRun.startToMain();
        // Tab 2 is the short-rent tab. Its form counts as ready once the pick-up field names a
        // station, which ends with 站.
        AppRun.tab(main, 2);
        AppRun.idleUntil("the short-rent form", () -> AppRun.text(main, R.id.tv_pickcar_node).endsWith("站"));
        return main;
    }

    /** The form's defaults (dates, station), optionally delivered to where the member stands; the car by name; booked. */
    static OfficeForBResultActivity book(MainActivity main, boolean delivered, String carName) {
        // A delivered booking flips the slide button to its right side and picks the address at
        // the device's own location. The confirm button shows only once an address is found.
        if (delivered) {
            main.findViewById(R.id.slide_pick_button).findViewById(R.id.tx_right).performClick();
            main.findViewById(R.id.tv_pickcar_node).performClick();
            ChooseAddressForPickCarActivity address = AppRun.startNext(ChooseAddressForPickCarActivity.class);
            address.findViewById(R.id.iv_location).performClick();
            AppRun.idleUntil("the address", () -> address.findViewById(R.id.tv_sure_button).getVisibility() == View.VISIBLE);
            address.findViewById(R.id.tv_sure_button).performClick();
        }
        choose(carTypes(main), carName);
        return bookQuoted();
    }

    /** The car-type list the form's button opens, once it lists the types. */
    static ListView carTypes(MainActivity main) {
        main.findViewById(R.id.tv_goto_pickcar).performClick();
        ListView list = AppRun.startNext(LongRentCarChooseActivity.class).findViewById(R.id.xl_list_car_choose);
        // Ready means more than three entries, so a list with three or fewer types never counts as
        // loaded.
        AppRun.idleUntil("the car types", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return list;
    }

    /** The quote the chosen car type opens, once it is priced. */
    static ShortOrderOfficeActivity quote() {
        ShortOrderOfficeActivity office = AppRun.startNext(ShortOrderOfficeActivity.class);
        // The quote counts as priced once the agreement text containing 协议 is shown.
        AppRun.idleUntil("the quote", () -> AppRun.text(office, R.id.tv_go_protocol).contains("协议"));
        return office;
    }

    /** The quote agreed and booked: the booked order's page. */
    static OfficeForBResultActivity bookQuoted() {
        ShortOrderOfficeActivity office = quote();
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        // Booking is done when the quote closes. The next activity started must be the order's
        // page, or startNext gets no OfficeForBResultActivity.
        AppRun.idleUntil("the booking", office::isFinishing);
        return AppRun.startNext(OfficeForBResultActivity.class);
    }

    /** Pays the booked order from the balance on its pay sheet, until the car is ready. */
    static void payFromBalance(OfficeForBResultActivity office) {
        // The pay button is only tapped once the order reads 待支付. Paying is done once it reads
        // 车辆已备好.
        AppRun.idleUntil("the unpaid order", () -> "待支付".equals(AppRun.text(office, R.id.tv_order_status)));
        office.findViewById(R.id.tv_office_pay).performClick();
        payOnSheet();
        AppRun.idleUntil("the car ready", () -> "车辆已备好".equals(AppRun.text(office, R.id.tv_order_status)));
    }

    /** "签订合同" on the ready order's page (the city's short rentals are signed), until it asks for the car's photos. */
    static void sign(OfficeForBResultActivity office) {
        LongRentRun.signOn(office.findViewById(R.id.tv_office_pay));
        // Signing is done when the same button's label changes to 确认车辆照片.
        AppRun.idleUntil("the contract signed", () -> "确认车辆照片".equals(AppRun.text(office, R.id.tv_office_pay)));
    }

    /** The balance chosen and paid on the pay sheet the app shows, once its balance row is enabled. */
    static void payOnSheet() {
        // The sheet is looked up by its balance row. The balance box is only ticked once that row
        // is enabled.
        AppRun.idleUntil("the pay sheet", () -> AppRun.dialogWith(R.id.rl_blance_pay) != null
                && AppRun.dialogWith(R.id.rl_blance_pay).findViewById(R.id.rl_blance_pay).isEnabled());
        Dialog sheet = AppRun.dialogWith(R.id.rl_blance_pay);
        ((CheckBox) sheet.findViewById(R.id.cb_blance_pay)).setChecked(true);
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
    }

    /** The trip of the member's last order (J08/J10's part): the car handed over, then returned km and hours late. */
    static void returned(State.User user, double km, int hoursLate) {
        State state = BackendStandIn.state();
        synchronized (state) {
            // The last order is the one added most recently. A member with no orders throws
            // IndexOutOfBoundsException here.
            JsonObject order = user.orders.get(user.orders.size() - 1);
            ShortRentEndpoints.start(state, order);
            // The end time in "b" must read date-space-time in ISO order. It is read in the JVM's
            // default zone, the same zone Timestamp.valueOf uses in the tests.
            long end = java.time.LocalDateTime.parse(b(order, "end").replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            // The long literal keeps the product in long arithmetic. As an int it would overflow
            // past 596 hours, since 597 × 3,600,000 = 2,149,200,000. For example, 2 hours late
            // adds 7,200,000 ms.
            ShortRentEndpoints.finish(state, order, km, end + hoursLate * 3600000L);
        }
    }

    /**
     * These are the calendar's month headers, indexed by month − 1: month 3 gives MONTHS[2], 三月.
     */
    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    /** The calendar cell of the date (its month must be laid out). */
    static View day(RecyclerView months, LocalDate date) {
        // Only children the RecyclerView has laid out are searched, so a month scrolled out of
        // view is not found.
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            if (MONTHS[date.getMonthValue() - 1].equals(((TextView) month.findViewById(R.id.plan_time_txt_month)).getText().toString())) {
                // Inside the month, the day is found by its number's text (for example "7"). The
                // select_ly_day view within that row is returned.
                return row((android.view.ViewGroup) month.findViewById(R.id.plan_time_recycler_content), R.id.select_txt_day,
                        String.valueOf(date.getDayOfMonth())).findViewById(R.id.select_ly_day);
            }
        }
        throw new AssertionError("no month shown for " + date);
    }

    /** The child of the list whose view textId shows the text. */
    static View row(android.view.ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            // Children without the text view are skipped. The first child whose text matches
            // exactly wins.
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The car type of that name on the car-type list, or null. */
    static LongRentCarInfo find(ListView list, String name) {
        int i = position(list, name);
        return i < 0 ? null : (LongRentCarInfo) list.getAdapter().getItem(i);
    }

    /** A tap on the car type of that name. */
    static void choose(ListView list, String name) {
        // The listener gets a null view and id 0, only the position. The name must already be
        // listed.
        list.performItemClick(null, position(list, name), 0);
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not LongRentCarInfo are skipped. The first exact name match wins.
            if (item instanceof LongRentCarInfo && name.equals(((LongRentCarInfo) item).getCarName())) {
                return i;
            }
        }
        return -1;
    }

    /** The member's latest order opened from the main menu's order list, as the list opens a finished short rental. */
    static ShortRentOrderDetailAndPayActivity bill(MainActivity main) {
        main.findViewById(R.id.tv_menu_orders).performClick();
        OrderListActivity orders = AppRun.startNext(OrderListActivity.class);
        ListView list = orders.findViewById(R.id.xls_order);
        // A one-element array lets the lambda keep the found row between polls.
        int[] row = {-1};
        AppRun.idleUntil("the orders", () -> {
            // The loop stops at the first OrderListItemData row. While the adapter is still null
            // it finds nothing and the wait goes on.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() && row[0] < 0; i++) {
                row[0] = list.getAdapter().getItem(i) instanceof OrderListItemData ? i : -1;
            }
            return row[0] >= 0;
        });
        list.performItemClick(null, row[0], 0);
        return AppRun.startNext(ShortRentOrderDetailAndPayActivity.class);
    }

    /** The member's latest order as the backend keeps it (a copy). */
    static JsonObject lastOrder(State.User user) {
        synchronized (BackendStandIn.state()) {
            // deepCopy leaves the caller a snapshot that later changes by the backend's handlers
            // cannot alter.
            return user.orders.get(user.orders.size() - 1).deepCopy();
        }
    }

    static String b(JsonObject order, String key) {
        return Json.str(order.getAsJsonObject("b"), key);
    }
}
