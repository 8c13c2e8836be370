/*
 * Runs one shared AMap location client and caches each successful fix, merged into a LastLocation
 * bean that is stored in SQLite and read back on the next start. Each fix is then passed to the
 * registered location listeners. The orientation sensor is turned into a map rotate angle that is
 * throttled and pushed to the sensor listeners. init must run with a context before location,
 * storage or the sensor do anything. The camera and style helpers either take a map or use the
 * kept one.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.db.DbConstants;
import com.android.applibrary.db.SqliteUtils;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.LogUtils;

import java.util.ArrayList;

/**
 * 定位与地图管理：AMap 定位（结果存为最后一次位置并通知监听者）、方向传感器角度、地图相机与样式的公共操作。
 * init 只在第一次调用时记下地图（主页地图），不带地图参数的相机方法作用在它上面。
 */
public class LocationAndMapManager implements AMapLocationListener, SensorEventListener {

    /**
     * Called for each fix whose error code is 0, after the last location has been merged and
     * stored.
     */
    public interface LocationChangeListener {
        void onLocationChanged(AMapLocation location);
    }

    /**
     * Receives the rotate angle in degrees, in the range 0 inclusive to 360 exclusive, at most
     * about every 100 ms.
     */
    public interface OnSensorChangerListner {
        void onSensorChanged(float currentDegree);
    }

    /**
     * Tag used for the error logs written when a fix fails.
     */
    private static final String TAG = "location_";
    /**
     * Lazily created by instance(); init fills in its context and map.
     */
    private static LocationAndMapManager locationAndMapManager;

    /**
     * Application context set once by init; while it is null, location, storage and the sensor
     * stay off.
     */
    private Context context;
    /**
     * First non-null map passed to init; the camera and style methods without a map argument act
     * on it and do nothing while it is null.
     */
    private AMap aMap;
    /**
     * Built by the first requestLocation and reused, so later calls only restart the same client.
     */
    private AMapLocationClient locationClient;
    /**
     * Newest error-free fix of this run.
     */
    private AMapLocation currentAmapLocation;
    /**
     * In-memory copy of the stored row, merged with every fix; loadLastLocation fills it lazily.
     */
    private LastLocation lastLocation;
    private float currentDegree;
    /**
     * Time of the last processed sensor event, used by the 100 ms throttle in onSensorChanged.
     */
    private long lastSensorTime;
    /**
     * Duplicates are rejected on registration, and dispatch runs over a copy of the list.
     */
    private final ArrayList<LocationChangeListener> locationChangeListeners = new ArrayList<>();
    private final ArrayList<OnSensorChangerListner> sensorChangerListners = new ArrayList<>();

    /**
     * Private so that instance() is the only way to get the manager.
     */
    private LocationAndMapManager() {
    }

