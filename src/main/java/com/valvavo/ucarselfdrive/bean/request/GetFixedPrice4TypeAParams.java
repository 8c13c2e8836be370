/*
 * Request parameters for a price query: order id, coupon id, discount index and autoSelect, all
 * strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * A类订单计价详情
 */
public class GetFixedPrice4TypeAParams extends BaseRequestParams {
    public String orderId;
    public String couponId;
    /**
     * The discount index is text, so convert an int index before setting it; for example, 0
     * becomes "0".
     */
    public String orderDiscountIndex;
    /**
     * autoSelect is a string and not a boolean, so the caller chooses the exact text stored.
     */
    public String autoSelect;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }
}
