/*
 * Carries a single orderId string on top of BaseRequestParams. Its getter replaces a value that
 * Utils.isEmpty reports as empty with "" and stores that back in the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 获取可选站点
 */

public class NoMochineGetNodeParams extends BaseRequestParams{
    public String orderId;

    public String getOrderId() {
        orderId = Utils.isEmpty(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
