/*
 * Wraps a SignatureConstractData payload in a BaseResponse, readable through getData only; this
 * class offers no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.SignatureConstractData;

public class SignnatureContractResponse extends BaseResponse {

    private SignatureConstractData data;

    public SignatureConstractData getData() {
        return data;
    }
}
