/*
 * Response wrapper on BaseResponse carrying one PolicyInfo in a public data field, with a plain
 * getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PolicyInfo;

/**
 * 用车记录保单/协议投保单 公用的Response
 */

public class PolicyResponse extends BaseResponse {
    public PolicyInfo data;

    public PolicyInfo getData() {
        return data;
    }

    public void setData(PolicyInfo data) {
        this.data = data;
    }
}
