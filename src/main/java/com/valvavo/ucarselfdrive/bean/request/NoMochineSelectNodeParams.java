/*
 * Carries an orderId and a railId on top of BaseRequestParams. Each getter writes "" back into its
 * field when Utils.isEmpty reports the value empty, and setters store values unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 选择站点后提交
 */

public class NoMochineSelectNodeParams extends BaseRequestParams{
    public String orderId;
    public String railId;

    public String getOrderId() {
        orderId = Utils.isEmpty(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRailId() {
        railId = Utils.isEmpty(railId) ? "" : railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }
}
