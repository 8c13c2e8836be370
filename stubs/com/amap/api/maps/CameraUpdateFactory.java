// Stand-in for the AMap map SDK's CameraUpdateFactory (not served by any registry here): builds camera changes; bounds are
// fitted with the same web-mercator projection that Projection uses.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                LatLng target = new Projection(current, width, height)
                        .fromScreenLocation(new Point(Math.round(width / 2f + xPixel), Math.round(height / 2f + yPixel)));
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return fit(current, bounds, width, height, padding, padding, padding, padding);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
                return fit(current, bounds, width, height, padding, padding, padding, padding);
            }
        });
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft, final int paddingRight,
                                                   final int paddingTop, final int paddingBottom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return fit(current, bounds, width, height, paddingLeft, paddingRight, paddingTop, paddingBottom);
            }
        });
    }

    /** Largest zoom at which the bounds fit the padded area, with the bounds' centre at the area's centre. */
    private static CameraPosition fit(CameraPosition current, LatLngBounds bounds, int width, int height,
                                      int left, int right, int top, int bottom) {
        if (Double.isInfinite(bounds.southwest.latitude) || Double.isInfinite(bounds.northeast.longitude)) {
            return current;
        }
        double areaWidth = Math.max(1, width - left - right);
        double areaHeight = Math.max(1, height - top - bottom);
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double zoomX = east > west ? log2(areaWidth / (256 * (east - west))) : AMap.MAX_ZOOM;
        double zoomY = south > north ? log2(areaHeight / (256 * (south - north))) : AMap.MAX_ZOOM;
        float zoom = AMap.clampZoom((float) Math.min(zoomX, zoomY));
        double scale = Projection.scale(zoom);
        double centerX = (west + east) / 2 - (left + areaWidth / 2 - width / 2.0) / scale;
        double centerY = (north + south) / 2 - (top + areaHeight / 2 - height / 2.0) / scale;
        LatLng target = new LatLng(Projection.latitude(centerY), centerX * 360 - 180);
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
