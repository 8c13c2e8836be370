// Stand-in for the AMap search SDK's GeocodeSearch (not served by any registry here). A map service: it answers reverse
// geocoding through the registered listener, on the main looper like the SDK, from the queried point: the address parts
// come from Android's Geocoder when it has them, else the address text is the point's coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which does its lookup off the main thread, this stub runs the blocking
     * Geocoder call inside the task posted to the main looper. It ignores the query's radius and
     * coordinate type.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                LatLonPoint point = query == null ? null : query.getPoint();
                if (point == null) {
                    listener.onRegeocodeSearched(null, 1901);
                    return;
                }
                listener.onRegeocodeSearched(new RegeocodeResult(query, addressOf(point)), 1000);
            }
        });
    }

    private RegeocodeAddress addressOf(LatLonPoint point) {
        Address a = null;
        try {
            if (Geocoder.isPresent()) {
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                a = list == null || list.isEmpty() ? null : list.get(0);
            }
        } catch (Exception e) {
            a = null;
        }
        if (a == null) {
            return new RegeocodeAddress("", "", "", String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude()));
        }
        String province = text(a.getAdminArea());
        String city = text(a.getLocality());
        String district = text(a.getSubLocality());
        String street = text(a.getThoroughfare()) + text(a.getSubThoroughfare());
        String format = province + (city.equals(province) ? "" : city) + district
                + (street.isEmpty() ? text(a.getFeatureName()) : street);
        return new RegeocodeAddress(province, city, district, format);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
