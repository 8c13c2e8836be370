/*
 * Draws one walking route on an AMap as a single polyline with optional start and end markers, and
 * can move the camera to frame it. Style setters take effect only at the next addToMap, which
 * first removes whatever the overlay drew before, so calling it again redraws rather than
 * duplicates. The point list is rebuilt from the stored WalkPath on every draw and every zoom.
 */
package com.valvavo.ucarselfdrive.navi.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;

/**
 * 步行路线图层：在地图上画出起点、各步行路段和终点
 */
public class WalkRouteOverlay {
    private final Context context;
    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private int lineColor = Color.parseColor("#6db74d");
    private int routeWidth = 18;
    private boolean dottedLine;
    private boolean showStartMarker = true;
    private boolean showEndMarker = true;
    private Polyline polyline;
    private final ArrayList<Marker> markers = new ArrayList<>();

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = walkPath;
        // Search-API points are converted to map LatLng once here; a null start or end throws.
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * @param colorResId 颜色资源 id
     */
    public void setLineColor(int colorResId) {
        // The colour is resolved now, so it shows only if set before addToMap.
        lineColor = context.getResources().getColor(colorResId);
    }

    public void setRouteWidth(int routeWidth) {
        this.routeWidth = routeWidth;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public void setShowStartMarker(boolean showStartMarker) {
        this.showStartMarker = showStartMarker;
    }

    public void setShowEndMarker(boolean showEndMarker) {
        this.showEndMarker = showEndMarker;
    }

    public void addToMap() {
        // Clearing first keeps repeated calls from stacking duplicate lines and markers.
        removeFromMap();
        polyline = aMap.addPolyline(new PolylineOptions().addAll(routePoints()).width(routeWidth).color(lineColor)
                .setDottedLine(dottedLine));
        if (showStartMarker) {
            // Hue 120 gives the start a green default marker; the end below uses hue 0, which is
            // red.
            markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(120f))));
        }
        if (showEndMarker) {
            markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(0f))));
        }
    }

    public void removeFromMap() {
        // With nothing drawn, the null polyline and empty marker list make this a no-op.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头使整条路线落在去掉四边留白后的区域内
     */
    public void zoomToSpanBoundsRect(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        // Start and end are always included, so build() has points even when the path has no
        // steps.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingLeft, paddingRight,
                paddingTop, paddingBottom));
    }

    private ArrayList<LatLng> routePoints() {
        // Points run as start, then each step's polyline points in step order, then end. For
        // example, steps of 3 and 2 points give 7 points, and a null path or step list gives just
        // start and end.
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        points.add(endPoint);
        return points;
    }
}
