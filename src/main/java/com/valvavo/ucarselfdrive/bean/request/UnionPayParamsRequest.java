package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/************************************************
 * <br/>实例化银联支付的请求参数
 ************************************************/
public class UnionPayParamsRequest extends BaseRequestParams {

}
