/*
 * Wraps an AlipayZhimaCreditInfo payload as response data; getData returns the stored reference,
 * or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;

public class AlipayZhimaGetZhimaCreditInfoResponse extends BaseResponse {
    public AlipayZhimaCreditInfo data;

    public AlipayZhimaCreditInfo getData() {
        return data;
    }
}
