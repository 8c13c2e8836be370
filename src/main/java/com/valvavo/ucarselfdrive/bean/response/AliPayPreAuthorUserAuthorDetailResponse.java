/*
 * Carries an AliPayPreAuthorUserAuthorDetail payload on a BaseResponse. The field is private and
 * read-only here, because the class declares no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AliPayPreAuthorUserAuthorDetail;

public class AliPayPreAuthorUserAuthorDetailResponse extends BaseResponse {

    private AliPayPreAuthorUserAuthorDetail data;

    public AliPayPreAuthorUserAuthorDetail getData() {
        return data;
    }
}
