/*
 * Holds the station code for a charger-site detail request. The field is public and also has a
 * plain getter and setter, and neither changes the value.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取充电桩详情
 */
public class ChargerSiteInfoRequest extends BaseRequestParams
{
    /**
     * 充电站id
     */
    public String stationCode;

    public String getStationCode()
    {
        return stationCode;
    }

    public void setStationCode(String stationCode)
    {
        this.stationCode = stationCode;
    }
}
