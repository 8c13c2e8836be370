/*
 * Carries a price quote for an order: chosen car and kilometre limit, pickup and return times and
 * outlets, package price, a link and title for an H5 page, a cost estimate, lists of activities,
 * coupons and order discounts, and a payment pre-authorization flag. Many getters replace an empty
 * field with "" and store that back in the field, so a read also changes the object's state.
 * getOrderDiscountList likewise creates an empty list and keeps it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTestDriveOrderPriceMsg implements Serializable{
    private String c1;//	String	选择车型名字
    private String c2;//	String	选择车型,公里数限制
    private String c3;//String	取车时间
    private String c4;//	String	选择网点名字
    private String c5;//	String	还车时间
    private String c6;//	String	还车网点名字

    private String p1;//套餐价格
    private String p2;//	String	跳转到h5页面的url
    private String p3;//	String	h5页面的title

    private String p4;
    private String p5;//费用估算
    private ArrayList<ActivitysDiscountBean> p9;//	List	活动信息列表
    private ArrayList<Coupon> p11;//可用优惠信息列表
    private ArrayList<OrderDiscountBean> p19;//订单优惠
    private String p30;//最优惠
    private String p6;
    private String p20;//是否支持支付宝预授权，"1"为支持
    private String p13;//是否回家的描述
    private String p12;//是否去家的描述

    /**
     * Writes "" into c1 when Utils.isEmpty reports it empty, then returns c1; the getters for c2
     * to c6, p2, p3, p12, p13 and p30 repeat this replace-and-store step.
     */
    public String getChoseCarName() {
        c1 = Utils.isEmpty(c1) ? "" : c1;
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getLimitKm() {
        c2 = Utils.isEmpty(c2) ? "" : c2;
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getBeginTime() {
        c3 = Utils.isEmpty(c3) ? "" : c3;
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getChoseNodeName() {
        c4 = Utils.isEmpty(c4) ? "" : c4;
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getEndTime() {
        c5 = Utils.isEmpty(c5) ? "" : c5;
        return c5;
    }

    public void setC5(String c5) {
        this.c5 = c5;
    }

    public String getEndRailName() {
        c6 = Utils.isEmpty(c6) ? "" : c6;
        return c6;
    }

    public void setC6(String c6) {
        this.c6 = c6;
    }

    /**
     * Unlike the name and time getters, the package price and the cost estimate from getResultCost
     * are returned raw, so they can be empty or null.
     */
    public String getPackagePrice() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getUrl() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getTitle() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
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

    public String getResultCost() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP6() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    /**
     * The activity and coupon lists are returned as the stored references, so a caller's changes
     * show up in this object, and an unset list comes back null.
     */
    public ArrayList<ActivitysDiscountBean> getActivityDiscountList() {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9) {
        this.p9 = p9;
    }

    public ArrayList<Coupon> getCouponsList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    /**
     * Never returns null: the first call on an unset p19 stores a new empty list, and later calls
     * return that same list, so items a caller adds stay in the message.
     */
    public ArrayList<OrderDiscountBean> getOrderDiscountList() {
        if (p19 == null){
            p19 = new ArrayList<OrderDiscountBean>();
        }
        return p19;
    }

    public String getBestDiscount() {
        p30 = Utils.isEmpty(p30) ? "" : p30;
        return p30;
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    /**
     * True only when p20 is exactly "1"; an empty value, "0", "true" or any other text gives
     * false.
     */
    public boolean hasAlipayPreAuthor() {
        return Utils.isEmpty(p20) ? false : "1".equals(p20);
    }

    public String getToHomeDes() {
        p12 = Utils.isEmpty(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getReturnHomeDes() {
        p13 = Utils.isEmpty(p13) ? "" : p13;
        return p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }
}
