package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: AdvertisementRequest.java
 * @Desc: 获取广告位信息
 */

public class AdvertisementRequest extends BaseRequestParams {
}
