/*
 * Carries an AliPayUserInfo payload on a BaseResponse. It has a public field and a getter, and no
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AliPayUserInfo;

public class AliPayGetUserInfoByAuthCodeResponse extends BaseResponse {
    public AliPayUserInfo data;

    public AliPayUserInfo getData() {
        return data;
    }
}
