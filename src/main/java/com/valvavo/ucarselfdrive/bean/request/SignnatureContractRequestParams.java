/*
 * Carries one private order id, set through its setter, on a BaseRequestParams subclass.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SignnatureContractRequestParams extends BaseRequestParams {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
