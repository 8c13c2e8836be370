package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.EndChargeData;

/**
 * Only the status fields are read after ending a charge.
 */
public class EndChargeReponse extends BaseResponse {
    /**
     * data has no getter; read it through this public field.
     */
    public EndChargeData data;
}
