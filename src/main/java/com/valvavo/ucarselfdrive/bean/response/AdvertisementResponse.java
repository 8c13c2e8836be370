/*
 * Carries an AdvertisementData payload on a BaseResponse. It has only a private field and its
 * getter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AdvertisementData;

public class AdvertisementResponse extends BaseResponse {
    private AdvertisementData data;
    public AdvertisementData getData() {
        return data;
    }
}
