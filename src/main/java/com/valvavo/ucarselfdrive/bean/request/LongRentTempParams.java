/*
 * Holds a Serializable set of string fields that mirrors LongRentParams: the same station, route
 * and send/take-car service fields, plus endRailName. It has no couponId, checkVipService, price,
 * payType or reletOrderId, and no BaseRequestParams parent. Every getter replaces a value that
 * Utils.isEmpty reports as empty with "" and stores that back, so reading changes the field.
 * Setters keep their input as given. Because every field is a String, instances can go through
 * Java serialization as they are; a new field of a non-serializable type would make writing the
 * object throw NotSerializableException.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * The fields it shares with LongRentParams have the same names and String type, so any copy
 * between the two classes works field by field.
 */
public class LongRentTempParams implements Serializable {
    public String carTypeId;
    public String cityOperatorId;
    public String months;
    public String beginTime;
    public String railId;
    public String choseNodeName;
    public String endRailId;           //长租还车站点
    /**
     * This field has no counterpart in LongRentParams. It is set separately from endRailId, so
     * nothing here keeps the id and the name consistent.
     */
    public String endRailName;

    /**
     * These service fields run in parallel with LongRentParams: service, GPS, place and GPS name
     * for both send and take. Each one is normalised independently.
     */
    public String sendCarService;       //送车服务
    public String sendCarServiceGps;     //送车服务的gps
    public String sendCarServicePlace;  //送车服务的地址
    public String takeCarService;       //取车服务
    public String takeCarServiceGps;    //取车服务的gps
    public String takeCarServicePlace;   //取车服务的地址
    public String sendCarServiceGpsName;   //送车服务的位置名称
    public String takeCarServiceGpsName;  //取车服务的位置名称

    /**
     * Because the getters write the normalised value back, an object serialized after a getter
     * call can differ from one serialized before it. A field that Utils.isEmpty counted as empty
     * is stored as "" afterwards.
     */
    public String getCityOperatorId() {
        cityOperatorId = Utils.isEmpty(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getMonths() {
        months = Utils.isEmpty(months) ? "" : months;
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCarTypeId() {
        carTypeId = Utils.isEmpty(carTypeId) ? "" : carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getBeginTime() {
        beginTime = Utils.isEmpty(beginTime) ? "" : beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getRailId() {
        railId = Utils.isEmpty(railId) ? "" : railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    public String getChoseNodeName() {
        choseNodeName = Utils.isEmpty(choseNodeName) ? "" : choseNodeName;
        return choseNodeName;
    }

    public void setChoseNodeName(String choseNodeName) {
        this.choseNodeName = choseNodeName;
    }

    public String getSendCarService() {
        sendCarService = Utils.isEmpty(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getSendCarServiceGps() {
        sendCarServiceGps = Utils.isEmpty(sendCarServiceGps) ? "" : sendCarServiceGps;
        return sendCarServiceGps;
    }

    public void setSendCarServiceGps(String sendCarServiceGps) {
        this.sendCarServiceGps = sendCarServiceGps;
    }

    public String getSendCarServicePlace() {
        sendCarServicePlace = Utils.isEmpty(sendCarServicePlace) ? "" : sendCarServicePlace;
        return sendCarServicePlace;
    }

    public void setSendCarServicePlace(String sendCarServicePlace) {
        this.sendCarServicePlace = sendCarServicePlace;
    }

    public String getTakeCarService() {
        takeCarService = Utils.isEmpty(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }

    public String getTakeCarServiceGps() {
        takeCarServiceGps = Utils.isEmpty(takeCarServiceGps) ? "" : takeCarServiceGps;
        return takeCarServiceGps;
    }

    public void setTakeCarServiceGps(String takeCarServiceGps) {
        this.takeCarServiceGps = takeCarServiceGps;
    }

    public String getTakeCarServicePlace() {
        takeCarServicePlace = Utils.isEmpty(takeCarServicePlace) ? "" : takeCarServicePlace;
        return takeCarServicePlace;
    }

    public void setTakeCarServicePlace(String takeCarServicePlace) {
        this.takeCarServicePlace = takeCarServicePlace;
    }

    /**
     * Normalised like the rest. An empty name reads as "", the same as a name that was never set.
     */
    public String getEndRailName() {
        endRailName = Utils.isEmpty(endRailName) ? "" : endRailName;
        return endRailName;
    }

    public void setEndRailName(String endRailName) {
        this.endRailName = endRailName;
    }

    public String getEndRailId() {
        endRailId = Utils.isEmpty(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    public String getSendCarServiceGpsName() {
        sendCarServiceGpsName = Utils.isEmpty(sendCarServiceGpsName) ? "" : sendCarServiceGpsName;
        return sendCarServiceGpsName;
    }

    public void setSendCarServiceGpsName(String sendCarServiceGpsName) {
        this.sendCarServiceGpsName = sendCarServiceGpsName;
    }

    public String getTakeCarServiceGpsName() {
        takeCarServiceGpsName = Utils.isEmpty(takeCarServiceGpsName) ? "" : takeCarServiceGpsName;
        return takeCarServiceGpsName;
    }

    public void setTakeCarServiceGpsName(String takeCarServiceGpsName) {
        this.takeCarServiceGpsName = takeCarServiceGpsName;
    }
}
