package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.RiskPromptDialog;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarDetailInfoFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import backend.State;

/**
 * J06: a signed-in rider picks the second car of a station, books it, is told this car needs the driving risk
 * cover, agrees, and gets the booked-car panel; the backend holds the order with the cover.
 */
@RunWith(RobolectricTestRunner.class)
public class J06BookCarTest {

    /** The page the pager shows. */
    static android.support.v4.app.Fragment page(android.view.View pager) {
        ViewPager viewPager = (ViewPager) pager;
        return ((android.support.v4.app.FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
    }

    @Test
    public void booksTheSecondCarOfAStationWithTheRiskCoverItNeeds() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000006");

        TimeShareRun.tapStation(main, "R1001");
        CarStationFragment station = (CarStationFragment) J05FindCarsTest.panel(main, CarStationFragment.class);
        ((ViewPager) station.getView().findViewById(R.id.car_station_view_page)).setCurrentItem(1);
        AppRun.idleUntil("the second car", () -> "2".equals(((TextView) station.getView().findViewById(R.id.tv_current_indecactor_number)).getText().toString()));
        page(station.getView().findViewById(R.id.car_station_view_page)).getView().performClick();
        CarStationActivity cars = AppRun.startNext(CarStationActivity.class);
        assertEquals("2", TimeShareRun.text(cars, R.id.tv_current_indecactor_number));
        CarDetailInfoFragment second = (CarDetailInfoFragment) page(cars.findViewById(R.id.car_station_view_page));
        assertEquals("京A00002", ((TextView) second.getView().findViewById(R.id.tv_car_number)).getText().toString());

        second.getView().findViewById(R.id.ll_book_car).performClick();
        AppRun.idleUntil("the risk prompt", () -> ShadowDialog.getLatestDialog() instanceof RiskPromptDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请购买保险后预订车辆", ((TextView) prompt.findViewById(R.id.tv_risk_prompt)).getText().toString());
        prompt.findViewById(R.id.tv_book_car).performClick();

        AppRun.idleUntil("the booked car's panel", () -> J05FindCarsTest.panel(main, CarBookedOrderFragment.class) != null && cars.isFinishing());
        CarBookedOrderFragment booked = (CarBookedOrderFragment) J05FindCarsTest.panel(main, CarBookedOrderFragment.class);
        assertEquals("京A00002", ((TextView) booked.getView().findViewById(R.id.tv_car_number)).getText().toString());
        synchronized (BackendStandIn.state()) {
            JsonObject order = BackendStandIn.state().openOrder(rider, false);
            assertEquals("C002", order.get("carID").getAsString());
            assertEquals("1", order.get("orderStatus").getAsString());
            assertEquals("1", order.get("buyRiskOfDriving").getAsString());
            assertTrue(!BackendStandIn.state().isCarFree(BackendStandIn.state().car("C002")));
        }
    }
}
