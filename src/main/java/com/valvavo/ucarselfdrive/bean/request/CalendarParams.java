/*
 * Request parameters for the calendar of a city operator and car type between beginTime and
 * endTime. They also carry optional takeCarService and sendCarService values and an original
 * orderId. The first four getters return their fields unchanged. getOrderId, getSendCarService and
 * getTakeCarService take a value that Utils.isEmpty reports as empty, replace it with "", and
 * store it back, so reading them mutates the object.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class CalendarParams extends BaseRequestParams {
    /**
     * All fields are public, so callers can bypass both the setters and the getters that replace
     * empty values.
     */
    public String cityOperatorId;
    public String beginTime;
    public String endTime;
    public String carTypeId;

    /**
     * 取车服务  提前预约取车时间增加“取车服务”和“送车服务”两个参数（需要传递补充时间段开始时间的参数）
     */
    public String takeCarService;

    /**
     * 送车服务
     */
    public String sendCarService;


    /**
     * 错峰时间拆分需要传递
     * 前段传递原订单id
     */
    public String orderId;

    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * Example: after setOrderId(null), the public field still holds null until this getter is
     * called, and from then on it holds "".
     */
    public String getOrderId() {
        orderId=Utils.isEmpty(orderId)?"":orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSendCarService() {
        sendCarService=Utils.isEmpty(sendCarService)?"":sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService() {
        takeCarService=Utils.isEmpty(takeCarService)?"":takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }
}
