/*
 * Collects the order number, on-board device number, card id, location and final-return flag for
 * returning a car, as a BaseRequestParams subclass. Only getFinalStatus normalizes its value.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 还车
 *
 */

public class ReturnCarRequest extends BaseRequestParams {
    public String orderID; // 订单号
    public String deviceNum; // 车上设备号
    public String rfID; // 	卡片ID
    /**
     * The coordinates are private strings reached only through their getters and setters, unlike
     * the three public ids above.
     */
    private String longitude; // 经度
    private String latitude; // 纬度
    private String finalStatus = "0"; // 是否是最终还车。 0 默认为否， 1为是。

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getFinalStatus() {
        // Normalizes in place. The "0" default lasts only until a setter replaces it: after
        // setFinalStatus("") this getter returns "", not "0".
        finalStatus = Utils.isEmpty(finalStatus) ? "" : finalStatus;
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }
}
