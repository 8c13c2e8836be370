/*
 * Holds the day cell's container and number text, looked up once per inflated cell so the day
 * adapter can restyle them and attach click handling on each bind.
 */
package com.android.applibrary.utils.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;

public class CalendarDayViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llCalendarDay;
    public TextView tvCalendarDay;

    public CalendarDayViewHolder(View itemView) {
        super(itemView);
        llCalendarDay = itemView.findViewById(R.id.ll_calendar_day);
        tvCalendarDay = itemView.findViewById(R.id.tv_calendar_day);
    }
}
