/*
 * One rail station's name, its list of cars, a per-kilometre pricing text and its
 * pre-authorisation settings. The p6 code drives three checks: "1" means UnionPay, "2" means
 * Alipay, and isShowPreAuthor is true for either. getCarList returns the stored list field itself.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarStationCarsInfo implements Serializable {
    private String p1;// 电子围栏ID
    private String p2;// 站点名称
    private ArrayList<Car> p3;// 车辆列表
    private String p11;// 公里价格计费规则

    /**
     * 预授权 1:银联预授权 2:支付宝预授权
     */
    private String p6;
    /**
     * 预授权结束时间
     */
    private String p5;
    /**
     * 预授权有效期描述
     */
    private String p4;

    public String getRailId() {
        return p1;
    }

    public String getRailName() {
        return p2;
    }

    public ArrayList<Car> getCarList() {
        return p3;
    }

    public String getPreAuthorEndTime() {
        return p5;
    }

    public String getPreAuhtorDeadLineDesc() {
        return p4;
    }

    public String getIsShowPreAuthor() {
        return p6;
    }

    public boolean isShowPreAuthor() {
        // Any code other than "1" or "2", including an empty one, keeps pre-authorisation hidden.
        return !Utils.isEmpty(getIsShowPreAuthor()) && ("1".equals(getIsShowPreAuthor()) || "2".equals(getIsShowPreAuthor()));
    }

    public boolean isAlipayPreAuthor() {
        return !Utils.isEmpty(getIsShowPreAuthor()) && "2".equals(getIsShowPreAuthor());
    }

    public boolean isUnionPayPreAuthor() {
        return !Utils.isEmpty(getIsShowPreAuthor()) && "1".equals(getIsShowPreAuthor());
    }

    /**
     * 是否是电子围栏站点
     */
    public boolean isRailStation() {
        return !Utils.isEmpty(p1);
    }

    public String getBasePriceHelp() {
        // An empty pricing text is replaced by "" and stored back, so later reads of the field
        // also see "".
        p11 = Utils.isEmpty(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
