/*
 * Has the same fields as the return-car authorisation request, except the device is keyed devID
 * rather than deviceNum. Fields are set only through setters, with latitude and longitude held as
 * strings.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

public class BleAuthStartUseCarRequest extends BaseRequestParams {
    private String devID;
    private String authCode;
    private String orderID;
    private String latitude;
    private String longitude;

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
