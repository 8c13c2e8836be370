/*
 * Carries a single token string, set unchanged by its setter; unset, it stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取短信验证码
 */
public class VerificationRequest extends BaseRequestParams {
    public String token;

    public void setToken(String token) {
        this.token = token;
    }
}
