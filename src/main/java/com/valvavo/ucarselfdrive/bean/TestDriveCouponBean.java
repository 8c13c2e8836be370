/*
 * Carries a test-drive coupon's cash amount, validity time, and the store, address and phone for
 * an at-home test drive, all as strings. Each getter replaces an empty value with "" and stores it
 * back, so callers never receive null and can concatenate the results directly.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 优惠券信息
 */
public class TestDriveCouponBean implements Serializable {
    private String p1;     //优惠券现金
    private String p2;        //有效时间
    private String p3;    //上门试驾门店
    private String p4;      //上门试驾门店地址
    private String p5;        //上门试驾联系电话

    public String getCouponMoney() {
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    /**
     * The validity value comes back unparsed; formatting is left to the caller.
     */
    public String getEndTime() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getTestDriveStores() {
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getStoresAddress() {
        p4 = Utils.isEmpty(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getStroesPhone() {
        p5 = Utils.isEmpty(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }
}
