/*
 * Holds one order's pricing and schedule data, mostly in p-numbered fields that getters expose
 * under descriptive names, such as p5 as getOrderMoney and p10 as getResultMoney. getStartTime and
 * getEndTime build display strings from the lists in p14 and p15, passing each list's first
 * element to the private date-part helpers. The remaining methods are plain accessors or
 * single-code checks.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderForA implements Serializable {
    private String p1;
    private String p2;
    private String p3;
    private String p4;
    private String p5;
    private String p6;
    private String p7;
    private String p8;
    private String p10;
    private String p12;
    private Object p13;
    private String p16;
    private String p17;
    private ArrayList<ActivitysDiscountBean> p9;
    private ArrayList<Coupon> p11;
    private ArrayList<String> p14;
    private ArrayList<String> p15;
    private String p18;
    private String p20;//折后价格
    private List<OrderDiscountBean> p19;
    private String p30;
    private String p33;

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getOrderMoney() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getOrderName() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getCouponMoney() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getOrderId() {
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getResultMoney() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getP12() {
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public Object getP13() {
        return p13;
    }

    public void setP13(Object p13) {
        this.p13 = p13;
    }

    public String getP16() {
        return p16;
    }

    public void setP16(String p16) {
        this.p16 = p16;
    }

    public String getCarSafePrice() {
        return p17;
    }

    public void setP17(String p17) {
        this.p17 = p17;
    }

    public ArrayList<ActivitysDiscountBean> getDiscountList() {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9) {
        this.p9 = p9;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }


    private String getYear(String yearMonthDay) {
        // Splits on "-" and keeps the first part with 年 appended. getMonth and getDay keep the
        // second and third parts, so a non-empty string with fewer than three parts makes them
        // throw ArrayIndexOutOfBoundsException.
        return !Utils.isEmpty(yearMonthDay) ? yearMonthDay.split("-")[0] + "年" : "";
    }

    private String getMonth(String yearMonthDay) {
        return !Utils.isEmpty(yearMonthDay) ? yearMonthDay.split("-")[1] + "月" : "";
    }

    public String getDay(String yearMonthDay) {
        return !Utils.isEmpty(yearMonthDay) ? yearMonthDay.split("-")[2] + "日" : "";
    }

    public String getStartTime() {
        // Expects p14 to hold at least three entries. Entry 0 is split into month and day, and the
        // result is entry 1, a slash, the month and day, two spaces, then entry 2. For example,
        // entry 0 "a-b-c" with entries "X" and "Y" gives "X/b月c日  Y". A null or shorter list
        // throws.
        String time = getStartDate().get(0);
        return getStartDate().get(1) + "/"
                + getMonth(time) + getDay(time) + "  "
                + getStartDate().get(2);
    }

    public String getEndTime() {
        // Same layout as getStartTime, built from p15.
        String time = getEndDate().get(0);
        return getEndDate().get(1) + "/"
                + getMonth(time) + getDay(time) + "  "
                + getEndDate().get(2);
    }
    public ArrayList<String> getStartDate() {
        return p14;
    }

    public void setP14(ArrayList<String> p14) {
        this.p14 = p14;
    }

    public ArrayList<String> getEndDate() {
        return p15;
    }

    public void setP15(ArrayList<String> p15) {
        this.p15 = p15;
    }

    public boolean canConpanyPay(){
        // True only when p18 is exactly "100"; a null p18 gives false.
        return "100".equals(p18);
    }

    public void setP18(String p18) {
        this.p18 = p18;
    }

    public String getDiscountPrice() {
        return p20;
    }

    public List<OrderDiscountBean> getOrderDiscountList() {
        return p19;
    }

    public void setP19(List<OrderDiscountBean> p19) {
        this.p19 = p19;
    }

    public String getBestDiscount() {
        return p30;
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    public String getGovName() {
        // Stores "" back into p33 when Utils.isEmpty reports it empty, so later reads return that
        // same value.
        p33=Utils.isEmpty(p33)?"":p33;
        return p33;
    }

    public void setP33(String p33) {
        this.p33 = p33;
    }
}
