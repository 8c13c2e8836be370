/*
 * Request parameters with a single order id, which its setter stores unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 企业余额支付
 */
public class CompanyPayRequest extends BaseRequestParams {
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
