/*
 * Public order and coupon fields that describe a finished top-up. The two coupon getters turn an
 * empty value into "" and store it back, so what they return is never null. getOrderId returns the
 * field unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 充值完成之后的一些信息
 */
public class ChargeOder implements Serializable {

    public String orderId;
    /**
     * 优惠券返回状态
     */
    public String couponStatus;
    /**
     * This message accompanies couponStatus and is normalised the same way by getCouponMsg.
     */
    public String couponMsg;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponStatus() {
        couponStatus = Utils.isEmpty(couponStatus) ? "" : couponStatus;
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getCouponMsg() {
        couponMsg = Utils.isEmpty(couponMsg) ? "" : couponMsg;
        return couponMsg;
    }

    public void setCouponMsg(String couponMsg) {
        this.couponMsg = couponMsg;
    }
}
