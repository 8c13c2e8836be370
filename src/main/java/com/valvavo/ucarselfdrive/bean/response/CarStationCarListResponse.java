/*
 * Carries a CarStationCarsInfo payload on a BaseResponse. It has only a private field and its
 * getter, and no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;

public class CarStationCarListResponse extends BaseResponse {

    private CarStationCarsInfo data;

    public CarStationCarsInfo getData() {
        return data;
    }
}
