/*
 * Request parameters holding a refund ID and a type. getRefundId returns its field unchanged.
 * getType takes a value that Utils.isEmpty reports as empty, replaces it with "", and stores it
 * back. Reading the type therefore changes the object, while reading the refund ID does not.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * @File: BackCanclRequest.java
 * @Desc: 续费撤销处理
 */

public class BackCanclRequest extends BaseRequestParams {
    /**
     * 退款ID
     */
    private String refundId;
    /**
     * 类型（提醒还款时是：1）
     */
    private String type;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getType() {
        type = Utils.isEmpty(type) ? "" : type;
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
