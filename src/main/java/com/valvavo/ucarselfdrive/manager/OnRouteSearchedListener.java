/*
 * Abstract route-planning callback that carries an int search type fixed at construction, so one
 * search handler can tell which screen asked for the route. Subclasses implement the bus, drive
 * and walk result methods, each of which also receives a result code and a further int.
 */
package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

/**
 * 路线规划回调
 */
public abstract class OnRouteSearchedListener {

    /**
     * 地图上显示用车网点的路线规划
     */
    public static final int ROUTE_SEARCH_FOR_MAP_CAR = 1;

    /**
     * 长租选择网点的路线规划
     */
    public static final int ROUTE_SEARCH_FOR_MAP_LONG_RENT_PARTSET_CHOOSE = 2;

    /**
     * Defaults to 0, which matches neither constant, but the only constructor always overwrites
     * it.
     */
    public int searchType = 0;

    public OnRouteSearchedListener(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * 公交步骤
     *
     * @param busRouteResult
     * @param rCode
     * @param i
     */
    public abstract void onBusRouteSearched(BusRouteResult busRouteResult, int rCode, int i);

    public abstract void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode, int i);

    public abstract void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode, int i);
}
