/*
 * Wraps a single string p1; its getter writes "" back when Utils.isEmpty reports the value empty.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ConfirmReletValidateBean implements Serializable {
    private String p1;

    public String getP1() {
        p1=Utils.isEmpty(p1)? "":p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }
}
