/*
 * Wraps one ChargeOder payload; getData returns the field as stored, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeOder;

public class GetChargeOderResponse extends BaseResponse {
    public ChargeOder data;

    public ChargeOder getData() {
        return data;
    }
}
