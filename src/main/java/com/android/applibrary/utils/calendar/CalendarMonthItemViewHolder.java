/*
 * Wraps one month item: a title text view and a nested RecyclerView for its days. The nested list
 * is laid out once here as a vertical grid of 7 columns, so each row is one week and the day
 * adapter's leading blanks line up with weekdays. The context is kept for the grid layout manager.
 */
package com.android.applibrary.utils.calendar;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.R;

public class CalendarMonthItemViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerContent;
    public TextView tvCalendarMonth;
    public Context context;

    public CalendarMonthItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        recyclerContent = itemView.findViewById(R.id.rlv_days);
        tvCalendarMonth = itemView.findViewById(R.id.tv_calendar_month);
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 7,LinearLayoutManager.VERTICAL,false);
        recyclerContent.setLayoutManager(layoutManager);
    }

}
