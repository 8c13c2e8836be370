/*
 * Carries a car's brand and a descriptive text. Both getters write "" into the field when it is
 * empty before returning it, so a read can change the stored value.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class OilCarInfo implements Serializable {


    private String p1;   //车品牌
    private String p2;


    public String getBrand() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getCarInfoStr() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }
}
