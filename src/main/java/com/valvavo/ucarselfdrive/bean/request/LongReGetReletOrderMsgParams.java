/*
 * Holds the renewal order id and the month count for a renewal detail request. Both getters write
 * the empty string back into the field when Utils.isEmpty flags it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 获取续租详情描述
 */
public class LongReGetReletOrderMsgParams extends BaseRequestParams
{
    /**
     * 续租订单id
     */
    public String reletOrderId;
    /**
     * 租期月数
     */
    public String months;

    public String getReletOrderId()
    {
        reletOrderId = Utils.isEmpty(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId)
    {
        this.reletOrderId = reletOrderId;
    }

    /**
     * months stays a string, and no numeric range is enforced here.
     */
    public String getMonths()
    {
        months = Utils.isEmpty(months) ? "" : months;
        return months;
    }

    public void setMonths(String months)
    {
        this.months = months;
    }
}
