/*
 * Request parameters holding one private applyId that has a setter only. An unset ID stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyUseCarOrderDetailRequest.java
 * @Desc: 用车申请单独的订单详情
 */

public class ApplyUseCarOrderDetailRequest extends BaseRequestParams {
    /**
     * 用车申请ID
     */
    private String applyId;

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
