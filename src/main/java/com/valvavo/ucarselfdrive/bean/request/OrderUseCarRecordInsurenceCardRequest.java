/*
 * Holds one public carId string on top of BaseRequestParams, set through a setter that has no
 * getter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 获取使用保险卡时记录的金额
 */

public class OrderUseCarRecordInsurenceCardRequest extends BaseRequestParams{
    public String carId;

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
