/*
 * Holds a public orderId with a setter only; no getter is declared, so the value is read through
 * the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UseCarRecorderRequest extends BaseRequestParams {

    public String orderId; // 用车订单编号

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
