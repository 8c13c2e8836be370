/*
 * Serializable holder for one calendar price entry made of five string fields, p6_1 to p6_5, each
 * with a plain getter and setter and no parsing or checks. CalendarBean keeps a list of these in
 * its p6 field.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CalendarPriceBean implements Serializable {
    private String p6_1;
    private String p6_2;
    private String p6_3;
    private String p6_4;
    private String p6_5;

    public String getP6_1() {
        return p6_1;
    }

    public void setP6_1(String p6_1) {
        this.p6_1 = p6_1;
    }

    public String getP6_2() {
        return p6_2;
    }

    public void setP6_2(String p6_2) {
        this.p6_2 = p6_2;
    }

    public String getP6_3() {
        return p6_3;
    }

    public void setP6_3(String p6_3) {
        this.p6_3 = p6_3;
    }

    public String getP6_4() {
        return p6_4;
    }

    public void setP6_4(String p6_4) {
        this.p6_4 = p6_4;
    }

    public String getP6_5() {
        return p6_5;
    }

    public void setP6_5(String p6_5) {
        this.p6_5 = p6_5;
    }
}
