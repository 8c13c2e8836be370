/*
 * Read-only pair of strings giving a rail id and a rail name.
 */
package com.valvavo.ucarselfdrive.bean;

public class ApplyUseCarRailInfo {

    private String p1;
    private String p2;

    public String getRailId() {
        return p1;
    }

    public String getRailName() {
        return p2;
    }
}
