/*
 * A month in the date picker, adding nothing to MonthTimeEntity beyond its year and month
 * constructor.
 */
package com.android.applibrary.utils.calendar;

import com.android.applibrary.bean.MonthTimeEntity;

/**
 * 日期选择器中的一个月
 */
public class CalendarMonthEntity extends MonthTimeEntity {

    public CalendarMonthEntity(int year, int month) {
        super(year, month);
    }
}
