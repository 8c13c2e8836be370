/*
 * Response wrapper whose data field carries the list of cities parsed from JSON.
 */
package com.android.applibrary.bean;

import java.util.ArrayList;

/**
 * 城市列表（assets/citys_data.json）
 */
public class CityResponse extends BaseResponse {
    public ArrayList<City> data;

    public ArrayList<City> getData() {
        return data;
    }
}
