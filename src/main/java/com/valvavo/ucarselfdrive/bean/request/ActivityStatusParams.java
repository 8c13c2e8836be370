/*
 * Request parameters naming a city operator and an activity. Both are public fields with plain
 * accessors. Unlike the getters in AppMainOnLaunchRequest, these return the field unchanged, so an
 * unset value comes back as null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ActivityStatusParams extends BaseRequestParams{
    public String cityOperatorId;
    public String activityId;

    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
