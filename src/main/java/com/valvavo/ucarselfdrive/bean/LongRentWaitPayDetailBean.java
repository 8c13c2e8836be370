/*
 * Holds an installment awaiting payment: description, order and installment ids, coupon total and
 * list, a LongFirstPayBean and the payable amount. String getters turn an empty value into "" and
 * write it back, while the coupon list and LongFirstPayBean pass through exactly as set.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentWaitPayDetailBean implements Serializable {
    private String p1;//标题
    private String p2;//订单号
    private String p3;//分期ID
    private ArrayList<Coupon> p11;
    private String p4;//期供可用优惠券合计
    /**
     * p5 has no setter in this class and is read only by isCanUseCoupon.
     */
    private String p5;//1-可使用
    private LongFirstPayBean p12;
    private String p8;//支付金额

    public String getDescribe() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOrderId() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getInstalmentId() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getCouponMoney() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public boolean isCanUseCoupon() {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        // Calls equals on p5 itself, so it relies on Utils.isEmpty treating null as empty in the
        // step above; only the exact string "1" gives true.
        return p5.equals("1");
    }

    public String getFinalPay() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public LongFirstPayBean getLongFirstPayBean() {
        return p12;
    }

    public void setP12(LongFirstPayBean p12) {
        this.p12 = p12;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }
}
