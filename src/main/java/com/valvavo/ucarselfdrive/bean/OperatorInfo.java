/*
 * Stores operator-wide switches and settings from the server as strings and answers yes/no
 * questions about them for screens and login options. Most boolean checks treat only the exact
 * string "1" as on, so empty, "0", "2" or any other text means off. Many checks also rewrite an
 * empty field to "0" or "" before testing it, so reading a flag can change it. isOnlyOneTab and
 * isThirdLoginOpen combine several checks, and getWeiXinSecret rebuilds a value by moving the last
 * five characters of p14 to the front.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * prebookTabIsOpen: 是否开启预定用车Tab 0不开启 1开启
 */
public class OperatorInfo implements Serializable {
    // 0：关闭 1：开启
    public String witnessOneImg="0";

    /**
     * Starts at "0", so isPreBookTableOpen is false until a value is set.
     */
    public String prebookTabIsOpen="0";

    public String preAuthSwitch;// 预授权服务开关 0 关闭   1开启

    public String p31;   // 是否支持手机押金 0 不支持  1 支持
    public String unionPay;      // 银联支付 0 不支持 支付   1 支持
    public String jdFree = "0";        //京东免密   0 不支持 支付   1 支持

    public String p32; // 新手上路限行开关  0：关闭  1：开启

    public String freeShow;

    // 是否显示  京东钱包登录入口 1: 显示
    public String jdFreeShow;
    // 0：不显示，1：显示
    public String unionPayShow;

    public String tType;

    public String operatorId;//运营商ID
    public String free;//是否支持分时免押
    public String tabs;

    public String ip;//主域名

    public String p4;// 是否显示关于我们
    public String p5;//是否显示兑换
    public String p6;//是否显示充电桩底部tab
    public String p7;//是否显示充电桩次级页面

    public String getSeverPhone() {
        return severPhone;
    }

    public void setSeverPhone(String severPhone) {
        this.severPhone = severPhone;
    }

    public String severPhone;

    public OperatorInfo() {

    }

