/*
 * Wraps an AlipayZhimaSchame payload as response data, returned as-is by getData and null until
 * assigned.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaSchame;

public class AlipayZhimSchameResponse extends BaseResponse {
    public AlipayZhimaSchame data;

    public AlipayZhimaSchame getData() {
        return data;
    }
}
