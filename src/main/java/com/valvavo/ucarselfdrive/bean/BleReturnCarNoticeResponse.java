/*
 * Adds one ReturnCarInfo payload to BaseResponse, reachable both as the public data field and
 * through getData and setData.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * 蓝牙还车通知APP实体类
 */

public class BleReturnCarNoticeResponse extends BaseResponse {

    public ReturnCarInfo data;

    public ReturnCarInfo getData() {
        return data;
    }

    public void setData(ReturnCarInfo data) {
        this.data = data;
    }
}
