/*
 * Holds the price part of a long-rent order: total fee, first and remaining payment, coupon total,
 * coupons and payment ways. It reuses LongRentOrderSureBean's field names oc3, p0, p2, p4, p7, p8
 * and p11 with the same getter names. Every String getter except getCountMoney turns an empty
 * value into "" and stores it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentPriceBean implements Serializable {
    private String p0;
    private String oc3;

    private String p7;//首付金额
    private String p8;//期供待支付金额
    private ArrayList<Coupon> p11;
    private String p4;
    private ArrayList<PayWayBean> p2;

    public String getP0() {
        p0 = Utils.isEmpty(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String p0) {
        this.p0 = p0;
    }

    public String getAllFee() {
        oc3 = Utils.isEmpty(oc3) ? "" : oc3;
        return oc3;
    }

    public void setOc3(String oc3) {
        this.oc3 = oc3;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    public String getCountMoney() {
        // Returned raw and possibly null.
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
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

    public String getFinalPay() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }
}
