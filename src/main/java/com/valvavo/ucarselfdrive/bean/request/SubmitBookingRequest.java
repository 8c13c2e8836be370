/*
 * Holds the fields of a booking submission as public strings on top of BaseRequestParams, each
 * with a plain getter and setter. Only buyRiskOfDriving is normalized on read; the other getters
 * return whatever was stored, null included, and every setter stores its argument unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class SubmitBookingRequest extends BaseRequestParams {
    public String carPlateNum;
    public String devID;
    public String latitude;
    public String longitude;
    public String orderFixedPriceType;
    public String preAuthorFlag;
    public String buyRiskOfDriving;
    public String getCarPlateNum() {
        return carPlateNum;
    }

    public void setCarPlateNum(String carPlateNum) {
        this.carPlateNum = carPlateNum;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public String getPreAuthorFlag() {
        return preAuthorFlag;
    }

    public void setPreAuthorFlag(String preAuthorFlag) {
        this.preAuthorFlag = preAuthorFlag;
    }

    public String getBuyRiskOfDriving() {
        // Writes the "" replacement back into the field, so the first getter call also changes
        // what a direct read of the public field sees afterwards; a field that Utils.isEmpty
        // reports empty reads as "" both ways once this has run.
        buyRiskOfDriving= Utils.isEmpty(buyRiskOfDriving)?"":buyRiskOfDriving;
        return buyRiskOfDriving;
    }

    public void setBuyRiskOfDriving(String buyRiskOfDriving) {
        this.buyRiskOfDriving = buyRiskOfDriving;
    }
}
