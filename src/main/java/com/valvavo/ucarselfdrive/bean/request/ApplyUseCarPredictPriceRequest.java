/*
 * Request parameters holding a car id and begin and end times, all as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 企业用车预估价格
 */
public class ApplyUseCarPredictPriceRequest extends BaseRequestParams {
    public String carId;
    /**
     * The times are plain text. Nothing here checks their format or that the begin time comes
     * before the end time.
     */
    public String beginTime;
    public String endTime;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
