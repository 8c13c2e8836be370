/*
 * Carries a ReRentOrderPriceMsg payload on a BaseResponse. It has a public field and a getter, and
 * no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ReRentOrderPriceMsg;

public class GetReRentMsgResponse extends BaseResponse {
    public ReRentOrderPriceMsg data;

    public ReRentOrderPriceMsg getData() {
        return data;
    }
}
