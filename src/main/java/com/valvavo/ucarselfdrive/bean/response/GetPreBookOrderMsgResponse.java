/*
 * Carries a PreBookOrderBean payload on a BaseResponse. It has a public field and a getter, and no
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PreBookOrderBean;

public class GetPreBookOrderMsgResponse extends BaseResponse {
    public PreBookOrderBean data;

    public PreBookOrderBean getData() {
        return data;
    }
}
