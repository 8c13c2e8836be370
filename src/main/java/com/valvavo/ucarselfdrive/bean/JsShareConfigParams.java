/*
 * Extends BaseResponse with four string settings for a share action: a type, its description, its
 * parameters and a needTakeParams value. Each field is private and has a plain getter and setter
 * pair with no defaulting, so unset values come back null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

public class JsShareConfigParams extends BaseResponse {
    private String shareTypeDescription;
    private String shareParams;
    private String sharetype;
    private String needTakeParams;

    public String getShareTypeDescription() {
        return shareTypeDescription;
    }

    public void setShareTypeDescription(String shareTypeDescription) {
        this.shareTypeDescription = shareTypeDescription;
    }

    public String getShareParams() {
        return shareParams;
    }

    public void setShareParams(String shareParams) {
        this.shareParams = shareParams;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getNeedTakeParams() {
        return needTakeParams;
    }

    public void setNeedTakeParams(String needTakeParams) {
        this.needTakeParams = needTakeParams;
    }
}
