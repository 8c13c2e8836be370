package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyUseCarIndexRequest.java
 * @Desc: 用车申请首页消息提醒
 */

public class ApplyUseCarIndexRequest extends BaseRequestParams {
}
