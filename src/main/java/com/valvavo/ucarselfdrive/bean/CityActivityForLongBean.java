/*
 * Holds one city's long-rent activity settings in private fields p1 to p15, plus second-period
 * fields with a _2 suffix, filled by setters and read through descriptive getters. String getters
 * turn a value that Utils.isEmpty reports as empty into "" and write it back, so a read also
 * updates the field. The long-rent flag and the two home-service flags are true only when p1, p12
 * or p13 is exactly "1". The fee nodes p6 and the time lists p7 and p7_2 are returned as stored
 * and may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class CityActivityForLongBean implements Serializable {
    private String p1;//如果为1 ，长租活动开通；如果为0，长租活动未开通，
    private String p2;//第一段租车时间
    private String p2_2;//第二段租车时间
    private String p3;//最后一段租车时间
    private String p4;//第一段还车时间
    private String p4_2;//第二段还车时间
    private String p5;//最后一段还车时间
    private String p5_2;//最后一段还车时间

    private String p12;

    private String p13;
    private String p14;
    private String p15;
    private ArrayList<NodeBeanForLong> p6;//按月收费标准
    private ArrayList<String> p7;//取车时间

    private ArrayList<String> p7_2;//回车时间


    private String p9;
    private String p10;

    /**
     * Any value other than "1", including "0" or an unset field, makes this false.
     */
    public boolean isLongOpen() {
        p1=Utils.isEmpty(p1)? "":p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }
    public String getFirstRentTime() {
        p2=Utils.isEmpty(p2)? "":p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getLastRentData() {
        p3=Utils.isEmpty(p3)? "":p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getFirstReturnCarData() {
        p4=Utils.isEmpty(p4)? "":p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * Each _2 field is independent of its unsuffixed partner: p2_2, p4_2, p5_2 and p7_2 are read
     * through getFirstRentTime2, getFirstReturnCarData2, this method and getTimes2.
     */
    public String getLastReturnCarData2() {
        p5_2=Utils.isEmpty(p5_2)? "":p5_2;
        return p5_2;
    }

    public void setP5_2(String p5_2) {
        this.p5_2 = p5_2;
    }

    public String getLastReturnCarData() {
        p5=Utils.isEmpty(p5)? "":p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public ArrayList<NodeBeanForLong>  getNodeList() {
        return p6;
    }

    public void setP6(ArrayList<NodeBeanForLong> p6) {
        this.p6 = p6;
    }

    public ArrayList<String>getTimes() {
        return p7;
    }

    public void setP7(ArrayList<String> p7) {
        this.p7 = p7;
    }
    /**
     * p9 and p10 come back as text; nothing here parses them as numbers or checks that
     * getLestMonths is not above getMostMonths.
     */
    public String getLestMonths() {
        p9=Utils.isEmpty(p9)? "":p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getMostMonths() {
        p10=Utils.isEmpty(p10)? "":p10;
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }
    private String p11;
    public String getCityName() {
        p11=Utils.isEmpty(p11)? "":p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public boolean isOpenSendCarToHome() {
        p12=Utils.isEmpty(p12)? "":p12;
        return "1".equals(p12);
    }

    public boolean isOpenGetCarToHome() {
        p13=Utils.isEmpty(p13)? "":p13;
        return "1".equals(p13);
    }

    /**
     * Returns the same normalized p12 that isOpenSendCarToHome compares with "1", as the raw
     * string behind that flag.
     */
    public String getP12() {
        p12=Utils.isEmpty(p12)? "":p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getP13() {
        p13=Utils.isEmpty(p13)? "":p13;
        return p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }
    /**
     * Returns p14 normalized like the other strings; p15 is read separately through
     * getLongRentUrl.
     */
    public String getLongServiceDesUrl() {
        p14=Utils.isEmpty(p14)? "":p14;
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public String getLongRentUrl() {
        p15=Utils.isEmpty(p15)? "":p15;
        return p15;
    }

    public void setP15(String p15) {
        this.p15 = p15;
    }

    public String getFirstRentTime2() {
        p2_2 = Utils.isEmpty(p2_2) ? "" : p2_2;
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getFirstReturnCarData2() {
        p4_2 = Utils.isEmpty(p4_2) ? "" : p4_2;
        return p4_2;
    }

    public void setP4_2(String p4_2) {
        this.p4_2 = p4_2;
    }

    public ArrayList<String> getTimes2() {
        return p7_2;
    }

    public void setP7_2(ArrayList<String> p7_2) {
        this.p7_2 = p7_2;
    }

}
