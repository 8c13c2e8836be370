/*
 * Request parameters for listing the cars at a parking point: the app user type, the current car's
 * ID and the rail ID. All three are private strings with setters only, and any field left unset
 * stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: CarStationCarListRequest.java
 * @Desc: 获取停车点内车辆信息
 */

public class CarStationCarListRequest extends BaseRequestParams {
    /**
     * APP用户类型
     */
    private String userType;

    /**
     * 当前车ID
     */
    private String carId;

    /**
     * 停车点ID
     */
    private String railId;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }
}
