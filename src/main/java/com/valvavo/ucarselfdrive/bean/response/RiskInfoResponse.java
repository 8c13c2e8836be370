/*
 * Wraps a RiskInfoBean payload in a BaseResponse, with a getter and setter over the private data
 * field.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RiskInfoBean;

public class RiskInfoResponse extends BaseResponse {
    private RiskInfoBean data;

    public RiskInfoBean getData() {
        return data;
    }

    public void setData(RiskInfoBean data) {
        this.data = data;
    }

}
