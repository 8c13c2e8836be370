/*
 * Request parameters holding one access token string. The setter stores it as passed, with no
 * validation.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 芝麻信用分查询/认证
 */
public class AlipayZhimaGetZhimaCreditInfoRequest extends BaseRequestParams {
    public String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
