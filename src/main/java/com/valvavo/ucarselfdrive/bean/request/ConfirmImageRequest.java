/*
 * Holds the order id for an image-confirmation request, set directly or through the setter; there
 * is no getter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 确认图片
 */
public class ConfirmImageRequest extends BaseRequestParams
{
    /**订单id*/
    public String orderId;

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
}
