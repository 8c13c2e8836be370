/*
 * Holds a deposit summary: public amount, count and explanation fields, a list of
 * DespositRequestRecoder records, and private fields p1 to p4, m1, m2 and mode read through
 * descriptive getters. The getters for p1 to p3 return the field unchanged and may give null. p4,
 * m1, m2 and mode are rewritten to "" on read when Utils.isEmpty reports them empty. The public
 * fields can be read or written directly, bypassing the setters.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class DespositDetail implements Serializable {
    public String deposit;
    public String totalCount;
    public String isoutdeposit;
    /**
     * The record list is returned as stored and may be null.
     */
    public ArrayList<DespositRequestRecoder> depositListForApp;
    public String refundDepositExplain;
    private String p1;//冻结金额
    private String p2;//未支付金额
    private String p3;//所需金额
    private String p4;
    private String m1;//押金金额说明
    private String m2;//押金相关说明，支付方式详细说明
    private String mode;//押金模式   0或者没有 普通模式  2 担保模式

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getIsoutdeposit() {
        return isoutdeposit;
    }

    public void setIsoutdeposit(String isoutdeposit) {
        this.isoutdeposit = isoutdeposit;
    }

    public ArrayList<DespositRequestRecoder> getDepositListForApp() {
        return depositListForApp;
    }

    public void setDepositListForApp(ArrayList<DespositRequestRecoder> depositListForApp) {
        this.depositListForApp = depositListForApp;
    }

    public String getRefundDepositExplain() {
        return refundDepositExplain;
    }

    public void setRefundDepositExplain(String refundDepositExplain) {
        this.refundDepositExplain = refundDepositExplain;
    }

    /**
     * Returned raw, with no normalization, so a missing amount comes back as whatever was stored,
     * possibly null.
     */
    public String getFreezeMoney() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getUnPayedMoney() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getNeedMoney() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getShouldGoZhiFuBao() {
        p4=Utils.isEmpty(p4)? "":p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getMoneyDetail() {
        m1=Utils.isEmpty(m1)? "":m1;
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getMoreDetail() {
        m2=Utils.isEmpty(m2)? "":m2;
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    /**
     * An unset mode comes back as "", not "0", so a check against "0" alone will not match it.
     */
    public String getMode() {
        mode=Utils.isEmpty(mode)? "":mode;
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
