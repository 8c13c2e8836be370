/*
 * Request parameters with an order id and a car id, both strings assigned as given with no
 * validation.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 系统取消订单信息
 */
public class OrderCancleInfoRequest extends BaseRequestParams {
    public String orderId;
    public String carId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
