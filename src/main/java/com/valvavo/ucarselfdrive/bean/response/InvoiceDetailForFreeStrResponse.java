/*
 * Here data is a plain String rather than an object; getData returns it unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class InvoiceDetailForFreeStrResponse extends BaseResponse {
    public String data;

    public String getData() {
        return data;
    }
}
