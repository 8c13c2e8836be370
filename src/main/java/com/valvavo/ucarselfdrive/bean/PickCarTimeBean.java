/*
 * Serializable holder of four string lists and two strings, each exposed by a plain getter and
 * setter with no defaulting, so any field that was never set reads as null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PickCarTimeBean implements Serializable
{

    /**
     * Setters keep the caller's list reference rather than a copy, so later changes to that list
     * show through the matching getter.
     */
    private ArrayList<String> p12_1;
    private ArrayList<String> p12_2;
    private ArrayList<String> p12_3;
    private ArrayList<String> p12_4;
    private String p12_5;
    private String p12_6;

    public ArrayList<String> getP12_1()
    {
        return p12_1;
    }

    public void setP12_1(ArrayList<String> p12_1)
    {
        this.p12_1 = p12_1;
    }

    public ArrayList<String> getP12_2()
    {
        return p12_2;
    }

    public void setP12_2(ArrayList<String> p12_2)
    {
        this.p12_2 = p12_2;
    }

    public ArrayList<String> getP12_3()
    {
        return p12_3;
    }

    public void setP12_3(ArrayList<String> p12_3)
    {
        this.p12_3 = p12_3;
    }

    public ArrayList<String> getP12_4()
    {
        return p12_4;
    }

    public void setP12_4(ArrayList<String> p12_4)
    {
        this.p12_4 = p12_4;
    }

    public String getP12_5()
    {
        return p12_5;
    }

    public void setP12_5(String p12_5)
    {
        this.p12_5 = p12_5;
    }

    public String getP12_6()
    {
        return p12_6;
    }

    public void setP12_6(String p12_6)
    {
        this.p12_6 = p12_6;
    }
}
