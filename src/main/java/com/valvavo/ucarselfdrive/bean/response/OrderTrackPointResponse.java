/*
 * Response holding an ordered list of OrderTrackPointInfo and converting it into map LatLng
 * points.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderTrackPointInfo;

import java.util.ArrayList;

public class OrderTrackPointResponse extends BaseResponse {
    public ArrayList<OrderTrackPointInfo> data;

    public ArrayList<OrderTrackPointInfo> getData() {
        return data;
    }

    /**
     * Builds a fresh list on every call, in the same order as data. A null data yields an empty
     * list rather than null, and three track points give three LatLngs.
     */
    public ArrayList<LatLng> getLatLngs() {
        ArrayList<LatLng> lls = new ArrayList<LatLng>();
        if (data != null) {
            for (OrderTrackPointInfo otpi : data) {
                lls.add(otpi.getLatLng());
            }
        }
        return lls;
    }
}
