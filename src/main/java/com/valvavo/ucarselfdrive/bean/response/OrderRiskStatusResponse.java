/*
 * Response wrapper on BaseResponse carrying one OrderRiskStatus in a public data field, with a
 * plain getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderRiskStatus;

public class OrderRiskStatusResponse extends BaseResponse {
    public OrderRiskStatus data;

    public OrderRiskStatus getData() {
        return data;
    }

    public void setData(OrderRiskStatus data) {
        this.data = data;
    }
}
