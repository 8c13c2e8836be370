/*
 * Mutable holder for a coupon serial number, the TextView that shows it, a selected flag and a
 * start and end date. Each date is stored as separate day, month and year integers, plus the list
 * positions of the chosen month and day. There is no validation or date logic, and each getter
 * returns its field as stored.
 */
package com.android.applibrary.bean;

import android.widget.TextView;

public class ActivityBean {
    private String autoId;   //优惠券序列号
    /**
     * Holds a live view reference, and that view in turn references its Context.
     */
    private TextView textView; //界面显示
    private int startDay;  //开始日期
    private int startMonth;  // 开始月份
    private int StartYear;  //开始年份
    private int endDay;    //结束日期
    private int endMonth;  //结束月份
    private int endYear;    //结束年份
    /**
     * These positions index the month and day lists the start date was picked from and are kept
     * alongside the numeric values; the matching end-date positions are declared further down.
     */
    private int startMonthPosition;  //开始月份的角标
    private int startDayPosition;  //开始日期的角标

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    /**
     * Declared between the accessors, and read and written through isSelect and setSelect.
     */
    private boolean isSelect;  //是否被选择

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartYear() {
        return StartYear;
    }

    public void setStartYear(int startYear) {
        StartYear = startYear;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getStartMonthPosition() {
        return startMonthPosition;
    }

    public void setStartMonthPosition(int startMonthPosition) {
        this.startMonthPosition = startMonthPosition;
    }

    public int getStartDayPosition() {
        return startDayPosition;
    }

    public void setStartDayPosition(int startDayPosition) {
        this.startDayPosition = startDayPosition;
    }

    public int getEndMonthPosition() {
        return endMonthPosition;
    }

    public void setEndMonthPosition(int endMonthPosition) {
        this.endMonthPosition = endMonthPosition;
    }

    public int getEndDayPosition() {
        return endDayPosition;
    }

    public void setEndDayPosition(int endDayPosition) {
        this.endDayPosition = endDayPosition;
    }

    private int endMonthPosition;  //结束月份的角标

    private int endDayPosition;  //结束日期的角标

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
