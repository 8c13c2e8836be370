/*
 * Wraps a ShortRentDetailBean payload in a BaseResponse, readable through getData only; this class
 * offers no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ShortRentDetailBean;

public class ShortRentDetailResponse extends BaseResponse{
    private ShortRentDetailBean data;

    public ShortRentDetailBean getData() {
        return data;
    }
}
