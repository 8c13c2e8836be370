/*
 * Holds a year and month, set once in the constructor and only read afterwards.
 */
package com.android.applibrary.bean;

/**
 * 日历中的一个月
 */
public class MonthTimeEntity {
    private int year;
    private int month;

    public MonthTimeEntity(int year, int month) {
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
