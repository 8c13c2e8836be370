/*
 * Response wrapper on BaseResponse whose private data holds one LongRentWaitPayDetailBean, read
 * only through getData with no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentWaitPayDetailBean;

public class LongRentWaitPayDetailResponse extends BaseResponse {
    private LongRentWaitPayDetailBean data;

    public LongRentWaitPayDetailBean getData() {
        return data;
    }

}
