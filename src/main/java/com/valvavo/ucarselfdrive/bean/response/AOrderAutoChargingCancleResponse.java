/*
 * Carries an AOrderAutoChargingCancleInfo payload on a BaseResponse. The field is private and has
 * no setter, so nothing in this class assigns it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;

public class AOrderAutoChargingCancleResponse extends BaseResponse {

    private AOrderAutoChargingCancleInfo data;

    public AOrderAutoChargingCancleInfo getData() {
        return data;
    }
}
