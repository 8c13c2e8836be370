/*
 * Carries one discount option: its type code, discounted price and discount figure, a booking
 * window held as two long values, display names, and interval and switch strings. Most fields have
 * plain getters and setters. p1, p2 and p3 are only read, and p1 is read through
 * isCurrentRentTypeTimeOpen, which turns its string into a boolean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 特惠 类型 价格 折扣 时间上限 优惠信息
 */

public class FixedPriceTypes implements Serializable{

    private int type;//折扣类型
    private String price;//折扣后的价格
    private String priceDiscount;//折扣后的折扣数
    /**
     * preTimeLongBegin and preTimeLongEnd are primitive longs, so an instance whose window was
     * never set holds 0 for both rather than null.
     */
    private long preTimeLongBegin;//预约时间开始时间
    private long preTimeLongEnd;//预约时间结束时间
    private String od_0;//优惠类型名称
    private String od_1;//驾意险名称
    private String p3;//普通预约的时间间隔
    private String p2;//套餐的预约的时间间隔
    private String p1;//当前套餐经营下时间是否开启，"true"为开启
    private String limitKilom;//限制套餐的公里数

    public String getLimitKilom() {
        return limitKilom;
    }

    public void setLimitKilom(String limitKilom) {
        this.limitKilom = limitKilom;
    }

    public long getPreTimeLongEnd() {
        return preTimeLongEnd;
    }

    public void setPreTimeLongEnd(long preTimeLongEnd) {
        this.preTimeLongEnd = preTimeLongEnd;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPreTimeLongBegin() {
        return preTimeLongBegin;
    }

    public void setPreTimeLongBegin(long preTimeLongBegin) {
        this.preTimeLongBegin = preTimeLongBegin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderDiscountName() {
        return od_0;
    }

    public void setOrderDiscountName(String orderDiscountName) {
        this.od_0 = orderDiscountName;
    }

    public String getDriveRiskName() {
        return od_1;
    }

    public void setDriveRiskName(String driveRiskName) {
        this.od_1 = driveRiskName;
    }

    /**
     * Yields true only when p1 is exactly the lowercase string "true"; an empty value, "TRUE" or
     * "1" all give false.
     */
    public boolean isCurrentRentTypeTimeOpen() {
        return Utils.isEmpty(p1) ? false : "true".equals(p1);
    }

    /**
     * Both interval strings are returned as stored, with no empty-string substitution, so callers
     * must handle empty or null values themselves.
     */
    public String getBookedTimeInterval() {
        return p3;
    }

    public String getPackageTimeInterval() {
        return p2;
    }
}
