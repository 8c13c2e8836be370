/*
 * Holds the order id and coupon id for a long-rent order detail request. Both getters store the
 * empty string back into the public field when Utils.isEmpty flags it, so a read can change the
 * object.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 订单详情
 */
public class LongRentOrderDetailParams extends BaseRequestParams
{
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 优惠券
     */
    public String couponId;

    public String getOrderId()
    {
        orderId = Utils.isEmpty(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * An unset or empty coupon is handled the same way as the order id.
     */
    public String getCouponId()
    {
        couponId = Utils.isEmpty(couponId) ? "" : couponId;
        return couponId;
    }

    public void setCouponId(String couponId)
    {
        this.couponId = couponId;
    }
}
