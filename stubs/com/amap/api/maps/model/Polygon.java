// Stand-in for the AMap map SDK's Polygon (not served by any registry here): a polygon kept in its map's list; contains()
// tests a point against its outline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private boolean visible;
    private float zIndex;

    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        visible = options.visible;
        zIndex = options.zIndex;
    }

    public void remove() {
        owner.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean contains(LatLng point) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
