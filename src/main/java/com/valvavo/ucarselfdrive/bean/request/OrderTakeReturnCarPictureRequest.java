/*
 * Holds one private orderId on top of BaseRequestParams, which can be written only through its
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderTakeReturnCarPictureRequest extends BaseRequestParams {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
