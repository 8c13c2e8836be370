/*
 * Request parameters holding one authorization code string. It is set as given, with no null or
 * empty check.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 用授权码获取支付宝用户信息
 */
public class AliPayGetUserInfoByAuthCodeRequest extends BaseRequestParams {
    public String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
