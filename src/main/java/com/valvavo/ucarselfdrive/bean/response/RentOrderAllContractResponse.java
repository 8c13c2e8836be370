/*
 * Wraps a RentOrderAllContract payload in a BaseResponse, readable through getData only; this
 * class offers no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RentOrderAllContract;

public class RentOrderAllContractResponse extends BaseResponse {
    private RentOrderAllContract data;

    public RentOrderAllContract getData() {
        return data;
    }
}
