/*
 * Base activity that hosts a TextureMapView. onCreate forwards the saved state to mapView and then
 * runs initMap, which fetches the AMap, sets up LocationAndMapManager with it and registers this
 * activity as the map-loaded listener. When the map finishes loading, the camera moves to the last
 * known location. State saving and destruction are forwarded to mapView.
 */
package com.android.applibrary.base;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.LogUtils;

public abstract class BaseMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {
    public AMap aMap;
    public TextureMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be non-null here, because it is used without a check.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void onMapLoaded() {
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null) {
            // Animates to the stored latitude and longitude at zoom level 16 with no callback;
            // nothing moves when there is no last location.
            LocationAndMapManager.instance().animateToLocation(aMap, new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon()), 16, null);
        }
    }

    /**
     * 设置一些amap的属性
     */
    public void initMap() {
        // The null check makes the setup run only once, even if initMap is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            LogUtils.i("map_view", "amap == null = " + (aMap == null));
            LocationAndMapManager.init(this, aMap);
            aMap.setOnMapLoadedListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
