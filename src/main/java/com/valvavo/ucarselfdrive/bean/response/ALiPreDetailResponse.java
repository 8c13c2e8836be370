/*
 * Wraps an ALiPreDetailBean as the data payload of a BaseResponse, with a plain getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class ALiPreDetailResponse extends BaseResponse {
    public ALiPreDetailBean data;

    public ALiPreDetailBean getData() {
        return data;
    }

    public void setData(ALiPreDetailBean data) {
        this.data = data;
    }
}
