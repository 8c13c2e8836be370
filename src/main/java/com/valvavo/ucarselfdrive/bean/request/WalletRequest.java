package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 钱包余额
 */
public class WalletRequest extends BaseRequestParams {
}
