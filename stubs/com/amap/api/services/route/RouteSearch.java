// Stand-in for the AMap search SDK's RouteSearch (not served by any registry here). A map service: it answers through the
// registered listener, on the main looper like the SDK, from the two given points: a walking route is the straight line
// between them with its great-circle length and a duration at 4.5 km/h; a driving answer carries the two points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    private static final double WALK_SPEED_METRES_PER_SECOND = 4.5 / 3.6;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * This stub ignores the context.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                LatLonPoint from = query == null ? null : query.fromAndTo.getFrom();
                LatLonPoint to = query == null ? null : query.fromAndTo.getTo();
                if (from == null || to == null) {
                    listener.onWalkRouteSearched(null, 1901);
                    return;
                }
                // The SDK plans the walk along real paths, but this stub gives one straight leg;
                // for example, 1,000 m gives round(1000 / 1.25) = 800 s.
                float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                        new LatLng(to.getLatitude(), to.getLongitude()));
                List<WalkStep> steps = new ArrayList<>();
                steps.add(new WalkStep(Arrays.asList(from, to)));
                List<WalkPath> paths = new ArrayList<>();
                paths.add(new WalkPath(distance, Math.round(distance / WALK_SPEED_METRES_PER_SECOND), steps));
                listener.onWalkRouteSearched(new WalkRouteResult(from, to, paths), 1000);
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                LatLonPoint from = query == null ? null : query.fromAndTo.getFrom();
                LatLonPoint to = query == null ? null : query.fromAndTo.getTo();
                if (from == null || to == null) {
                    listener.onDriveRouteSearched(null, 1901);
                } else {
                    listener.onDriveRouteSearched(new DriveRouteResult(from, to), 1000);
                }
            }
        });
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        /**
         * Unlike the SDK, this stub drops the waypoints, avoid polygons and avoid road, and stores
         * the mode without using it. The drive answer carries no paths.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
