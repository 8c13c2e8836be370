/*
 * Request parameters holding one public applyId, declared below its getter and setter, which read
 * and write it unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarOrderCancelParams extends BaseRequestParams {

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String applyId;
}
