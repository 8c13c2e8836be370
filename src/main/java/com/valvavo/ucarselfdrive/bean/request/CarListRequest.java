/*
 * Request parameters for a car list: an index, a position and an energy type. All are strings with
 * plain setters.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 车辆列表搜索
 */
public class CarListRequest extends BaseRequestParams {
    /**
     * The index is text with no range check. The setter accepts any value, including null.
     */
    public String index;
    public String latitude;
    public String longitude;
    public String carEnergyType;

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCarEnergyType(String carEnergyType) {
        this.carEnergyType = carEnergyType;
    }
}
