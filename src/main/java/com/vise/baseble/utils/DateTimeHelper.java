/*
 * Turns calendar fields read as UTC into epoch milliseconds.
 */
package com.vise.baseble.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * UTC 时间(月份从 1 起)的毫秒数
     */
    public static long getTimeOfUTC(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds and every other field, so the result is whole seconds;
        // for example, 1970-1-1 00:00:00 gives 0.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
