/*
 * Wraps a list of Car entries; getData returns the list itself, null if never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Car;

import java.util.ArrayList;

public class CarListResponse extends BaseResponse {
    public ArrayList<Car> data;

    public ArrayList<Car> getData() {
        return data;
    }
}
