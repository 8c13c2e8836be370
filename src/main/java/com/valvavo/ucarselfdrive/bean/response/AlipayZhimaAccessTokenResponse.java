/*
 * Wraps an AlipayZhimaAccessToken payload; data is public, so callers may read it directly or
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaAccessToken;

public class AlipayZhimaAccessTokenResponse extends BaseResponse {
    public AlipayZhimaAccessToken data;

    public AlipayZhimaAccessToken getData() {
        return data;
    }
}
