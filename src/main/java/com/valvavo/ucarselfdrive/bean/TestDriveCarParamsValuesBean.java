/*
 * Holds one title/value pair of a car-model parameter table. Both getters replace an empty value
 * with "" and keep it in the field, so neither returns null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 车型参数信息
 */
public class TestDriveCarParamsValuesBean implements Serializable {
    private String p1;
    private String p2;

    public String getTitle() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getValue() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }
}
