/*
 * Holds refund-audit data as public string fields with getter and setter pairs, where p1 to p11
 * are read through getters named for their content (getBussType for p1, getPayType for p2,
 * getBussDate for p3, getBussOrder for p4, getPayAccount for p7, getPayName for p8,
 * getDespositStatus for p10, getStartDate for p11). Each of those p getters replaces a value that
 * Utils.isEmpty reports as empty with "" and stores it back, so reading changes the field. The
 * getters for dayNum1, dayNum2, mark1 to mark3, p and status return the field exactly as set.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 退款审核状态
 */

public class RefundAuditStatus implements Serializable{
    public String dayNum1;
    public String dayNum2;
    public String mark1;
    public String mark2;
    public String mark3;
    public String p;
    public String p1;
    public String p2;
    public String p3;
    public String p4;
    public String p5;
    public String p6;
    public String p7;
    public String p8;
    public String p9;
    public String p10; //目前退押金状态
    public String status; // 退款审核状态
    public String p11;
    /**
     * Unlike the p1 to p11 getters, this returns status untouched, so a status that was never set
     * comes back as null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDayNum1() {
        return dayNum1;
    }

    public void setDayNum1(String dayNum1) {
        this.dayNum1 = dayNum1;
    }

    public String getDayNum2() {
        return dayNum2;
    }

    public void setDayNum2(String dayNum2) {
        this.dayNum2 = dayNum2;
    }

    public String getMark1() {
        return mark1;
    }

    public void setMark1(String mark1) {
        this.mark1 = mark1;
    }

    public String getMark2() {
        return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getMark3() {
        return mark3;
    }

    public void setMark3(String mark3) {
        this.mark3 = mark3;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getBussType() {
        // The write-back means that after the first call, direct reads of the public p1 field also
        // see "", while code that reads p1 before any getter runs still sees the raw value.
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getPayType() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getBussDate() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getBussOrder() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP5() {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP6() {
        p6 = Utils.isEmpty(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getPayAccount() {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getPayName() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getP9() {
        p9 = Utils.isEmpty(p9)?"":p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    /**
     * Returns p10, the field marked as the current deposit-refund state, with the same empty-to-""
     * step.
     */
    public String getDespositStatus() {
        p10 = Utils.isEmpty(p10)?"":p10;
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }



    /**
     * Reads p11 and not any field named for a date; the setter keeps the name setP11.
     */
    public String getStartDate() {
        p11 = Utils.isEmpty(p11)?"":p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
