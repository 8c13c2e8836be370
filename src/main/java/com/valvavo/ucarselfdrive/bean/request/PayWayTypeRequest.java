/*
 * Holds one public payType string on top of BaseRequestParams. Its getter returns the value
 * unchanged, with no check on what it contains.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 设置支付方式
 */
public class PayWayTypeRequest extends BaseRequestParams {
    public String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
