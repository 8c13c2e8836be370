/*
 * Response wrapper on BaseResponse whose private data holds one LongRentCarTypeDetailBean, exposed
 * only through its getter with no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCarTypeDetailBean;

public class LongRentCarTypeDetailResponse extends BaseResponse {

    private LongRentCarTypeDetailBean data;

    public LongRentCarTypeDetailBean getData() {
        return data;
    }

}
