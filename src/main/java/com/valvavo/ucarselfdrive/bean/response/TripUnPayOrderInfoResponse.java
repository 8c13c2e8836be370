/*
 * Wraps an OrderUnPayOrderInfo payload in a BaseResponse, readable through getData only; this
 * class offers no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;

public class TripUnPayOrderInfoResponse extends BaseResponse {
    private OrderUnPayOrderInfo data;

    public OrderUnPayOrderInfo getData() {
        return data;
    }
}
