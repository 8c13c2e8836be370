/*
 * Carries account balance figures as strings, plus a list of CostMoneyDetail entries. The getters
 * for balance, cashBalance and rebatesBalance replace a value that Utils.isEmpty flags with "0.00"
 * and store it back into the field. accountBalance and fictitiousBalance get no such default and
 * are returned exactly as held.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.CostMoneyDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyCostInfo implements Serializable {
    public String balance;                          // 账户余额总额
    public String accountBalance;                   // 账户,总的金额(入账-出账)
    public String fictitiousBalance;                // 虚拟账户的金额
    public String cashBalance;                      //  账户余额的现金（可提现的金额）
    public String rebatesBalance;                   // 账户余额返点的金额

    public ArrayList<CostMoneyDetail> list;

    /**
     * Lazy default: an empty balance becomes "0.00" on first read, so the public field itself
     * changes after this call.
     */
    public String getBalance() {
        if (Utils.isEmpty(balance)) balance = "0.00";
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * No "0.00" default here, unlike getBalance, so a null or empty value reaches the caller
     * unchanged.
     */
    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getFictitiousBalance() {
        return fictitiousBalance;
    }

    public void setFictitiousBalance(String fictitiousBalance) {
        this.fictitiousBalance = fictitiousBalance;
    }

    public ArrayList<CostMoneyDetail> getList() {
        return list;
    }

    public void setList(ArrayList<CostMoneyDetail> list) {
        this.list = list;
    }

    /**
     * Same rule as getBalance: for example, an empty cashBalance is returned and kept as "0.00".
     */
    public String getCashBalance() {
        if (Utils.isEmpty(cashBalance)) cashBalance = "0.00";

        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getRebatesBalance() {
        if (Utils.isEmpty(rebatesBalance)) rebatesBalance = "0.00";
        return rebatesBalance;
    }

    public void setRebatesBalance(String rebatesBalance) {
        this.rebatesBalance = rebatesBalance;
    }
}
