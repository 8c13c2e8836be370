/*
 * A rental node: getters read p1 to p4 as node id, GPS, name and address, and each stores and
 * returns "" when Utils.isEmpty reports the field as empty, while the setters keep the p names.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ShortAndLongRentNodeBean implements Serializable {
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    public String getNodeId() {
        // The write-back leaves p1 holding "" after the first read of an empty id.
        p1 = Utils.isEmpty(p1)?"":p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getNodeGps() {
        p2 = Utils.isEmpty(p2)?"":p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getNodeName() {
        p3 = Utils.isEmpty(p3)?"":p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getNodeAddress() {
        p4 = Utils.isEmpty(p4)?"":p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
