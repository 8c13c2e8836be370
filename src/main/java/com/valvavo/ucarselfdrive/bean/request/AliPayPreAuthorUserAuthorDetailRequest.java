package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 预授权向指定用户完成转账
 */
public class AliPayPreAuthorUserAuthorDetailRequest extends BaseRequestParams{
}
