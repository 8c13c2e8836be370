/*
 * Request parameters naming an order and a device, plus a position given as separate longitude and
 * latitude strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 判断车辆是否在还车区域
 */
public class CarInAreaRequest extends BaseRequestParams {
    public String orderID;
    public String deviceNum;
    public String longitude;
    public String latitude;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * Coordinates are strings, so convert doubles first; for example, String.valueOf(116.4) gives
     * "116.4". No range check is made.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
