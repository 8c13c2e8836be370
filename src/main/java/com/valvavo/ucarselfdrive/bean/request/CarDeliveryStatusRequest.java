/*
 * Request parameters carrying one order id, a public string that its setter stores unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 送车状态
 */
public class CarDeliveryStatusRequest extends BaseRequestParams {
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
