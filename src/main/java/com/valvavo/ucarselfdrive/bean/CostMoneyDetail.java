/*
 * Describes one money record: amount, trade type, direction and account kind, held in public
 * fields that the getters return unchanged. Four checks turn the coded direction and account
 * strings into booleans.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class CostMoneyDetail implements Serializable {
    public String money;
    public String tradeType;//交易类型
    public String addOrSub;//1 流水渠道 新增；2 流水渠道 减少
    public String tradeAccount;//1 现金 2 虚拟现金
    public String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAddOrSub() {
        return addOrSub;
    }

    public void setAddOrSub(String addOrSub) {
        this.addOrSub = addOrSub;
    }

    public String getTradeAccount() {
        return tradeAccount;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * isAdd and isSub test the same field, so at most one is true; a code such as "3" or an empty
     * field makes both false. isCashCost and isVirCashCost work the same way on tradeAccount.
     */
    public boolean isAdd() {
        return !Utils.isEmpty(addOrSub)&&"1".equals(addOrSub);
    }

    public boolean isSub() {
        return !Utils.isEmpty(addOrSub)&&"2".equals(addOrSub);
    }

    public boolean isCashCost() {
        return !Utils.isEmpty(tradeAccount)&&"1".equals(tradeAccount);
    }
    public boolean isVirCashCost() {
        return !Utils.isEmpty(tradeAccount)&&"2".equals(tradeAccount);
    }
}
