/*
 * Carries the city id, rental start and end times and energy type for a long-rent list of
 * selectable car types, alongside public string constants. The first three fields are private and
 * can only be set. The energy type alone has a getter, which stores the empty string back when
 * Utils.isEmpty flags the value.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * @Description: 长租可选车型列表参数
 */
public class LongRentCarChooseListRequest extends BaseRequestParams
{
    /**
     * The constant strings differ in case style, for example "BEGIN_TIME" against
     * "city_operator_id", so refer to them through these constants instead of retyping them.
     */
    public static final String SHORT_PARAMS = "short_params";

    public static final String CITY_OPERATOR_ID = "city_operator_id";
    public static final String BEGIN_TIME = "BEGIN_TIME";
    public static final String END_TIME = "END_TIME";
    public static final String ACTIVITY_ID = "choseActivityId";

    /**
     * 城市id
     */
    private String cityOperatorId;

    /**
     * 起租时间
     */
    private String beginTime;
    /**
     * 还车时间
     */
    private String endTime;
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

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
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
