package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 校验用户地址是否存在
 */
public class CheckUserAddressRequest extends BaseRequestParams
{
}
