/*
 * Wraps a ChargeDespositInfo payload; the public data field and getData expose the same reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;

public class ChargeDespositInfoResponse extends BaseResponse {
    public ChargeDespositInfo data;

    public ChargeDespositInfo getData() {
        return data;
    }
}
