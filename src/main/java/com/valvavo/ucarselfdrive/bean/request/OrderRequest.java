/*
 * Request parameters with one countDownEnd string. The setter stores it with no parsing or check.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 未完成订单
 */
public class OrderRequest extends BaseRequestParams {
    public String countDownEnd;

    public void setCountDownEnd(String countDownEnd) {
        this.countDownEnd = countDownEnd;
    }
}
