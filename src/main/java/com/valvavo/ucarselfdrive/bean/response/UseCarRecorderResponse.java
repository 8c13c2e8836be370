/*
 * Wraps a UseCarRecorderList payload in a BaseResponse, readable through getData only; this class
 * offers no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UseCarRecorderList;

public class UseCarRecorderResponse extends BaseResponse {

    private UseCarRecorderList data;

    public UseCarRecorderList getData() {
        return data;
    }
}
