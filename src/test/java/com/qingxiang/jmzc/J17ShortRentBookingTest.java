package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.ShortRentRun.b;
import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.SearchAddressActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortOrderOfficeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.State;

/**
 * J17: book a short rental from the short-rent tab: city (one not open yet), dates and pick-up time on the calendar,
 * a pick-up station, collection at home, the car type, the quote and the booking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J17ShortRentBookingTest {
    @Test
    public void booksAShortRentWithStationPickUpAndHomeCollection() {
        State.User user = ShortRentRun.member("13900000171");
        MainActivity main = ShortRentRun.open(user);

        main.findViewById(R.id.tv_pickcar_city).performClick();
        // The first city picked is not open for short rental and only yields a toast; picking the
        // first entry then loads its stations, whose names end in 站.
        AppRun.pick(1, 0);
        AppRun.idleUntil("the closed city", () -> "当前城市尚未开通短租业务".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.tv_pickcar_city).performClick();
        AppRun.pick(0, 0);
        AppRun.idleUntil("Beijing's stations", () -> text(main, R.id.tv_pickcar_node).endsWith("站"));

        main.findViewById(R.id.tv_pickcar_date).performClick();
        MonthTimeActivity calendar = AppRun.startNext(MonthTimeActivity.class);
        RecyclerView months = calendar.findViewById(R.id.plan_time_calender);
        AppRun.idleUntil("the calendar", () -> months.getAdapter() != null && months.getChildCount() > 0);
        // Two days ahead; the end is three days later, which the form shows as 3天.
        LocalDate from = LocalDate.now().plusDays(2);
        ShortRentRun.day(months, from).performClick();
        calendar.findViewById(R.id.tv_title_right2).performClick();
        // Confirming with only a start date is refused with a toast asking for the end date.
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        ShortRentRun.day(months, from.plusDays(3)).performClick();
        calendar.findViewById(R.id.tv_title_right2).performClick();
        AppRun.pick(3, 1);
        AppRun.idleUntil("the calendar to close", calendar::isFinishing);
        TimeShareRun.locate(TimeShareRun.LAT, TimeShareRun.LON); // the first fix re-reads the operator: the form keeps its choices
        AppRun.idleAWhile();
        // The form shows the start as month and day, e.g. 05月07日 for the seventh of May.
        assertEquals(from.format(DateTimeFormatter.ofPattern("MM月dd日")), text(main, R.id.tv_pickcar_date));
        assertEquals("3天", text(main, R.id.tv_pickcar_days));
        assertEquals("11:30", text(main, R.id.tv_pickcar_time));

        main.findViewById(R.id.tv_pickcar_node).performClick();
        ChoosePartsetActivty sites = AppRun.startNext(ChoosePartsetActivty.class);
        ListView stations = sites.findViewById(R.id.lv_partset_list);
        AppRun.idleUntil("the stations", () -> stations.getChildCount() > 2);
        View wangfujing = ShortRentRun.row(stations, R.id.tv_partset_title, "王府井站");
        wangfujing.performClick();
        wangfujing.findViewById(R.id.tv_choose_partset_sure).performClick();
        assertEquals("王府井站", text(main, R.id.tv_pickcar_node));

        // Switching the return side to home collection makes an address required, so going on
        // without one is refused with a toast.
        main.findViewById(R.id.slide_return_button).findViewById(R.id.tx_right).performClick();
        main.findViewById(R.id.tv_goto_pickcar).performClick();
        assertEquals("请选择上门取车地点", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_returncar_node).performClick();
        ChooseAddressForPickCarActivity address = AppRun.startNext(ChooseAddressForPickCarActivity.class);
        address.findViewById(R.id.ll_search_address).performClick();
        SearchAddressActivity search = AppRun.startNext(SearchAddressActivity.class);
        // The city in the search screen is changed to 天津市 and the search is then left by cancel;
        // the address itself comes from the location button on the address screen.
        search.findViewById(R.id.tv_city_choose).performClick();
        ListView cities = search.findViewById(R.id.xlist_address_poi_info);
        AppRun.idleUntil("the cities", () -> cities.getChildCount() > 5);
        View tianjin = ShortRentRun.row(cities, R.id.tv_city_name, "天津市");
        cities.performItemClick(tianjin, cities.getPositionForView(tianjin), 0);
        assertEquals("天津市", text(search, R.id.tv_city_choose));
        search.findViewById(R.id.tv_cancle).performClick();
        address.findViewById(R.id.iv_location).performClick();
        AppRun.idleUntil("the address", () -> address.findViewById(R.id.tv_sure_button).getVisibility() == View.VISIBLE);
        String place = text(address, R.id.tv_address_simple);
        address.findViewById(R.id.tv_sure_button).performClick();
        // Whatever short address the address screen shows is copied unchanged to the main form.
        assertEquals(place, text(main, R.id.tv_returncar_node));

        ShortRentRun.choose(ShortRentRun.carTypes(main), "比亚迪秦EV");
        ShortOrderOfficeActivity office = ShortRentRun.quote();
        office.findViewById(R.id.tv_office_car).performClick();
        // Booking is refused until the agreement box is checked.
        assertEquals("请先仔细阅读并同意《短租服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        AppRun.idleUntil("the booking", office::isFinishing);

        JsonObject order = ShortRentRun.lastOrder(user);
        assertEquals("￥" + order.get("money").getAsString(), text(office, R.id.tv_final_pay));
        assertEquals("S02", b(order, "carTypeId"));
        // R1002 is the rail of the station 王府井站 chosen above; takeCarService 1 matches the home
        // collection.
        assertEquals("R1002", b(order, "railId"));
        assertEquals("1", b(order, "takeCarService"));
        // LocalDate prints as yyyy-MM-dd, so begin and end read e.g. 2024-05-07 11:30:00, the date
        // plus the time picked on the calendar.
        assertEquals(from + " 11:30:00", b(order, "begin"));
        assertEquals(from.plusDays(3) + " 11:30:00", b(order, "end"));
        OfficeForBResultActivity result = AppRun.startNext(OfficeForBResultActivity.class);
        AppRun.idleUntil("the booked order", () -> "待支付".equals(text(result, R.id.tv_order_status)));
        assertEquals(order.get("money").getAsString(), text(result, R.id.tv_cost_money));
        // A new order waits for payment and shows a non-empty countdown.
        assertNotEquals("", text(result, R.id.tv_count_down));
    }

    @Test
    public void aTapOnTheBannerRowAboveTheActivitiesOpensNothing() {
        MainActivity main = ShortRentRun.open(ShortRentRun.member("13900000172"));
        ListView activities = main.findViewById(R.id.lv_all_activitys);
        // Header positions come first in a ListView, so the last header sits at headers count
        // minus 1.
        int banner = activities.getHeaderViewsCount() - 1;
        activities.performItemClick(activities.getAdapter().getView(banner, null, activities), banner, activities.getItemIdAtPosition(banner));
        AppRun.idleAWhile();
        // Only checks that the form is still shown after the tap.
        assertNotEquals("", text(main, R.id.tv_pickcar_node)); // the form stays, the tap did not crash the screen
    }
}
