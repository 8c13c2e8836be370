/*
 * Carries one deviceToken string, the same field name SignInRequestParams also holds; unset, it
 * stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 上传推送deviceToken
 */
public class UploadUmTokenRequest extends BaseRequestParams {
    public String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
