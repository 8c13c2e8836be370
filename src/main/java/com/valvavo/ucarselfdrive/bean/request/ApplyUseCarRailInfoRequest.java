/*
 * Request parameters holding a public carId, with a setter but no getter.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarRailInfoRequest extends BaseRequestParams {
    public String carId;

    public void setCarId(String carId) {
        this.carId = carId;
    }

}
