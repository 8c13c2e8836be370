package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * 蓝牙舱门打开后，手机向后台发送请求，返回数据实体类
 */

public class BleStartUseCarNoticeResponse extends BaseResponse {
}
