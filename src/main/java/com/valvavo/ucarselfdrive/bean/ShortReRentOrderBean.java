/*
 * A renewal order's id in p1 and its amount in p4, both strings returned exactly as set, with no
 * normalization or parsing.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class ShortReRentOrderBean implements Serializable {
    private String p1;
    private String p4;

    public String getOrderId() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOrderMoney() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
