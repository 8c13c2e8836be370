/*
 * Extends BaseResponse with one ReturnCarInfo payload, held in a public field and exposed through
 * a getter and setter.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * 蓝牙还车推送
 */

public class BleAuthReturnCarResponse extends BaseResponse {

    public ReturnCarInfo data;

    public ReturnCarInfo getData() {
        return data;
    }

    public void setData(ReturnCarInfo data) {
        this.data = data;
    }
}
