/*
 * Read-only entry with two person strings and two time strings.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

public class ApplyUseCarBookCalendarApplyRecoder {
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    public String getPersonId() {
        return p1;
    }

    public String getPersonName() {
        return p2;
    }

    public String getStartUseCarTime() {
        // A null or empty time comes back as "" so callers always get a non-null string.
        return  Utils.isEmpty(p3) ? "" : p3;
    }

    public String getReturnCarTime() {
        return Utils.isEmpty(p4) ? "" : p4;
    }
}
