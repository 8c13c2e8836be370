/*
 * Request parameters for a car's calendar between a begin time and an end time. Each getter takes
 * a value that Utils.isEmpty reports as empty, replaces it with "", and writes that back to the
 * field, so reading a getter mutates the object. The setters store their arguments unchanged, and
 * no time format is checked.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 企业会员
 */
public class ApplyCalendarParams extends BaseRequestParams {
    /**
     * Public fields: direct reads skip the getters' replacement with "".
     */
    public String carId;//车辆id
    public String beginTime;//开始时间
    public String endTime;//结束时间

    public String getCarId() {
        carId = Utils.isEmpty(carId) ? "" : carId;
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getBeginTime() {
        beginTime = Utils.isEmpty(beginTime) ? "" : beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        endTime = Utils.isEmpty(endTime) ? "" : endTime;
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
