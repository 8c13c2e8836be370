/*
 * Pairs three flag strings with three lists of strings, linked by method name: p3 with p6, p2 with
 * p5, and p1 with p4. Each flag is true only for "1".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.util.ArrayList;

public class OrderUseCarRecordInsurence {
    private String p3;// 行车证
    private String p2;// 强制险
    private String p1;// 商业险

    private ArrayList<String> p6;// 行车证
    private ArrayList<String> p5;// 强制险
    private ArrayList<String> p4;// 商业险

    public boolean hasDriveLienceInsurence() {
        // Only the exact string "1" gives true. Any other value, "0" or "true" included, gives
        // false.
        return !Utils.isEmpty(p3) && "1".equals(p3);
    }

    public boolean hasDriveForceInsurence() {
        return !Utils.isEmpty(p2) && "1".equals(p2);
    }

    public boolean hasCommarecalInsurence() {
        return !Utils.isEmpty(p1) && "1".equals(p1);
    }

    public ArrayList<String> getDriveLienceInsurences() {
        // Returns the stored list itself, or null if none was set. Changes made by the caller
        // therefore alter this object.
        return p6;
    }

    public ArrayList<String> getDriveForceInsurences() {
        return p5;
    }

    public ArrayList<String> getCommarecalInsurences() {
        return p4;
    }
}
