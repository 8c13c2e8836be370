/*
 * Response wrapper on BaseResponse holding one LongRentDetailBean in private data, read only
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentDetailBean;

public class LongRentDetailResponse extends BaseResponse {
    private LongRentDetailBean data;

    public LongRentDetailBean getData() {
        return data;
    }

}
