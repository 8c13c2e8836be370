// Stand-in for the AMap location SDK's AMapLocationClient (not served by any registry here). Location is a device: this
// hands on to Android's LocationManager (GPS and network providers, updates on the main looper) and Android's Geocoder for
// the address; with no permission or no enabled provider it reports the SDK's error codes 12 / 13.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        try {
            Location freshest = null;
            boolean anyProvider = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    anyProvider = true;
                    // Fixes are Android's own WGS-84 coordinates, whereas the real client gives
                    // GCJ-02 coordinates inside mainland China.
                    locationManager.requestLocationUpdates(provider, option.interval, 0, androidListener, Looper.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (freshest == null || last.getTime() > freshest.getTime())) {
                        freshest = last;
                    }
                }
            }
            if (!anyProvider) {
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider is enabled");
            } else if (freshest != null) {
                final Location first = freshest;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(first);
                    }
                });
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission missing");
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(final int errorCode, final String errorInfo) {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation("");
                location.errorCode = errorCode;
                location.errorInfo = errorInfo;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        AMapLocation aMapLocation = new AMapLocation(location);
        if (option.needAddress) {
            fillAddress(aMapLocation);
        }
        if (listener != null) {
            listener.onLocationChanged(aMapLocation);
        }
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address a = addresses.get(0);
            location.city = nonNull(a.getLocality());
            location.district = nonNull(a.getSubLocality());
            location.poiName = nonNull(a.getFeatureName());
            StringBuilder line = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                line.append(a.getAddressLine(i));
            }
            location.address = line.toString();
        } catch (Exception e) {
            // no address for this fix; the parts stay empty
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
