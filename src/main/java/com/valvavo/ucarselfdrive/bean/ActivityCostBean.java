/*
 * Holds cost values: the Strings p1, p2, p8 and p20, a discount list p9 and a coupon list p11,
 * each with a setter. Several getters read fields under descriptive names: getSpecialMoney reads
 * p8, getDiscountList reads p9 and getCouponList reads p11. No getter normalizes null, so Strings
 * and lists come back exactly as set.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityCostBean implements Serializable
{
    private String p1;
    private String p2;
    private String p8;
    private String p20;
    /**
     * 活动折扣列表
     */
    private ArrayList<ActivitysDiscountBean> p9;
    /**
     * 优惠券列表（优惠类型为优惠券时）
     */
    private ArrayList<Coupon> p11;

    public String getP1()
    {
        return p1;
    }

    public void setP1(String p1)
    {
        this.p1 = p1;
    }

    public String getP2()
    {
        return p2;
    }

    public void setP2(String p2)
    {
        this.p2 = p2;
    }

    public String getSpecialMoney()
    {
        return p8;
    }

    public void setP8(String p8)
    {
        this.p8 = p8;
    }

    public ArrayList<ActivitysDiscountBean> getDiscountList()
    {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9)
    {
        this.p9 = p9;
    }

    public String getP20()
    {
        return p20;
    }

    public void setP20(String p20)
    {
        this.p20 = p20;
    }

    public ArrayList<Coupon> getCouponList()
    {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11)
    {
        this.p11 = p11;
    }
}
