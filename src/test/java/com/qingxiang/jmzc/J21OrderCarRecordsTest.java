/*
 * Checks the records reachable from a finished short rental. The order screen's title menu leads
 * to the list of cars used, and a car leads to its papers, which are split across tabs. The order
 * screen also leads to the handover photos. Each screen is opened by a click, taken as the
 * activity that click started, and waited on until its list or layout has filled.
 */
package com.qingxiang.jmzc;

import static com.qingxiang.jmzc.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderTakeOrReturnImageHistoryActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderUseCarRecorderActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderUseCarRecorderInsurenceCardActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentOrderDetailAndPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.State;

/**
 * J21: a returned short rental's car records (the car used, its policies and licence) and its handover photos.
 */
@RunWith(RobolectricTestRunner.class)
public class J21OrderCarRecordsTest {

    @Test
    public void showsTheCarUsedItsPapersAndPhotos() {
        State.User user = ShortRentRun.member("13900000211");
        MainActivity main = ShortRentRun.open(user);
        ShortRentRun.payFromBalance(ShortRentRun.book(main, false, "大众朗逸"));
        // No overrun is passed here, so the order is expected to reach 已完成 without any payment
        // step.
        ShortRentRun.returned(user, 100, 0);
        ShortRentOrderDetailAndPayActivity bill = ShortRentRun.bill(main);
        AppRun.idleUntil("the finished order", () -> "已完成".equals(text(bill, R.id.tv_order_status)));

        bill.findViewById(R.id.ib_title_right).performClick();
        // The title button opens a popup rather than an activity; the shadow application's latest
        // popup gives the content view whose row is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_use_car_recorder).performClick();
        OrderUseCarRecorderActivity records = AppRun.startNext(OrderUseCarRecorderActivity.class);
        ListView cars = records.findViewById(R.id.xls_use_car_recorder);
        // findViewById on the ListView searches only its laid-out rows, so it stays null until the
        // adapter's first row has been drawn.
        AppRun.idleUntil("the cars used", () -> cars.findViewById(R.id.tv_car_plate_number) != null);
        assertEquals("京A00004", ((TextView) cars.findViewById(R.id.tv_car_plate_number)).getText().toString());
        cars.findViewById(R.id.tv_insurence_card).performClick();
        OrderUseCarRecorderInsurenceCardActivity papers = AppRun.startNext(OrderUseCarRecorderInsurenceCardActivity.class);
        ListView images = papers.findViewById(R.id.xlv_lists);
        // The list wraps its adapter for header or footer views, and unwrapping it counts only the
        // image entries; this same adapter object is read again after the tab switch.
        android.widget.ListAdapter shown = ((android.widget.HeaderViewListAdapter) images.getAdapter()).getWrappedAdapter();
        AppRun.idleUntil("the commercial policy", () -> shown.getCount() == 1);
        TabLayout tabs = papers.findViewById(R.id.tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        assertEquals("the licence's two pages", 2, shown.getCount());

        // The bill activity is still alive behind the screens opened since, so its photo row can
        // be clicked directly.
        bill.findViewById(R.id.rl_take_or_return_car_picture).performClick();
        OrderTakeOrReturnImageHistoryActivity photos = AppRun.startNext(OrderTakeOrReturnImageHistoryActivity.class);
        LinearLayout groups = photos.findViewById(R.id.ll_image_show_contain);
        AppRun.idleUntil("the handover photos", () -> groups.getChildCount() == 1);
        assertEquals("交车照片", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_image_type)).getText().toString());
    }
}
