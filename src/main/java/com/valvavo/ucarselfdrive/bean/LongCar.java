/*
 * Holds one long-rent car offer stored under short keys such as p1_1 or p100, and exposes it
 * through readable getter names while the setters keep the short names. Most string getters
 * replace an empty value with "" and write that back, so after the first read the field is no
 * longer null. The list getters and getOilCarInfo return their fields as they are, and these may
 * be null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongCar implements Serializable {

    private String p1_1;
    private String p1_2;
    private String p1_3;
    private String p1_4;
    private String p1_5;
    private String p1_6;
    private String p1_7;
    private String p1_8;

    private ArrayList<String> p1_9;//图片集合
    private ArrayList<String> p1_10;//备注详情
    private String p1_11;//每月价格
    private String p1_12;//每个月优惠额度
    private String p100;//是否是油车 ‘0’：电车，’1’：油车

    private OilCarInfo p101;


    /**
     * Normalises p1_1 in place: an empty value becomes "" and is stored, so a later read returns
     * that same "" without checking again.
     */
    public String getCarId() {
        p1_1 = Utils.isEmpty(p1_1) ? "" : p1_1;
        return p1_1;
    }

    public void setP1_1(String p1_1) {
        this.p1_1 = p1_1;
    }

    public String getCarBranch() {
        p1_2 = Utils.isEmpty(p1_2) ? "" : p1_2;
        return p1_2;
    }

    public void setP1_2(String p1_2) {
        this.p1_2 = p1_2;
    }

    public String getCarPlate() {
        p1_3 = Utils.isEmpty(p1_3) ? "" : p1_3;
        return p1_3;
    }

    public void setP1_3(String p1_3) {
        this.p1_3 = p1_3;
    }

    public String getSeats() {
        p1_4 = Utils.isEmpty(p1_4) ? "" : p1_4;
        return p1_4;
    }

    public void setP1_4(String p1_4) {
        this.p1_4 = p1_4;
    }

    public String getCarImage() {
        p1_5 = Utils.isEmpty(p1_5) ? "" : p1_5;
        return p1_5;
    }

    public void setP1_5(String p1_5) {
        this.p1_5 = p1_5;
    }

    public String getP1_6() {
        p1_6 = Utils.isEmpty(p1_6) ? "" : p1_6;
        return p1_6;
    }

    public void setP1_6(String p1_6) {
        this.p1_6 = p1_6;
    }

    public String getChangeType() {
        p1_7 = Utils.isEmpty(p1_7) ? "" : p1_7;
        return p1_7;
    }

    public void setP1_7(String p1_7) {
        this.p1_7 = p1_7;
    }

    /**
     * Builds a display fragment from p1_6 and adds a slash only when p1_8 also has a value. For
     * example, p1_6 "SUV" with p1_8 "300" gives "SUV/"; an empty p1_8 gives "SUV"; an empty p1_6
     * gives "". The method reads p1_8 directly, so it does not depend on getDistance having run
     * first.
     */
    public String getCarTypeForDetail() {
        if (Utils.isEmpty(p1_6)) {
            return "";
        }
        if (Utils.isEmpty(p1_8)) {
            return p1_6;
        }
        return p1_6 + "/";
    }

    public String getDistance() {
        p1_8 = Utils.isEmpty(p1_8) ? "" : p1_8;
        return p1_8;
    }

    public void setP1_8(String p1_8) {
        this.p1_8 = p1_8;
    }

    public ArrayList<String> getBannerList() {
        return p1_9;
    }

    public void setP1_9(ArrayList<String> p1_9) {
        this.p1_9 = p1_9;
    }

    public ArrayList<String> getInfoList() {
        return p1_10;
    }

    public void setP1_10(ArrayList<String> p1_10) {
        this.p1_10 = p1_10;
    }

    public String getMonthMoney() {
        p1_11 = Utils.isEmpty(p1_11) ? "" : p1_11;
        return p1_11;
    }

    public void setP1_11(String p1_11) {
        this.p1_11 = p1_11;
    }

    public String getDiscountMoney() {
        p1_12 = Utils.isEmpty(p1_12) ? "" : p1_12;
        return p1_12;
    }

    public void setP1_12(String p1_12) {
        this.p1_12 = p1_12;
    }

    /**
     * True whenever p1_12 is non-empty, which is exactly when getDiscountMoney returns something
     * other than "".
     */
    public boolean isAddMonthDiscount() {
        return !Utils.isEmpty(p1_12);
    }

    /**
     * Matches "0" exactly, so an empty or unknown p100 makes both isEnergyCar and isOilCar false.
     */
    public boolean isEnergyCar(){
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "0".equals(p100);
    }
    public boolean isOilCar(){
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "1".equals(p100);
    }

    public OilCarInfo getOilCarInfo() {
        return p101;
    }

    public void setP101(OilCarInfo p101) {
        this.p101 = p101;
    }
}
