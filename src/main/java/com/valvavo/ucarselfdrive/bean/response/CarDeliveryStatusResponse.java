/*
 * Carries a CarDeliveryStatusInfo payload on a BaseResponse. It has only a private field and its
 * getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarDeliveryStatusInfo;

public class CarDeliveryStatusResponse extends BaseResponse {
    private CarDeliveryStatusInfo data;

    public CarDeliveryStatusInfo getData() {
        return data;
    }

}
