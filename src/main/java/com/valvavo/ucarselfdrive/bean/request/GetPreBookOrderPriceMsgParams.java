/*
 * Collects the inputs of a prebook-order price quote, all as public strings: location and car
 * type, time window, discount and coupon choices, delivery and pickup services with their
 * coordinates and names, order and price ids, start and end rail ids, and the fee. The five
 * getters for city, coupon, car type, begin time and end time return the field as it is, null
 * included. Every getter from getOrderDiscountIndex onward replaces a value that Utils.isEmpty
 * flags with the empty string and stores it back. Calling one of those later getters therefore
 * changes the object.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 获取预定订单价格详情
 */
public class GetPreBookOrderPriceMsgParams extends BaseRequestParams
{
    /**
     * 城市编号
     */
    public String cityOperatorId;
    /**
     * 优惠券
     */
    public String couponId;
    /**
     * 车型
     */
    public String carTypeId;
    /**
     * 开始时间
     */
    public String beginTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 折扣
     */
    public String orderDiscountIndex;
    /**
     * 是否自动选择
     */
    public String autoSelect;

    /**
     * 送车服务
     */
    public String sendCarService;

    /**
     * 取车服务
     */
    public String takeCarService;

    /**
     * 送车点坐标
     */
    public String sendCarServiceGps;

    /**
     * 取车点坐标
     */
    public String takeCarServiceGps;

    /**
     * 送车点名称
     */
    public String sendCarServiceGpsName;

    /**
     * 取车点名称
     */
    public String takeCarServiceGpsName;
    /**
     * 订单Id
     */
    public String orderId;
    /**
     * 固定价格ID
     */
    public String fixedPriceId;

    /**
     * 开始取车网点
     */
    public String railId;
    /**
     * 结束还车网点
     */
    public String endRailId;

    /**
     * 预定费用
     */
    public String price;

    /**
     * Returns cityOperatorId unchanged, null included, and does no empty-string substitution,
     * unlike the getters from getOrderDiscountIndex on.
     */
    public String getCityOperatorId()
    {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId)
    {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCouponId()
    {
        return couponId;
    }

    public void setCouponId(String couponId)
    {
        this.couponId = couponId;
    }

    public String getCarTypeId()
    {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId)
    {
        this.carTypeId = carTypeId;
    }

    /**
     * beginTime and endTime pass through untouched, so whatever format the caller sets is returned
     * exactly as given.
     */
    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Example: if orderDiscountIndex was never set, the field is null. If Utils.isEmpty flags
     * that, the getter assigns "" to the field and returns "", and later direct reads of the
     * public field also see "".
     */
    public String getOrderDiscountIndex()
    {
        orderDiscountIndex = Utils.isEmpty(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex)
    {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getAutoSelect()
    {
        autoSelect = Utils.isEmpty(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect)
    {
        this.autoSelect = autoSelect;
    }

    public String getSendCarService()
    {
        sendCarService = Utils.isEmpty(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService)
    {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService()
    {
        takeCarService = Utils.isEmpty(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService)
    {
        this.takeCarService = takeCarService;
    }

    /**
     * The coordinates are kept as one opaque string, and nothing here parses or validates them.
     */
    public String getSendCarServiceGps()
    {
        sendCarServiceGps = Utils.isEmpty(sendCarServiceGps) ? "" : sendCarServiceGps;
        return sendCarServiceGps;
    }

    public void setSendCarServiceGps(String sendCarServiceGps)
    {
        this.sendCarServiceGps = sendCarServiceGps;
    }

    public String getTakeCarServiceGps()
    {
        takeCarServiceGps = Utils.isEmpty(takeCarServiceGps) ? "" : takeCarServiceGps;
        return takeCarServiceGps;
    }

    public void setTakeCarServiceGps(String takeCarServiceGps)
    {
        this.takeCarServiceGps = takeCarServiceGps;
    }

    /**
     * The name and the coordinates of the delivery point are separate fields, each normalized on
     * its own, so one can be empty while the other holds a value.
     */
    public String getSendCarServiceGpsName()
    {
        sendCarServiceGpsName = Utils.isEmpty(sendCarServiceGpsName) ? "" : sendCarServiceGpsName;
        return sendCarServiceGpsName;
    }

    public void setSendCarServiceGpsName(String sendCarServiceGpsName)
    {
        this.sendCarServiceGpsName = sendCarServiceGpsName;
    }

    public String getTakeCarServiceGpsName()
    {
        takeCarServiceGpsName = Utils.isEmpty(takeCarServiceGpsName) ? "" : takeCarServiceGpsName;
        return takeCarServiceGpsName;
    }

    public void setTakeCarServiceGpsName(String takeCarServiceGpsName)
    {
        this.takeCarServiceGpsName = takeCarServiceGpsName;
    }

    /**
     * orderId is changed on read, like the other normalizing getters, so calling this on a shared
     * instance changes what every holder of that instance sees.
     */
    public String getOrderId ()
    {
        orderId = Utils.isEmpty(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId (String orderId)
    {
        this.orderId = orderId;
    }

    public String getFixedPriceId()
    {
        fixedPriceId = Utils.isEmpty(fixedPriceId) ? "" : fixedPriceId;
        return fixedPriceId;
    }

    public void setFixedPriceId(String fixedPriceId)
    {
        this.fixedPriceId = fixedPriceId;
    }

    /**
     * railId and endRailId are independent: setting one does not fill the other, and each getter
     * normalizes only its own field.
     */
    public String getRailId()
    {
        railId = Utils.isEmpty(railId) ? "" : railId;
        return railId;
    }

    public void setRailId(String railId)
    {
        this.railId = railId;
    }

    /**
     * price is a string, so nothing here parses or rounds it; it comes back exactly as set unless
     * Utils.isEmpty flags it.
     */
    public String getPrice()
    {
        price = Utils.isEmpty(price) ? "" : price;
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getEndRailId()
    {
        endRailId = Utils.isEmpty(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId)
    {
        this.endRailId = endRailId;
    }
}
