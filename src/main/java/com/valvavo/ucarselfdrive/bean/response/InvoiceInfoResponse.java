/*
 * Wraps an InvoiceInfo as the data payload of a BaseResponse, with a plain getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * 发票信息返回
 */

public class InvoiceInfoResponse extends BaseResponse {
    public InvoiceInfo data;

    public InvoiceInfo getData() {
        return data;
    }

    public void setData(InvoiceInfo data) {
        this.data = data;
    }
}
