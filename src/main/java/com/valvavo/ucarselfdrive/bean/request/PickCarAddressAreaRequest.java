/*
 * Holds two private strings, orderType and cityOperatorId, on top of BaseRequestParams. Both can
 * only be written, through their setters.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class PickCarAddressAreaRequest extends BaseRequestParams {
    private String orderType;
    private String cityOperatorId;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }
}
