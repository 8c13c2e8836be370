/*
 * Holds one city's short-rent activity settings in private fields p1 to p14, filled by the setP*
 * setters and read through getters with descriptive names. Each String getter replaces a value
 * that Utils.isEmpty reports as empty with "" and stores that back, so a read also rewrites the
 * field. The short-rent flag and the two home-delivery flags come from comparing p5, p12 and p13
 * with "1". The node list p6 is passed through unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class CityActivityBean implements Serializable {
    private String p11;
    private String p5;//如果为1 ，分时租赁活动开通；如果为0，分时活动未开通，
    private String p10;//取车时间
    private String p7;//租车天数
    private String p4;//还车时间

    private String p12;

    private String p13;
    private String p14;
    private String p2;
    private String p3;
    private String p1;

    /**
     * Example: after setP1 with a value that Utils.isEmpty rejects, the first call writes "" into
     * p1, and every later call returns that same "" until setP1 is called again.
     */
    public String getMostDays() {
        p1=Utils.isEmpty(p1)? "":p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getShortRentUrl() {
        p2= Utils.isEmpty(p2)? "":p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getPickCarData() {
        p3=Utils.isEmpty(p3)? "":p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getReturnCarData() {
        p4=Utils.isEmpty(p4)? "":p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * True only for the exact string "1". "0", any other text or an unset field gives false, and
     * the normalizing step changes p5 but never the result.
     */
    public boolean hasShortRent() {
        p5= Utils.isEmpty(p5)? "":p5;
        return "1".equals(p5);
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    private ArrayList<NodeBeanForLong> p6;
    /**
     * Returns the stored list itself with no normalization, so it is null until setP6 is called,
     * and a caller's changes to it affect this bean.
     */
    public ArrayList<NodeBeanForLong>  getNodeList() {
        return p6;
    }

    public void setP6(ArrayList<NodeBeanForLong> p6) {
        this.p6 = p6;
    }
    public String getP7() {
        p7=Utils.isEmpty(p7)? "":p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }
    private String p8;
    private String p9;

    public String getBeginTime() {
        p8=Utils.isEmpty(p8)? "":p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getEndTime() {
        p9=Utils.isEmpty(p9)? "":p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getPickTime() {
        p10=Utils.isEmpty(p10)? "":p10;
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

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

    public String getToHomeServiceUrl() {
        p14=Utils.isEmpty(p14)? "":p14;
        return p14;
    }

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

    public String getP14() {
        p14=Utils.isEmpty(p14)? "":p14;
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }
}
