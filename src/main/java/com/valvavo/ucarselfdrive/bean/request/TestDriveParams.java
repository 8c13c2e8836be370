/*
 * Holds lat and lon as strings; the setters assign them as given, so formatting is up to the
 * caller.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 试驾首页
 */
public class TestDriveParams extends BaseRequestParams {
    public String lat;
    public String lon;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
