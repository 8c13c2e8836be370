/*
 * Serializable wallet summary with plain getters and setters. Balance and coupon count are kept as
 * strings, while score and card count are ints that default to 0 when never set.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class WalletDataBean implements Serializable {
    /**
     * Stored as the caller's String, so any number format comes from whoever calls setBalance.
     */
    private String balance;
    private int score;
    private int card_num;
    private String coupon_num;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCard_num(int card_num) {
        this.card_num = card_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getBalance() {
        return balance;
    }

    public int getScore() {
        return score;
    }

    public int getCard_num() {
        return card_num;
    }

    public String getCoupon_num() {
        return coupon_num;
    }
}
