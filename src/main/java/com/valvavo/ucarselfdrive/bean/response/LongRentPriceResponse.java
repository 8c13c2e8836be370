/*
 * Response wrapper on BaseResponse whose private data holds one LongRentPriceBean, read only
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentPriceBean;

public class LongRentPriceResponse extends BaseResponse {
    private LongRentPriceBean data;

    public LongRentPriceBean getData() {
        return data;
    }

}
