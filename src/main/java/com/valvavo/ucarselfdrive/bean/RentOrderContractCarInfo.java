/*
 * One car's group inside RentOrderAllContract: p2_1 lists car-info strings and p2_2 lists that
 * car's contracts, both returned as stored.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;

public class RentOrderContractCarInfo {
    private ArrayList<RentOrderCarContractItemData> p2_2;

    public ArrayList<String> getCarInfo() {
        return p2_1;
    }

    public ArrayList<RentOrderCarContractItemData> getRentOrderCarContracts() {
        return p2_2;
    }

    private ArrayList<String> p2_1;
}
