/*
 * Drives a first start through AppRun to the home MainActivity. It checks that the agreement flag
 * is stored, that the guide follows, and that the seed's station R1001 shows cars on the map. It
 * then switches tabs and checks that the second tab's fragment is added to the function container
 * once and stays there, hidden, when the map tab is shown again.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.utils.PreferencesUtils;
import com.valvavo.ucarselfdrive.actitvity.GuideActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.utils.MarkerCluster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J01: first start, behind the signature check, from the splash through the privacy agreement to the map
 * home, whose stations and cars come from the backend stand-in's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAcceptsAgreementAndShowsSeedStationsOnTheMap() {
        // AppRun.begin runs before any activity is started; startToMain then returns the
        // MainActivity that the splash leads to.
        AppRun.begin();
        MainActivity main = AppRun.startToMain();
        // The flag is read with a default of false, so this passes only if the start wrote it as
        // true.
        assertTrue(PreferencesUtils.getBoolean(main, BaseConstants.AGREEMENT_IS_SHOW, false));
        assertNotNull("the splash starts the home screen", main);
        // startNext yields the next started activity of that class or null, so non-null proves the
        // guide was launched after the home screen.
        assertNotNull("first start shows the guide", AppRun.startNext(GuideActivity.class));
        assertNotNull(main.findViewById(R.id.rl_function_view_contain));
        assertNotNull(main.findViewById(R.id.ll_middle_bottom_icon_layout));

        // carsAtStation returns 0 both for a station not yet on the map and for one without cars,
        // so the wait ends only once R1001 is shown with a positive count.
        AppRun.idleUntil("the seed's station R1001 with its cars on the map", () -> carsAtStation("R1001") > 0);

        // the operator's businesses are tabs; each one's fragment goes into the function container once, then is hidden and shown
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // More than one child is needed so that the child at index 1 exists for the click below.
        AppRun.idleUntil("the operator's tabs", () -> tabs.getChildCount() > 1);
        tabs.getChildAt(1).performClick();
        AppRun.idleUntil("the second tab's fragment", () -> ((ViewGroup) main.findViewById(R.id.rl_function_view_contain)).getChildCount() == 1);
        tabs.getChildAt(0).performClick();
        // The count must still be 1 after returning to tab 0, so the fragment's view was hidden,
        // not removed or added again.
        AppRun.idleUntil("back on the map, the tab's page kept hidden", () -> {
            ViewGroup contain = main.findViewById(R.id.rl_function_view_contain);
            return contain.getChildCount() == 1 && !contain.getChildAt(0).isShown();
        });
    }

    /**
     * Walks every car-station marker, casts its object to MarkerCluster, and matches the stations
     * by getRaildId. It returns the first match's car number, or 0 when no station has that id.
     */
    private static int carsAtStation(String railId) {
        for (Marker marker : DataAndMarkerManager.instance().getCarStationMarkerMap().values()) {
            for (CarStation station : ((MarkerCluster) marker.getObject()).getCarStations()) {
                if (railId.equals(station.getRaildId())) {
                    return station.getCarNumber();
                }
            }
        }
        return 0;
    }
}
