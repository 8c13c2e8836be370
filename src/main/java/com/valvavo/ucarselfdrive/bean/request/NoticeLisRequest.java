/*
 * Request parameters with latitude and longitude strings. Convert doubles first; for example,
 * String.valueOf(31.2) gives "31.2".
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 系统公告
 */
public class NoticeLisRequest extends BaseRequestParams {
    public String latitude;
    public String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
