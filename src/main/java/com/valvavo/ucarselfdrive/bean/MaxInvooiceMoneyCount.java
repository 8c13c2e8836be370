/*
 * Carries one total amount as a string, public and also reachable through a getter and setter,
 * with no parsing or check.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class MaxInvooiceMoneyCount implements Serializable {
    public String totalAmount;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