    /**
     * Keeps the first map it is given; starts location and the orientation sensor on the first call with a context.
     */
    public static void init(Context context, AMap aMap) {
        LocationAndMapManager manager = instance();
        // Only an unset map is replaced, so later callers passing their own maps do not take over
        // the kept one.
        if (manager.aMap == null) {
            manager.aMap = aMap;
        }
        // The startup steps run once, on the first call with a non-null context. The application
        // context is kept so the singleton holds no activity, with a fallback to the given context
        // if it is null.
        if (manager.context == null && context != null) {
            manager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Loads the stored location before location starts, so getLastLocation has data before
            // the first fix arrives.
            manager.loadLastLocation();
            manager.startSensor();
            manager.requestLocation();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one manager.
     */
    public static synchronized LocationAndMapManager instance() {
        if (locationAndMapManager == null) {
            locationAndMapManager = new LocationAndMapManager();
        }
        return locationAndMapManager;
    }

    // ---------------------------------------- 定位 ----------------------------------------

    /**
     * (Re)starts continuous location, e.g. once the location permission has been granted.
     */
    public void requestLocation() {
        // Without init there is no context, so the call does nothing.
        if (context == null) {
            return;
        }
        // The first call sets a fix every 2000 ms with address data and this object as the
        // listener. Later calls skip this and only call startLocation again.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(2000);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix, or one with a non-zero error code, is only logged. The cache, the stored row
        // and the listeners stay untouched.
        if (location == null || location.getErrorCode() != 0) {
            LogUtils.e(TAG, location == null ? "location null" : "location error " + location.getErrorCode() + " " + location.getErrorInfo());
            return;
        }
        currentAmapLocation = location;
        // Starts from the cached or stored bean, so fields this fix lacks keep their earlier
        // values.
        LastLocation last = getLastLocationObject();
        // Empty text fields are not copied. For example, a fix with coordinates but no address
        // still updates lat, lon and accuracy, while the old address stays.
        if (!TextUtils.isEmpty(location.getCity())) {
            last.setLastCity(location.getCity());
        }
        if (!TextUtils.isEmpty(location.getAddress())) {
            last.setLastAddress(location.getAddress());
        }
        if (!TextUtils.isEmpty(location.getDistrict())) {
            last.setLastDistrict(location.getDistrict());
        }
        last.setLastLat(location.getLatitude());
        last.setLastLon(location.getLongitude());
        last.setLastLocatinAccuracy(location.getAccuracy());
        lastLocation = last;
        // Stored on every accepted fix, which is about every 2 seconds with the interval set in
        // requestLocation.
        saveLastLocation(last);
        // Iterates over a copy so a listener can unregister itself inside the callback without a
        // ConcurrentModificationException.
        for (LocationChangeListener listener : new ArrayList<>(locationChangeListeners)) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Null and already-registered listeners are ignored, with duplicates judged by equals through
     * contains.
     */
    public void registLocationChangeListener(LocationChangeListener listener) {
        if (listener != null && !locationChangeListeners.contains(listener)) {
            locationChangeListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unRegistLocationChangeListener(LocationChangeListener listener) {
        locationChangeListeners.remove(listener);
    }

    /**
     * The newest AMap fix of this run, or null before the first one.
     */
    public AMapLocation getCurrentAmapLocation() {
        return currentAmapLocation;
    }

    /**
     * The last known location: this run's newest fix, else the one stored by an earlier run, else the bean's defaults.
     */
    public LastLocation getLastLocation() {
        return getLastLocationObject();
    }

    /**
     * Never returns null; it tries the cache, then the stored row, then a new default bean. Once
     * that default is cached, loadLastLocation's guard keeps the stored row from being read later.
     */
    public LastLocation getLastLocationObject() {
        if (lastLocation == null) {
            loadLastLocation();
        }
        if (lastLocation == null) {
            lastLocation = new LastLocation();
        }
        return lastLocation;
    }

    /**
     * Reads the first row of the last-location table into the cache. It returns early without a
     * context or when a cache already exists.
     */
    private void loadLastLocation() {
        if (context == null || lastLocation != null) {
            return;
        }
        Cursor cursor = SqliteUtils.getInstance(context).queryFirst(DbConstants.LAST_LOCATION_TABLE);
        try {
            // A missing column makes getColumnIndexOrThrow throw; the finally block still closes
            // the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                // The bean's constructor takes city, address, district, accuracy, lat and lon in
                // that order, which is not the order of the table columns.
                lastLocation = new LastLocation(
                        cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.LAST_CITY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.LAST_ADDRESS)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.LAST_DISTRICT)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DbConstants.LAST_LOCATION_ACCURACY)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DbConstants.LAST_LAT)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DbConstants.LAST_LON)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes all six fields as one row through insertOrUpdateFirst, the counterpart of the
     * queryFirst read in loadLastLocation. It is skipped without a context.
     */
    private void saveLastLocation(LastLocation last) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DbConstants.LAST_CITY, last.getLastCity());
        values.put(DbConstants.LAST_ADDRESS, last.getLastAddress());
        values.put(DbConstants.LAST_DISTRICT, last.getLastDistrict());
        values.put(DbConstants.LAST_LAT, last.getLastLat());
        values.put(DbConstants.LAST_LOCATION_ACCURACY, last.getLastLocatinAccuracy());
        values.put(DbConstants.LAST_LON, last.getLastLon());
        SqliteUtils.getInstance(context).insertOrUpdateFirst(DbConstants.LAST_LOCATION_TABLE, values);
    }

    /**
     * 定位开关是否打开（GPS 或网络定位）
     */
    public boolean gpsIsOpen(Context context) {
        // True if either the GPS or the network provider is on; false when the system returns no
        // LocationManager.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Same result as gpsIsOpen under another name.
     */
    public boolean isGpsOPen(Context context) {
        return gpsIsOpen(context);
    }

    /**
     * Opens the system location settings screen without waiting for a result.
     */
    public void gotoGpsSystemSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    // ---------------------------------------- 逆地理编码 ----------------------------------------

    public void reGeocodeRequest(LatLonPoint latLonPoint, GeocodeSearch.OnGeocodeSearchListener listener) {
        // Builds a new search object on each call. The query uses a 200-meter radius and AMap
        // coordinates, and the result arrives asynchronously at the given listener.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
    }

    /**
     * The formatted address without its leading province and city, "" when there is no address.
     */
    public String getSimpleAddress(RegeocodeResult regeocodeResult) {
        // A null result or a missing address gives the empty string.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return "";
        }
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        String simple = address.getFormatAddress() == null ? "" : address.getFormatAddress();
        // The province is stripped before the city, each only when it begins the remaining text.
        // For example, province "P", city "C" and address "PCRoad" give "Road". When the city
        // equals the province and appears once, only that one copy is removed.
        for (String prefix : new String[]{address.getProvince(), address.getCity()}) {
            if (!TextUtils.isEmpty(prefix) && simple.startsWith(prefix)) {
                simple = simple.substring(prefix.length());
            }
        }
        return simple;
    }

    // ---------------------------------------- 方向传感器 ----------------------------------------

    @SuppressWarnings("deprecation")
    private void startSensor() {
        // Uses the deprecated orientation sensor, hence the suppression. Without a sensor manager
        // or sensor, no angles arrive and currentDegree stays 0.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops any event less than 100 ms after the last processed one; with events at 0, 60 and
        // 120 ms, the one at 60 is skipped.
        if (System.currentTimeMillis() - lastSensorTime < 100) {
            return;
        }
        lastSensorTime = System.currentTimeMillis();
        // The map's rotate angle turns anticlockwise while the azimuth turns clockwise.
        currentDegree = (360 - event.values[0]) % 360;
        // Iterates over a copy so listeners can unregister during dispatch.
        for (OnSensorChangerListner listner : new ArrayList<>(sensorChangerListners)) {
            listner.onSensorChanged(currentDegree);
        }
    }

    /**
     * Accuracy changes are ignored; only the values in onSensorChanged are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Stays 0 until the first processed sensor event.
     */
    public float getCurrentDegree() {
        return currentDegree;
    }

    /**
     * Despite its name, this adds to the listener list rather than replacing a single listener.
     * Null and duplicate listeners are ignored.
     */
    public void setOnSensorChangerListner(OnSensorChangerListner listner) {
        if (listner != null && !sensorChangerListners.contains(listner)) {
            sensorChangerListners.add(listner);
        }
    }

    public void unRegistSensorChargeListener(OnSensorChangerListner listner) {
        sensorChangerListners.remove(listner);
    }

    // ---------------------------------------- 地图 ----------------------------------------

    public void setMapUiSettings(AMap map) {
        // Turns off the zoom buttons, the my-location button, rotation and tilt; other UI settings
        // are left as they are.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
    }

    /**
     * 自定义地图样式（样式文件路径为空时不开启）
     */
    public void setCustomMapSytle(AMap map, Context context) {
        // The path is fetched before the map is checked, so AMapUtil runs even when the map is
        // null.
        String path = AMapUtil.getAmapCustomStyleFilePath(context);
        // A null map or an empty path leaves the map's style unchanged.
        if (map != null && !TextUtils.isEmpty(path)) {
            map.setCustomMapStylePath(path);
            map.setMapCustomEnable(true);
        }
    }

    /**
     * Prepares the style file and applies it to the kept map.
     */
    public void setCustomMapSytle(Context context) {
        // Does nothing to any map when init was never given one.
        setCustomMapSytle(aMap, context);
    }

    public void animateToLocation(AMap map, LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        if (map != null && latLng != null) {
            // Tilt and bearing are both set to 0, so the 500 ms animation also resets any tilt or
            // rotation while moving to the target and zoom.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0)), 500, callback);
        }
    }

    /**
     * Acts on the map kept by init.
     */
    public void animateToLocation(LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        animateToLocation(aMap, latLng, zoom, callback);
    }

    public void animateToCurrentLocation(AMap map, AMap.CancelableCallback callback, float zoom) {
        // Targets the last known location, which before any fix or stored row is whatever
        // getLastLatLng gives for a default bean. Note that the callback comes before zoom in this
        // method's parameters.
        animateToLocation(map, getLastLocationObject().getLastLatLng(), zoom, callback);
    }

    /**
     * Scrolls the kept map's camera by the given pixels (positive moves the view down, the content up).
     */
    public void moveUpCamera(int yPixel) {
        // Does nothing without a kept map.
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.scrollBy(0, yPixel));
        }
    }
}
