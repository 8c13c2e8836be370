/*
 * Wraps a MaxInvooiceMoneyCount payload as response data; getData returns it, null if never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.MaxInvooiceMoneyCount;

public class MaxInvoiceResponse extends BaseResponse {
    public MaxInvooiceMoneyCount data;

    public MaxInvooiceMoneyCount getData() {
        return data;
    }
}
