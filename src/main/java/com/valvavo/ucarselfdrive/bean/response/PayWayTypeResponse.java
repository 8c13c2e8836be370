/*
 * Response wrapper on BaseResponse carrying one PayWayType in data, with a plain getter and
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * 获取支持支付类型接口数据
 */

public class PayWayTypeResponse extends BaseResponse {

    public PayWayType data;
    public PayWayType getData() {
        return data;
    }

    public void setData(PayWayType data) {
        this.data = data;
    }
}
