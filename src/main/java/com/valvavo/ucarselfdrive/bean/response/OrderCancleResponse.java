/*
 * Response wrapper on BaseResponse whose private data holds one CancleReason, read only through
 * getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CancleReason;

public class OrderCancleResponse extends BaseResponse {

    private CancleReason data;

    public CancleReason getData() {
        return data;
    }

}
