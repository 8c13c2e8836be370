// Stand-in for the AMap map SDK's Projection (not served by any registry here): converts between screen pixels and
// coordinates with a web-mercator projection (256 px world at zoom 0) centred on the camera target over the view size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = scale(camera.zoom);
        double x = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
        double y = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Mercator x of a longitude on a world of size 1. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y (growing southwards) of a latitude on a world of size 1. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
