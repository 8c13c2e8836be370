/*
 * Wraps a CityActivityBean payload in a BaseResponse; data is public and also returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CityActivityBean;

public class SelectCityResponse extends BaseResponse {

    public CityActivityBean getData() {
        return data;
    }

    public CityActivityBean data;
}
