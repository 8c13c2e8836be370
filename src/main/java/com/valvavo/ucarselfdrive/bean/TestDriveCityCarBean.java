/*
 * Describes one test-drive car offered in a city through string codes. Its getters turn empty
 * values into "" and write that back to the field. getCarInfo joins two fields into one label, and
 * the tag and energy getters compare a code with a fixed literal.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 当前城市提供的试驾车辆
 */
public class TestDriveCityCarBean implements Serializable {
    private String p1;  //车型id
    private String p2;//车型图片
    private String p4;//品牌车
    private String p5; //车辆型号
    private String p3;  //车牌
    private String p6; //是否显示新车上架标签 1表示展示
    private String p7;   //是否显示特惠标签
    private String p8;        //体验价
    private String p100; //能源类型  0 新能源 1 加油
    private String p11;
    private String p9;      //车辆品牌

    public String getCarTypeId() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getCarTypeImg() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * Both parts are normalized before the join, so the separator stays even when a part is
     * missing: p4 "A" with an empty p5 gives "A | ", and two empty parts give " | ".
     */
    public String getCarInfo() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p4 + " | " + p5;
    }

    public String getCarPlate() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP5() {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    /**
     * True only for the exact code "1".
     */
    public boolean isShowNewCarOnSale() {
        p6 = Utils.isEmpty(p6) ? "" : p6;
        return "1".equals(p6);
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    /**
     * True only for the exact code "1"; empty gives false.
     */
    public boolean isShowOndiscount() {
        p7 = Utils.isEmpty(p7) ? "" : p7;
        return "1".equals(p7);
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getLestMoney() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    /**
     * isEnergyCar and isOilCar read the same field. For an empty code, or any code other than "0"
     * and "1", both return false, so a car can be neither.
     */
    public boolean isEnergyCar() {
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "0".equals(p100);
    }

    public boolean isOilCar() {
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "1".equals(p100);
    }

    public String getP11() {
        p11 = Utils.isEmpty(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public String getBrand() {
        p9 = Utils.isEmpty(p9) ? "" : p9;
        return p9;
    }

    public void setBrand(String p9) {
        this.p9 = p9;
    }

}
