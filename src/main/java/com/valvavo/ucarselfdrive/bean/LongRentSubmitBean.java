/*
 * Holds the result of submitting a long-rent order: the order id, a last time, a signing flag and
 * sign info, plus p2, p4 and p7 exposed under their coded names. Every String getter turns an
 * empty value into "" and writes it back into the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class LongRentSubmitBean implements Serializable {
    private String p1;//订单号
    private String p2;
    private String p3;
    private String p4;
    private String p5;
    private String p6;
    private String p7;

    public String getOrderId() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * Returned as plain text; no time parsing happens here.
     */
    public String getLastTime() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public boolean isNeedSign() {
        // isNeedSign is true only for the exact string "1"; an empty value becomes "" and gives
        // false.
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return "1".equals(p5);
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getSignInfo() {
        p6 = Utils.isEmpty(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getP7() {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }
}
