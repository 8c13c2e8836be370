package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取用户信息
 */
public class UserInfoRequest extends BaseRequestParams {
}
