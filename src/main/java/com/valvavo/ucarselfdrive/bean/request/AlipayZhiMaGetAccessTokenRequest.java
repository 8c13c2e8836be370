/*
 * Request parameters with a single authCode field. The setter stores the value unchanged, null
 * included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 芝麻信用获取accessToken
 */
public class AlipayZhiMaGetAccessTokenRequest extends BaseRequestParams {
    public String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
