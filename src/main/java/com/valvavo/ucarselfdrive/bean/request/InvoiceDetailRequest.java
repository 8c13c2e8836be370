/*
 * Request parameters holding the id of one invoice, which its setter stores unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 发票详情
 */
public class InvoiceDetailRequest extends BaseRequestParams {
    public String id;

    public void setId(String id) {
        this.id = id;
    }
}
