/*
 * Request parameters holding a latitude and a longitude as strings. The setters assign values
 * unchanged and do not check coordinate ranges.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 按定位获取运营商
 */
public class InitOperatorIdRequest extends BaseRequestParams {
    public String latitude;
    public String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
