/*
 * Request parameters that filter the use-car application history by status and by whose
 * applications to list. Both are strings with setters only, so the codes in their Javadoc travel
 * as text.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyUseCarHistoryListRequest.java
 * @Desc: 请求用车申请历史
 */

public class ApplyUseCarHistoryListRequest extends BaseRequestParams {
    /**
     * 订单状态，全部：0, 待审批: 40, 审批拒绝: 42, 审批过期:43, 已确认: 47
     */
    private String applyStatus;

    /**
     * 订单类型，0：全部订单，1：自己的订单
     */
    private String applyType;

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }
}
