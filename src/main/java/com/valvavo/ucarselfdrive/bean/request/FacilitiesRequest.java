/*
 * Request parameters of six strings: latitude, longitude, order type, isMapToB, ispage and a car
 * plate. Each is assigned unchanged by its setter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 网点、充电站列表
 */
public class FacilitiesRequest extends BaseRequestParams {
    public String latitude;
    public String longitude;
    public String orderType;
    /**
     * isMapToB and ispage are strings, not booleans. Whatever text the caller sets is kept
     * exactly, with no conversion or check.
     */
    public String isMapToB;
    public String ispage;
    public String carPlate;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setIsMapToB(String isMapToB) {
        this.isMapToB = isMapToB;
    }

    public void setIspage(String ispage) {
        this.ispage = ispage;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }
}
