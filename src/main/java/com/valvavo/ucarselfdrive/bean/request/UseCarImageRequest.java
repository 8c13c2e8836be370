/*
 * Holds an order id as a public field with a setter and no getter, so reads go through the field
 * itself.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UseCarImageRequest extends BaseRequestParams {

    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
