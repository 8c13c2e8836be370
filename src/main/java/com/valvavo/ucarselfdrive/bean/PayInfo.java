/*
 * Holds payment text values in public fields. The two coupon getters replace an empty value with
 * "" and store it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PayInfo implements Serializable {

    /**
     * These fields are public, so code can set them directly without the setters. The getters read
     * whatever is stored.
     */
    public String isBalancePay;
    public String couponStatus;
    public String couponMsg;

    /**
     * Returns the stored value as-is, with no "" substitution, unlike the coupon getters below.
     */
    public String getIsBalancePay() {
        return isBalancePay;
    }

    public void setIsBalancePay(String isBalancePay) {
        this.isBalancePay = isBalancePay;
    }

    public String getCouponStatus() {
        // Writes "" back into the field, so a later direct read of couponStatus also sees "".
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
