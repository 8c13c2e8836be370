/*
 * Response wrapper carrying one CityActivityForLongBean in a public data field, which getData
 * returns as stored.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;

public class LongSelectCityResponse extends BaseResponse {
    public CityActivityForLongBean data;

    public CityActivityForLongBean getData() {
        return data;
    }
}
