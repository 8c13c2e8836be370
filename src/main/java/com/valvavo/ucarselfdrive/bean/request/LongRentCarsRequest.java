/*
 * Holds the city id, start time, month count and energy type for a query of how many cars can be
 * rented. The first three fields are private and written only through setters. getCarEnergyType
 * replaces a value that Utils.isEmpty flags with the empty string and stores it back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 获取可租赁车辆数
 */
public class LongRentCarsRequest extends BaseRequestParams
{

    private String cityOperatorId;

    private String beginTime;

    /**
     * months is stored as a string, with no parsing.
     */
    private String months;
    /**
     * 能源类型
     */
    private String carEnergyType;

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

    public String getCarEnergyType()
    {
        carEnergyType = Utils.isEmpty(carEnergyType) ? "" : carEnergyType;
        return carEnergyType;
    }

    public void setCarEnergyType(String carEnergyType)
    {
        this.carEnergyType = carEnergyType;
    }
}
