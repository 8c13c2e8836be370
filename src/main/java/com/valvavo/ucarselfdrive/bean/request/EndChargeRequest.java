/*
 * Request parameters naming a pile code and a car license as strings. The setters store them
 * unchanged, and nothing requires both to be set.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 结束充电
 */
public class EndChargeRequest extends BaseRequestParams {
    public String pileCode;
    public String carLicense;

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }
}
