/*
 * Holds the car type id, city id, start time and months for a stock-availability check. All four
 * fields are private, and each has only a setter, which stores its argument unchanged, null
 * included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 是否有库存车辆
 */
public class LongRentHasStoreCarRequest extends BaseRequestParams
{

    private String carTypeId;
    private String cityOperatorId;

    private String beginTime;

    private String months;

    public void setCityOperatorId(String cityOperatorId)
    {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setMonths(String months)
    {
        this.months = months;
    }

    public void setCarTypeId(String carTypeId)
    {
        this.carTypeId = carTypeId;
    }

}
