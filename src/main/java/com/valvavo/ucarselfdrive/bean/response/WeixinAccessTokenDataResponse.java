/*
 * Keeps only access_token and openid from the token reply, each readable through a getter and with
 * no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * WeChat OAuth access-token reply (sns/oauth2/access_token), parsed with loadJsonString.
 */
public class WeixinAccessTokenDataResponse extends BaseResponse {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
