/*
 * Describes one activity entry with eight String values, p2_2_1 to p2_2_8. Every getter, including
 * the two boolean switches, first replaces a value that Utils.isEmpty reports as empty with "" and
 * stores it back, so reading any accessor leaves that field normalized. isOpenSendCarToHome and
 * isOpenGetCarToHome turn the p2_2_7 and p2_2_8 texts into booleans.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class ActivityStatusBean implements Serializable
{

    private String p2_2_1; // 活动标识
    private String p2_2_2; // 活动状态:空:未参加/1:参加/2:可选取消/3:已选取消/
    private String p2_2_3; // 某些活动存在各自不同城市,依据城市筛选
    private String p2_2_4; // 进入页面剩余时间(秒)
    private String p2_2_5; // 城市名
    private String p2_2_6;
    private String p2_2_7; // 送车上门开关 1-可以送上门 0-不可以送上门
    private String p2_2_8; // 上门取车开关 1-可以上门取车 0-不可以上门取车

    public String getActivityId()
    {
        p2_2_1 = Utils.isEmpty(p2_2_1) ? "" : p2_2_1;
        return p2_2_1;
    }

    public void setP2_2_1(String p2_2_1)
    {
        this.p2_2_1 = p2_2_1;
    }

    public String getActivityStatus()
    {
        p2_2_2 = Utils.isEmpty(p2_2_2) ? "" : p2_2_2;
        return p2_2_2;
    }

    public void setP2_2_2(String p2_2_2)
    {
        this.p2_2_2 = p2_2_2;
    }

    public String getActivityCityId()
    {
        p2_2_3 = Utils.isEmpty(p2_2_3) ? "" : p2_2_3;
        return p2_2_3;
    }

    public void setP2_2_3(String p2_2_3)
    {
        this.p2_2_3 = p2_2_3;
    }

    public String getLastMsec()
    {
        // p2_2_4 is returned as text, so callers needing a number must parse it themselves; an
        // empty value comes back as "".
        p2_2_4 = Utils.isEmpty(p2_2_4) ? "" : p2_2_4;
        return p2_2_4;
    }

    public void setP2_2_4(String p2_2_4)
    {
        this.p2_2_4 = p2_2_4;
    }

    public String getCityName()
    {
        p2_2_5 = Utils.isEmpty(p2_2_5) ? "" : p2_2_5;
        return p2_2_5;
    }

    public void setP2_2_5(String p2_2_5)
    {
        this.p2_2_5 = p2_2_5;
    }

    public String getP2_2_6()
    {
        p2_2_6 = Utils.isEmpty(p2_2_6) ? "" : p2_2_6;
        return p2_2_6;
    }

    public void setP2_2_6(String p2_2_6)
    {
        this.p2_2_6 = p2_2_6;
    }

    public String getP2_2_7()
    {
        p2_2_7 = Utils.isEmpty(p2_2_7) ? "" : p2_2_7;
        return p2_2_7;
    }

    public boolean isOpenSendCarToHome()
    {
        // Shares its normalization with getP2_2_7, so calling either one first leaves the same
        // stored value. Only "1" yields true, while "0", "" or any other text yields false.
        p2_2_7 = Utils.isEmpty(p2_2_7) ? "" : p2_2_7;
        return "1".equals(p2_2_7);
    }

    public void setP2_2_7(String p2_2_7)
    {
        this.p2_2_7 = p2_2_7;
    }

    public String getP2_2_8()
    {
        p2_2_8 = Utils.isEmpty(p2_2_8) ? "" : p2_2_8;
        return p2_2_8;
    }

    public boolean isOpenGetCarToHome()
    {
        // Mirrors isOpenSendCarToHome for p2_2_8: an empty value is stored back as "", and only
        // "1" gives true.
        p2_2_8 = Utils.isEmpty(p2_2_8) ? "" : p2_2_8;
        return "1".equals(p2_2_8);
    }

    public void setP2_2_8(String p2_2_8)
    {
        this.p2_2_8 = p2_2_8;
    }
}
