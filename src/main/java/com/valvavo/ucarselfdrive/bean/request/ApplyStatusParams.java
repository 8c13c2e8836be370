package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 企业用车申请状态
 */
public class ApplyStatusParams extends BaseRequestParams {
}
