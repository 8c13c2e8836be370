/*
 * Response wrapper whose private data holds one LongRentCarListBean; there is no setter, so code
 * outside reads it only through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCarListBean;

public class LongRentCarChooseListResponse extends BaseResponse {
    private LongRentCarListBean data;

    public LongRentCarListBean getData() {
        return data;
    }

}
