/*
 * Holds a pile code, a backCar value, a car plate, a mobile number and an order id, all as
 * strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 开始充电
 */
public class StartChargeRequest extends BaseRequestParams {
    public String pileCode;
    /**
     * backCar is a String, not a boolean, so whatever text the caller passes is stored unchanged.
     */
    public String backCar;
    public String carLicense;
    public String mobile;
    public String orderId;

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public void setBackCar(String backCar) {
        this.backCar = backCar;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
