/*
 * Carries a ConfirmReletValidateBean payload on a BaseResponse. It has a public field and a
 * getter, and no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ConfirmReletValidateBean;

public class ConfirmReletValidateResponse extends BaseResponse {

    public ConfirmReletValidateBean data;

    public ConfirmReletValidateBean getData() {
        return data;
    }
}
