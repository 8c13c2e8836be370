/*
 * Wraps a RefundAuditStatus payload in a BaseResponse; the public data field is reachable directly
 * or through getData and setData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RefundAuditStatus;

public class RefuseAuditStatusResponse extends BaseResponse {

    public RefundAuditStatus getData() {
        return data;
    }

    public void setData(RefundAuditStatus data) {
        this.data = data;
    }

    public RefundAuditStatus data;
}
