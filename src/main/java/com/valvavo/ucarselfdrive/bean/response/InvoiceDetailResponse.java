/*
 * Wraps an InvoiceDetail payload; the public field and getData expose one shared reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.InvoiceDetail;

public class InvoiceDetailResponse extends BaseResponse {
    public InvoiceDetail data;

    public InvoiceDetail getData() {
        return data;
    }
}
