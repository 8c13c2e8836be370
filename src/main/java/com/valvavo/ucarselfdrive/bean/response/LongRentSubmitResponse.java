/*
 * Response wrapper on BaseResponse whose private data holds one LongRentSubmitBean, read only
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentSubmitBean;

public class LongRentSubmitResponse extends BaseResponse {
    private LongRentSubmitBean data;

    public LongRentSubmitBean getData() {
        return data;
    }
}
