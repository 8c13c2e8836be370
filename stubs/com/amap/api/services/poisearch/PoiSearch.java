// Stand-in for the AMap search SDK's PoiSearch (not served by any registry here). A map service: it answers through the
// registered listener, on the main looper like the SDK, from the query alone. A search around a point gives one POI at
// that point, named by the keyword or else by its address; a keyword search without a point gives the places Android's
// Geocoder finds for "city keyword" (none when it finds none). Address parts come from Android's Geocoder when it has
// them, else the address text is the point's coordinates.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which searches off the calling thread, this stub makes blocking Geocoder
     * calls on the calling thread in the point branch and, below API 33, in the name branch; only
     * the listener call is posted to the main looper.
     */
    public void searchPOIAsyn() {
        // This stub ignores the bound's radius and distance-sort flag and the query's category and
        // page number, which the SDK uses to filter and page its results. A bounded search here
        // always yields exactly one POI, even when the Geocoder finds no address.
        if (bound != null) {
            LatLonPoint c = bound.center;
            Address a = null;
            try {
                if (Geocoder.isPresent()) {
                    List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(c.getLatitude(), c.getLongitude(), 1);
                    a = list == null || list.isEmpty() ? null : list.get(0);
                }
            } catch (Exception e) {
                a = null;
            }
            ArrayList<PoiItem> pois = new ArrayList<>();
            pois.add(poiOf(a, c));
            answer(pois);
        } else if (TextUtils.isEmpty(query.keyword) || !Geocoder.isPresent()) {
            answer(new ArrayList<PoiItem>());
        } else {
            String name = TextUtils.isEmpty(query.city) ? query.keyword : query.city + " " + query.keyword;
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocationName(name, query.pageSize, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        answerAddresses(addresses);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        answerAddresses(null);
                    }
                });
            } else {
                try {
                    answerAddresses(geocoder.getFromLocationName(name, query.pageSize));
                } catch (Exception e) {
                    answerAddresses(null);
                }
            }
        }
    }

    private void answerAddresses(List<Address> addresses) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address a : addresses) {
                if (a.hasLatitude() && a.hasLongitude()) {
                    pois.add(poiOf(a, new LatLonPoint(a.getLatitude(), a.getLongitude())));
                }
            }
        }
        answer(pois);
    }

    private PoiItem poiOf(Address a, LatLonPoint point) {
        String city = a == null ? "" : text(a.getLocality());
        String district = a == null ? "" : text(a.getSubLocality());
        String street = a == null ? "" : text(a.getThoroughfare()) + text(a.getSubThoroughfare());
        String address = street.isEmpty() ? String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude()) : street;
        String title = !TextUtils.isEmpty(query.keyword) ? query.keyword
                : a != null && !TextUtils.isEmpty(a.getFeatureName()) ? a.getFeatureName() : address;
        // This stub's POI ID is just the point's "lat,lon" text, not an ID from the SDK's search
        // service.
        PoiItem item = new PoiItem(point.toString(), point, title, address);
        item.setCityName(city);
        item.setAdName(district);
        return item;
    }

    private void answer(final ArrayList<PoiItem> pois) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, pois), 1000);
                }
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;
        final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
