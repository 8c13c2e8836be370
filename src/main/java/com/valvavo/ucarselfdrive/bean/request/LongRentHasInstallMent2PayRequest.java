/*
 * Holds the order id for a query of unpaid installments. The field is private and only set through
 * setOrderId.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 查询待还分期信息
 */
public class LongRentHasInstallMent2PayRequest extends BaseRequestParams
{

    private String orderId;

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
}
