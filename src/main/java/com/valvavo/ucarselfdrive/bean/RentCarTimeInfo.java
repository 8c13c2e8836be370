/*
 * Carries rental timing as private start, end and pick-up times and an activity id, plus two
 * public fields for the send-car and take-car door services. Only the two service getters
 * normalize, replacing an empty value with "" and storing it back; the other getters return fields
 * as set.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 租车时间信息
 */

public class RentCarTimeInfo implements Serializable {
    private String startDate;// 起租时间
    private String endDate;// 还车时间
    private String pickTime;// 取车时间
    private String activityId;//活动对应的id
    public String sendCarService;//上门取车服务
    public String takeCarService;//上门还车服务

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSendCarService() {
        // Because the field is public, code that reads sendCarService directly before this getter
        // runs still sees the unnormalized value.
        sendCarService = Utils.isEmpty(sendCarService)?"":sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService() {
        takeCarService = Utils.isEmpty(takeCarService)?"":takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }
}
