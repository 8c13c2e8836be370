/*
 * Request parameters holding a position and a user type as strings. The setters assign values
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 首页网点与车辆
 */
public class CarStationRequest extends BaseRequestParams {
    public String latitude;
    public String longitude;
    /**
     * The user type is an unchecked code string, and no allowed values are defined here.
     */
    public String userType;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
