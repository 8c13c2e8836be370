package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarBookCalendarActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeGovActivity;
import com.valvavo.ucarselfdrive.actitvity.SearchAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class J28ApplyCarTest {

    @Test
    public void explore() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.signIn(main, "13800000018");
        J27TestDriveTest.tab(main, 1);
        ListView list = main.findViewById(R.id.xlv_apply_index);
        AppRun.idleUntil("the company cars", () -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println(AppRun.screen(main));
        shadowOf(list).populateItems();
        list.getChildAt(2).findViewById(R.id.tv_apply_use_book_calendar).performClick();
        ApplyUseCarBookCalendarActivity calendar = AppRun.startNext(ApplyUseCarBookCalendarActivity.class);
        AppRun.idleUntil("the calendar", () -> ((ViewGroup) calendar.findViewById(R.id.ll_cadendar_view_contain)).getChildCount() == 5);
        ((ViewGroup) calendar.findViewById(R.id.ll_cadendar_view_contain)).getChildAt(1).performClick();
        AppRun.idleUntil("tomorrow", () -> false == false);
        System.out.println(AppRun.screen(calendar));
        list.performItemClick(list.getChildAt(1), 1, 0);
        ApplyUseCarActivity apply = AppRun.startNext(ApplyUseCarActivity.class);
        AppRun.idleUntil("the price", () -> TimeShareRun.text(apply, R.id.tv_predict_price).length() > 1);
        System.out.println(AppRun.screen(apply));
        apply.findViewById(R.id.tx_apply_data_start).performClick();
        MonthTimeGovActivity time = AppRun.startNext(MonthTimeGovActivity.class);
        SeekBar ret = time.findViewById(R.id.indicator_seek_bar_return);
        AppRun.idleUntil("the slots", () -> ((ViewGroup) time.findViewById(R.id.lin_seek_background)).getChildCount() == 48);
        System.out.println(AppRun.screen(time));
        ret.setProgress(ret.getProgress() + 2);
        time.findViewById(R.id.tv_sure).performClick();
        AppRun.idleUntil("the time chosen", time::isFinishing);
        System.out.println(AppRun.screen(apply));
        apply.findViewById(R.id.tx_apply_start_add).performClick();
        J27TestDriveTest.pick(1, -1);
        apply.findViewById(R.id.tx_apply_arrive_add).performClick();
        SearchAddressActivity search = AppRun.startNext(SearchAddressActivity.class);
        ((TextView) search.findViewById(R.id.et_address_input)).setText("天安门");
        ListView pois = search.findViewById(R.id.xlist_address_poi_info);
        AppRun.idleUntil("the places", () -> pois.getAdapter() != null && pois.getAdapter().getCount() > 2);
        shadowOf(pois).populateItems();
        pois.performItemClick(pois.getChildAt(1), 1, 0);
        ViewGroup tags = apply.findViewById(R.id.fl_reasons);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        apply.findViewById(R.id.btn_apply).performClick();
        System.out.println(AppRun.screen(apply));
        ((TextView) apply.findViewById(R.id.et_apply_use_name)).setText("张伟");
        apply.findViewById(R.id.btn_apply).performClick();
        AppRun.idleUntil("submitted", apply::isFinishing);
        System.out.println(AppRun.screen(main));
    }
}
