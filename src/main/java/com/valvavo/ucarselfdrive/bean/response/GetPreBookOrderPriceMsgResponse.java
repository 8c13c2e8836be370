/*
 * Carries a PreBookOrderPriceMsg payload on a BaseResponse. It has a public field and a getter,
 * and no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PreBookOrderPriceMsg;

public class GetPreBookOrderPriceMsgResponse extends BaseResponse {
    public PreBookOrderPriceMsg data;

    public PreBookOrderPriceMsg getData() {
        return data;
    }
}
