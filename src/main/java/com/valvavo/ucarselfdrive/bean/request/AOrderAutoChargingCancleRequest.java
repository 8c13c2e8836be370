/*
 * Request parameters holding one public orderID with plain accessors. No default is applied, so an
 * unset ID stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 取消自动加油
 */

public class AOrderAutoChargingCancleRequest extends BaseRequestParams{
    public String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
