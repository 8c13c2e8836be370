package com.android.applibrary.utils.calendar;

/**
 * 日期选择器中的一个月
 */
public class CalendarMonthEntity {
    private int year;
    private int month;

    public CalendarMonthEntity(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
