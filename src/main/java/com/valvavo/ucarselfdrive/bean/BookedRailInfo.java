/*
 * Serializable data for a rail point shown on the car pick-up page: rail id, car id, remaining
 * time and a subscription flag. All are stored as strings with plain getters and setters.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 取车页面，显示轨道点的实体类
 */

public class BookedRailInfo implements Serializable{

    /**
     * 轨道点id
     */
    private String railId;
    /**
     * 车辆id
     */
    private String carId;
    /**
     * 剩余时间
     */
    private String remainingTime;
    /**
     * 是否预约
     */
    private String isSubscribe;

    public String getRailId() {
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * Returns the raw flag string; nothing here interprets its values, so callers decide what
     * counts as subscribed.
     */
    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }


}
