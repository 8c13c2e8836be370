/*
 * Holds the renewal order id for starting a renewal.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 开始续租
 */
public class LongReRentReletStartParams extends BaseRequestParams
{
    /**
     * 续租订单id
     */
    public String reletOrderId;

    /**
     * Replaces a value that Utils.isEmpty flags with the empty string and keeps that replacement
     * in the public field.
     */
    public String getReletOrderId()
    {
        reletOrderId = Utils.isEmpty(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId)
    {
        this.reletOrderId = reletOrderId;
    }
}
