/*
 * One cell of a date picker's month grid, carrying the day, its 1-based month, its year and the
 * position of its month in the picker, and converting the date to epoch milliseconds for
 * comparisons.
 */
package com.android.applibrary.utils.calendar;

import java.util.Calendar;

/**
 * 日期选择器中的一天，day为0表示月初前的空白格
 */
public class CalendarDayEntity {
    private int day;
    private int month;
    private int year;
    private int monthPosition;

    public CalendarDayEntity(int day, int month, int year, int monthPosition) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.monthPosition = monthPosition;
    }

    public int getDay() {
        return day;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    /**
     * 当天0点的毫秒数
     */
    public long getDayTimeMills() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Months are stored 1-based and Calendar counts from 0; clear() zeroes the time fields,
        // giving midnight in the default time zone. A blank cell with day 0 rolls back to the last
        // day of the previous month.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
