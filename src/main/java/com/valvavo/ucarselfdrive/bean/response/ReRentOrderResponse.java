/*
 * Response wrapper on BaseResponse carrying one ShortReRentOrderBean in a public data field,
 * returned by getData with no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ShortReRentOrderBean;

/**
 * 立即续租Response模型
 */

public class ReRentOrderResponse extends BaseResponse {

    public  ShortReRentOrderBean data;

    public ShortReRentOrderBean getData() {
        return data;
    }
}
