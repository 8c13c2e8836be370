/*
 * Holds the values of a booking order as public String fields on a BaseRequestParams subclass,
 * each with a getter and setter. Setters store their argument unchanged. The first seven fields,
 * from the city code to the booking end time, have plain getters that return whatever was stored.
 * Every getter from getOrderDiscountIndex on replaces a value that Utils.isEmpty reports as empty
 * with "" and writes that back into the field before returning it. Because the fields are public,
 * code that reads them directly skips this step, so a value set through a setter stays as set
 * until the matching getter runs.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class PreBookOrderParams extends BaseRequestParams {
    public String cityOperatorId;// 城市编码
    public String carTypeId;// 车型ID
    public String railId;// 轨道ux_rail
    public String price;// 费用
    public String couponId;// 优惠券ID
    public String prebookTimeBegin;// 预定开始时间
    public String prebookTimeEnd;// 预定结束时间
    public String orderDiscountIndex;// 订单权益Id ux_orderDiscountIndex
    public String endRailId;// 还车地
    public String sendCarService;// 送车上门
    public String sendCarServiceGps;// 送车上门gps
    public String sendCarServicePlace;// 上门取车地点
    public String takeCarService;// 上门取车
    public String takeCarServiceGps;// 上门取车gps
    public String takeCarServicePlace;
    public String sendCarServiceGpsName;// 送车上门名称
    public String takeCarServiceGpsName;// 上门取车名称
    public String orderId;// 订单id
    public String endTime;//还车时间，延时续租（在租状态下为续租结束时间）

    /**
     * Returns the field as stored with no empty check, so it may be null if nothing was set. The
     * same holds for the getters down through getPrebookTimeEnd.
     */
    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getRailId() {
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    /**
     * The price travels as text; nothing here parses it or checks that it is a number.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getPrebookTimeBegin() {
        return prebookTimeBegin;
    }

    public void setPrebookTimeBegin(String prebookTimeBegin) {
        this.prebookTimeBegin = prebookTimeBegin;
    }

    public String getPrebookTimeEnd() {
        return prebookTimeEnd;
    }

    public void setPrebookTimeEnd(String prebookTimeEnd) {
        this.prebookTimeEnd = prebookTimeEnd;
    }

    public String getOrderDiscountIndex() {
        // Normalizes in place. A value Utils.isEmpty counts as empty is overwritten with "", so
        // the getter has a write side effect and later direct reads of the public field see the
        // replaced value. A non-empty index such as "12" is returned untouched.
        orderDiscountIndex = Utils.isEmpty(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getEndRailId() {
        // Uses the same write-back normalization, so callers get "" whenever the stored return
        // location counts as empty.
        endRailId = Utils.isEmpty(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    /**
     * The delivery and pickup service fields each normalize on their own. A service flag and its
     * place, GPS and name fields are not checked against each other.
     */
    public String getSendCarService() {
        sendCarService = Utils.isEmpty(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getSendCarServiceGps() {
        // No format is enforced on the GPS string; it is returned exactly as set unless it counts
        // as empty.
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

    public String getOrderId() {
        orderId = Utils.isEmpty(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * A value Utils.isEmpty treats as empty and a literal "" both come back as "", so after this
     * call a caller cannot tell an unset end time from a cleared one.
     */
    public String getEndTime() {
        endTime = Utils.isEmpty(endTime) ? "" : endTime;
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
