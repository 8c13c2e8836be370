/*
 * The four authorisation-callback values are fixed at construction. The access token starts as
 * null and is filled in later through setAccessToken.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * Parameters of the Alipay Zhima authorisation callback, plus the access token obtained for it.
 */
public class AliPayZhimaInfo implements Serializable {
    private String app_id;
    private String auth_code;
    private String state;
    private String scope;
    private String accessToken;

    public AliPayZhimaInfo(String app_id, String auth_code, String state, String scope) {
        this.app_id = app_id;
        this.auth_code = auth_code;
        this.state = state;
        this.scope = scope;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Until this is called, getAccessToken returns null.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
