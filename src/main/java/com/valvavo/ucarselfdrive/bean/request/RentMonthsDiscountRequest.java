/*
 * Holds a city code, a start time and a renewal order id for a monthly-rental discount choice. The
 * first two are private and have setters but no getters in this class.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 月租车优惠选择
 */

public class RentMonthsDiscountRequest extends BaseRequestParams {

    private String cityOperatorId;// 城市编码
    private String beginTime;// 预定开始时间
    private String reletOrderId;// 续租订单id

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getReletOrderId() {
        // Only the renewal order id is normalized here: an empty value is stored back into the
        // field as "" before it is returned.
        reletOrderId = Utils.isEmpty(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId) {
        this.reletOrderId = reletOrderId;
    }
}
