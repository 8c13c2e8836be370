/*
 * Wraps a DespositeReasonList payload as response data; getData simply returns the field
 * reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.DespositeReasonList;

public class DespositReasonResponse extends BaseResponse {
    public DespositeReasonList data;

    public DespositeReasonList getData() {
        return data;
    }
}
