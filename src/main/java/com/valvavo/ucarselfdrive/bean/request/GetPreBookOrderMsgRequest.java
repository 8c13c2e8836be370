/*
 * Holds a city id and an activity id for a prebook-order information request. Both fields are
 * public, and the accessors pass values through unchanged, so null stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取预定订单信息
 */
public class GetPreBookOrderMsgRequest extends BaseRequestParams
{

    public String cityOperatorId;

    public String activityId;

    public String getCityOperatorId()
    {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId)
    {
        this.cityOperatorId = cityOperatorId;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }
}
