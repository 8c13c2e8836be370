/*
 * Serializable charge-settings payload whose accessors turn raw string fields into usable values,
 * writing empty values back as "".
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceSetInfo implements Serializable {
    public String p1; //"20,30,40,50,100,全款"
    public String p2; //是否显示其它金额 1：显示
    public String p3; //充值规则文案
    public String p4; //充值规则跳转url

    public ArrayList<String> getMoneyList() {
        ArrayList<String> moneyList = new ArrayList<>();
        // Splits p1 on commas, splitting again on each pass; "20,30,40" gives three entries, and a
        // trailing comma adds no empty entry because String.split drops trailing empty strings.
        if (!Utils.isEmpty(p1)) {
            for (int i = 0; i < p1.split(",").length; i++) {
                moneyList.add(p1.split(",")[i]);
            }
        }
        return moneyList;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean isShowOtherMoney() {
        // Only the exact string "1" shows the other-amount option.
        this.p2 = Utils.isEmpty(p2) ? "" : p2;
        return "1".equals(this.p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getChargeInfo() {
        this.p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getChargeInfoUrl() {
        this.p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
