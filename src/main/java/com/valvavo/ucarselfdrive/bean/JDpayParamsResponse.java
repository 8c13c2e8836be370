/*
 * A response extending BaseResponse. Its public data field is also exposed through getData.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

public class JDpayParamsResponse extends BaseResponse {
    public JDpayParams data;

    public JDpayParams getData() {
        return data;
    }
}
