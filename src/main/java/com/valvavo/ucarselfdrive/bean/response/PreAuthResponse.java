/*
 * Response wrapper on BaseResponse carrying one PreAuthInfo in data, with a plain getter and
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * 预授权详情
 */

public class PreAuthResponse extends BaseResponse {

    public PreAuthInfo data;

    public PreAuthInfo getData() {
        return data;
    }

    public void setData(PreAuthInfo data) {
        this.data = data;
    }
}
