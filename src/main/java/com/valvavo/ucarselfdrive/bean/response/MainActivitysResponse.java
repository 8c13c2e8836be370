/*
 * Response wrapper pairing a list of MainActivitysBean in data with an isDisplayed value kept as a
 * String rather than a boolean. Both are public fields, and the getters return them unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import java.util.List;

public class MainActivitysResponse extends BaseResponse {
    public List<MainActivitysBean> data;
    public String                  isDisplayed;

    public List<MainActivitysBean> getData() {
        return data;
    }

    public String getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(String isDisplayed) {
        this.isDisplayed = isDisplayed;
    }
}
