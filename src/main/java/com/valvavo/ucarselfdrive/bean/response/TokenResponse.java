/*
 * Wraps a GetTokenBean payload in a BaseResponse; data is public and also returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.GetTokenBean;

public class TokenResponse extends BaseResponse {

    public GetTokenBean getData() {
        return data;
    }

    public GetTokenBean data;

}
