package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取未支付的订单信息
 */
public class OrderUnPayOrderInfoRequest extends BaseRequestParams {
}
