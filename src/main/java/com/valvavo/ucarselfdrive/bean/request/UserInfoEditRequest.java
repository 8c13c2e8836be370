/*
 * Holds a nickname and an email; neither setter validates or trims its input.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 修改用户资料
 */
public class UserInfoEditRequest extends BaseRequestParams {
    public String nickName;
    public String email;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
