/*
 * Describes one test-drive car model: photos, name, guide price, launch date, pickup time and a
 * date range as strings, plus lists of time slots, packages and nodes. Each String getter swaps an
 * empty value for "" and stores it back, so after the first read the field holds "" instead of
 * null. List getters return the stored reference unchanged, and null when unset.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试驾车型信息
 */
public class TestDriveCarBean implements Serializable {
    private ArrayList<String> c1;//车型照片
    private String c2;       //车型名称
    private String c3;       //厂家指导价
    private String c4;        //上市时间
    private String p2;   //最近可取车时间
    private String p3;
    private String p4;          //开始日期
    private String p5;            //结束日期
    private ArrayList<String> p7;  //供用户选择的时间段
    private ArrayList<PackageInfoForTestDriveBean> p8;
    private ArrayList<NodeBeanForLong> p6;

    /**
     * No copy is made, so a caller that edits the returned photo list edits this bean.
     */
    public ArrayList<String> getBananerList() {
        return c1;
    }

    public void setC1(ArrayList<String> c1) {
        this.c1 = c1;
    }

    public String getCarTypeName() {
        c2 = Utils.isEmpty(c2) ? "" : c2;
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getOfficePrice() {
        c3 = Utils.isEmpty(c3) ? "" : c3;
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getDateOnSale() {
        c4 = Utils.isEmpty(c4) ? "" : c4;
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getLastPickCarTime() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * Keeps its raw field name but normalizes in the same way as the named getters.
     */
    public String getP3() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * The start and end days are kept as unparsed strings; any date handling is done by the
     * caller.
     */
    public String getStartDay() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getEndDay() {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public ArrayList<String> getTimes() {
        return p7;
    }

    public void setP7(ArrayList<String> p7) {
        this.p7 = p7;
    }

    public ArrayList<NodeBeanForLong> getNodeList() {
        return p6;
    }

    public void setP6(ArrayList<NodeBeanForLong> p6) {
        this.p6 = p6;
    }

    public ArrayList<PackageInfoForTestDriveBean> getPackageInfo() {
        return p8;
    }

    public void setP8(ArrayList<PackageInfoForTestDriveBean> p8) {
        this.p8 = p8;
    }
}
