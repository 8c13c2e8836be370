/*
 * Carries the city id, lease start time, lease length in months and car type id for a long-rent
 * car-type detail request. Each getter replaces a value that Utils.isEmpty flags with the empty
 * string and stores it back in the public field, so reading a value can change the object.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 长租车型详情
 */
public class LongCarTypeDetailParams extends BaseRequestParams
{
    /**
     * 城市id
     */
    public String cityOperatorId;
    /**
     * 起租时间
     */
    public String beginTime;
    /**
     * 租期月数
     */
    public String months;
    /**
     * 车型id
     */
    public String carTypeId;

    public String getBeginTime()
    {
        beginTime = Utils.isEmpty(beginTime) ? "" : beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    /**
     * months is text, not a number: a value like "12" is returned as "12", with no parsing or
     * range check.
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

    public String getCarTypeId()
    {
        carTypeId = Utils.isEmpty(carTypeId) ? "" : carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId)
    {
        this.carTypeId = carTypeId;
    }

    public String getCityOperatorId()
    {
        cityOperatorId = Utils.isEmpty(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId)
    {
        this.cityOperatorId = cityOperatorId;
    }
}
