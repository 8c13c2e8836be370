/*
 * Holds order, coupon, auto-select and discount-index strings on top of BaseRequestParams, with
 * public fields and accessors.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class OrderDetailRequest extends BaseRequestParams {
    public String orderID;
    public String couponId;
//是否自动选择优惠券
    public String autoSelect;
    //叠加的券索引
    public String orderDiscountIndex;

    /**
     * The getters for orderID and couponId return the raw field, which is null until set.
     * getAutoSelect and getOrderDiscountIndex instead replace an empty value with "" and store it,
     * so callers must handle both behaviours.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getAutoSelect() {
        autoSelect = Utils.isEmpty(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * The index stays text. Parsing and bounds checking are left to whoever reads it.
     */
    public String getOrderDiscountIndex() {
        orderDiscountIndex = Utils.isEmpty(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }
}
