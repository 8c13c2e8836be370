/*
 * Carries an ApplyUseCarPrebookMsg payload on a BaseResponse. It has a public field and a getter,
 * and no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarPrebookMsg;

public class ApplyUseCarPreBookMsgResponse extends BaseResponse {
    public ApplyUseCarPrebookMsg data;

    public ApplyUseCarPrebookMsg getData() {
        return data;
    }
}
