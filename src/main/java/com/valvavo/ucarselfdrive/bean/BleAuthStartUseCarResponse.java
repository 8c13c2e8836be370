package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * 蓝牙取车结果推送
 */

public class BleAuthStartUseCarResponse extends BaseResponse {
}
