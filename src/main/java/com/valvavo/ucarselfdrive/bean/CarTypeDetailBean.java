/*
 * Describes a car model and builds display fragments from its fields. Each fragment getter appends
 * "/" only when the next fragment in its chain is non-empty, so the joined text has no dangling
 * slash. Example: seats "5", level "SUV", energy type empty and range "400" give getSeatNumber
 * "5/", getCarType "SUV", getCarTypeForDetail "SUV/" and getDistance "400".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class CarTypeDetailBean implements Serializable {
    private String p1_1;// 车型类型ID
    private String p1_2;// 车型品牌
    private String p1_3;// 车型名称
    private String p1_4;// 座位数
    private String p1_5;// 图片url
    private String p1_6;// 车型级别
    private String p1_7;// 车型能源类型
    private String p1_8;// 续航里程
    // 车能源类型
    // 0->纯电
    // 1->汽油
    private String p100;
    private OilCarInfo p101;

    public String getCarTypeId() {
        return p1_1;
    }

    public String getCarBrand() {
        return p1_2;
    }

    public String getCarName() {
        return p1_3;
    }

    public String getSeatNumber() {
        return Utils.isEmpty(p1_4) ? "" : (Utils.isEmpty(p1_6) ? p1_4 : (p1_4 + "/"));
    }

    public String getImageUrl() {
        return p1_5;
    }

    public String getCarType() {
        return Utils.isEmpty(p1_6) ? "" : (Utils.isEmpty(p1_7) ? p1_6 : (p1_6 + "/"));
    }

    /**
     * This variant skips the energy type. Its slash depends on the range p1_8, so "SUV" followed
     * by "400" reads "SUV/400".
     */
    public String getCarTypeForDetail() {
        return Utils.isEmpty(p1_6) ? "" : (Utils.isEmpty(p1_8) ? p1_6 : (p1_6 + "/"));
    }
    
    public String getChargeType() {
        return Utils.isEmpty(p1_7) ? "" : (Utils.isEmpty(p1_8) ? p1_7 : (p1_7 + "/"));
    }

    public String getDistance() {
        return Utils.isEmpty(p1_8) ? "" : p1_8;
    }

    public boolean isEnergyCar() {
        // An empty p100 is stored back as "". Any value other than "0" or "1" makes both
        // isEnergyCar and isOilCar return false.
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "0".equals(p100);
    }

    public boolean isOilCar() {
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
