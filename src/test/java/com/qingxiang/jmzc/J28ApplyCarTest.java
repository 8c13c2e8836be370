/*
 * Takes a seeded company employee through applying for a company car from the main screen's
 * company tab. The path runs through a car's booking calendar (the day strip and the month
 * calendar), the apply form's end-time picker, start rail, destination from search history, reason
 * tags and user name, then the application record in the backend state. A second application at
 * the same default times is refused and points to the pending list. Other tests check the form
 * when the company lists no reasons, and a day picked only on the month calendar. The helpers open
 * the company tab's list, pick a day on the month calendar, and find a view by id and text.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarBookCalendarActivity;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarHistoryActivity;
import com.valvavo.ucarselfdrive.actitvity.CalendarChooseActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeGovActivity;
import com.valvavo.ucarselfdrive.actitvity.SearchAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J28: a company employee (the seed's 张伟 of 市交通运输局) applies for one of the company's cars from the company tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J28ApplyCarTest {

    @Test
    public void employeeAppliesForACompanyCarAndCannotApplyTwiceForTheSameTime() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000018");
        // Waits until the list holds the company's two cars plus its header and footer.
        ListView cars = cars(main);
        assertEquals("京A00007", ((TextView) cars.getChildAt(2).findViewById(R.id.tv_car_number)).getText().toString());
        // One application is pending before this test's own, so the count rises to 2 below.
        assertEquals("1", AppRun.text(main, R.id.tv_my_apply_number_for_agree));
        // the company tab hides the outside-car application form
        assertFalse(main.findViewById(R.id.btn_apply).isShown());

        // who holds 京A00007 tomorrow, on its booking calendar; another day from the month calendar
        cars.getChildAt(2).findViewById(R.id.tv_apply_use_book_calendar).performClick();
        ApplyUseCarBookCalendarActivity calendar = AppRun.awaitNext(ApplyUseCarBookCalendarActivity.class);
        ViewGroup days = calendar.findViewById(R.id.ll_cadendar_view_contain);
        // The strip shows five days, with the first one (today) selected once loaded.
        AppRun.idleUntil("the car's days", () -> days.getChildCount() == 5 && days.getChildAt(0).isSelected());
        // Tapping the strip's second day shows who holds the car on that day.
        days.getChildAt(1).performClick();
        AppRun.idleUntil("tomorrow's holder", () -> AppRun.screen(calendar).contains("李娜"));
        LocalDate day = LocalDate.now().plusDays(2);
        // Picking a day two days ahead on the month calendar closes that screen and moves the
        // strip so it starts on that day, shown as MM-dd.
        assertTrue(pickOnMonthCalendar(calendar, day).isFinishing());
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM-dd")), ((TextView) days.getChildAt(0).findViewById(R.id.tv_month_and_day)).getText().toString());

        // Row 1 is the first car, whose form opens priced at ￥40.00 with 西单站 as its start.
        cars.performItemClick(cars.getChildAt(1), 1, 0);
        ApplyUseCarActivity apply = AppRun.awaitNext(ApplyUseCarActivity.class);
        AppRun.idleUntil("the form", () -> AppRun.text(apply, R.id.tv_predict_price).equals("￥40.00"));
        assertEquals("西单站", AppRun.text(apply, R.id.tx_apply_start_add));
        // Kept to check that changing the end time leaves the start as it was.
        String start = AppRun.text(apply, R.id.tx_apply_data_start);
        apply.findViewById(R.id.tv_apply_data_end).performClick();
        MonthTimeGovActivity time = AppRun.awaitNext(MonthTimeGovActivity.class);
        // Waits until the return bar's background holds all 48 slot views before moving the bar.
        AppRun.idleUntil("the car's free slots", () -> ((ViewGroup) time.findViewById(R.id.lin_seek_background_return)).getChildCount() == 48);
        SeekBar returnBar = time.findViewById(R.id.indicator_seek_bar_return);
        // Moving the return bar two steps on makes the span 3小时 and the price ￥60.00 once
        // confirmed.
        returnBar.setProgress(returnBar.getProgress() + 2);
        assertEquals("3小时", AppRun.text(time, R.id.tv_apply_time));
        time.findViewById(R.id.tv_sure).performClick();
        AppRun.idleUntil("the new price", () -> AppRun.text(apply, R.id.tv_predict_price).equals("￥60.00"));
        assertTrue(time.isFinishing());
        assertEquals(start, AppRun.text(apply, R.id.tx_apply_data_start));

        apply.findViewById(R.id.tx_apply_start_add).performClick();
        // The start wheel's second row sets 天安门东站, and the record later carries startRailId R1001.
        AppRun.pick(1, -1);
        assertEquals("天安门东站", AppRun.text(apply, R.id.tx_apply_start_add));
        ContentValues place = new ContentValues();
        place.put(DbConstants.POI_ID, "B0001");
        place.put(DbConstants.POI_TYPE, 1);
        place.put(DbConstants.POI_TITLE, "首都机场T3航站楼");
        place.put(DbConstants.POI_ADDRESS, "北京市顺义区机场南线");
        place.put(DbConstants.POI_LAT, 40.052);
        place.put(DbConstants.POI_LON, 116.611);
        place.put(DbConstants.POI_FAVORITE, 0);
        // a place the employee searched before, so the search screen lists it
        SqliteUtils.getInstance(main).insert(DbConstants.HISTORY_POI_TABLE, place);
        apply.findViewById(R.id.tx_apply_arrive_add).performClick();
        SearchAddressActivity search = AppRun.awaitNext(SearchAddressActivity.class);
        ListView places = search.findViewById(R.id.xlist_address_poi_info);
        AppRun.idleUntil("the places", () -> places.getCount() == 3);
        shadowOf(places).populateItems();
        // The list shows three rows, and the inserted place is row 1.
        places.performItemClick(places.getChildAt(1), 1, 0);
        assertEquals("首都机场T3航站楼", AppRun.text(apply, R.id.tx_apply_arrive_add));
        ViewGroup reasons = apply.findViewById(R.id.fl_reasons);
        reasons.getChildAt(0).performClick();
        // Tags 0 and 2 become the record's labels ["公务出行","调研"].
        reasons.getChildAt(2).performClick();

        apply.findViewById(R.id.btn_apply).performClick();
        // The name is the first field checked, so an empty name is refused before anything is
        // sent.
        assertEquals("请输入用车人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.et_apply_use_name)).setText("张伟");
        apply.findViewById(R.id.btn_apply).performClick();
        // The form finishes once the application is accepted.
        AppRun.idleUntil("the application", apply::isFinishing);
        assertEquals("用车申请已提交，请等待审批", ShadowToast.getTextOfLatestToast());
        AppRun.idleUntil("two pending", () -> AppRun.text(main, R.id.tv_my_apply_number_for_agree).equals("2"));
        State state = BackendStandIn.state();
        synchronized (state) {
            List<JsonObject> apps = Json.objects(state.seed.getAsJsonArray("applications"));
            // The new application is the last one in the seed's applications array.
            JsonObject app = apps.get(apps.size() - 1);
            assertEquals("C005|R1001|100|100|60.00|张伟|首都机场T3航站楼|[\"公务出行\",\"调研\"]",
                    String.join("|", Json.str(app, "carId"), Json.str(app, "startRailId"), Json.str(app, "payType"), Json.str(app, "status"),
                            Json.str(app, "price"), Json.str(app, "useCarUserName"), Json.str(app, "endAddress"), app.get("labels").toString()));
            // The stored span is 3 × 3,600,000 = 10,800,000 ms, matching the 3小时 chosen on the
            // picker.
            assertEquals(3 * 3600000L, (long) (Json.num(app, "end") - Json.num(app, "start")));
        }

        // the same car at the same time again: the employee is pointed to the pending application
        cars(main).performItemClick(cars(main).getChildAt(1), 1, 0);
        ApplyUseCarActivity again = AppRun.awaitNext(ApplyUseCarActivity.class);
        // The times are left at the form's defaults, which overlap the pending application.
        AppRun.idleUntil("the form", () -> AppRun.text(again, R.id.tv_predict_price).equals("￥40.00"));
        ((TextView) again.findViewById(R.id.et_apply_use_name)).setText("张伟");
        ((ViewGroup) again.findViewById(R.id.fl_reasons)).getChildAt(1).performClick();
        // no destination chosen yet: the application is refused
        again.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.tx_apply_arrive_add).performClick();
        ListView history = AppRun.awaitNext(SearchAddressActivity.class).findViewById(R.id.xlist_address_poi_info);
        // At least three rows are expected, and row 1 is taken as the saved place.
        AppRun.idleUntil("the places", () -> history.getCount() >= 3);
        shadowOf(history).populateItems();
        history.performItemClick(history.getChildAt(1), 1, 0);
        again.findViewById(R.id.btn_apply).performClick();
        // The refusal dialog is found by its left button. That button opens the history screen
        // with apply_type "0".
        AppRun.idleUntil("the refusal", () -> AppRun.dialogWith(R.id.tv_left) != null);
        assertTrue(AppRun.screen(null).contains("您在该时段已有待审批的用车申请[-1017]"));
        AppRun.dialogWith(R.id.tv_left).findViewById(R.id.tv_left).performClick();
        assertEquals("0", AppRun.awaitNext(ApplyUseCarHistoryActivity.class).getIntent().getStringExtra("apply_type"));
    }

    @Test
    public void formIsFilledWhenTheCompanyHasNoReasonTags() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000018");
        State state = BackendStandIn.state();
        synchronized (state) {
            // Drops the reasons list from each company that has this employee's phone among its
            // members.
            for (JsonObject company : Json.objects(state.seed.getAsJsonArray("companies"))) {
                if (Json.find(Json.objects(company.getAsJsonArray("members")), "phone", "13800000018") != null) {
                    company.remove("reasons");
                }
            }
        }
        // the employee opens the apply form of a company car whose company lists no reasons
        cars(main).performItemClick(cars(main).getChildAt(1), 1, 0);
        ApplyUseCarActivity apply = AppRun.awaitNext(ApplyUseCarActivity.class);
        AppRun.idleUntil("the form", () -> AppRun.text(apply, R.id.tv_predict_price).equals("￥40.00"));
        // Without reasons, the form still loads its price and start rail.
        assertEquals("西单站", AppRun.text(apply, R.id.tx_apply_start_add));
    }

    @Test
    public void dayChosenFromTheMonthCalendarShowsThatDaysApplications() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000018");
        cars(main).getChildAt(2).findViewById(R.id.tv_apply_use_book_calendar).performClick();
        ApplyUseCarBookCalendarActivity calendar = AppRun.awaitNext(ApplyUseCarBookCalendarActivity.class);
        AppRun.idleUntil("the car", () -> AppRun.screen(calendar).contains("京A00007"));
        // Lets the calendar settle so the absence check below covers the default day, not a day
        // still loading.
        AppRun.idleAWhile();
        assertFalse(AppRun.screen(calendar).contains("李娜"));
        // tomorrow, picked on the month calendar instead of the strip
        pickOnMonthCalendar(calendar, LocalDate.now().plusDays(1));
        AppRun.idleUntil("tomorrow's holder", () -> AppRun.screen(calendar).contains("李娜"));
    }

    /** Opens the month calendar from the booking calendar and taps day on it. */
    private static CalendarChooseActivity pickOnMonthCalendar(ApplyUseCarBookCalendarActivity calendar, LocalDate day) {
        // The booking calendar's button opens the month calendar, and tapping a day cell there
        // closes it and shows that day.
        calendar.findViewById(R.id.ll_show_calendar).performClick();
        CalendarChooseActivity month = AppRun.awaitNext(CalendarChooseActivity.class);
        LocalDate today = LocalDate.now();
        RecyclerView months = month.findViewById(R.id.rlv_calendar);
        // Positions count months from today's month, which is position 0. For example, a day next
        // January picked in December gives 0 × 12 + 1 − 12 = −11 from the month numbers, plus 12
        // from the year difference, which is 1.
        int monthPosition = (day.getYear() - today.getYear()) * 12 + day.getMonthValue() - today.getMonthValue();
        // The month's view holder exists only once the RecyclerView has laid out that position.
        AppRun.idleUntil("the month", () -> months.findViewHolderForAdapterPosition(monthPosition) != null);
        View days = months.findViewHolderForAdapterPosition(monthPosition).itemView;
        ((View) find(days, R.id.tv_calendar_day, String.valueOf(day.getDayOfMonth())).getParent()).performClick();
        return month;
    }

    /** The company tab's car list, once it holds the company's two cars (the list adds a header and a footer). */
    static ListView cars(MainActivity main) {
        // The company tab is tapped only if the list isn't shown yet.
        if (main.findViewById(R.id.xlv_apply_index) == null) {
            AppRun.tab(main, 1);
        }
        // getCount() of 4 is the company's two cars plus the header and the footer.
        AppRun.idleUntil("the company cars", () -> main.findViewById(R.id.xlv_apply_index) != null
                && ((ListView) main.findViewById(R.id.xlv_apply_index)).getCount() == 4);
        ListView list = main.findViewById(R.id.xlv_apply_index);
        // populateItems gives the list child views, so callers can use getChildAt on its rows.
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Searches depth-first from view, itself included, and returns the first TextView with this id
     * whose text equals text. It returns null if there is none.
     */
    static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
