/*
 * Drives the station-request page, reached from the settings screen, through three submits: one
 * with no area picked, one that goes through, and a repeat that is refused. The test signs in and
 * opens the page through `open()`. It first submits with no area, then picks an area with
 * `pick()`, adds a note and submits. It reopens the page, submits the same area again and, after
 * that is refused, switches area on the same still-open page. It ends by checking the backend
 * state under its lock: the stored requests and the user's first message.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.RushUsBuildStationActivity;
import com.valvavo.ucarselfdrive.actitvity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import backend.Json;
import backend.State;

/**
 * J43: from the settings, ask for a station in a picked area with a note; without an area the app refuses, the
 * same area twice the server refuses, another area goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class J43BuildStationRequestTest {

    @Test
    public void askForStationsInTwoAreas() {
        MainActivity main = TimeShareRun.startMain();
        State.User user = TimeShareRun.signIn(main, "13800000043");
        main.findViewById(R.id.tv_menu_settings).performClick();
        SettingsActivity settings = AppRun.startNext(SettingsActivity.class);

        RushUsBuildStationActivity ask = open(settings);
        // Nothing is picked yet, so the toast is checked at once with no idling; the app refuses
        // the submit without a server round trip.
        ask.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输选择地址", ShadowToast.getTextOfLatestToast());
        // Wheel rows 0, 0 and 2 give the province, city and district that the next line expects.
        String area = pick(ask, 0, 0, 2);
        assertEquals("北京市朝阳区", area);
        ((TextView) ask.findViewById(R.id.et_build_station_address)).setText("望京SOHO附近");
        ask.findViewById(R.id.tv_title_right).performClick();
        // The page finishing is the sign that the server took the request; the success toast is
        // read only after that.
        AppRun.idleUntil("the request to go through", ask::isFinishing);
        assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());

        ask = open(settings);
        pick(ask, 0, 0, 2);
        ask.findViewById(R.id.tv_title_right).performClick();
        // `String.valueOf` turns a missing toast text into "null" rather than throwing inside the
        // wait condition.
        AppRun.idleUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("您已申请过在北京市朝阳区建点"));
        // After the refusal the page stays open, so the same activity can pick another area below.
        assertTrue(!ask.isFinishing());
        assertEquals("天津市和平区", pick(ask, 1, 0, 0));
        ask.findViewById(R.id.tv_title_right).performClick();
        AppRun.idleUntil("the second request", ask::isFinishing);

        synchronized (BackendStandIn.state()) {
            // Only two requests are stored, because the refused duplicate added nothing.
            assertEquals(2, BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("stationRequests").size());
            assertEquals("望京SOHO附近", Json.str(BackendStandIn.state().seed.getAsJsonObject("service").getAsJsonArray("stationRequests")
                    .get(0).getAsJsonObject(), "detail"));
            assertEquals("建点申请已收到", Json.str(user.messages.get(0), "title"));
        }
    }

    /**
     * Each call taps the settings row and takes the newly started request page, so every round
     * begins on a fresh page.
     */
    private static RushUsBuildStationActivity open(SettingsActivity settings) {
        settings.findViewById(R.id.rl_notifiy_create_station).performClick();
        return AppRun.startNext(RushUsBuildStationActivity.class);
    }

    // Opens the area picker, turns its three wheels and confirms; what the page then shows.
    private static String pick(RushUsBuildStationActivity ask, int province, int city, int district) {
        ask.findViewById(R.id.tv_choose_area).performClick();
        // The click above has just shown the picker, so the latest dialog is that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.lib_picker_options1)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.lib_picker_options2)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.lib_picker_options3)).setCurrentItem(district);
        picker.findViewById(R.id.lib_picker_submit).performClick();
        // The page's area field, read after the picker closes, gives the text the test compares.
        return ((TextView) ask.findViewById(R.id.tv_choose_area)).getText().toString();
    }
}
