/*
 * Request parameters naming a car and the day whose calendar is wanted. Both are private strings
 * with setters only, and nothing checks the format of beginTime.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyUseCarBookCalendarRequest.java
 * @Desc: 请求车辆的日历
 */

public class ApplyUseCarBookCalendarRequest extends BaseRequestParams {
    /**
     * 车辆ID
     */
    private String carId;

    /**
     * 请求哪一天的日历
     */
    private String beginTime;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
