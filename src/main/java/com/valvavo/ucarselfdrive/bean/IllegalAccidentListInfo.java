/*
 * One row of an accident list, holding ids, plate number, processing status, type, amount, time,
 * address, description and car status, plus paid and unpaid strings. Every value is passed through
 * unchanged except the processing status, which getDealStatus reduces to a boolean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class IllegalAccidentListInfo implements Serializable{
    private String p2_1;//事故id
    private String p2_2;//车辆id
    private String p2_3;//车牌号
    private String p2_4;//事故处理状态
    private String p2_5;//事故类型
    private String p2_6;//事故处理金额
    private String p2_7;//事故时间
    private String p2_8;//事故地址
    private String p2_9;//事故描述
    private String p2_10;//事故车辆状态
    private String p2_11;
    private String p2_12;

    public String getAccidentId() {
        return p2_1;
    }

    public void setP2_1(String p2_1) {
        this.p2_1 = p2_1;
    }

    public String getCarId() {
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getCarFlagNum() {
        return p2_3;
    }

    public void setP2_3(String p2_3) {
        this.p2_3 = p2_3;
    }

    /**
     * Evaluates to true only when p2_4 is exactly "1". An empty value or "0" fails the first
     * check, and any other text, such as "2", fails the equality with "1".
     */
    public boolean getDealStatus() {

        return !(Utils.isEmpty(p2_4) || "0".equals(p2_4)) && "1".equals(p2_4);
    }

    public void setP2_4(String p2_4) {
        this.p2_4 = p2_4;
    }

    public String getAccidentTypeName() {
        return p2_5;
    }

    public void setP2_5(String p2_5) {
        this.p2_5 = p2_5;
    }

    public String getAccidentDealMoney() {
        return p2_6;
    }

    public void setP2_6(String p2_6) {
        this.p2_6 = p2_6;
    }

    public String getAccidentDate() {
        return p2_7;
    }

    public void setP2_7(String p2_7) {
        this.p2_7 = p2_7;
    }

    public String getAccidentAddress() {
        return p2_8;
    }

    public void setP2_8(String p2_8) {
        this.p2_8 = p2_8;
    }

    public String getAccidentDes() {
        return p2_9;
    }

    public void setP2_9(String p2_9) {
        this.p2_9 = p2_9;
    }

    public String getAccidentCarStatus() {
        return p2_10;
    }

    public void setP2_10(String p2_10) {
        this.p2_10 = p2_10;
    }

    /**
     * getPayEd and getUnPayed return p2_11 and p2_12 raw, so a caller must handle null or empty
     * values itself.
     */
    public String getPayEd() {
        return p2_11;
    }

    public void setP2_11(String p2_11) {
        this.p2_11 = p2_11;
    }

    public String getUnPayed() {
        return p2_12;
    }

    public void setP2_12(String p2_12) {
        this.p2_12 = p2_12;
    }
}
