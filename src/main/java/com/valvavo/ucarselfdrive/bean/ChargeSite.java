/*
 * A charging-station record that can be refreshed in place. updataChargeInfo copies each non-empty
 * field from another ChargeSite onto this one, so partial data from an API never blanks values
 * already held. getId yields a key that prefers stationCode and otherwise joins the name and
 * coordinates. The distance is an int supplied by the caller.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ChargeSite implements Serializable {
    // 充电站地址
    private String address;
    // 充电站名字
    private String name;
    // 经度，纬度
    private String longitude;
    /**
     * Coordinates stay as text, and getId concatenates them directly into the fallback key.
     */
    private String latitude;
    // 站名字
    private String stationName;
    // 快充接口数
    private String fastNum;
    // 慢充接口数
    private String slowNum;
    // 此地址到当前位置距离
    private int distance;
    // 站的id
    private String stationCode;
    // 充电站类别
    private String chargPlatform;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFastNum() {
        return fastNum;
    }

    public void setFastNum(String fastNum) {
        this.fastNum = fastNum;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getSlowNum() {
        return slowNum;
    }

    public void setSlowNum(String slowNum) {
        this.slowNum = slowNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getChargPlatform() {
        return chargPlatform;
    }

    public void setChargPlatform(String chargPlatform) {
        this.chargPlatform = chargPlatform;
    }

    public String getId() {
        // Fallback example: stationName "A", latitude "39.9" and longitude "116.4" give
        // "A39.9116.4". A null part becomes the text "null" in the concatenation, so two sites
        // missing all three parts get the same key.
        return !Utils.isEmpty(stationCode) ? stationCode : (getStationName() + getLatitude() + getLongitude());
    }

    /**
     * The merge covers all ten fields of the class, each copied under its own emptiness check.
     */
    public void updataChargeInfo(ChargeSite chargeSiteFromApi) {
        // A null source leaves this object untouched.
        if (chargeSiteFromApi == null) {
            return;
        }

        // A field is overwritten only when the source value is non-empty. Empty source fields keep
        // the current value, so the update merges rather than replaces.
        if (!Utils.isEmpty(chargeSiteFromApi.getStationCode())) {
            this.stationCode = chargeSiteFromApi.getStationCode();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getAddress())) {
            this.address = chargeSiteFromApi.getAddress();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getName())) {
            this.name = chargeSiteFromApi.getName();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getChargPlatform())) {
            this.chargPlatform = chargeSiteFromApi.getChargPlatform();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getStationName())) {
            this.stationName = chargeSiteFromApi.getStationName();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getLongitude())) {
            this.longitude = chargeSiteFromApi.getLongitude();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getFastNum())) {
            this.fastNum = chargeSiteFromApi.getFastNum();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getLatitude())) {
            this.latitude = chargeSiteFromApi.getLatitude();
        }

        if (!Utils.isEmpty(chargeSiteFromApi.getSlowNum())) {
            this.slowNum = chargeSiteFromApi.getSlowNum();
        }

        // Because distance is an int, 0 stands for "not provided". A real distance of 0 is
        // therefore never copied over.
        if (chargeSiteFromApi.getDistance() != 0) {
            this.distance = chargeSiteFromApi.getDistance();
        }
    }
}
