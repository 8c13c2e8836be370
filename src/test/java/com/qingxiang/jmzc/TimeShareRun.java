package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.android.applibrary.manager.LocationAndMapManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.SplashActivity;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.utils.MarkerCluster;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import backend.State;

/**
 * Steps the time-share jobs' runs share, on top of AppRun: the app started from its splash to the map home at a
 * place in the seed's city, a rider signed in through the login screen, taps on map markers.
 */
final class TimeShareRun {
    /** At the seed's station R1001 (天安门东站), inside its return area. */
    static final double LAT = 39.9075, LON = 116.405;

    private TimeShareRun() {
    }

    static MainActivity startMain() {
        AppRun.begin();
        BackendStandIn.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        position(LAT, LON);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.idleUntil("the privacy agreement", () -> ShadowDialog.getLatestDialog() instanceof com.valvavo.ucarselfdrive.actitvity.PrivateAgreementDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        AppRun.idleUntil("the splash to close", splash::isFinishing);
        MainActivity main = AppRun.startNext(MainActivity.class);
        AppRun.idleUntil("the map at the rider's place", () -> main.aMap.getCameraPosition().zoom >= 16);
        AppRun.idleUntil("the seed stations on the map", () -> !DataAndMarkerManager.instance().getCarStationMarkerMap().isEmpty());
        return main;
    }

    /** The device's position, as its GPS reports it, once the app has taken it in. */
    static void locate(double lat, double lon) {
        AppRun.idleUntil("the new position", () -> {
            position(lat, lon);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return Math.abs(LocationAndMapManager.instance().getLastLocation().getLastLat() - lat) < 1e-6
                    && Math.abs(LocationAndMapManager.instance().getLastLocation().getLastLon() - lon) < 1e-6;
        });
    }

    private static void position(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** A rider of the seed's operator whose papers passed review and whose deposit is paid, signed in by SMS code. */
    static State.User signIn(MainActivity main, String phone) {
        State state = BackendStandIn.state();
        State.User user;
        synchronized (state) {
            user = state.register(phone, "1070");
            user.info.addProperty("lastStatus", "5");
            user.info.addProperty("idverifyStatus", "1");
            user.info.addProperty("licenseVerifyStatus", "1");
            user.info.addProperty("canUseCar", "1");
            user.info.getAsJsonObject("rentalCertificationStatusMap").addProperty("smrzwcjz", "true");
            user.info.getAsJsonObject("rentalCertificationStatusMap").addProperty("smrzycjz", "true");
            user.deposit = 1000;
            user.balance = 200;
        }
        main.findViewById(R.id.tv_menu_user).performClick();
        LoginActivity login = AppRun.startNext(LoginActivity.class);
        login.findViewById(R.id.tv_phone_number_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.btn_login_phone_code).performClick();
        AppRun.idleUntil("the SMS code", () -> BackendStandIn.lastSmsCode(phone) != null);
        ((TextView) login.findViewById(R.id.et_login_code)).setText(BackendStandIn.lastSmsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.idleUntil("the sign-in", () -> UserDataManager.instance().isLogin());
        return user;
    }

    /** Books the station's first car per minute through the station panel and the car's page; the booked panel. */
    static CarBookedOrderFragment bookFirstCar(MainActivity main, String railId) {
        tapStation(main, railId);
        CarStationFragment station = (CarStationFragment) J05FindCarsTest.panel(main, CarStationFragment.class);
        J06BookCarTest.page(station.getView().findViewById(R.id.car_station_view_page)).getView().performClick();
        CarStationActivity cars = AppRun.startNext(CarStationActivity.class);
        J06BookCarTest.page(cars.findViewById(R.id.car_station_view_page)).getView().findViewById(R.id.ll_book_car).performClick();
        AppRun.idleUntil("the booked car's panel", cars::isFinishing);
        return settled(main, CarBookedOrderFragment.class);
    }

    /** Books the station's first car and starts the trip, skipping the condition photos; the trip's panel. */
    static CarControllFragment startTrip(MainActivity main, String railId) {
        bookFirstCar(main, railId).getView().findViewById(R.id.ll_take_photo_start_use_car).performClick();
        AppRun.startNext(TakePhotoToUseOrReturnCarActivity.class).findViewById(R.id.tv_skip).performClick();
        return settled(main, CarControllFragment.class);
    }

    /**
     * The home's bottom panel of this type once the app stops replacing it (each refresh of the rider's order shows
     * a new panel), for a half second.
     */
    static <T extends android.support.v4.app.Fragment> T settled(MainActivity main, Class<T> type) {
        Object[] last = new Object[1];
        long[] since = new long[1];
        AppRun.idleUntil("a settled " + type.getSimpleName(), () -> {
            Object now = J05FindCarsTest.panel(main, type);
            if (now != last[0]) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        });
        return type.cast(last[0]);
    }

    /** Taps the station's marker on the map, zooming into the cluster that holds it first when it is in one. */
    static void tapStation(MainActivity main, String railId) {
        AppRun.idleUntil("the marker of " + railId, () -> findStation(railId) != null);
        while (!((MarkerCluster) findStation(railId).getObject()).isSingleMaker()) {
            Marker cluster = findStation(railId);
            tap(main, cluster);
            AppRun.idleUntil("the cluster of " + railId + " to open", () -> findStation(railId) != null && findStation(railId) != cluster);
        }
        tap(main, findStation(railId));
    }

    private static Marker findStation(String railId) {
        for (Marker marker : DataAndMarkerManager.instance().getCarStationMarkerMap().values()) {
            if (marker.getObject() instanceof MarkerCluster) {
                for (CarStation station : ((MarkerCluster) marker.getObject()).getCarStations()) {
                    if (railId.equals(station.getRaildId())) {
                        return marker;
                    }
                }
            }
        }
        return null;
    }

    /** A finger tap on the map view at the marker. */
    static void tap(MainActivity main, Marker marker) {
        Point p = main.aMap.getProjection().toScreenLocation(marker.getPosition());
        tapAt(main, p.x, p.y);
    }

    static void tapAt(MainActivity main, float x, float y) {
        long t = SystemClock.uptimeMillis();
        main.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the app to start an activity of this class (skipping others), then creates and resumes it. */
    static <T extends Activity> T awaitNext(Class<T> cls) {
        Object[] found = new Object[1];
        AppRun.idleUntil(cls.getSimpleName(), () -> (found[0] = AppRun.startNext(cls)) != null);
        return cls.cast(found[0]);
    }

    /** A rider's pause between two taps of one button: the app ignores a second tap within a second (KeyDownInterceptManager). */
    static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The view under root that shows this text. */
    static android.view.View withText(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
