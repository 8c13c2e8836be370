package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import java.time.LocalDate;

import com.google.gson.Gson;
import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortOrderOfficeActivity;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.actitvity.SearchAddressActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.SplashActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J17ShortRentBookingTest {

    @Test
    public void explore() {
        AppRun.begin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        State state = BackendStandIn.state();
        State.User user;
        synchronized (state) {
            user = state.register("13900000171", "1070");
            user.info.addProperty("lastStatus", "3");
            user.deposit = 1000;
            user.balance = 3000;
        }
        UserDataManager.instance().setUserInfo(new Gson().fromJson(user.info(), UserInfo.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the privacy agreement");
        AppRun.idleUntil("the privacy agreement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the splash to close");
        AppRun.idleUntil("the splash to close", splash::isFinishing);
        MainActivity main = AppRun.startNext(MainActivity.class);
        assertNotNull(main);
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the tabs");
        AppRun.idleUntil("the tabs", () -> tabs.getChildCount() > 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (Integer.valueOf(2).equals(tabs.getChildAt(i).getTag())) {
                tabs.getChildAt(i).performClick();
            }
        }
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the short rent form");
        AppRun.idleUntil("the short rent form", () -> {
            View v = main.findViewById(R.id.tv_pickcar_city);
            return v != null && ((TextView) v).getText().length() > 0;
        });
        System.out.println(AppRun.screen(main));
        // dates
        main.findViewById(R.id.tv_pickcar_date).performClick();
        MonthTimeActivity month = AppRun.startNext(MonthTimeActivity.class);
        RecyclerView calendar = month.findViewById(R.id.plan_time_calender);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the calendar");
        AppRun.idleUntil("the calendar", () -> calendar.getAdapter() != null && calendar.getChildCount() > 0);
        LocalDate from = LocalDate.now().plusDays(2);
        LocalDate to = from.plusDays(3);
        day(calendar, from).performClick();
        month.findViewById(R.id.tv_title_right2).performClick();
        System.out.println(AppRun.screen(month));
        day(calendar, to).performClick();
        month.findViewById(R.id.tv_title_right2).performClick();
        System.out.println(AppRun.screen(month));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewById(R.id.lib_picker_options1)).setCurrentItem(3);
        ((WheelView) picker.findViewById(R.id.lib_picker_options2)).setCurrentItem(1);
        picker.findViewById(R.id.lib_picker_submit).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the calendar to close");
        AppRun.idleUntil("the calendar to close", month::isFinishing);
        System.out.println(AppRun.screen(main));
        // city: Tianjin has no short rent yet
        main.findViewById(R.id.tv_pickcar_city).performClick();
        pick(1);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the closed city");
        AppRun.idleUntil("the closed city", () -> "当前城市尚未开通短租业务".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.tv_pickcar_node).performClick();
        System.out.println(AppRun.screen(main));
        main.findViewById(R.id.tv_pickcar_city).performClick();
        pick(0);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "Beijing again");
        AppRun.idleUntil("Beijing again", () -> ((TextView) main.findViewById(R.id.tv_pickcar_node)).getText().toString().contains("站"));
        // pick-up station
        main.findViewById(R.id.tv_pickcar_node).performClick();
        ChoosePartsetActivty sites = AppRun.startNext(ChoosePartsetActivty.class);
        ListView list = sites.findViewById(R.id.lv_partset_list);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the stations");
        AppRun.idleUntil("the stations", () -> list != null && list.getChildCount() > 0);
        System.out.println(AppRun.screen(sites));
        View row = row(list, "王府井站");
        row.performClick();
        row.findViewById(R.id.tv_choose_partset_sure).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the station chosen");
        AppRun.idleUntil("the station chosen", sites::isFinishing);
        // return: collected at home
        main.findViewById(R.id.slide_return_button).findViewById(R.id.tx_right).performClick();
        main.findViewById(R.id.tv_goto_pickcar).performClick();
        assertEquals("请选择上门取车地点", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_returncar_node).performClick();
        ChooseAddressForPickCarActivity address = AppRun.startNext(ChooseAddressForPickCarActivity.class);
        address.findViewById(R.id.ll_search_address).performClick();
        SearchAddressActivity search = AppRun.startNext(SearchAddressActivity.class);
        search.findViewById(R.id.tv_city_choose).performClick();
        ListView cities = search.findViewById(R.id.xlist_address_poi_info);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the cities");
        AppRun.idleUntil("the cities", () -> cities.getChildCount() > 2);
        System.out.println(AppRun.screen(search));
        search.findViewById(R.id.tv_cancle).performClick();
        address.findViewById(R.id.iv_location).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the address at the centre");
        AppRun.idleUntil("the address at the centre", () -> address.findViewById(R.id.tv_sure_button).getVisibility() == View.VISIBLE);
        System.out.println(AppRun.screen(address));
        address.findViewById(R.id.tv_sure_button).performClick();
        System.out.println(AppRun.screen(main));
        main.findViewById(R.id.tv_goto_pickcar).performClick();
        LongRentCarChooseActivity cars = AppRun.startNext(LongRentCarChooseActivity.class);
        ListView carList = cars.findViewById(R.id.xl_list_car_choose);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the car types");
        AppRun.idleUntil("the car types", () -> carList.getAdapter() != null && carList.getAdapter().getCount() > 3);
        for (int i = 0; i < carList.getAdapter().getCount(); i++) {
            Object item = carList.getAdapter().getItem(i);
            if (item instanceof LongRentCarInfo && "比亚迪秦EV".equals(((LongRentCarInfo) item).getCarName())) {
                carList.performItemClick(null, i, 0);
            }
        }
        ShortOrderOfficeActivity office = AppRun.startNext(ShortOrderOfficeActivity.class);
        TextView finalPay = office.findViewById(R.id.tv_final_pay);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the quote");
        AppRun.idleUntil("the quote", () -> finalPay.getText().length() > 1);
        System.out.println(AppRun.screen(office));
        office.findViewById(R.id.tv_office_car).performClick();
        System.out.println(ShadowToast.getTextOfLatestToast());
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the booking");
        AppRun.idleUntil("the booking", office::isFinishing);
        System.out.println(AppRun.screen(office));
        OfficeForBResultActivity result = AppRun.startNext(OfficeForBResultActivity.class);
        TextView status = result.findViewById(R.id.tv_order_status);
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the order");
        AppRun.idleUntil("the order", () -> status.getText().length() > 0);
        System.out.println(AppRun.screen(result));
        result.findViewById(R.id.tv_office_pay).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the pay sheet");
        AppRun.idleUntil("the pay sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_blance_pay) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the balance");
        AppRun.idleUntil("the balance", () -> sheet.findViewById(R.id.rl_blance_pay).isEnabled());
        System.out.println(AppRun.screen(result));
        ((CheckBox) sheet.findViewById(R.id.cb_blance_pay)).setChecked(true);
        sheet.findViewById(R.id.ll_recharge_or_pay).performClick();
        System.out.println("T " + (System.currentTimeMillis() % 100000) + " " + "the car ready");
        AppRun.idleUntil("the car ready", () -> "车辆已备好".equals(status.getText().toString()));
        System.out.println(AppRun.screen(result));
    }

    private static void pick(int index) {
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewById(R.id.lib_picker_options1)).setCurrentItem(index);
        picker.findViewById(R.id.lib_picker_submit).performClick();
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.tv_partset_title) != null && text.equals(((TextView) v.findViewById(R.id.tv_partset_title)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    private static View day(RecyclerView calendar, LocalDate date) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View row = calendar.getChildAt(i);
            if (!MONTHS[date.getMonthValue() - 1].equals(((TextView) row.findViewById(R.id.plan_time_txt_month)).getText().toString())) {
                continue;
            }
            RecyclerView days = row.findViewById(R.id.plan_time_recycler_content);
            for (int j = 0; j < days.getChildCount(); j++) {
                View cell = days.getChildAt(j);
                if (String.valueOf(date.getDayOfMonth()).equals(((TextView) cell.findViewById(R.id.select_txt_day)).getText().toString())) {
                    return cell.findViewById(R.id.select_ly_day);
                }
            }
        }
        throw new AssertionError("no cell for " + date);
    }
}
