/*
 * Serializable content for a calendar pop-up page: title, subtitle, time description and hint
 * strings, plus a start and end date pair. The date getter expands that pair into a day list
 * instead of returning the stored pair.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarActivityBean implements Serializable {
    private String p3_1;// 弹出页，页面title

    private String p3_2;//副标题

    private ArrayList<String> p3_3;//起止日期
    private ArrayList<String> dataList;

    private String p3_4;//时间描述

    private String p3_5;//提示信息

    public String getP3_1() {
        return p3_1;
    }

    public void setP3_1(String p3_1) {
        this.p3_1 = p3_1;
    }

    public String getP3_2() {
        return p3_2;
    }

    public void setP3_2(String p3_2) {
        this.p3_2 = p3_2;
    }

    public ArrayList<String> getP3_3() {
        // Needs at least two entries and passes only the first two to Utils.getDays as start and
        // end; with null or fewer than two entries it returns null. The computed list also
        // replaces dataList on each call.
        if (p3_3 != null && p3_3.size() >= 2) {
            dataList = Utils.getDays(p3_3.get(0), p3_3.get(1));
            return dataList;
        }
        return null;
    }

    public void setP3_3(ArrayList<String> p3_3) {
        this.p3_3 = p3_3;
    }

    public String getP3_4() {
        return p3_4;
    }

    public void setP3_4(String p3_4) {
        this.p3_4 = p3_4;
    }

    public String getP3_5() {
        return p3_5;
    }

    public void setP3_5(String p3_5) {
        this.p3_5 = p3_5;
    }
}
