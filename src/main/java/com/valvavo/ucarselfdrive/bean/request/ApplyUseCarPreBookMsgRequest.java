/*
 * Request parameters holding a single private carId, which callers can set but cannot read back
 * through this class.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * @File: ApplyUseCarPreBookMsgRequest.java
 * @Desc: 请求车辆预定信息
 */

public class ApplyUseCarPreBookMsgRequest extends BaseRequestParams {
    /**
     * 车辆ID
     */
    private String carId;

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
