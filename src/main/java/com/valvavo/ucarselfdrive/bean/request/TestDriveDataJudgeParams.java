/*
 * Gathers the fields of a test-drive order as public strings on BaseRequestParams, covering the
 * city operator, coupon, car type and time window, send-car and take-car service details, return
 * rail, fixed price and price. The getters split into two groups: the first five return whatever
 * was set, null included, while every later getter passes its field through Utils.isEmpty and
 * stores "" back when it reports empty. Setters store input unchanged, and TestDriveDataParams
 * carries the same nineteen fields with the same getter behavior.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class TestDriveDataJudgeParams extends BaseRequestParams {
    public String cityOperatorId;
    public String couponId;
    public String carTypeId;
    public String beginTime;
    public String endTime;
    public String orderDiscountIndex;
    public String sendCarService;
    public String takeCarService;
    public String sendCarServiceGps;
    public String takeCarServiceGps;
    public String endRailName;
    public String endRailId;
    public String sendCarServicePlace;
    public String takeCarServicePlace;
    public String sendCarServiceGpsName;
    public String takeCarServiceGpsName;
    public String fixedPriceId;
    public String railId;
    public String price;

    /**
     * Returns the raw field; unlike the getters from orderDiscountIndex on, nothing replaces an
     * empty value here, so a field that was never set comes back as null.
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
     * beginTime and endTime are returned as stored, with no format or ordering check between them;
     * whatever string the setter received is what a reader gets.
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
        // First normalizing getter: a value Utils.isEmpty reports empty becomes "", and that "" is
        // assigned to the field, so calling the getter has a side effect on the public field.
        orderDiscountIndex = Utils.isEmpty(orderDiscountIndex)?"":orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getSendCarService() {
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

    /**
     * The GPS value is one opaque string here; nothing splits it into coordinates, so its format
     * is set entirely by the caller.
     */
    public String getSendCarServiceGps() {
        sendCarServiceGps = Utils.isEmpty(sendCarServiceGps)?"":sendCarServiceGps;
        return sendCarServiceGps;
    }

    public void setSendCarServiceGps(String sendCarServiceGps) {
        this.sendCarServiceGps = sendCarServiceGps;
    }

    public String getTakeCarServiceGps() {
        takeCarServiceGps = Utils.isEmpty(takeCarServiceGps)?"":takeCarServiceGps;
        return takeCarServiceGps;
    }

    public void setTakeCarServiceGps(String takeCarServiceGps) {
        this.takeCarServiceGps = takeCarServiceGps;
    }

    public String getEndRailName() {
        endRailName = Utils.isEmpty(endRailName)?"":endRailName;
        return endRailName;
    }

    /**
     * The parameter is named returnNodeName but it is stored into endRailName, the same field
     * getEndRailName reads.
     */
    public void setEndRailName(String returnNodeName) {
        this.endRailName = returnNodeName;
    }

    public String getEndRailId() {
        endRailId = Utils.isEmpty(endRailId)?"":endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    /**
     * Place and GPS-name text for the send side pair with the take side below; each of the four is
     * normalized on its own, so one side being filled says nothing about the other.
     */
    public String getSendCarServicePlace() {
        sendCarServicePlace= Utils.isEmpty(sendCarServicePlace)?"":sendCarServicePlace;
        return sendCarServicePlace;
    }

    public void setSendCarServicePlace(String sendCarServicePlace) {
        this.sendCarServicePlace = sendCarServicePlace;
    }

    public String getTakeCarServicePlace() {
        takeCarServicePlace= Utils.isEmpty(takeCarServicePlace)?"":takeCarServicePlace;
        return takeCarServicePlace;
    }

    public void setTakeCarServicePlace(String takeCarServicePlace) {
        this.takeCarServicePlace = takeCarServicePlace;
    }

    public String getSendCarServiceGpsName() {
        sendCarServiceGpsName= Utils.isEmpty(sendCarServiceGpsName)?"":sendCarServiceGpsName;
        return sendCarServiceGpsName;
    }

    public void setSendCarServiceGpsName(String sendCarServiceGpsName) {
        this.sendCarServiceGpsName = sendCarServiceGpsName;
    }

    public String getTakeCarServiceGpsName() {
        takeCarServiceGpsName= Utils.isEmpty(takeCarServiceGpsName)?"":takeCarServiceGpsName;
        return takeCarServiceGpsName;
    }

    public void setTakeCarServiceGpsName(String takeCarServiceGpsName) {
        this.takeCarServiceGpsName = takeCarServiceGpsName;
    }

    /**
     * fixedPriceId, railId and price follow the same read-time rule, so a price that Utils.isEmpty
     * reports empty reaches getter readers as "", not as a number; price stays a string
     * throughout.
     */
    public String getFixedPriceId() {
        fixedPriceId= Utils.isEmpty(fixedPriceId)?"":fixedPriceId;
        return fixedPriceId;
    }

    public void setFixedPriceId(String fixedPriceId) {
        this.fixedPriceId = fixedPriceId;
    }

    public String getRailId() {
        railId= Utils.isEmpty(railId)?"":railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    public String getPrice() {
        price= Utils.isEmpty(price)?"":price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
