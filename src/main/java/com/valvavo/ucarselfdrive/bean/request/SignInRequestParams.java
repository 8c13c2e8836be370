/*
 * Gathers a code, an optional invite code, an access token, a location and a push device token,
 * all as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 登录（短信验证码或芝麻信用）
 */
public class SignInRequestParams extends BaseRequestParams {
    public String code;
    public String inviteCode;
    public String accessToken;
    /**
     * Latitude and longitude arrive as strings here, unlike PartSetMeetRequest, so any number
     * formatting is done by the caller.
     */
    public String latitude;
    public String longitude;
    public String deviceToken;

    public void setCode(String code) {
        this.code = code;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * accessToken is the only field with a getter; the rest are read through their public fields.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
