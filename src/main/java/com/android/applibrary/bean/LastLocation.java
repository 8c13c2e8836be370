/*
 * Last known position: city, address, district, latitude, longitude and accuracy. The no-argument
 * constructor keeps the initializer defaults, which are the city named in the string fields and
 * its coordinates. getFormat and getGPS render the coordinate pair as text, and getLastLatLng
 * wraps it for the map API.
 */
package com.android.applibrary.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 最后一次位置参数
 */
public class LastLocation {

    public String lastCity = "北京市";      //城市 （其实是以市为单位） 工具类可以规避“市”  XX市
    public String lastAddress = "北京市";   //当前详细地址
    public String lastDistrict = "北京市";  //当前所在地区
    public double lastLat = 39.908692;      //纬度
    public double lastLon = 116.397477;     //经度
    public double lastLocatinAccuracy = 0.0; //定位精度

    public LastLocation() {
    }

    /**
     * The parameter order puts accuracy before latitude and longitude, unlike the field
     * declarations.
     */
    public LastLocation(String lastCity, String lastAddress, String lastDistrict, double lastLocatinAccuracy, double lastLat, double lastLon) {
        this.lastCity = lastCity;
        this.lastAddress = lastAddress;
        this.lastDistrict = lastDistrict;
        this.lastLocatinAccuracy = lastLocatinAccuracy;
        this.lastLat = lastLat;
        this.lastLon = lastLon;
    }

    public String getLastCity() {
        return lastCity;
    }

    public String getLastAddress() {
        return lastAddress;
    }

    public String getLastDistrict() {
        return lastDistrict;
    }

    public double getLastLat() {
        return lastLat;
    }

    public double getLastLon() {
        return lastLon;
    }

    public void setLastCity(String lastCity) {
        this.lastCity = lastCity;
    }

    public void setLastAddress(String lastAddress) {
        this.lastAddress = lastAddress;
    }

    public void setLastDistrict(String lastDistrict) {
        this.lastDistrict = lastDistrict;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public void setLastLon(double lastLon) {
        this.lastLon = lastLon;
    }

    public String getFormat() {
        // Longitude comes first, separated by a pipe; the defaults give "116.397477|39.908692".
        return lastLon + "|" + lastLat;
    }

    public double getLastLocatinAccuracy() {
        return lastLocatinAccuracy;
    }

    public void setLastLocatinAccuracy(double lastLocatinAccuracy) {
        this.lastLocatinAccuracy = lastLocatinAccuracy;
    }

    public LatLng getLastLatLng() {
        // Builds a new LatLng on each call, latitude first as the map constructor takes it.
        return new LatLng(lastLat, lastLon);
    }

    public String getGPS() {
        // Same longitude-first order as getFormat but with a comma, so the defaults give
        // "116.397477,39.908692".
        return lastLon + "," + lastLat;
    }
}
