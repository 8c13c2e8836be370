package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * infoStr holds the signed request string sketched in the comment below. It is passed as-is and
 * not parsed here.
 */
public class AlipayAuthResponse extends BaseResponse {


    /**
     * {
     * "apiName": "alipay.open.auth.sdk.code.get",
     * "params": {
     * "app_id": "<ALIPAY_APP_ID>",
     * "scope": "auth_base,auth_ecard,auth_user,auth_zhima",
     * "state": "<STATE>",
     * "_input_charset": "utf-8"
     * }
     * }
     */
    private String infoStr;

    public String getInfoStr() {
        return infoStr;
    }

    public void setInfoStr(String infoStr) {
        this.infoStr = infoStr;
    }

}
