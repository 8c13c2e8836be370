/*
 * Response wrapper on BaseResponse carrying one PreAuthSucInfo in data, read and written directly
 * by the getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * 退款成功（预授权成功）
 */

public class PreAuthSucResponse extends BaseResponse {

    public PreAuthSucInfo data;

    public PreAuthSucInfo getData() {
        return data;
    }

    public void setData(PreAuthSucInfo data) {
        this.data = data;
    }
}
