/*
 * Response wrapper on BaseResponse whose private data holds one OrderUseCarRecordInsurence, read
 * only through getData with no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderUseCarRecordInsurence;

public class OrderUseCarRecordInsurenceCardResponse extends BaseResponse {

    private OrderUseCarRecordInsurence data;

    public OrderUseCarRecordInsurence getData() {
        return data;
    }

}
