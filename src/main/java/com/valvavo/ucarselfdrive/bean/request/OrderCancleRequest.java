/*
 * Request parameters with one orderID string, spelled with a capital ID, unlike orderId in other
 * requests.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 取消订单
 */
public class OrderCancleRequest extends BaseRequestParams {
    public String orderID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
