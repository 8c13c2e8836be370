/*
 * Root of the order-contract data: p1 holds order-level contract items, p2 holds per-car contract
 * groups; the getters return the stored lists themselves.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;

public class RentOrderAllContract {

    private ArrayList<RentOrderContractItemData> p1;

    public ArrayList<RentOrderContractItemData> getRentOrderContracts() {
        return p1;
    }

    public ArrayList<RentOrderContractCarInfo> getRentOrderContractCarInfo() {
        return p2;
    }

    private ArrayList<RentOrderContractCarInfo> p2;

}
