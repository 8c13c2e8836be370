/*
 * Hands listeners the AMap walk-route result together with the search result code rCode.
 */
package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.WalkRouteResult;

/**
 * 步行路线规划
 */
public interface OnWalkRouteSearchedListener {
    void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode);
}
