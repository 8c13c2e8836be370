/*
 * Response wrapper carrying one LongRentHasStoreCar in a public data field, also returned as
 * stored by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentHasStoreCar;

public class LongRentHasStoreCarResponse extends BaseResponse {
    public LongRentHasStoreCar data;

    public LongRentHasStoreCar getData() {
        return data;
    }
}
