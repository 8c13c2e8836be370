/*
 * A read-only message and price, both strings. The price must be parsed before any arithmetic.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class OverTopChargeMstBean implements Serializable {
    private String message;
    private String price;

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }
}
