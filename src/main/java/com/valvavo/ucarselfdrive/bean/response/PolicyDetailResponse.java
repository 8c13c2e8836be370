/*
 * Response wrapper on BaseResponse carrying one PolicyDetailInfo in a public data field, which the
 * getter and setter read and write directly.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PolicyDetailInfo;

/**
 * 保单展示接口的Response模型
 */

public class PolicyDetailResponse extends BaseResponse {

    public PolicyDetailInfo data;

    public PolicyDetailInfo getData() {
        return data;
    }

    public void setData(PolicyDetailInfo data) {
        this.data = data;
    }
}
