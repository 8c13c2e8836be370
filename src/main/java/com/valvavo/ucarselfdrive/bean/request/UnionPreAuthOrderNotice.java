/*
 * Sends an order id with an isPreAuthorFlag value; both fields are private and their getters
 * return them as stored, with none of the empty-to-"" replacement the sibling request classes
 * apply.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UnionPreAuthOrderNotice extends BaseRequestParams {

    private String orderId;
    private String isPreAuthorFlag;

    public String getOrderId() {
        return orderId;
    }

    public String getIsPreAuthorFlag() {
        return isPreAuthorFlag;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIsPreAuthorFlag(String isPreAuthorFlag) {
        this.isPreAuthorFlag = isPreAuthorFlag;
    }
}
