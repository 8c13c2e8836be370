/*
 * An order-level contract entry, with its name in p1_1 and one path in p1_2, both returned as
 * stored.
 */
package com.valvavo.ucarselfdrive.bean;

public class RentOrderContractItemData {
    private String p1_1;
    private String p1_2;

    public String getContractName() {
        return p1_1;
    }

    public String getContractPath() {
        return p1_2;
    }

}
