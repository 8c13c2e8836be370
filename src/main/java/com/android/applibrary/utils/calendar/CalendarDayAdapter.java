/*
 * Renders one month's day cells in a grid. It greys out days outside the begin and end limits,
 * blanks padding cells whose day is 0, and highlights the selected day. The selected day starts
 * from the constructor's time and then changes on clicks. A static TextView reference, shared by
 * every instance of this adapter, tracks the one highlighted cell, so a click in any month clears
 * the previous highlight. Selection events go to the listener held by LibListenerManager, if one
 * is set.
 */
package com.android.applibrary.utils.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.utils.TimeUtils;

import java.util.ArrayList;

public class CalendarDayAdapter extends RecyclerView.Adapter<CalendarDayViewHolder> {
    private Context context;
    private ArrayList<CalendarDayEntity> days;
    private long beginLimtedTimeMills;
    private long endLimtedTimeMills;
    private long currentSelectedTimeMills;
    /**
     * Static, so it outlives this adapter and is shared with the day adapters of other months. It
     * points at the last highlighted day text view, or is null before any highlight.
     */
    private static TextView currentChoosed;

    /**
     * A begin limit of 0 falls back to the initial selection. An end limit of 0 stays 0 to mean no
     * upper bound. An initial selection of 0 means today. Every stored value except a zero end
     * limit goes through TimeUtils.getTimeMillsForDayMills before being compared with each entry's
     * getDayTimeMills.
     */
    public CalendarDayAdapter(Context context, ArrayList<CalendarDayEntity> days,
                              long initSelectedTimeMills, long beginLimtedTimeMills, long endLimtedTimeMills) {
        this.context = context;
        this.days = days;
        this.beginLimtedTimeMills = beginLimtedTimeMills;
        this.endLimtedTimeMills = endLimtedTimeMills;
        if (0 == beginLimtedTimeMills) {
            this.beginLimtedTimeMills = initSelectedTimeMills;
        }
        this.beginLimtedTimeMills = TimeUtils.getTimeMillsForDayMills(this.beginLimtedTimeMills);
        if (0 != endLimtedTimeMills) {
            this.endLimtedTimeMills = TimeUtils.getTimeMillsForDayMills(endLimtedTimeMills);
        }
        if (0 == initSelectedTimeMills) {
            currentSelectedTimeMills = TimeUtils.getTimeMillsForDayMills(System.currentTimeMillis());
        } else {
            currentSelectedTimeMills = TimeUtils.getTimeMillsForDayMills(initSelectedTimeMills);
        }
    }

    @Override
    public CalendarDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.calendar_item_day_view, parent, false);
        CalendarDayViewHolder ret = new CalendarDayViewHolder(v);
        return ret;
    }

    @Override
    public void onBindViewHolder(final CalendarDayViewHolder holder, int position) {
        final CalendarDayEntity dayTimeEntity = days.get(position);
        // Inclusive on both ends, so a day exactly at either limit is selectable.
        boolean canSelected = dayTimeEntity.getDayTimeMills()>=beginLimtedTimeMills
                &&dayTimeEntity.getDayTimeMills()<=endLimtedTimeMills;
        // no end limit: every day from the begin limit on is selectable
        if (0==endLimtedTimeMills){
            canSelected = dayTimeEntity.getDayTimeMills()>=beginLimtedTimeMills;
        }
        boolean initSelectedDay = dayTimeEntity.getDayTimeMills() == currentSelectedTimeMills;
        // Day 0 marks a padding cell before the first of the month; it shows no number and is
        // disabled.
        if (0 == dayTimeEntity.getDay()) {
            holder.llCalendarDay.setEnabled(false);
            holder.llCalendarDay.setBackgroundResource(R.color.black_back);
            holder.tvCalendarDay.setText("");
            holder.tvCalendarDay.setBackgroundResource(R.color.black_back);
        } else {
            holder.tvCalendarDay.setText("" + dayTimeEntity.getDay());
            if (canSelected) {
                holder.llCalendarDay.setEnabled(true);
                holder.tvCalendarDay.setTextColor(context.getResources()
                        .getColor(R.color.black_theme));
            } else {
                holder.llCalendarDay.setEnabled(false);
                holder.tvCalendarDay.setTextColor(context.getResources()
                        .getColor(R.color.black_gray_color));
            }
            // This also runs whenever a cell is bound again for the selected day, so the init
            // listener can be called more than once with that day's month position.
            if (initSelectedDay) {
                currentChoosed = holder.tvCalendarDay;
                holder.tvCalendarDay.setTextColor(context.getResources()
                        .getColor(R.color.black_back));
                holder.tvCalendarDay.setBackgroundResource(R.drawable.calendar_current_day_background);
                if (null!= LibListenerManager.instance().getOnCalendarSelectedListener()){
                    LibListenerManager.instance().getOnCalendarSelectedListener()
                            .onInitCalanderChoosed(dayTimeEntity.getMonthPosition());
                }
            } else {
                // The highlight is reset explicitly because the holder may be reused from a cell
                // that was highlighted before.
                holder.tvCalendarDay.setBackgroundResource(R.color.black_back);
                if (canSelected){
                    holder.tvCalendarDay.setTextColor(context.getResources()
                            .getColor(R.color.black_theme));
                }else{
                    holder.tvCalendarDay.setTextColor(context.getResources()
                            .getColor(R.color.black_gray_color));
                }

            }
        }
        // Disabled cells, such as padding and out-of-range days, do not run this listener, since
        // Android skips click handling for disabled views.
        holder.llCalendarDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.tvCalendarDay.isSelected()) {
                    // Removes the highlight from the previously chosen day, which may sit in
                    // another month's grid because the reference is static.
                    if (null != currentChoosed) {
                        currentChoosed.setSelected(false);
                        currentChoosed.setTextColor(context.getResources()
                                .getColor(R.color.black_theme));
                        currentChoosed.setBackgroundResource(R.color.black_back);
                    }
                    holder.tvCalendarDay.setTextColor(context.getResources()
                            .getColor(R.color.black_back));
                    holder.tvCalendarDay.setBackgroundResource(R.drawable.calendar_current_day_background);
                    currentChoosed = holder.tvCalendarDay;
                    currentSelectedTimeMills = dayTimeEntity.getDayTimeMills();
                }
                // Reports the clicked day's time whether or not the highlight changed.
                if (null!= LibListenerManager.instance().getOnCalendarSelectedListener()){
                    LibListenerManager.instance().getOnCalendarSelectedListener()
                            .onCalanderSelected(dayTimeEntity.getDayTimeMills());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 items.
        int ret = 0;
        if (null != days) {
            ret = days.size();
        }
        return ret;
    }

}
