/*
 * Holds the booking end time, fixed-price type flag, car type id and city id for a
 * deposit-information request, each in a private field with a setter. Only the two ids have
 * getters, and each one replaces a value that Utils.isEmpty flags with the empty string.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 获取押金信息
 */
public class ChargeDepositInfoRequest extends BaseRequestParams
{
    /**
     * 预定结束时间
     */
    private String prebookTimeEnd;

    /***
     * 固定价格类型标识
     */
    private String orderFixedPriceType;

    /**
     * 车型id
     */
    private String carTypeId;

    /**
     * 城市id
     */
    private String cityOperatorId;

    public void setPrebookTimeEnd(String prebookTimeEnd)
    {
        this.prebookTimeEnd = prebookTimeEnd;
    }


    public void setOrderFixedPriceType(String orderFixedPriceType)
    {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    /**
     * The replacement is written into carTypeId itself, so the field keeps the empty string after
     * the call.
     */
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
