package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 手机号是否已注册
 */
public class CheckPhoneNumberRegiestedRequest extends BaseRequestParams {
}
