/*
 * Deposit and pre-authorisation settings. Plain getters expose amounts, HTML and texts, while the
 * boolean checks turn string switches into flags. There are two independent pre-authorisation
 * paths: a general one switched by preAuthor, and an Alipay one. The Alipay path has both an on
 * switch (alipreAuthor) and a separate availability code (aliprePase), and each is read by its own
 * method, so the two can disagree.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ChargeDespositInfo implements Serializable {
    // 账户押金
    private String accountDeposit;
    // 运营押金
    private String operatorDeposit;
    // 扣除运营押金之后剩余的账户押金
    private String residueDeposit;
    // 押金金额
    private String deposit;
    // 押金说明
    private String depositExplain;
    // 预授权押金
    private String preAuthorPrice;
    // 显示预授权html
    private String preHtml;
    // 预授权开关
    private String preAuthor;
    // 预授权显示金额
    private String preAuthorDesc;
    //芝麻信用描述
    private String zmxyDscription;

    /**
     * 支付宝预授权是否可用 0：可用
     */
    private String aliprePase;

    /**
     * 支付宝预授权开关 1：开
     */
    private String alipreAuthor;

    /**
     * 支付宝预授权描述
     */
    private String alipreAuthorDesc;

    /**
     * Holds the title and URL of the Alipay pre-authorisation agreement and is returned as stored
     * by getAlipreProtocol.
     */
    private AlipayPreAuthorProtocol alipreProtocol;

    /**
     * 支付宝预授权不可用提示语
     */
    private String alipreAuthMsg;

    public String getDepositExplain() {
        return depositExplain;
    }

    public void setDepositExplain(String depositExplain) {
        this.depositExplain = depositExplain;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getOperatorDeposit() {
        return operatorDeposit;
    }

    public void setOperatorDeposit(String operatorDeposit) {
        this.operatorDeposit = operatorDeposit;
    }

    public String getAccountDeposit() {
        return accountDeposit;
    }

    public void setAccountDeposit(String accountDeposit) {
        this.accountDeposit = accountDeposit;
    }

    public String getResidueDeposit() {
        return residueDeposit;
    }

    public void setResidueDeposit(String residueDeposit) {
        this.residueDeposit = residueDeposit;
    }


    public String getPreAuthorPrice() {
        return preAuthorPrice;
    }

    public String getPreHtml() {
        return preHtml;
    }

    public String getPreAuthorDesc() {
        return preAuthorDesc;
    }

    public void setPreAuthorDesc(String preAuthorDesc) {
        this.preAuthorDesc = preAuthorDesc;
    }

    public String getZmxyDscription() {
        return zmxyDscription;
    }

    public void setZmxyDscription(String zmxyDscription) {
        this.zmxyDscription = zmxyDscription;
    }

    public boolean isPreAuthorOpen() {
        // Only "1" opens the general pre-authorisation; an empty or any other value reads as
        // closed.
        return !Utils.isEmpty(preAuthor) && "1".equals(preAuthor);
    }

    public String getPreAuthor() {
        return preAuthor;
    }

    /**
     * Reads alipreAuthorPrice, which is declared just below. It has no setter, so no method in
     * this class writes it.
     */
    public String getAlipreAuthorPrice() {
        return alipreAuthorPrice;
    }

    private String alipreAuthorPrice;

    // 是否打开支付宝预授权
    public boolean isAlipayPreAuthOpen() {
        // This is independent of isPreAuthorOpen, so either switch can be on without the other.
        return !Utils.isEmpty(alipreAuthor) && "1".equals(alipreAuthor);
    }

    public String getAlipreAuthorDesc() {
        return alipreAuthorDesc;
    }

    // 支付宝预授权是否可用 0：可用
    public boolean isAlipayPreAuthAviable() {
        // Availability uses "0", unlike the on switches, which use "1". An empty code counts as
        // unavailable.
        return !Utils.isEmpty(aliprePase) && "0".equals(aliprePase);
    }

    public String getAlipreAuthMsg() {
        return alipreAuthMsg;
    }

    public AlipayPreAuthorProtocol getAlipreProtocol() {
        return alipreProtocol;
    }

    /**
     * This is a non-static inner class, so every instance holds a reference to its enclosing
     * ChargeDespositInfo and can only be created through one. Serialising it also writes that
     * outer object.
     */
    public class AlipayPreAuthorProtocol implements Serializable {
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
