/*
 * Keeps only openid and nickname from the user-info reply, each readable through a getter and with
 * no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * WeChat user-info reply (sns/userinfo), parsed with loadJsonString.
 */
public class WeixinUserInfoDataResponse extends BaseResponse {
    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }
}
