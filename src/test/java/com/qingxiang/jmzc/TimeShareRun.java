package com.qingxiang.jmzc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.amap.api.maps.model.Marker;
import com.android.applibrary.manager.LocationAndMapManager;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.utils.MarkerCluster;

import org.robolectric.RuntimeEnvironment;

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
        // startTrip reaches the photo screen, so the camera permission is granted before the app
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The fix is placed before the app starts. The map then counts as at the rider's place
        // once it has zoomed to 16 or more.
        position(LAT, LON);
        MainActivity main = AppRun.startToMain();
        AppRun.idleUntil("the map at the rider's place", () -> main.aMap.getCameraPosition().zoom >= 16);
        AppRun.idleUntil("the seed stations on the map", () -> !DataAndMarkerManager.instance().getCarStationMarkerMap().isEmpty());
        return main;
    }

    /** The device's position, as its GPS reports it, once the app has taken it in. */
    static void locate(double lat, double lon) {
        AppRun.idleUntil("the new position", () -> {
            // The fix is posted again on every poll with a second of looper time, until the app's
            // last location is within 1e-6 degrees, about 0.1 m of latitude.
            position(lat, lon);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return Math.abs(LocationAndMapManager.instance().getLastLocation().getLastLat() - lat) < 1e-6
                    && Math.abs(LocationAndMapManager.instance().getLastLocation().getLastLon() - lon) < 1e-6;
        });
    }

    static void position(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before each fix, so a fix posted before startMain still counts.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // With accuracy, time and elapsed-realtime set, the fix is complete in
        // Location.isComplete's sense.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** A rider of the seed's operator whose papers passed review and whose deposit is paid, signed in by SMS code. */
    static State.User signIn(MainActivity main, String phone) {
        State state = BackendStandIn.state();
        synchronized (state) {
            State.User user = state.register(phone, "1070");
            user.info.addProperty("lastStatus", "5");
            user.info.addProperty("idverifyStatus", "1");
            user.info.addProperty("licenseVerifyStatus", "1");
            user.info.addProperty("canUseCar", "1");
            // register must give info a rentalCertificationStatusMap; otherwise getAsJsonObject
            // gives null and this throws.
            user.info.getAsJsonObject("rentalCertificationStatusMap").addProperty("smrzwcjz", "true");
            user.info.getAsJsonObject("rentalCertificationStatusMap").addProperty("smrzycjz", "true");
            user.deposit = 1000;
            user.balance = 200;
        }
        return AppRun.signIn(main, phone);
    }

    /** The station's car pages, opened from its first car on the station's panel on the map. */
    static CarStationActivity openCars(MainActivity main, String railId) {
        tapStation(main, railId);
        CarStationFragment station = (CarStationFragment) panel(main, CarStationFragment.class);
        // The pager's current page is the station's first car.
        page(station.getView().findViewById(R.id.car_station_view_page)).getView().performClick();
        return AppRun.startNext(CarStationActivity.class);
    }

    /** The page the pager shows. */
    static Fragment page(android.view.View pager) {
        ViewPager viewPager = (ViewPager) pager;
        // The pager's adapter must be a FragmentStatePagerAdapter; any other adapter throws
        // ClassCastException.
        return ((android.support.v4.app.FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
    }

    /** The home's bottom panel once it is of this type and laid out. */
    static Fragment panel(MainActivity main, Class<? extends Fragment> type) {
        // The bottom panel is always the fragment tagged CAR_FRAGMENT_TAG. It counts only once it
        // is of the given type and has a view.
        AppRun.idleUntil(type.getSimpleName(), () -> type.isInstance(main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG))
                && main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG);
    }

    /** Books the station's first car per minute through the station panel and the car's page; the booked panel. */
    static CarBookedOrderFragment bookFirstCar(MainActivity main, String railId) {
        CarStationActivity cars = openCars(main, railId);
        page(cars.findViewById(R.id.car_station_view_page)).getView().findViewById(R.id.ll_book_car).performClick();
        // The booking counts as done when the car's page closes.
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
    static <T extends Fragment> T settled(MainActivity main, Class<T> type) {
        // Arrays let the lambda keep the last panel and when it appeared across polls.
        Object[] last = new Object[1];
        long[] since = new long[1];
        AppRun.idleUntil("a settled " + type.getSimpleName(), () -> {
            Object now = panel(main, type);
            // Identity comparison: a new panel of the same type restarts the 500 ms wall-clock
            // count.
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
        // Each tap on a cluster zooms in. The wait ends when a different marker holds the station,
        // and the loop repeats until that marker is a single station.
        while (!((MarkerCluster) findStation(railId).getObject()).isSingleMaker()) {
            Marker cluster = findStation(railId);
            tap(main, cluster);
            AppRun.idleUntil("the cluster of " + railId + " to open", () -> findStation(railId) != null && findStation(railId) != cluster);
        }
        tap(main, findStation(railId));
    }

    private static Marker findStation(String railId) {
        // Only markers whose object is a MarkerCluster are searched. The first one listing the
        // station wins.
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
        // The marker's map position is turned into screen pixels of the map view.
        Point p = main.aMap.getProjection().toScreenLocation(marker.getPosition());
        tapAt(main.mapView, p.x, p.y);
    }

    static void tapAt(android.view.View map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and one point, 50 ms apart, so the map reads a short
        // tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A rider's pause between two taps of one button: the app ignores a second tap within a second (KeyDownInterceptManager). */
    static void pause() {
        try {
            // 1100 ms of real time, just over the one-second window in which a second tap is
            // ignored.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
