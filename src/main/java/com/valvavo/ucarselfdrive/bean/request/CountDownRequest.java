/*
 * Request parameters with orderID and carID strings. Both setters assign the values as passed,
 * with no validation or trimming.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 订单倒计时
 */
public class CountDownRequest extends BaseRequestParams {
    public String orderID;
    public String carID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }
}
