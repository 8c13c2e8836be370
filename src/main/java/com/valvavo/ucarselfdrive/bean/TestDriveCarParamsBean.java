/*
 * Pairs a car model's name with its list of title/value parameter entries. The name getter turns
 * an empty name into "" in place, while the list getter returns the stored list, or null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车型参数信息
 */
public class TestDriveCarParamsBean implements Serializable {
    private String p1;
    private ArrayList<TestDriveCarParamsValuesBean> p2;

    public String getCarName() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public ArrayList<TestDriveCarParamsValuesBean> getParamsList() {
        return p2;
    }

    public void setP2(ArrayList<TestDriveCarParamsValuesBean> p2) {
        this.p2 = p2;
    }
}
