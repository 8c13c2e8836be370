/*
 * Wraps a list of LongRentCarInfo with a type string p200. hasEnergyCar and hasOilCar test whether
 * p200 contains "0" or "1", so a value holding both characters makes both true, and an empty one
 * makes both false.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentCarListBean implements Serializable {
    private String p200;
    private ArrayList<LongRentCarInfo> p1;

    public ArrayList<LongRentCarInfo> getLongRentCarList() {
        return p1;
    }

    public boolean hasEnergyCar(){
        return !Utils.isEmpty(p200) && p200.contains("0");
    }
    public boolean hasOilCar(){
        return !Utils.isEmpty(p200) && p200.contains("1");
    }
}
