/*
 * A short-rent package with begin time, mileage limit and end time in p1 to p3, each normalized to
 * "" on read.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ShortPackageBean implements Serializable {
    private String p1;
    private String p2;
    private String p3;

    public String getPackageBeginTime() {
        p1 = Utils.isEmpty(p1)?"":p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getKMLimit() {
        p2 = Utils.isEmpty(p2)?"":p2;
        // "0" means unlimited: the field is replaced by 不限里程 and stays that way, so later reads
        // return the text, while a value such as "100" passes through unchanged.
        if ("0".equals(p2)) {
            p2 = "不限里程";
        }
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getPackageEndTime() {
        p3 = Utils.isEmpty(p3)?"":p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
