/*
 * Carries a FixedBean payload on a BaseResponse. It has a public field and a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FixedBean;

public class FixedBListResponse extends BaseResponse {
    public FixedBean data;

    public FixedBean getData() {
        return data;
    }

}
