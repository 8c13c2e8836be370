/*
 * Carries payment request data (order id, merchant, app id and signed data) together with
 * coupon-matching results. The payment fields are public and are read only through plain getters,
 * while the three coupon fields also have setters. No getter supplies a default, so any unset
 * value comes back null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class JDpayParams implements Serializable {

    public String orderId;
    public String merchant;
    public String appId;
    public String signData;

    /**优惠券匹配状态信息**/
    public String couponMsg;
    public String couponStatus;
    public String checkCoupon;


    public String getOrderId() {
        return orderId;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getAppId() {
        return appId;
    }

    public String getSignData() {
        return signData;
    }

    public String getCouponMsg(){return couponMsg;}
    public void setCouponMsg(String couponMsg){this.couponMsg = couponMsg;}

    public String getCouponStatus(){return couponStatus;}
    public void setCouponStatus(String couponStatus){this.couponStatus = couponStatus;}

    public String getCheckCoupon(){return checkCoupon;}
    public void setCheckCoupon(String checkCoupon){this.checkCoupon = checkCoupon;}
}
