/*
 * Holds counts of pending violations and pending accidents as strings, and turns each count into a
 * yes/no check.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class IllegalAndAccidentInfo implements Serializable{
    private String p1;// 待处理违章数量
    private String p2;// 事故待处理数量
    private String p3;

    /**
     * Only exactly "0" counts as having no items. An empty or unset count gives true, and so does
     * "3".
     */
    public boolean hasIllegal() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return !"0".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean hasAccident() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return  !"0".equals(p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
