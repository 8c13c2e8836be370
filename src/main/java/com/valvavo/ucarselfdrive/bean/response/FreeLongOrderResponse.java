/*
 * Carries a FreeLongBean payload on a BaseResponse. It has a public field and a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FreeLongBean;

public class FreeLongOrderResponse extends BaseResponse {
    public FreeLongBean data;

    public FreeLongBean getData() {
        return data;
    }

}
