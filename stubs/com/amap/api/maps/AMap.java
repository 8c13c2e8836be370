// Stand-in for the AMap map SDK's AMap controller (not served by any registry here). A renderer is not rebuilt: this keeps
// what the code adds and sets (markers, polygons, circles, polylines, camera, listeners) so the code's own reads and
// removals work, fires the camera listener when the camera moves, the loaded listener once its view is attached, and
// marker / map clicks when its view is tapped; an info window is the adapter's view added to the map view.
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class AMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final TextureMapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean loaded;
    private View infoWindowView;

    private final BiConsumer<Marker, Boolean> infoWindow = new BiConsumer<Marker, Boolean>() {
        @Override
        public void accept(Marker marker, Boolean show) {
            if (show) {
                showInfoWindow(marker);
            } else {
                removeInfoWindowView();
            }
        }
    };

    AMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, infoWindow, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, viewWidth(), viewHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(cameraPosition, viewWidth(), viewHeight());
        cameraPosition = new CameraPosition(next.target, clampZoom(next.zoom), next.tilt, next.bearing);
        // Every camera change fires onCameraChange once and then onCameraChangeFinish once,
        // straight away. In the AMap SDK, onCameraChange repeats while the camera moves, including
        // moves from user gestures.
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * Here the camera jumps to its new position at once, just as moveCamera does. The AMap SDK
     * animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * onFinish runs before this method returns, and onCancel is never called. In the AMap SDK,
     * onFinish comes only after the animation ends.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * durationMs is ignored here. The AMap SDK uses it as the length of the animation.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Styles only change how the map is drawn, and no map is drawn here.
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setCustomMapStylePath(String path) {
    }

    public void setMapCustomEnable(boolean enable) {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    void onViewAttached() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }

    /** A tap at view pixel (x, y): the topmost visible clickable marker within 24dp gets the click, else the map does. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float radius = 24 * density();
        Marker hit = null;
        for (Marker marker : new ArrayList<>(markers)) {
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= radius && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void showInfoWindow(Marker marker) {
        for (Marker other : new ArrayList<>(markers)) {
            if (other != marker) {
                other.hideInfoWindow();
            }
        }
        removeInfoWindowView();
        if (infoWindowAdapter == null || mapView == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (marker.getPosition() != null) {
                Point p = getProjection().toScreenLocation(marker.getPosition());
                view.setX(p.x - view.getMeasuredWidth() / 2f);
                view.setY(p.y - view.getMeasuredHeight());
            }
            // The info window view is placed once, at the marker's screen point, and later camera
            // moves do not shift it. The AMap SDK keeps the info window over its marker as the map
            // moves.
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            infoWindowView = view;
        }
    }

    private void removeInfoWindowView() {
        if (infoWindowView != null && mapView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = null;
    }

    private float density() {
        return resources().getDisplayMetrics().density;
    }

    private int viewWidth() {
        return mapView != null && mapView.getWidth() > 0 ? mapView.getWidth() : resources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return mapView != null && mapView.getHeight() > 0 ? mapView.getHeight() : resources().getDisplayMetrics().heightPixels;
    }

    private Resources resources() {
        return mapView != null ? mapView.getResources() : Resources.getSystem();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
