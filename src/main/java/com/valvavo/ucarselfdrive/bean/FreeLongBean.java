/*
 * Carries only an order id, exposed read-only and null until set from outside.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class FreeLongBean implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
