/*
 * Describes one coupon in private fields c1 to c16, r1 to r3, d1 and comFrom, filled by setters
 * and read through descriptive getters. Most getters return their field unchanged and so may give
 * null. getComFrom and the store getters for r1 to r3 instead write "" back when Utils.isEmpty
 * reports an empty value. Two checks report car-type and order-type limits from c13 and c14.
 * setStatus, setP12 and setP15 fill c11, c12 and c15.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coupon implements Serializable{
    private String c1;//核销认证用的 id
    private String c2; //优惠券类型  1 免租 2 抵值 3 折扣
    private String c3;
    private String c4; //优惠券面值
    private String c5;   //适合的订单类型
    private List<String> c5_1;   //适合的订单类型
    private String c6;   //使用有效期
    private String c7;   //使用有效期
    private String c7_1;
    private String c8;  //适用城市
    private String c9;  //适用车型
    private ArrayList<String> d1;  //使用日期
    /**
     * Starts as "", so getComFrom returns "" even before setComFrom is called.
     */
    private String comFrom = "";
    private String r1;
    private String r2;
    private String r3;
    private String c10;//最低消费
    private String c11;//状态 1 未领取 2 已领取 4 即将过期
    private String c12; //适合运营商
    private String c13;
    private String c14;
    private String c15;
    private String c16;

    public String getId() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getCouponType() {
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getCouponName() {
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getCouponPrice() {
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getOrderTypeLimit() {
        return c5;
    }

    public void setC5(String c5) {
        this.c5 = c5;
    }

    /**
     * c5_1 is a separate list beside the single string c5. Both are returned as stored, so either
     * may be null.
     */
    public List<String> getOrderTypeLimitList() {
        return c5_1;
    }

    public void setC5_1(List<String> c5_1) {
        this.c5_1 = c5_1;
    }

    public String getCouponStartTime() {
        return c6;
    }

    public void setC6(String c6) {
        this.c6 = c6;
    }

    public String getCouponEndTime() {
        return c7;
    }

    public void setC7(String c7) {
        this.c7 = c7;
    }

    public String getCouponTime() {
        return c7_1;
    }

    public void setC7_1(String c7_1) {
        this.c7_1 = c7_1;
    }

    public String getLimitCitys() {
        return c8;
    }

    public void setC8(String c8) {
        this.c8 = c8;
    }

    public String getLimitCarTypes() {
        return c9;
    }

    public void setC9(String c9) {
        this.c9 = c9;
    }

    public String getMoneyCostLimit() {
        return c10;
    }

    public void setC10(String c10) {
        this.c10 = c10;
    }

    public String getStatus() {
        return c11;
    }

    public void setStatus(String c11) {
        this.c11 = c11;
    }

    public String getOperatorLimit() {
        return c12;
    }

    public void setP12(String p12) {
        c12 = p12;
    }

    /**
     * Inverted test: true unless c13 is exactly "1". An unset c13 gives true, "1" gives false and
     * "0" gives true.
     */
    public boolean isCarTypeLimit(){
        return !"1".equals(c13);
    }

    public void setC13(String c13) {
        this.c13 = c13;
    }

    /**
     * Same inverted rule on c14: only "1" turns this false.
     */
    public boolean isOrderTypeLimit(){
        return !"1".equals(c14);
    }

    public void setC14(String c14) {
        this.c14 = c14;
    }

    public String getC15() {
        return c15;
    }

    public void setP15(String c15) {
        this.c15 = c15;
    }

    public String getC16() {
        return c16;
    }

    public void setC16(String c16) {
        this.c16 = c16;
    }

    public String getComFrom() {
        comFrom = Utils.isEmpty(comFrom) ? "" : comFrom;
        return comFrom;
    }

    public void setComFrom(String comFrom) {
        this.comFrom = comFrom;
    }

    /**
     * r1 to r3 hold store details and, unlike the c-fields, are normalized to "" on read.
     */
    public String getStroeName() {
        r1 = Utils.isEmpty(r1) ? "" : r1;
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    public String getStoreAddress() {
        r2 = Utils.isEmpty(r2) ? "" : r2;
        return r2;
    }

    public void setR2(String r2) {
        this.r2 = r2;
    }

    public String getStorePhone() {
        r3 = Utils.isEmpty(r3) ? "" : r3;
        return r3;
    }

    public void setR3(String r3) {
        this.r3 = r3;
    }

    /**
     * Returns d1 itself, so it is null until setD1 runs, and a caller's edits change this coupon.
     */
    public ArrayList<String> getUseDates() {
        return d1;
    }

    public void setD1(ArrayList<String> d1) {
        this.d1 = d1;
    }
}
