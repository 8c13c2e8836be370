/*
 * Collects the values for one request in a mutable holder that extends BaseRequestParams. Callers
 * fill it through public fields or setters and read it back through getters. Every getter passes
 * its field through Utils.isEmpty and, when that reports the value empty, writes an empty string
 * back into the field before returning it, so reading also changes state. Setters store their
 * argument unchanged, with no checks, so an empty value survives until its getter runs. Every
 * value is a String, so numbers such as price or months are neither parsed nor range-checked here.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * The fields are public, so code that reads them directly skips the normalisation the getters
 * apply. For example, reading price right after construction gives null, because the field has no
 * initializer. What getPrice() returns in that case depends on how Utils.isEmpty treats null.
 */
public class LongRentParams extends BaseRequestParams {
    public String carTypeId;
    public String cityOperatorId;
    public String months;
    public String beginTime;
    public String railId;
    public String choseNodeName;
    public String couponId;
    public String checkVipService;
    public String price;
    public String payType;                 //支付方式
    public String endRailId;           //长租还车站点

    public String sendCarService;       //送车服务
    public String sendCarServiceGps;     //送车服务的gps
    public String sendCarServicePlace;  //送车服务的地址
    public String takeCarService;       //取车服务
    public String takeCarServiceGps;    //取车服务的gps
    public String takeCarServicePlace;   //取车服务的地址
    public String sendCarServiceGpsName;   //送车服务的位置名称
    public String takeCarServiceGpsName;  //取车服务的位置名称

    public String reletOrderId;//续租订单id

    /**
     * Example: after setCityOperatorId is given a value that Utils.isEmpty reports as empty, this
     * call stores "" in the field and returns it. A non-empty value such as "12" comes back as the
     * same reference, untouched. Calling the getter again gives the same result, because "" stays
     * "".
     */
    public String getCityOperatorId() {
        cityOperatorId = Utils.isEmpty(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    /**
     * The month count stays text. A caller that parses the result with Integer.parseInt gets a
     * NumberFormatException when this returns "", so an empty result must be checked for before
     * parsing.
     */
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

    public String getCouponId() {
        couponId = Utils.isEmpty(couponId) ? "" : couponId;
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCheckVipService() {
        checkVipService = Utils.isEmpty(checkVipService) ? "" : checkVipService;
        return checkVipService;
    }

    public void setCheckVipService(String checkVipService) {
        this.checkVipService = checkVipService;
    }

    /**
     * The price is kept exactly as set, with no numeric format enforced. An empty price reaches
     * the caller as "", not as zero.
     */
    public String getPrice() {
        price = Utils.isEmpty(price) ? "" : price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Any string is accepted as the payment type, because no set of allowed values is checked
     * here.
     */
    public String getPayType() {
        payType = Utils.isEmpty(payType) ? "" : payType;
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getEndRailId() {
        endRailId = Utils.isEmpty(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    /**
     * The send-car fields and the take-car fields form two parallel groups: service, GPS, place
     * and GPS name. Each field is normalised on its own, so one group can be filled while the
     * other reads back as "".
     */
    public String getSendCarService() {
        sendCarService = Utils.isEmpty(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    /**
     * The GPS value is a single string. Nothing here splits it into coordinates or validates its
     * format.
     */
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

    /**
     * Normalised like the other fields. A caller cannot tell from "" whether the id was never set
     * or was set to an empty value.
     */
    public String getReletOrderId() {
        reletOrderId = Utils.isEmpty(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId) {
        this.reletOrderId = reletOrderId;
    }
}
