/*
 * Carries an ApplyUseCarOrderDetail payload on a BaseResponse. The field is private, and the class
 * declares only a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarOrderDetail;

public class ApplyUseCarOrderDetailResponse extends BaseResponse {

    private ApplyUseCarOrderDetail data;

    public ApplyUseCarOrderDetail getData() {
        return data;
    }
}
