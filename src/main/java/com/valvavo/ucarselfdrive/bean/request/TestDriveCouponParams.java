/*
 * Request parameters holding only an order id; its getter turns a value Utils.isEmpty reports
 * empty into "" and stores it back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 可用试驾费用优惠卷
 */

public class TestDriveCouponParams extends BaseRequestParams {
    public String orderId;

    public String getOrderId() {
        orderId= Utils.isEmpty(orderId)?"":orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
