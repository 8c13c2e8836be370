package com.android.applibrary.ui.view.calendar.selectTime;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;

/**
 * Month row of the rent calendar: the month title, the row of activity labels and a seven-column
 * day grid (one row per week).
 */
public class MonthTimeViewHolder extends RecyclerView.ViewHolder {
    public TextView plan_time_txt_month;
    public LinearLayout lin_activitys;
    public RecyclerView plan_time_recycler_content;
    public Context context;

    /**
     * The item layout must contain all three ids; a missing one leaves its field null, and the
     * setLayoutManager call fails.
     */
    public MonthTimeViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        plan_time_txt_month = (TextView) itemView.findViewById(R.id.plan_time_txt_month);
        lin_activitys = (LinearLayout) itemView.findViewById(R.id.lin_activitys);
        plan_time_recycler_content = (RecyclerView) itemView.findViewById(R.id.plan_time_recycler_content);
        // Seven columns, vertical and not reversed, so the cells fill left to right, seven per
        // row.
        plan_time_recycler_content.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
    }
}
