/*
 * Carries a CarInfoForApply payload on a BaseResponse. It has only a private field and its getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarInfoForApply;

public class ApplyUseCarIndexResponse extends BaseResponse {
    private CarInfoForApply data;

    public CarInfoForApply getData() {
        return data;
    }

}
