// Stand-in for the AMap navigation SDK's AMapNavi (not served by any registry here). Navigation is a device and renderer:
// route calculation answers through the AMapNaviListener on the main looper from the given points (success for valid
// points, failure otherwise); startNavi reports the start when a route was calculated. No guidance is simulated.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    private static final int ERROR_INVALID_PARAMS = 1901;

    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviListener listener;
    private int routeId;
    private boolean hasRoute;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Unlike the SDK, no road route is planned. This only checks that both points are non-null,
     * have latitude within ±90 and longitude within ±180, and are not exactly 0,0. It then reports
     * the result through answer.
     */
    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return answer(valid(from) && valid(to));
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        boolean ok = to != null && !to.isEmpty();
        for (List<NaviLatLng> points : java.util.Arrays.asList(from, to, wayPoints)) {
            if (points != null) {
                for (NaviLatLng point : points) {
                    ok &= valid(point);
                }
            }
        }
        return answer(ok);
    }

    public boolean startNavi(final int naviType) {
        if (!hasRoute) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    /**
     * This only drops callbacks still queued on the main looper, such as a pending route answer or
     * start report. hasRoute stays set, so a later startNavi can succeed again without a new
     * route.
     */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The body is empty and the speed is ignored, whereas the SDK sets how fast the emulator
     * drives.
     */
    public void setEmulatorNaviSpeed(int speed) {
    }

    private boolean answer(final boolean ok) {
        hasRoute = ok;
        final int id = ++routeId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onCalculateRouteSuccess(new int[]{id});
                } else {
                    listener.onCalculateRouteFailure(ERROR_INVALID_PARAMS);
                }
            }
        });
        return ok;
    }

    private static boolean valid(NaviLatLng point) {
        return point != null && Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180
                && !(point.getLatitude() == 0 && point.getLongitude() == 0);
    }
}
