package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

//订单返回的response，取消、评分
public class OrderCancleReasonResponse extends BaseResponse {
}
