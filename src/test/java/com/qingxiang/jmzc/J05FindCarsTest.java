/*
 * Walks the map home through what a rider finds, all checked against the backend's seed data: a
 * station's panel with its two cars, the station's detail page and a full-screen photo, the car
 * page, then a charger's panel. The main activity stays on throughout; each screen opened from it
 * is taken with AppRun.startNext in the order the clicks start them. A tap on an empty map spot
 * ends the walk by closing the panel.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailImageViewActivity;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailInfoActivity;
import com.valvavo.ucarselfdrive.fragment.CarSimpleInfoFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J05: on the map home, a station's cars, its detail page and photos, and a charger, all as the backend stand-in's
 * seed has them (parking sites show on the map during a trip: J10).
 */
@RunWith(RobolectricTestRunner.class)
public class J05FindCarsTest {

    @Test
    public void stationCarsDetailChargerAndParkingSiteFromTheMap() {
        MainActivity main = TimeShareRun.startMain();

        TimeShareRun.tapStation(main, "R1001");
        CarStationFragment station = (CarStationFragment) TimeShareRun.panel(main, CarStationFragment.class);
        View view = station.getView();
        // The indicator total is the station's car count; the first car fragment is read from the
        // station's child fragment manager at index 0.
        assertEquals("2", ((TextView) view.findViewById(R.id.tv_total_indecactor_number)).getText().toString());
        assertEquals("天安门东站", ((TextView) view.findViewById(R.id.tv_car_location)).getText().toString());
        CarSimpleInfoFragment firstCar = (CarSimpleInfoFragment) station.getChildFragmentManager().getFragments().get(0);
        assertEquals("京A00001", ((TextView) firstCar.getView().findViewById(R.id.tv_car_number)).getText().toString());

        view.findViewById(R.id.rl_rail_address).performClick();
        PartSiteDetailInfoActivity detail = AppRun.startNext(PartSiteDetailInfoActivity.class);
        AppRun.idleUntil("the station's details", () -> "天安门东站".equals(AppRun.text(detail, R.id.tv_rail_name)));
        assertEquals("北京市东城区东长安街1号", AppRun.text(detail, R.id.tv_partset_address));
        assertEquals("12", AppRun.text(detail, R.id.tv_total_part_number));
        // "1/2" shows the first of the station's two photos.
        assertEquals("1/2", AppRun.text(detail, R.id.indicator));
        // The photo pages are added after the details load, so the first is clicked only once it
        // exists.
        AppRun.idleUntil("the first photo", () -> detail.getSupportFragmentManager().getFragments().size() > 0);
        detail.getSupportFragmentManager().getFragments().get(0).getView().performClick();
        PartSiteDetailImageViewActivity photos = AppRun.startNext(PartSiteDetailImageViewActivity.class);
        assertNotNull("a photo opens full screen", photos);

        // Clicking the first car's card opens the car page at the same car: indicator 1 of 2.
        firstCar.getView().performClick();
        CarStationActivity cars = AppRun.startNext(CarStationActivity.class);
        assertEquals("2", AppRun.text(cars, R.id.tv_total_indecactor_number));
        assertEquals("1", AppRun.text(cars, R.id.tv_current_indecactor_number));

        // The charger marker is looked up by its station ID in the marker map the app builds from
        // the backend's data.
        Marker charger = DataAndMarkerManager.instance().getChargeMarkerMap().get("CS001");
        TimeShareRun.tap(main, charger);
        FaciliesChargeInfoFragment chargeInfo = (FaciliesChargeInfoFragment) TimeShareRun.panel(main, FaciliesChargeInfoFragment.class);
        assertEquals("天安门充电站", ((TextView) chargeInfo.getView().findViewById(R.id.tv_station_name)).getText().toString());
        assertEquals("4", ((TextView) chargeInfo.getView().findViewById(R.id.tv_dc_charge_number)).getText().toString());

        // a tap on the empty map closes the panel
        TimeShareRun.tapAt(main.mapView, 5, 5);
        AppRun.idleUntil("the panel to close", () -> main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG) == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG));
    }
}
