/*
 * Carries only an order id, kept private and set through its setter, for a contract lookup.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 查询合同的信息
 */

public class ShowRentAllContractRequest extends BaseRequestParams {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
