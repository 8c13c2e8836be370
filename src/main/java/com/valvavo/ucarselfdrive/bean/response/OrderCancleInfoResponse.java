package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

//订单列表取消订单返回实体
public class OrderCancleInfoResponse extends BaseResponse {
}
