/*
 * Mutable holder for the city name used when searching for places.
 */
package com.android.applibrary.bean;

/**
 * 地址搜索所在城市信息
 */
public class LocationInfo {

    /**
     * 搜索 poi 时使用的城市名
     */
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
