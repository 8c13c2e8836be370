/*
 * Request parameters that add latitude and longitude, both as strings, to the base request. Only
 * setters exist.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

public class LongRentPageDataRequest extends BaseRequestParams {
    private String lat;
    private String lon;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
