package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 可用优惠券数量
 */
public class AvailableCouponCountRequest extends BaseRequestParams {
}
