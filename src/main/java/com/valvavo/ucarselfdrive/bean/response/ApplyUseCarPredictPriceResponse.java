/*
 * Carries an ApplyUsecarPredictPrice payload on a BaseResponse. The field is private, and the
 * class declares only a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUsecarPredictPrice;

public class ApplyUseCarPredictPriceResponse extends BaseResponse {
    private ApplyUsecarPredictPrice data;

    public ApplyUsecarPredictPrice getData() {
        return data;
    }
}