    /**
     * Sets only the operator id, the free flag and witnessOneImg. Every other switch keeps its
     * field default: "0" for prebookTabIsOpen, jdFree and isShowParking, and null for the rest.
     */
    public OperatorInfo(String operatorId, String free, String witnessOneImg) {
        this.operatorId = operatorId;
        this.free = free;
        this.witnessOneImg = witnessOneImg;

    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getTabs() {
        return tabs;
    }

    public void setTabs(String tabs) {
        this.tabs = tabs;
    }

    /**
     * The six show/allow checks from here share one pattern: an empty field gives false, otherwise
     * only exactly "1" gives true. Unlike the p-numbered checks, they leave the field unchanged.
     */
    public boolean isShowAliLogin() {
        if (!Utils.isEmpty(freeShow)) {
            return "1".equals(freeShow);
        }
        return false;
    }

    public boolean isAllowedFreeDesposit() {
        if (!Utils.isEmpty(free)) {
            return "1".equals(free);
        }
        return false;
    }

    public boolean isShowJDLogin() {
        if (!Utils.isEmpty(jdFreeShow)) {
            return "1".equals(jdFreeShow);
        }
        return false;
    }

    public boolean isShowJDFree() {
        if (!Utils.isEmpty(jdFree)) {
            return "1".equals(jdFree);
        }
        return false;
    }

    public boolean isShowUnionLogin() {
        if (!Utils.isEmpty(unionPayShow)) {
            return "1".equals(unionPayShow);
        }
        return false;
    }

    public boolean isShowUnionFree() {
        if (!Utils.isEmpty(unionPay)) {
            return "1".equals(unionPay);
        }
        return false;
    }

    /**
     * True when any one of the freeShow, jdFreeShow or unionPayShow entries is on.
     */
    public boolean isThirdLoginOpen() {
        return isShowAliLogin() || isShowJDLogin() || isShowUnionLogin();
    }

    public boolean shouldUploadHanderIDCar() {
        if (!Utils.isEmpty(witnessOneImg)) {
            // Only "1" returns true; "0", any other text and an empty value all return false.
            switch (witnessOneImg) {
                case "0":
                    return false;
                case "1":
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    public boolean showPartSetNubmer() {
        if (!Utils.isEmpty(isShowParking)) {
            return "1".equals(isShowParking);
        } else
            return false;
    }

    /**
     * Starts at "0", so showPartSetNubmer is false until a value is set.
     */
    public String isShowParking = "0";

    public boolean isPreBookTableOpen() {
        // All three conditions must hold: the server flag is non-empty,
        // BaseConstants.isPreBookCarOpen() is true, and the flag is exactly "1". Either the server
        // or the app constant can switch the tab off.
        return !Utils.isEmpty(prebookTabIsOpen)
                && BaseConstants.isPreBookCarOpen()
                && "1".equals(prebookTabIsOpen);
    }

    public String getPrebookTabIsOpen() {
        return prebookTabIsOpen;
    }

    public void setPrebookTabIsOpen(String prebookTabIsOpen) {
        this.prebookTabIsOpen = prebookTabIsOpen;
    }

    public boolean isReturnCarByCharging() {
        // An empty p1 is written back as "0" before the test, so the field is no longer empty
        // after the first call. p2 to p7 follow the same pattern, while p8, p9, p10, p13, p15, p30
        // and p31 are normalized to "" instead.
        p1 = Utils.isEmpty(p1) ? "0" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String p1;

    public boolean isShowSweepCharge() {
        p2 = Utils.isEmpty(p2) ? "0" : p2;
        return "1".equals(p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String p2;// 是否显示扫码充电  1:显示  0：不显示

    public boolean isShowChargePile() {
        p3 = Utils.isEmpty(p3) ? "0" : p3;
        return "1".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String p3; //  快速充电  1:显示  0：不显示

    public boolean isShowAboutUs() {
        p4 = Utils.isEmpty(p4) ? "0" : p4;
        return "1".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public boolean isShowRedeem() {
        p5 = Utils.isEmpty(p5) ? "0" : p5;
        return "1".equals(p5);
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public boolean isShowChargeTab() {
        p6 = Utils.isEmpty(p6) ? "0" : p6;
        return "1".equals(p6);
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public boolean isShowChargeBranch() {
        p7 = Utils.isEmpty(p7) ? "0" : p7;
        return "1".equals(p7);
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public boolean isShowComponyTab() {
        p8 = Utils.isEmpty(p8) ? "" : p8;
        return "1".equals(p8);
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }


    public String p8;// 是否显示企业用车

    public boolean isShowPolicy() {
        p9 = Utils.isEmpty(p9) ? "" : p9;
        return "1".equals(p9);
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }


    public String p9;//是否显示保险理赔

    public boolean isOpenPreAAuthor() {
        if (!Utils.isEmpty(preAuthSwitch)) {
            if ("1".equals(preAuthSwitch)) {
            }
        }
        return true;
    }

    public String getPreAuthSwitch() {
        return preAuthSwitch;
    }

    public void setPreAuthSwitch(String preAuthSwitch) {
        this.preAuthSwitch = preAuthSwitch;
    }

    public boolean isTimeOpen() {
        p10 = Utils.isEmpty(p10) ? "" : p10;
        return "1".equals(p10);
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String p10;//分时租车功能是否开启

    public String getTimeUrl() {
        // Returns "" instead of an empty value and stores it. getRentForSailUrl and getWeiXinAppId
        // do the same for p16 and p17.
        p12 = Utils.isEmpty(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String p12;

    public boolean isLongRentOpen() {
        p13 = Utils.isEmpty(p13) ? "" : p13;
        return "1".equals(p13);
    }

    public boolean isTestDriveOpen() {
        p30 = Utils.isEmpty(p30) ? "" : p30;
        return "1".equals(p30);
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    public boolean isDespositOpen() {
        p31 = Utils.isEmpty(p31) ? "" : p31;
        return "1".equals(p31);
    }

    public void setP31(String p31) {
        this.p31 = p31;
    }

    public String p30;        //试驾是否开启 1开启 2不开启

    public String p13;// 是否开启长租  1开启 2不开启

    public void setP13(String p13) {
        this.p13 = p13;
    }

    /**
     * Returns ip as stored, without the empty-to-"" normalization that other getters apply.
     */
    public String getHostIp() {
        return ip;
    }

    public boolean isRentForSail() {
        p15 = Utils.isEmpty(p15) ? "" : p15;
        return "1".equals(p15);
    }

    public void setP15(String p15) {
        this.p15 = p15;
    }

    public String p15;

    public String getRentForSailUrl() {
        p16 = Utils.isEmpty(p16) ? "" : p16;
        return p16;
    }

    public void setP16(String p16) {
        this.p16 = p16;
    }

    public String p16;

    public boolean isOnlyOneTab() {
        // The list holds the raw flag strings only so that its size counts the enabled tabs; the
        // values themselves are not read.
        ArrayList<String> tabs = new ArrayList<>();
        if (isShowComponyTab()) {
            tabs.add(p8);
        }
        if (isTimeOpen()) {
            tabs.add(p10);
        }
        if (isTestDriveOpen()) {
            tabs.add(p30);
        }
        if (isLongRentOpen()) {
            tabs.add(p13);
        }
        if (isPreBookTableOpen()) {
            tabs.add(prebookTabIsOpen);
        }

        if (isRentForSail()) {
            tabs.add(p15);
        }

        // Exactly one enabled tab gives true. With only p10 = "1" the size is 1 and the result is
        // true. With p10 and p13 both "1" the size is 2, and with none enabled it is 0; both give
        // false.
        return tabs.size() == 1;

    }

    public boolean isDriverExperienceLimtedOpened() {
        return !Utils.isEmpty(p32) && "1".equals(p32);
    }

    /**
     * 微信secret 生成规则：
     * 1.将字符串倒数第五个字符位置，作为划分点，将字符串划分为两部分，其中倒数第五个字符也划分给右边字符串
     * 将划分后的右边字符串放到左边字符串的最左边
     * 此时就生成了一个新的字符串。
     */
    public String getWeiXinSecret() {
        String newStr = "";
        // Strings of five characters or fewer, and empty ones, give "". For "abcdefg" (length 7),
        // the right part is substring(2, 7) = "cdefg" and the left part is substring(0, 2) = "ab",
        // so the result is "cdefgab".
        if (!Utils.isEmpty(p14)) {
            if (p14.length() > 5) {
                String subIndex5 = p14.substring(p14.length() - 5, p14.length());
                String subIndexLeft = p14.substring(0, p14.length() - 5);
                newStr = new StringBuffer(subIndex5).append(subIndexLeft).toString();
            }
        }
        return newStr;
    }

    public String p14;

    public String getWeiXinAppId() {
        p17 = Utils.isEmpty(p17) ? "" : p17;
        return p17;
    }

    public void setWeiXinAppId(String p17) {
        this.p17 = p17;
    }

    public String p17;// 微信id

    public boolean isShowWeixin() {
        // True whenever p17 holds any non-empty text; unlike the other switches, it is not
        // compared with "1".
        return !Utils.isEmpty(p17);
    }
}
