/*
 * Holds details for one long-rent car type: a CarTypeDetailBean, a list of info strings and
 * several strings. The getters for p1, p1_6, p1_7, p1_10 and e2 turn an empty value into "" and
 * store it back. getCarType and getInfoList return their fields as they are.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentCarTypeDetailBean implements Serializable {
    private String p1;
    private String p1_6;
    private String p1_7;
    private String p1_8;
    private String e2;

    private String p1_10;
    private CarTypeDetailBean ct;
    private ArrayList<String> e1;


    public String getP1() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP1_6() {
        p1_6 = Utils.isEmpty(p1_6) ? "" : p1_6;
        return p1_6;
    }

    public void setP1_6(String p1_6) {
        this.p1_6 = p1_6;
    }

    public String getMonthMoney() {
        p1_7 = Utils.isEmpty(p1_7) ? "" : p1_7;
        return p1_7;
    }

    public void setP1_7(String p1_7) {
        this.p1_7 = p1_7;
    }

    public String getP1_10() {
        p1_10 = Utils.isEmpty(p1_10) ? "" : p1_10;
        return p1_10;
    }

    public void setP1_10(String p1_10) {
        this.p1_10 = p1_10;
    }


    public String getE2() {
        e2 = Utils.isEmpty(e2) ? "" : e2;
        return e2;
    }

    /**
     * p1_8 has neither a setter nor a normalising getter; both this method and getDiscountMoney
     * read it directly. A non-empty p1_8 therefore gives true here and its own value there, while
     * an empty one gives false and "" without changing the field.
     */
    public boolean isAddMonthDiscount() {
        return !Utils.isEmpty(p1_8);
    }

    public String getDiscountMoney() {
        if (!Utils.isEmpty(p1_8)) {
            return p1_8;
        }
        return "";
    }

    public void setE2(String e2) {
        this.e2 = e2;
    }

    public CarTypeDetailBean getCarType() {
        return ct;
    }

    public void setCt(CarTypeDetailBean ct) {
        this.ct = ct;
    }

    public ArrayList<String> getInfoList() {
        return e1;
    }

    public void setE1(ArrayList<String> e1) {
        this.e1 = e1;
    }
}
