/*
 * Response wrapper on BaseResponse whose private data holds one LongRentOrderSureBean, read only
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentOrderSureBean;

public class LongRentOrderSureResponse extends BaseResponse {
    private LongRentOrderSureBean data;

    public LongRentOrderSureBean getData() {
        return data;
    }

}
