/*
 * Request parameters naming a pile code, a car license and a quartz value, all strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 充电桩详情
 */
public class ChargeTerminalDetailRequest extends BaseRequestParams {
    public String pileCode;
    public String carLicense;
    /**
     * Quartz is stored exactly as given; nothing here checks or derives it.
     */
    public String quartz;

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public void setQuartz(String quartz) {
        this.quartz = quartz;
    }
}
