/*
 * Builds the list of months between the begin and end limits and shows each one as a titled grid
 * of days. The constructor counts the months and stores the year and 1-based month for each. It
 * also records the index of the month that holds the initial selection. Each bind computes that
 * month's day entries, with leading blanks for the weekday offset. It hands them to a new
 * CalendarDayAdapter along with the raw selection and limits.
 */
package com.android.applibrary.utils.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthItemViewHolder> {
    private Context context;
    private ArrayList<CalendarMonthEntity> datas;
    private long initSelectedTimeMills;
    private long beginLimtedTimeMills;
    private long endLimtedTimeMills;
    private int initSelectedMonthPosition = 0;

    public CalendarMonthAdapter(Context context, long initSelectedTimeMills, long beginLimtedTimeMills, long endLimtedTimeMills) {
        this.context = context;
        this.initSelectedTimeMills = initSelectedTimeMills;
        this.beginLimtedTimeMills = beginLimtedTimeMills;
        this.endLimtedTimeMills = endLimtedTimeMills;
        datas = new ArrayList<>();
        Calendar initSelectedCalendar = Calendar.getInstance();
        initSelectedCalendar.setTimeInMillis(initSelectedTimeMills);
        int initSelectedTimeYear = initSelectedCalendar.get(Calendar.YEAR);
        int initSelectedTimeMonth = initSelectedCalendar.get(Calendar.MONTH);
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(beginLimtedTimeMills);
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTimeInMillis(endLimtedTimeMills);
        int startMonth = startTimeCalendar.get(Calendar.MONTH);
        int endMonth = endTimeCalendar.get(Calendar.MONTH);
        // This is the signed number of months from the begin limit to the end limit. For example,
        // March 2020 to May 2021 gives 12 * 1 + 4 - 2 = 14, so 15 months are listed.
        int monthSpan = monthLeft(startTimeCalendar.get(Calendar.YEAR), startMonth, endTimeCalendar.get(Calendar.YEAR), endMonth);
        // Limits in the same month of the same year, including both limits being 0, show six
        // months.
        int months = 6;
        if (monthSpan>0){
            months = monthSpan+1;
        }else if (endMonth>startMonth){
            months = endMonth-startMonth+1;
        }else if (endMonth<startMonth){
            // Wraps across a year end, e.g. start November (10) and end February (1) gives 12 - 9
            // + 1 = 4 months; used only when the end limit does not fall after the begin limit.
            months = 12-(startMonth-endMonth)+1;
        }
        // Steps a calendar forward one month per item, starting from the begin limit's month. Year
        // and month are read before the step, so the first entry is the begin month itself, and
        // the month is stored 1-based.
        for (int i=0;i<months;i++) {
            int year = startTimeCalendar.get(Calendar.YEAR);
            int month = startTimeCalendar.get(Calendar.MONTH) + 1;
            startTimeCalendar.add(Calendar.MONTH,1);
            datas.add(new CalendarMonthEntity(year, month));
            // Compares against the 0-based selection month shifted to 1-based; if no month
            // matches, the position stays 0.
            if (year==initSelectedTimeYear&&month==initSelectedTimeMonth + 1){
                initSelectedMonthPosition = i;
            }
        }
    }

    @Override
    public CalendarMonthItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.calendar_item_month_view, parent, false);
        CalendarMonthItemViewHolder ret = new CalendarMonthItemViewHolder(v,context);
        return ret;
    }

    @Override
    public void onBindViewHolder(final CalendarMonthItemViewHolder holder, int position) {
        CalendarMonthEntity monthTimeEntity = datas.get(position);
        holder.tvCalendarMonth.setText(int2Str(monthTimeEntity.getMonth()));
        holder.tvCalendarMonth.setTag(position);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, monthTimeEntity.getYear());
        calendar.set(Calendar.MONTH, monthTimeEntity.getMonth()-1);
        // All three fields are set before any get, so the day is already 1 when the date is
        // resolved, and a current day such as the 31st cannot roll the month over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday. A month starting on Sunday gets no blanks, and one starting
        // on Wednesday (4) gets three, which lines the days up with a Sunday-first 7-column grid.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<CalendarDayEntity> days = new ArrayList<>();
        // blank cells before the first day of the month
        for (int i=0;i<dayOfWeek-1;i++){
            // Blank entries still carry the month, year and month position; their day of 0 makes
            // the day adapter render them empty.
            days.add(new CalendarDayEntity(0, monthTimeEntity.getMonth(),monthTimeEntity.getYear(),position));
        }
        // move to the last day of the month to get its length
        calendar.add(Calendar.MONTH,1);
        calendar.add(Calendar .DATE,-1);
        // The calendar now sits on the month's last day, so the bound is the month length. For
        // example, from March 1 2021, one day back is February 28, which gives 28 entries.
        for (int i=1;i<=calendar.get(Calendar.DAY_OF_MONTH);i++){
            days.add(new CalendarDayEntity(i,monthTimeEntity.getMonth(),monthTimeEntity.getYear(),position));
        }
        // A new day adapter is created on every bind, and it normalizes the selection and limits
        // itself.
        CalendarDayAdapter adapter = new CalendarDayAdapter(context, days,initSelectedTimeMills,beginLimtedTimeMills,endLimtedTimeMills);
        holder.recyclerContent.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        int ret = 0;
        if (null != datas) {
            ret = datas.size();
        }
        return ret;
    }

    private String delStr(int timeStr) {
        String reStr;
        if (timeStr < 10) {
            reStr = "0" + timeStr;
        } else {
            reStr = String.valueOf(timeStr);
        }
        return reStr;
    }

    /**
     * Counts months from start to end at 12 per year of difference, and is negative when the end
     * is earlier. The same-year branch gives the same value as the general formula.
     */
    private int monthLeft(int startYear, int startMonty, int endYear, int endMonth) {
        int result;
        if (startYear == endYear) {
            result = endMonth - startMonty;
        } else {
            result = 12 * (endYear - startYear) + endMonth - startMonty;
        }
        return result;
    }

    /**
     * Maps a 1-based month to its title label. 0 shares the label of 12, and any other value
     * returns an empty string.
     */
    private String int2Str(int num) {
        String retStr = "";
        switch (num) {
            case 0:
                retStr = "十二月";
                break;
            case 1:
                retStr = "一月";
                break;
            case 2:
                retStr = "二月";
                break;
            case 3:
                retStr = "三月";
                break;
            case 4:
                retStr = "四月";
                break;
            case 5:
                retStr = "五月";
                break;
            case 6:
                retStr = "六月";
                break;
            case 7:
                retStr = "七月";
                break;
            case 8:
                retStr = "八月";
                break;
            case 9:
                retStr = "九月";
                break;
            case 10:
                retStr = "十月";
                break;
            case 11:
                retStr = "十一月";
                break;
            case 12:
                retStr = "十二月";
                break;
        }
        return retStr;
    }

    /**
     * Index of the month holding the initial selection, or 0 when none matched.
     */
    public int getInitSelectedMonthPosition() {
        return initSelectedMonthPosition;
    }

}
