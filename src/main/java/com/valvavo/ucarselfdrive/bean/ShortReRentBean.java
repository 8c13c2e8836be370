/*
 * Lease-renewal data: a title in p1 and a string map of descriptions in p2, both returned as
 * stored, with the map reference itself handed out.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.Map;

public class ShortReRentBean implements Serializable{
    private String p1;
    private Map<String,String> p2;

    public String getReRentTitle() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public Map<String, String> getReRentDesMap() {
        return p2;
    }

    public void setP2(Map<String, String> p2) {
        this.p2 = p2;
    }
}
