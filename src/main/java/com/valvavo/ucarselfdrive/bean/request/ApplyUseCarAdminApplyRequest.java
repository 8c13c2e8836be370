/*
 * Request parameters for reviewing a use-car application: the application ID, a status code and an
 * optional note. All three are private strings with setters only. The status codes in the Javadoc
 * are therefore sent as text, not numbers.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyUseCarAdminApplyRequest.java
 * @Desc: 用车申请审核
 */

public class ApplyUseCarAdminApplyRequest extends BaseRequestParams {
    /**
     * 用车申请ID
     */
    private String applyId;

    /**
     * 申请状态，审核通过:41, 拒绝用车:42
     */
    private String applyStatus;

    /**
     * 拒绝申请时的备注
     */
    private String note;

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
