/*
 * Request parameters carrying one order id. The field is public, and the setter only assigns it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 活动订单状态
 */
public class ActivityOrderRequestParams extends BaseRequestParams {
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
