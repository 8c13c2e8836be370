/*
 * Request parameters holding a single private orderId. Callers can set it, but this class offers
 * no getter to read it back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyOrderCompanyBalancePayRequest.java
 * @Desc: 出行支付方式为公司余额或者公司余额+营运账户
 */

public class ApplyOrderCompanyBalancePayRequest extends BaseRequestParams {
    /**
     * 订单ID
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
