/*
 * Request parameters carrying one private orderCode through a setter only; the class adds nothing
 * else to BaseRequestParams.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 车租车取消预授权
 */
public class CancleAliPreAuthorRequest extends BaseRequestParams {
    /**
     * 订单中的客户编号
     */
    private String orderCode;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
