/*
 * Carries a CancelCarOrder payload on a BaseResponse. It has a public field and a getter, and no
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CancelCarOrder;

/**
 * 取消申况订单接口
 *
 */
public class ApplyUseCarCancelOrderResponse extends BaseResponse {
    public CancelCarOrder data;

    public CancelCarOrder getData() {
        return data;
    }
}
