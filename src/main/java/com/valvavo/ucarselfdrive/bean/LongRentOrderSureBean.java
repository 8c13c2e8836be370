/*
 * Carries the fees, display strings, coupons and payment ways of a long-rent order confirmation as
 * Serializable coded fields. Most String getters replace an empty value with "" and store it back.
 * getCountMoney, getRentInfo, getVipServiceFee and getBaseServiceFee instead return the raw field,
 * which can be null. The car detail, the ob map and the coupon and pay-way lists are returned as
 * the same references that were set. LongRentPriceBean repeats several of these field names and
 * getters for a price-only subset.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Description:长租确认订单实体类
 */
public class LongRentOrderSureBean implements Serializable {
    private String p0;
    private String p3;//动态标题
    private LongCar ct;//车辆详情
    private Map<String, String> ob;
    private ArrayList<PayWayBean> p2;
    /**
     * oc0 to oc9 feed, in order, getCarRentFee, getBaseFee, getMoreFee, getAllFee, getBaseInfoStr,
     * getMoreInfoStr, getSendToHomeStr, getPickToHomeStr, getSendToHomeServiceStr and
     * getPickToHomeServiceStr.
     */
    private String oc0;
    private String oc1;
    private String oc2;
    private String oc3;
    private String oc4;
    private String oc5;
    private String oc6;
    private String oc7;
    private String oc8;
    private String oc9;
    private String p1;
    private ArrayList<Coupon> p11;
    private String p4;
    private String p6;
    private String p12;//送车上门优惠
    private String p13;//还车上门优惠
    private String p14;
    /**
     * Read by getServicingFeeDes, alongside p14, which is read by getServicingFee.
     */
    private String p14_1;
    /**
     * oc5_1 and oc4_1 have no setters here and are read raw by getVipServiceFee and
     * getBaseServiceFee.
     */
    private String oc5_1;
    private String oc4_1;

    private String p7;//首付金额
    private String p8;//期供待支付金额
    private String p9;//1-强制支付

    public String getP0() {
        p0 = Utils.isEmpty(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String p0) {
        this.p0 = p0;
    }

    public String getTitle() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public LongCar getCt() {
        return ct;
    }

    public void setCt(LongCar ct) {
        this.ct = ct;
    }

    public Map<String, String> getOb() {
        return ob;
    }

    public void setOb(Map<String, String> ob) {
        this.ob = ob;
    }

    public String getCarRentFee() {
        oc0 = Utils.isEmpty(oc0) ? "" : oc0;
        return oc0;
    }

    public void setOc0(String oc0) {
        this.oc0 = oc0;
    }

    public String getBaseFee() {
        oc1 = Utils.isEmpty(oc1) ? "" : oc1;
        return oc1;
    }

    public void setOc1(String oc1) {
        this.oc1 = oc1;
    }

    public String getMoreFee() {
        oc2 = Utils.isEmpty(oc2) ? "" : oc2;
        return oc2;
    }

    public void setOc2(String oc2) {
        this.oc2 = oc2;
    }

    public String getAllFee() {
        oc3 = Utils.isEmpty(oc3) ? "" : oc3;
        return oc3;
    }

    public void setOc3(String oc3) {
        this.oc3 = oc3;
    }

    public String getBaseInfoStr() {
        oc4 = Utils.isEmpty(oc4) ? "" : oc4;
        return oc4;
    }

    public void setOc4(String oc4) {
        this.oc4 = oc4;
    }

    public String getMoreInfoStr() {
        oc5 = Utils.isEmpty(oc5) ? "" : oc5;
        return oc5;
    }

    public void setOc5(String oc5) {
        this.oc5 = oc5;
    }

    public String getSendToHomeStr() {
        oc6 = Utils.isEmpty(oc6) ? "" : oc6;
        return oc6;
    }

    public void setOc6(String oc6) {
        this.oc6 = oc6;
    }

    public String getPickToHomeStr() {
        oc7 = Utils.isEmpty(oc7) ? "" : oc7;
        return oc7;
    }

    public void setOc7(String oc7) {
        this.oc7 = oc7;
    }

    public String getSendToHomeServiceStr() {
        oc8 = Utils.isEmpty(oc8) ? "" : oc8;
        return oc8;
    }

    public void setOc8(String oc8) {
        this.oc8 = oc8;
    }

    public String getPickToHomeServiceStr() {
        oc9 = Utils.isEmpty(oc9) ? "" : oc9;
        return oc9;
    }

    public void setOc9(String oc9) {
        this.oc9 = oc9;
    }

    public String getUrl() {
        // An empty p1 becomes ""; no format check is done on the returned text.
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    public String getCountMoney() {
        // Raw return that may be null, unlike the normalizing fee getters.
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getRentInfo() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getFirstPay() {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public ArrayList<PayWayBean> getPayWayList() {
        return p2;
    }

    public void setP2(ArrayList<PayWayBean> p2) {
        this.p2 = p2;
    }

    /**
     * p7 from getFirstPay and p8 from getFinalPay are only returned as text; nothing here adds
     * them together or checks them against getAllFee.
     */
    public String getFinalPay() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    /**
     * Declared among the methods; getLdyh normalizes it like the other String fields.
     */
    private String ldyh;

    public String getLdyh() {
        ldyh = Utils.isEmpty(ldyh) ? "" : ldyh;
        return ldyh;
    }

    public void setLdyh(String ldyh) {
        this.ldyh = ldyh;
    }

    public String getToHomeDiscount() {
        p12 = Utils.isEmpty(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getPickToHomeDiscount() {
        p13 = Utils.isEmpty(p13) ? "" : p13;
        return p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    public boolean isForceSelect() {
        // Only the exact string "1" makes isForceSelect true; an empty value becomes "" and gives
        // false.
        p9 = Utils.isEmpty(p9) ? "" : p9;
        return "1".equals(p9);
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getServicingFee() {
        p14 = Utils.isEmpty(p14) ? "" : p14;
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public String getServicingFeeDes() {
        p14_1 = Utils.isEmpty(p14_1) ? "" : p14_1;
        return p14_1;
    }

    public void setP14_1(String p14_1) {
        this.p14_1 = p14_1;
    }

    public String getVipServiceFee() {
        // No empty check, so a missing value reaches the caller as null.
        return oc5_1;
    }

    public String getBaseServiceFee() {
        return oc4_1;
    }
}
