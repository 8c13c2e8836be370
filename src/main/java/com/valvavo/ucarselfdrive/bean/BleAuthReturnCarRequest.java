/*
 * Collects, through setters only, the device number, auth code, order id and coordinates for a
 * return-car authorisation. Coordinates are kept as strings, and no value is checked here.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

public class BleAuthReturnCarRequest extends BaseRequestParams {
    private String deviceNum;
    private String authCode;
    private String orderID;
    private String latitude;
    private String longitude;

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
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
