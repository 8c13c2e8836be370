/*
 * Response wrapper holding one LongRentCars in a private data field, reachable only through
 * getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCars;

public class LongRentCarsResponse extends BaseResponse {
    private LongRentCars data;

    public LongRentCars getData() {
        return data;
    }

}
