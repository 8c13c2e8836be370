/*
 * Holds a list of CostMoneyDetail entries and a rebates balance string as a Serializable object,
 * not a BaseResponse. Both fields are public and also have getters and setters.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.valvavo.ucarselfdrive.bean.CostMoneyDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class VirturlCostInfo implements Serializable {

    public ArrayList<CostMoneyDetail> list;

    public String getRebatesBalance() {
        return rebatesBalance;
    }

    public void setRebatesBalance(String rebatesBalance) {
        this.rebatesBalance = rebatesBalance;
    }

    public String rebatesBalance;

    public ArrayList<CostMoneyDetail> getList() {
        return list;
    }

    public void setList(ArrayList<CostMoneyDetail> list) {
        this.list = list;
    }

}
