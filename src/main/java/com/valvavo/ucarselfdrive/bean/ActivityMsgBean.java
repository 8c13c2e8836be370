/*
 * Plain Serializable container of fourteen values: the Strings p1, p2, p6, p8, p10, p12 and p20;
 * the String lists p4, p5 and p13; and the typed lists p3 of NodeBean, p7 of CarTypeBean, p9 of
 * ActivitysDiscountBean and p11 of Coupon. Every getter returns its field unchanged, with no
 * empty-to-"" step, so callers must handle null for any value never set.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityMsgBean implements Serializable
{

    private String p1;
    private String p2;
    private ArrayList<NodeBean> p3;
    private ArrayList<String> p4;
    private ArrayList<String> p5;
    private String p6;
    private ArrayList<CarTypeBean> p7;
    private String p8;
    /**
     * Uses the same element type as ActivityCostBean.p9, and p11 below shares Coupon with
     * ActivityCostBean.p11, so the same entry objects can be placed in either bean.
     */
    private ArrayList<ActivitysDiscountBean> p9;
    private String p10;
    private ArrayList<Coupon> p11;
    private String p12;
    private ArrayList<String> p13;
    private String p20;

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

    public String getP6()
    {
        return p6;
    }

    public void setP6(String p6)
    {
        this.p6 = p6;
    }

    public String getP8()
    {
        return p8;
    }

    public void setP8(String p8)
    {
        this.p8 = p8;
    }

    public String getP10()
    {
        return p10;
    }

    public void setP10(String p10)
    {
        this.p10 = p10;
    }

    public String getP12()
    {
        return p12;
    }

    public void setP12(String p12)
    {
        this.p12 = p12;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list are
     * seen by this bean as well.
     */
    public ArrayList<NodeBean> getP3()
    {
        return p3;
    }

    /**
     * Stores the caller's list reference without copying; later changes to that list by the caller
     * show up through getP3.
     */
    public void setP3(ArrayList<NodeBean> p3)
    {
        this.p3 = p3;
    }

    public ArrayList<String> getP4()
    {
        return p4;
    }

    public void setP4(ArrayList<String> p4)
    {
        this.p4 = p4;
    }

    public ArrayList<String> getP5()
    {
        return p5;
    }

    public void setP5(ArrayList<String> p5)
    {
        this.p5 = p5;
    }

    public ArrayList<CarTypeBean> getP7()
    {
        return p7;
    }

    public void setP7(ArrayList<CarTypeBean> p7)
    {
        this.p7 = p7;
    }

    public ArrayList<ActivitysDiscountBean> getP9()
    {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9)
    {
        this.p9 = p9;
    }

    public ArrayList<Coupon> getP11()
    {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11)
    {
        this.p11 = p11;
    }

    public ArrayList<String> getP13()
    {
        return p13;
    }

    public void setP13(ArrayList<String> p13)
    {
        this.p13 = p13;
    }

    public String getP20()
    {
        return p20;
    }

    public void setP14(String p20)
    {
        this.p20 = p20;
    }
}
