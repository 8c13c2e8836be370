/*
 * Holds one car's data for a car-use application as raw string fields and turns some of them into
 * typed values on read. A motor-type code becomes a CarTypeEnum, flag codes become booleans, and a
 * "lon,lat" string becomes a LatLonPoint. No setter or constructor here assigns the fields, and
 * every getter recomputes its result from them on each call.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.services.core.LatLonPoint;
import com.android.applibrary.utils.Utils;

/**
 * Description 用车申请车辆信息
 */
public class ApplyCarInfo {
    private String p1;
    private String p3;
    private String p4;
    private String p6;
    private String p7;
    private String p10;//经度,纬度
    private String p11;//当前是否可租 1 可租 2 维护
    private String p12;
    private String p2;
    private String p8;
    private String p9;
    private String p5;
    private String p100;//0-纯电动车/1-燃油车/2-混动插电式/3-燃油电动混合

    public CarPetrolInfoForApplyUseCar getPertCarInfo() {
        return p101;
    }

    private CarPetrolInfoForApplyUseCar p101;

    /**
     * Maps p100 to CarTypeEnum by exact string match. For example, "1" gives PETROL, while null,
     * empty or a code such as "4" falls through to NONE.
     */
    public CarTypeEnum getCarMotorType(){
        if (!Utils.isEmpty(p100)){
            if ("0".equals(p100)){
                return CarTypeEnum.PUREELETRIC;
            }else if ("1".equals(p100)){
                return CarTypeEnum.PETROL;
            }else if ("2".equals(p100)){
                return CarTypeEnum.PLUGINMIX;
            }else if ("3".equals(p100)){
                return CarTypeEnum.PETROLELECTRICMIX;
            }
        }
        return CarTypeEnum.NONE;
    }

    public String getCarId() {
        return p1;
    }

    public String getCarPhotoUrl() {
        return p2;
    }

    public String getPlateNumber() {
        return p3;
    }

    public String getCarModle() {
        return p4;
    }

    public boolean supportBluetooth() {
        // True only when p5 is exactly "1"; null, empty or any other value gives false.
        return !Utils.isEmpty(p5) && "1".equals(p5);
    }

    public String getBattery() {
        return p6;
    }

    public String getCarLeftKm() {
        return p7;
    }

    public String getCostRule() {
        return p8;
    }

    public String getReturnCarLimted() {
        return p9;
    }

    public LatLonPoint getCarLocation() {
        LatLonPoint mLatLonPoint = null;
        // Splits p10 at the comma with longitude first and swaps the order for LatLonPoint, whose
        // constructor takes latitude first; "116.3,39.9" gives LatLonPoint(39.9, 116.3). It
        // returns null when p10 is empty or has no comma, and a non-numeric part makes
        // Double.valueOf throw NumberFormatException to the caller.
        if (!Utils.isEmpty(p10) && p10.contains(",")) {
            double lon = Double.valueOf(p10.split(",")[0]);
            double lat = Double.valueOf(p10.split(",")[1]);
            mLatLonPoint = new LatLonPoint(lat, lon);
        }
        return mLatLonPoint;
    }

    public boolean isInRentMode() {
        // Any p11 value other than "1" or "2", including null, makes both isInRentMode and
        // isInMaintionMode false.
        return !Utils.isEmpty(p11) && "1".equals(p11);
    }

    public boolean isInMaintionMode() {
        return !Utils.isEmpty(p11) && "2".equals(p11);
    }

    public String getCarAllInfo() {
        return p12;
    }
}
