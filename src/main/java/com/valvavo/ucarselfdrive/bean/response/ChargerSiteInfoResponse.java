/*
 * Carries a ChargeSite payload on a BaseResponse. It has only a private field and its getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

public class ChargerSiteInfoResponse extends BaseResponse {

    private ChargeSite data;

    public ChargeSite getData() {
        return data;
    }
}
