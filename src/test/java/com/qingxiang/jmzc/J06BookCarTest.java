/*
 * Covers booking from the map in two cases. A signed-in rider swipes the station panel to its
 * second car, opens the car page, books, accepts the risk-cover prompt and gets the booked-car
 * panel, and the backend's open order then holds that car with the cover. A rider flagged for an
 * in-person check is instead sent to the meeting-point map, picks a point and gets its info panel,
 * and no order is created.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PartsetMeetPointActivty;
import com.valvavo.ucarselfdrive.actitvity.RiskPromptDialog;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarDetailInfoFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaceToFacePartSetInfoFragment;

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

    @Test
    public void booksTheSecondCarOfAStationWithTheRiskCoverItNeeds() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000006");

        TimeShareRun.tapStation(main, "R1001");
        CarStationFragment station = (CarStationFragment) TimeShareRun.panel(main, CarStationFragment.class);
        ((ViewPager) station.getView().findViewById(R.id.car_station_view_page)).setCurrentItem(1);
        AppRun.idleUntil("the second car", () -> "2".equals(((TextView) station.getView().findViewById(R.id.tv_current_indecactor_number)).getText().toString()));
        // TimeShareRun.page returns the pager's current fragment; clicking its view opens the car
        // page at the same car.
        TimeShareRun.page(station.getView().findViewById(R.id.car_station_view_page)).getView().performClick();
        CarStationActivity cars = AppRun.startNext(CarStationActivity.class);
        assertEquals("2", AppRun.text(cars, R.id.tv_current_indecactor_number));
        CarDetailInfoFragment second = (CarDetailInfoFragment) TimeShareRun.page(cars.findViewById(R.id.car_station_view_page));
        assertEquals("京A00002", ((TextView) second.getView().findViewById(R.id.tv_car_number)).getText().toString());

        second.getView().findViewById(R.id.ll_book_car).performClick();
        // Booking C002 brings the risk prompt, and its book button agrees to the cover.
        Dialog prompt = AppRun.dialog(RiskPromptDialog.class);
        assertEquals("请购买保险后预订车辆", ((TextView) prompt.findViewById(R.id.tv_risk_prompt)).getText().toString());
        prompt.findViewById(R.id.tv_book_car).performClick();

        // Both must hold: the booked panel on the home screen and the car page closing.
        AppRun.idleUntil("the booked car's panel", () -> TimeShareRun.panel(main, CarBookedOrderFragment.class) != null && cars.isFinishing());
        CarBookedOrderFragment booked = (CarBookedOrderFragment) TimeShareRun.panel(main, CarBookedOrderFragment.class);
        assertEquals("京A00002", ((TextView) booked.getView().findViewById(R.id.tv_car_number)).getText().toString());
        synchronized (BackendStandIn.state()) {
            // orderStatus "1" is the booked state, the same value the booked-car test sees before
            // cancelling.
            JsonObject order = BackendStandIn.state().openOrder(rider, false);
            assertEquals("C002", order.get("carID").getAsString());
            assertEquals("1", order.get("orderStatus").getAsString());
            assertEquals("1", order.get("buyRiskOfDriving").getAsString());
            // The booked car is no longer free on the backend.
            assertTrue(!BackendStandIn.state().isCarFree(BackendStandIn.state().car("C002")));
        }
    }

    /** A rider the operator must first see in person is sent to the meeting points, and picks the nearest one. */
    @Test
    public void riderToVerifyInPersonIsShownTheMeetingPoints() {
        MainActivity main = TimeShareRun.startMain();
        State.User rider = TimeShareRun.signIn(main, "13800000016");
        synchronized (BackendStandIn.state()) {
            // Set after sign-in but before booking, so the booking request meets the flag.
            rider.info.addProperty("meetVerify", "0");
        }
        CarStationActivity cars = TimeShareRun.openCars(main, "R1001");
        TimeShareRun.page(cars.findViewById(R.id.car_station_view_page)).getView().findViewById(R.id.ll_book_car).performClick();
        // The notice's option is found by text again for the click, because the wait keeps no
        // view.
        AppRun.idleUntil("the notice", () -> AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.scan_partset_meet_str)) != null);
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.scan_partset_meet_str)).performClick();

        PartsetMeetPointActivty meet = AppRun.awaitNext(PartsetMeetPointActivty.class);
        // The camera's zoom is waited on because the point projected below depends on it.
        AppRun.idleUntil("the meeting points", () -> meet.aMap.getCameraPosition().zoom < 16);
        // A fixed position projected through the current camera gives the screen point; the tap
        // lands 5 pixels above it.
        android.graphics.Point p = meet.aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(39.914, 116.411));
        TimeShareRun.tapAt(meet.mapView, p.x, p.y - 5);
        AppRun.idleUntil("the meeting point", () -> meet.getSupportFragmentManager().findFragmentById(R.id.rl_function_view_contain) instanceof FaceToFacePartSetInfoFragment);
        android.view.View info = meet.getSupportFragmentManager().findFragmentById(R.id.rl_function_view_contain).getView();
        assertEquals("王府井站", ((TextView) info.findViewById(R.id.tv_station_name)).getText().toString());
        assertEquals("4000000001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        synchronized (BackendStandIn.state()) {
            // The rider was sent away before any order was made.
            assertEquals(null, BackendStandIn.state().openOrder(rider, false));
        }
    }
}
