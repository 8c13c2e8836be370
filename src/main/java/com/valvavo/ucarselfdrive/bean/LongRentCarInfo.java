/*
 * Describes one long-rent car type, storing its data under short keys and exposing it through
 * readable getters. The defaults differ from getter to getter: seat count and both day prices fall
 * back to "0" when empty, and the distance limit falls back to "". Brand, name, image url and type
 * id are returned exactly as stored. The flags compare strings exactly against "1" or "0", so any
 * other value reads as false.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentCarInfo implements Serializable {

    private String p1_1;
    private String p1_9;
    private String p1_2;
    private String p1_3;
    private String p1_4;
    private String p1_5;
    private String p1_6;
    private String p1_7;
    private String p1_8;
    private String p1_10;//不能book传1

    private OilCarInfo p101;
    private String p100;//是否是油车 ‘0’：电车，’1’：油车

    public boolean isSpecialOfferCar() {
        return !TextUtils.isEmpty(p1_1) && "1".equals(p1_1);
    }

    public String getCarBrand() {
        return p1_2;
    }

    public String getCarName() {
        return p1_3;
    }

    /**
     * Returns "0" rather than "" when p1_4 is null or empty, so an unset seat count reads as "0";
     * unlike the normalising getters elsewhere, the field itself is left unchanged.
     */
    public String getCarSiteNumber() {
        return !TextUtils.isEmpty(p1_4) ? p1_4 : "0";
    }

    public String getCarImageUrl() {
        return p1_5;
    }

    public String getDistanceLimted() {
        return !TextUtils.isEmpty(p1_6) ? p1_6 : "";
    }

    public String getDayCommendPrice() {
        return !TextUtils.isEmpty(p1_7) ? p1_7 : "0";
    }

    public String getDayAveragePrice() {
        return !TextUtils.isEmpty(p1_8) ? p1_8 : "0";
    }

    public String getCarTypeId() {
        return p1_9;
    }

    public boolean isNoCanCanBook() {
        return !TextUtils.isEmpty(p1_10) && "1".equals(p1_10);
    }


    /******是否可以使用直流快充******/
    public boolean isSupportDCCharger() {
        // True when the car name is empty or does not contain "180". For example, any name with
        // "180" in it gives false, and a null name gives true; the empty check runs first, so
        // contains is never called on null.
        return Utils.isEmpty(getCarName()) || !getCarName().contains("180");
    }

    public OilCarInfo getOilCarInfo() {
        return p101;
    }

    public void setP101(OilCarInfo p101) {
        this.p101 = p101;
    }

    public boolean isEnergyCar(){
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "0".equals(p100);
    }
    public boolean isOilCar(){
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "1".equals(p100);
    }
}
