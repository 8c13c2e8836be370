/*
 * One contract within a car group: name in p2_2_1 and several paths in p2_2_2, unlike the single
 * path in RentOrderContractItemData.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;

public class RentOrderCarContractItemData {

    private String p2_2_1;
    private ArrayList<String> p2_2_2;

    public String getContractName() {
        return p2_2_1;
    }

    public ArrayList<String> getContractPath() {
        return p2_2_2;
    }
}
