/*
 * Carries a first payment amount t_1, a second string t_2 and a string map mp. Both string getters
 * turn an empty value into "" and store it back. getMp returns the map unchanged, and it may be
 * null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.Map;

public class LongFirstPayBean implements Serializable {

    private String t_1;//首付
    private String t_2;
    private Map<String, String> mp;

    public String getFirstPayMoney() {
        t_1 = Utils.isEmpty(t_1) ? "" : t_1;
        return t_1;
    }

    public void setT_1(String t_1) {
        this.t_1 = t_1;
    }

    public String getFirstPayData() {
        t_2 = Utils.isEmpty(t_2) ? "" : t_2;
        return t_2;
    }

    public void setT_2(String t_2) {
        this.t_2 = t_2;
    }

    public Map<String, String> getMp() {
        return mp;
    }

    public void setMp(Map<String, String> mp) {
        this.mp = mp;
    }
}
