/*
 * Checks both navigation paths from a station's detail page. With no map packages installed, the
 * navigate button opens the app's own NaviActivity. After two map packages are registered with the
 * package-manager shadow, the same button shows a chooser dialog instead. Picking the AMap entry
 * must start an activity in that package with an amapuri route whose query carries the station's
 * coordinates and address.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailInfoActivity;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.navi.NaviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12: from a station's detail page the rider navigates there: with no map app on the phone the app plans the
 * drive itself and opens its navigation screen; with Baidu and AMap installed it offers both and hands the
 * station's place to the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class J12NavigateTest {

    @Test
    public void inAppNavigationWithoutMapAppsThenTheChosenMapApp() {
        MainActivity main = TimeShareRun.startMain();
        TimeShareRun.tapStation(main, "R1001");
        CarStationFragment station = (CarStationFragment) TimeShareRun.panel(main, CarStationFragment.class);
        station.getView().findViewById(R.id.rl_rail_address).performClick();
        PartSiteDetailInfoActivity detail = AppRun.awaitNext(PartSiteDetailInfoActivity.class);
        AppRun.idleUntil("the station's details", () -> "天安门东站".equals(AppRun.text(detail, R.id.tv_rail_name)));

        detail.findViewById(R.id.ll_navi).performClick();
        NaviActivity navi = AppRun.awaitNext(NaviActivity.class);
        assertEquals(main.getString(R.string.driver_navi_str), AppRun.text(navi, R.id.tv_title));

        // Installing these packages through the PackageManager shadow is the only change between
        // the first and second clicks, so the chooser must come from their presence.
        for (String app : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(detail.getPackageManager()).installPackage(info);
        }
        detail.findViewById(R.id.ll_navi).performClick();
        // The chooser is taken as the latest dialog; both option labels are looked up in its decor
        // view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(AppRun.withText(sheet.getWindow().getDecorView(), main.getString(R.string.navi_map_baidu_str)));
        AppRun.withText(sheet.getWindow().getDecorView(), main.getString(R.string.navi_map_gaode_str)).performClick();
        // The intent is read from the application shadow's queue of started activities rather than
        // launched, and its data must give destination 39.9075, 116.405, t=0 and a name containing
        // the station's street address.
        Intent amap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        Uri route = amap.getData();
        assertEquals("amapuri", route.getScheme());
        assertEquals("39.9075", route.getQueryParameter("dlat"));
        assertEquals("116.405", route.getQueryParameter("dlon"));
        assertEquals("0", route.getQueryParameter("t"));
        assertTrue(route.getQueryParameter("dname").contains("东长安街1号"));
    }
}
