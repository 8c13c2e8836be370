/*
 * Wraps a CanBackBean as the data payload of a BaseResponse, with a plain getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CanBackBean;

public class CanBackCarResponse extends BaseResponse {
    public CanBackBean data;

    public CanBackBean getData() {
        return data;
    }

    public void setData(CanBackBean data) {
        this.data = data;
    }
}
