/*
 * Mutable value for one calendar cell: its date, its position fields, an activity flag, and price
 * and availability strings. The constructor sets every field except dayPosition. Apart from
 * setDay, setMonth, setYear, setMonthPosition and setDayPosition, the values are read-only after
 * construction.
 */
package com.android.applibrary.bean;

/**
 * 日历中的一天：day为0表示月初前的空白格；special有活动；dayCost当日价格；hasLast为"1"时无可租车辆
 */
public class DayTimeEntity {
    private int day;
    private int month;
    private int year;
    private int monthPosition;
    /**
     * Not set by the constructor. It starts at 0 and changes only through setDayPosition.
     */
    private int dayPosition;
    private boolean special;
    /**
     * Price and availability are kept as the strings received, with no parsing here.
     */
    private String dayCost;
    private String hasLast;

    public DayTimeEntity(int day, int month, int year, int monthPosition, boolean special, String dayCost, String hasLast) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.monthPosition = monthPosition;
        this.special = special;
        this.dayCost = dayCost;
        this.hasLast = hasLast;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getDayCost() {
        return dayCost;
    }

    public String getHasLast() {
        return hasLast;
    }
}
