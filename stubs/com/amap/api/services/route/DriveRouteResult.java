// Stand-in for the AMap search SDK's DriveRouteResult (not served by any registry here): the code only passes it on, so it
// carries just the two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DriveRouteResult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }
}
