/*
 * Serializable holder of two string lists read as pick-up and return times; setP1 fills the first
 * list and setP12 fills the second.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyGetCarCalenderBean implements Serializable {
    private ArrayList<String> p1;
    private ArrayList<String> p2;

    public ArrayList<String> getPickTimeList() {
        return p1;
    }

    public void setP1(ArrayList<String> p1) {
        this.p1 = p1;
    }

    public ArrayList<String> getReturnTimeList() {
        return p2;
    }

    public void setP12(ArrayList<String> p2) {
        this.p2 = p2;
    }
}
