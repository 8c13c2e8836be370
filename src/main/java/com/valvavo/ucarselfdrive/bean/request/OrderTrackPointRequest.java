/*
 * Carries one order id as a public field; the setter stores the value unchanged, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 订单轨迹
 */
public class OrderTrackPointRequest extends BaseRequestParams {
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
