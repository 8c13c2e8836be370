/*
 * Describes one paid entry: p1 is read through getPayedNum, p2 through getOverDateStr and p3 as a
 * detail map. The string getters replace an empty value with "" and store it back, while
 * getDetailMap may return null. LongPayedBean holds a list of these entries.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;

public class LongOnePayedBean implements Serializable {
    private String p1;
    private String p2;
    private HashMap<String, String> p3;

    public String getPayedNum() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOverDateStr() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public HashMap<String, String> getDetailMap() {
        return p3;
    }

    public void setP3(HashMap<String, String> p3) {
        this.p3 = p3;
    }
}
