/*
 * Request parameters carrying an invite code string. The setter does no trimming or format check.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 校验邀请码
 */
public class CheckNvitationCodeRequest extends BaseRequestParams {
    public String inviteCode;

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
