/*
 * Holds one public oId string on top of BaseRequestParams. Its getter returns the field unchanged,
 * which is null until it is set.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderRiskStatusParams extends BaseRequestParams {
    public String oId;

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }
}
