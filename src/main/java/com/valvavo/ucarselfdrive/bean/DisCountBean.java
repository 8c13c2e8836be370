/*
 * A read-only discount name and amount. The amount is text, so callers must parse it themselves.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class DisCountBean implements Serializable {
    private String discountName;
    private String discountMoney;

    public String getDiscountName() {
        return discountName;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }
}
