/*
 * Wraps one CarRefrash payload as response data, returned directly by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarRefrash;

public class CarRefrashRespone extends BaseResponse {
    public CarRefrash data;

    public CarRefrash getData() {
        return data;
    }
}
