/*
 * Holds calendar data for choosing a rental period: lists of time strings, per-day price entries,
 * activity entries, day-count strings, a PickCarTimeBean and a timestamp for today. Each field is
 * written through a setPn setter and read either through getPn or through a descriptively named
 * getter. p3 and p6 each have two getters that return the same list object. Only two getters do
 * more than return a field: getRentDesUrl turns a missing p13 into an empty string, and
 * getTodayInt turns the p14 timestamp into a yyyyMMdd-style integer.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarBean implements Serializable {
    private String p1;
    private String p2;
    private PickCarTimeBean p12;
    /**
     * 租车说明地址
     */
    private String p13;
    private ArrayList<String> p4;
    private ArrayList<String> p5;
    private ArrayList<CalendarPriceBean> p6;
    private ArrayList<CalendarActivityBean> p3;
    private String p7;
    private String p8;
    private String p9;
    private String p14;

    private String p10;
    private String p11;

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public ArrayList<CalendarActivityBean> getMonthActivity() {
        return p3;
    }

    public void setP3(ArrayList<CalendarActivityBean> p3) {
        this.p3 = p3;
    }

    public ArrayList<CalendarPriceBean> getP6() {
        return p6;
    }

    public ArrayList<CalendarActivityBean> getP3() {
        return p3;
    }

    public ArrayList<String> getTodayTimeList() {
        return p4;
    }

    public void setP4(ArrayList<String> p4) {
        this.p4 = p4;
    }

    public ArrayList<String> getEveryDayTimeList() {
        return p5;
    }

    public void setP5(ArrayList<String> p5) {
        this.p5 = p5;
    }

    public ArrayList<CalendarPriceBean> getCalendarPriceList() {
        return p6;
    }

    public void setP6(ArrayList<CalendarPriceBean> p6) {
        this.p6 = p6;
    }

    public String getLestDays() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getMostDays() {
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getEarliEstDay() {
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getP11() {
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public PickCarTimeBean getP12() {
        return p12;
    }

    public void setP12(PickCarTimeBean p12) {
        this.p12 = p12;
    }

    public String getRentDesUrl() {
        // Writes "" back into p13 when it is null or empty, so later reads of the field also see a
        // non-null value, not just this return.
        p13 = Utils.isEmpty(p13) ? "" : p13;
        return p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    /**
     * 将今天的时间戳转换为 yyyyMMdd 形式的整数，没有时返回 0
     */
    public int getTodayInt() {
        int time = 0;
        // A null, empty or "0" timestamp skips formatting and yields 0; any other text must parse
        // as a long, otherwise Long.valueOf throws NumberFormatException.
        if (!Utils.isEmpty(p14) && !"0".equals(p14)) {
            // Formats into a local copy, so p14 keeps the timestamp for later calls.
            // The substrings below rely on the year at characters 0-3, the month at 5-6 and
            // the day at 8-9.
            String todayText = TimeUtils.getTime(Long.valueOf(p14));
            // The weights keep the parts apart: year Y, month M and day D sum to Y*10000 + M*100 +
            // D, so month 3 adds 300 and day 5 adds 5, and neither two-digit part can spill into
            // the next.
            int year = Integer.valueOf(todayText.substring(0, 4)) * 10000;
            int month = Integer.valueOf(todayText.substring(5, 7)) * 100;
            int day = Integer.valueOf(todayText.substring(8, 10));
            time = year + month + day;
        }
        return time;
    }

    public String getToday() {
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }
}
