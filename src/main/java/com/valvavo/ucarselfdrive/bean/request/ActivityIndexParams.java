/*
 * Request parameters of six public string fields: latitude, longitude, height, width, activity id
 * and city operator id. Each setter assigns its value unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 活动首页数据
 */
public class ActivityIndexParams extends BaseRequestParams {
    public String lat;
    public String lon;
    /**
     * Height and width are strings, so numeric sizes must be converted by the caller first, for
     * example String.valueOf(1080) gives "1080".
     */
    public String height;
    public String width;
    public String activityId;
    public String cityOperatorId;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }
}
