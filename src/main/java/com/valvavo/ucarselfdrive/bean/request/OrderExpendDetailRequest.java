/*
 * Holds one public orderId string on top of BaseRequestParams, written by a setter that has no
 * matching getter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderExpendDetailRequest extends BaseRequestParams {
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
