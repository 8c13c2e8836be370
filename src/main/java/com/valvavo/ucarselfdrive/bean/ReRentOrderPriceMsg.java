/*
 * Serializable price message for extending a rental. It holds the days, end time, kilometre limit,
 * title, URL, car flag and type, a banner list, a LongCar value and a nested PreBookOrderPriceMsg.
 * The text getters rewrite an empty field to "" in place via Utils.isEmpty. getCt, getBannerList
 * and getP return their fields as stored and may give null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReRentOrderPriceMsg implements Serializable
{
    private String p3;  //续租天数

    /**
     * Nested booking price message; once reached through getP, its own getters apply their own
     * defaulting rules.
     */
    private PreBookOrderPriceMsg p;

    private LongCar ct;
    private String p1;
    /**
     * Has no setter here and is read only through getBannerList.
     */
    private ArrayList<String> p1_9;
    private String p2;

    private String p4;
    private String p5;
    private String p6;
    private String p7;

    public LongCar getCt() {
        return ct;
    }

    public String getCarFlag()
    {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public ArrayList<String> getBannerList()
    {
        return p1_9;
    }

    public void setP1(String p1)
    {
        this.p1 = p1;
    }

    public String getCarType()
    {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2)
    {
        this.p2 = p2;
    }

    public String getReRentDays()
    {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3)
    {
        this.p3 = p3;
    }

    public String getEndTime()
    {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4)
    {
        this.p4 = p4;
    }

    public String getKMLimit()
    {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5)
    {
        this.p5 = p5;
    }

    public String getTitle()
    {
        p6 = Utils.isEmpty(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6)
    {
        this.p6 = p6;
    }

    public String getUrl()
    {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7)
    {
        this.p7 = p7;
    }

    public PreBookOrderPriceMsg getP()
    {
        return p;
    }

    public void setP(PreBookOrderPriceMsg p)
    {
        this.p = p;
    }

}
