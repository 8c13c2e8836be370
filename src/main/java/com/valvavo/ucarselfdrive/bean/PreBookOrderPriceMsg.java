/*
 * Serializable price message for a booking, holding text fields, coupon, fee-discount and
 * activity-discount lists, and a LongCar value. Getters mostly expose fields under descriptive
 * names rather than their p-names. Several getters replace an empty field with "" in place via
 * Utils.isEmpty, but not all of them default. getPackagePrice, getP4, getResultCost, getP6, getCt,
 * getActivityDiscountList and getCouponsList can return null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class PreBookOrderPriceMsg implements Serializable
{

    private String p30;//最优折扣
    private String p12;//上门提车说明
    private String p13;//上门还车说明
    private String p14;//服务费说明
    private String p15;//信息帮助
    private ArrayList<Coupon> p11;//券信息
    private LongCar ct;
    private ArrayList<OrderDiscountBean> p19;//费用优惠
    private ArrayList<ActivitysDiscountBean> p9;//活动优惠
    private String p2;
    private String p3;
    private String p4;
    private String p5;//预估费用
    private String p6;
    private String p1;
    /**
     * Has no setter in this class and is read only by hasAlipayPreAuthor.
     */
    private String p20;//1，支持支付宝预授权

    /**
     * Reads p1 and has no getP1 counterpart; the value is returned as set, so it is null when
     * unset.
     */
    public String getPackagePrice() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getUrl()
    {
        p2 = Utils.isEmpty(p2)?"":p2;
        return p2;
    }

    public void setP2(String p2)
    {
        this.p2 = p2;
    }

    public String getTitle()
    {
        p3 = Utils.isEmpty(p3)?"":p3;
        return p3;
    }

    public void setP3(String p3)
    {
        this.p3 = p3;
    }

    public String getP4()
    {
        return p4;
    }

    public void setP4(String p4)
    {
        this.p4 = p4;
    }

    /**
     * Returns p5 without defaulting, so it is null when unset.
     */
    public String getResultCost()
    {
        return p5;
    }

    public void setP5(String p5)
    {
        this.p5 = p5;
    }

    public String getP6()
    {
        return p6;
    }

    public void setP6(String p6)
    {
        this.p6 = p6;
    }

    public ArrayList<ActivitysDiscountBean> getActivityDiscountList()
    {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9)
    {
        this.p9 = p9;
    }

    public ArrayList<Coupon> getCouponsList()
    {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11)
    {
        this.p11 = p11;
    }

    /**
     * Lazily creates and stores an empty list when p19 is null. Callers can therefore iterate
     * without a null check, and items they add stay in this object. p19 has no setter here.
     */
    public ArrayList<OrderDiscountBean> getOrderDiscountList()
    {
        if (p19 == null)
        {
            p19 = new ArrayList<>();
        }
        return p19;
    }

    public String getBestDiscount()
    {
        p30 = Utils.isEmpty(p30) ? "" : p30;
        return p30;
    }

    public void setP30(String p30)
    {
        this.p30 = p30;
    }

    /**
     * True only when p20 is exactly "1". Empty input returns false early, and any other value, for
     * example "0" or "true", also gives false.
     */
    public boolean hasAlipayPreAuthor()
    {
        if (Utils.isEmpty(p20)) {
            return false;
        }
        return "1".equals(p20);
    }

    public String getToHomeDes()
    {
        p12 = Utils.isEmpty(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12)
    {
        this.p12 = p12;
    }

    public String getReturnHomeDes()
    {
        p13 = Utils.isEmpty(p13) ? "" : p13;
        return p13;
    }

    public void setP13(String p13)
    {
        this.p13 = p13;
    }

    public String getServicingFeeDes()
    {
        p14 = Utils.isEmpty(p14) ? "" : p14;
        return p14;
    }

    public void setP14(String p14)
    {
        this.p14 = p14;
    }

    public String getSafePriceHelp()
    {
        p15 = Utils.isEmpty(p15) ? "" : p15;
        return p15;
    }

    public void setP15(String p15)
    {
        this.p15 = p15;
    }

    public LongCar getCt()
    {
        return ct;
    }

    public void setCt(LongCar ct)
    {
        this.ct = ct;
    }

}
