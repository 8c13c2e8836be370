/*
 * Holds the choices for a short-term rental as a Serializable bean: city, car type, coupon, time
 * range, discount rule, selected car, outlet and activity, mileage limit, city name, pickup and
 * delivery services, and the return rail. It shares many field names with PreBookOrderParams,
 * including the service, GPS and return rail fields, though here the time range is named beginTime
 * and endTime. The first five getters return fields as stored. Every other getter swaps a value
 * Utils.isEmpty reports as empty for "" and writes it back. The fields are public, so direct reads
 * skip that step.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ShortRentDataParams  implements Serializable {
    public String cityOperatorId;// 城市编码
    public String carTypeId;// 租车车型
    public String couponId;// 优惠券ID
    public String beginTime;// 开始时间
    public String endTime;// 结束时间
    public String orderDiscountIndex;// 优惠循环规则
    public String autoSelect;// 自动选择

    public String choseCarName;// 圈选车型
    public String choseNodeName;// 圈选网点名称
    public String choseNodeId;// 圈选网点ID

    public String choseActivityId;// 圈选活动ID

    public String limitKm;// 限制公里数
    public String cityName;// 城市名称

    public String  takeCarService;//上门取车
    public String  sendCarService;//站点取车
    public String  sendCarServicePlace;//站点取车的站点编号
    public String  takeCarServicePlace;//上门取车的lat-lng
    public String  sendCarServiceGps;//站点取车的站点坐标
    public String  takeCarServiceGps;//上门取车坐标
    public String  sendCarServiceGpsName;//站点取车的站点名称
    public String  takeCarServiceGpsName;//上门取车地点名称

    public String  endRailId;// 还车轨道ID
    public String  endRailName;// 还车轨道名称



    /**
     * This is a plain getter with no empty check. The same holds for the coupon, car type, begin
     * time and end time getters below, so any of them may return null.
     */
    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * Begin and end times are stored as raw strings, and no ordering between them is checked here.
     */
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

    public String getOrderDiscountIndex() {
        // Normalizes in place. A value Utils.isEmpty counts as empty is replaced with "" in the
        // field itself, so the change persists and is carried if the object is serialized later.
        orderDiscountIndex = Utils.isEmpty(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getAutoSelect() {
        // Uses the same write-back normalization as the discount index.
        autoSelect = Utils.isEmpty(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public String getChoseCarName() {
        choseCarName = Utils.isEmpty(choseCarName) ? "" : choseCarName;
        return choseCarName;
    }

    public void setChoseCarName(String choseCarName) {
        this.choseCarName = choseCarName;
    }

    public String getChoseNodeName() {
        choseNodeName = Utils.isEmpty(choseNodeName) ? "" : choseNodeName;
        return choseNodeName;
    }

    public void setChoseNodeName(String choseNodeName) {
        this.choseNodeName = choseNodeName;
    }

    /**
     * The mileage limit stays text and is not parsed here; an empty limit reads back as "".
     */
    public String getLimitKm() {
        limitKm = Utils.isEmpty(limitKm) ? "" : limitKm;
        return limitKm;
    }

    public void setLimitKm(String limitKm) {
        this.limitKm = limitKm;
    }

    public String getChoseActivityId() {
        choseActivityId = Utils.isEmpty(choseActivityId) ? "" : choseActivityId;
        return choseActivityId;
    }

    public void setChoseActivityId(String choseActivityId) {
        this.choseActivityId = choseActivityId;
    }

    public String getCityName() {
        cityName = Utils.isEmpty(cityName) ? "" : cityName;
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The selected node id, node name and car name each normalize independently, so clearing one
     * leaves the others as set.
     */
    public String getChoseNodeId() {
        choseNodeId = Utils.isEmpty(choseNodeId) ? "" : choseNodeId;
        return choseNodeId;
    }

    public void setChoseNodeId(String choseNodeId) {
        this.choseNodeId = choseNodeId;
    }

    /**
     * The delivery and pickup service flags and their place, GPS and name fields are normalized
     * one by one. Nothing keeps a service flag consistent with its location.
     */
    public String getSendCarService() {
        sendCarService = Utils.isEmpty(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService() {
        takeCarService = Utils.isEmpty(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }

    /**
     * GPS strings are stored and returned as given, with no coordinate parsing or validation.
     */
    public String getSendCarServiceGps() {
        sendCarServiceGps = Utils.isEmpty(sendCarServiceGps) ? "" : sendCarServiceGps;
        return sendCarServiceGps;
    }

    public void setSendCarServiceGps(String sendCarServiceGps) {
        this.sendCarServiceGps = sendCarServiceGps;
    }

    public String getTakeCarServiceGps() {
        takeCarServiceGps = Utils.isEmpty(takeCarServiceGps) ? "" : takeCarServiceGps;
        return takeCarServiceGps;
    }

    public void setTakeCarServiceGps(String takeCarServiceGps) {
        this.takeCarServiceGps = takeCarServiceGps;
    }

    public String getEndRailName() {
        endRailName = Utils.isEmpty(endRailName) ? "" : endRailName;
        return endRailName;
    }

    /**
     * Stores its returnNodeName argument as endRailName.
     */
    public void setEndRailName(String returnNodeName) {
        this.endRailName = returnNodeName;
    }

    /**
     * The return rail id and name are separate fields, and setting one does not update the other.
     */
    public String getEndRailId() {
        endRailId = Utils.isEmpty(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    public String getSendCarServicePlace() {
        sendCarServicePlace = Utils.isEmpty(sendCarServicePlace) ? "" : sendCarServicePlace;
        return sendCarServicePlace;
    }

    public void setSendCarServicePlace(String sendCarServicePlace) {
        this.sendCarServicePlace = sendCarServicePlace;
    }

    public String getTakeCarServicePlace() {
        takeCarServicePlace = Utils.isEmpty(takeCarServicePlace) ? "" : takeCarServicePlace;
        return takeCarServicePlace;
    }

    public void setTakeCarServicePlace(String takeCarServicePlace) {
        this.takeCarServicePlace = takeCarServicePlace;
    }

    public String getSendCarServiceGpsName() {
        sendCarServiceGpsName = Utils.isEmpty(sendCarServiceGpsName) ? "" : sendCarServiceGpsName;
        return sendCarServiceGpsName;
    }

    public void setSendCarServiceGpsName(String sendCarServiceGpsName) {
        this.sendCarServiceGpsName = sendCarServiceGpsName;
    }

    /**
     * This is the last of the normalizing getters; like the rest, it writes "" back into the field
     * when the value is empty.
     */
    public String getTakeCarServiceGpsName() {
        takeCarServiceGpsName = Utils.isEmpty(takeCarServiceGpsName) ? "" : takeCarServiceGpsName;
        return takeCarServiceGpsName;
    }

    public void setTakeCarServiceGpsName(String takeCarServiceGpsName) {
        this.takeCarServiceGpsName = takeCarServiceGpsName;
    }
}
