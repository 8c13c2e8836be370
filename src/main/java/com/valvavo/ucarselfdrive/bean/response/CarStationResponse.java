/*
 * Carries a CarStationDatas payload on a BaseResponse. It has a public field and a getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarStationDatas;

public class CarStationResponse extends BaseResponse {
    public CarStationDatas data;

    public CarStationDatas getData() {
        return data;
    }
}
