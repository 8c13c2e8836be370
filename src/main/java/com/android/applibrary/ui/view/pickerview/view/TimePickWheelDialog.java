/*
 * show() is the only place the wheels are built. It reads the mode and limits stored by the
 * setters, steps a Calendar through each half hour and fills three parallel lists, one per wheel.
 * It also fills dayStarts, which holds the time in milliseconds of each day's first step. The
 * picker reports wheel indices, and the select callback turns them back into a time: it takes that
 * day's first step and overwrites its hour and minute with the numbers parsed from the chosen
 * labels. Each call to show() rebuilds the lists and replaces the content view.
 */
package com.android.applibrary.ui.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.android.applibrary.R;
import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with day / hour / minute wheels in 30-minute steps, from the start limit (rounded
 * up to the next half hour) to the end limit, or 30 days on when no later end limit is set. It
 * opens at the first step not before the time it was created with. "确定" reports the chosen time
 * in milliseconds and closes the dialog. Mode 1 picks a start time, mode 2 a return time.
 */
public class TimePickWheelDialog extends BaseDialog {
    private static final long STEP = 30 * 60 * 1000L;
    /**
     * The long literal keeps the product in long arithmetic; 30 days is 2,592,000,000 ms, which is
     * past the int maximum.
     */
    private static final long DEFAULT_RANGE = 30L * 24 * 60 * 60 * 1000;

    private final long initTimeMills;
    private int chooseMode = 1;
    /**
     * Zero means unset for both limits. With no start limit, show() starts from the current time;
     * an end limit that is not after the rounded start falls back to 30 days.
     */
    private long startLimtedTimeMills = 0;
    private long endLimtedTimeMills = 0;
    private OnDateTimeSetListener onDateTimeSetListener;

    public TimePickWheelDialog(Context context, long initTimeMills) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        this.initTimeMills = initTimeMills;
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public void setStartLimtedTimeMills(long startLimtedTimeMills) {
        this.startLimtedTimeMills = startLimtedTimeMills;
    }

    public void setEndLimtedTimeMills(long endLimtedTimeMills) {
        this.endLimtedTimeMills = endLimtedTimeMills;
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener onDateTimeSetListener) {
        this.onDateTimeSetListener = onDateTimeSetListener;
    }

    @Override
    public void show() {
        // The wheels are built here because the limits and mode are set after construction.
        long start = startLimtedTimeMills > 0 ? startLimtedTimeMills : System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // Adding one step less a millisecond and then flooring the minute to 0 or 30 rounds up to
        // the half hour but keeps exact half hours: 10:07 becomes 10:36:59.999 and then 10:30,
        // while 10:00:00.000 becomes 10:29:59.999 and stays 10:00.
        calendar.setTimeInMillis(start + STEP - 1);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        // Seconds and milliseconds are cleared so every step, and so every stored day start, sits
        // exactly on the half hour.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long end = endLimtedTimeMills > calendar.getTimeInMillis() ? endLimtedTimeMills : calendar.getTimeInMillis() + DEFAULT_RANGE;

        final ArrayList<Long> dayStarts = new ArrayList<>();
        ArrayList<String> days = new ArrayList<>();
        final ArrayList<ArrayList<String>> hours = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> minutes = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
        int[] initIndex = null;
        // The end test is inclusive, so an end limit that falls on a half hour is offered as a
        // step.
        for (; calendar.getTimeInMillis() <= end; calendar.add(Calendar.MINUTE, 30)) {
            long time = calendar.getTimeInMillis();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Steps are consecutive, so comparing the day of year with the last day start is
            // enough to detect a new day; 31 December and 1 January still differ.
            if (dayStarts.isEmpty() || calendar.get(Calendar.DAY_OF_YEAR) != dayOfYear(dayStarts.get(dayStarts.size() - 1))) {
                dayStarts.add(time);
                days.add(dayFormat.format(calendar.getTime()));
                hours.add(new ArrayList<String>());
                minutes.add(new ArrayList<ArrayList<String>>());
            }
            ArrayList<String> dayHours = hours.get(hours.size() - 1);
            ArrayList<ArrayList<String>> dayMinutes = minutes.get(minutes.size() - 1);
            String hourLabel = String.format(Locale.CHINA, "%02d时", hour);
            // Steps arrive in time order, so comparing with the last hour label is enough to group
            // them; each hour gets one or two minute labels.
            if (dayHours.isEmpty() || !dayHours.get(dayHours.size() - 1).equals(hourLabel)) {
                dayHours.add(hourLabel);
                dayMinutes.add(new ArrayList<String>());
            }
            dayMinutes.get(dayMinutes.size() - 1).add(String.format(Locale.CHINA, "%02d分", calendar.get(Calendar.MINUTE)));
            // The first step at or after initTimeMills is kept as day, hour-within-day and
            // minute-within-hour indices; if initTimeMills is after the last step, initIndex stays
            // null and no preselection is made.
            if (initIndex == null && time >= initTimeMills) {
                initIndex = new int[]{days.size() - 1, dayHours.size() - 1, dayMinutes.get(dayMinutes.size() - 1).size() - 1};
            }
        }

        FrameLayout view = new FrameLayout(context);
        setContentView(view);
        OptionsPickerView<String> pickerView = new OptionsPickerView<>(getContext(), view);
        pickerView.setPicker(days, hours, minutes, true);
        if (initIndex != null) {
            pickerView.setSelectOptions(initIndex[0], initIndex[1], initIndex[2]);
        }
        // Any mode other than 2 gets the start-time title.
        pickerView.setTitle(chooseMode == 2 ? "选择还车时间" : "选择用车时间");
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                Calendar chosen = Calendar.getInstance();
                chosen.setTimeInMillis(dayStarts.get(options1));
                // The labels were built with %02d, so their first two characters are the number;
                // the day start supplies the date, and its seconds are already zero.
                chosen.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours.get(options1).get(option2).substring(0, 2)));
                chosen.set(Calendar.MINUTE, Integer.parseInt(minutes.get(options1).get(option2).get(options3).substring(0, 2)));
                if (onDateTimeSetListener != null) {
                    onDateTimeSetListener.OnDateTimeSet(TimePickWheelDialog.this, chosen.getTimeInMillis());
                }
            }
        });
        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Closing the picker also closes this dialog.
                dismiss();
            }
        });
        pickerView.show();
        super.show();
    }

    private static int dayOfYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(Dialog dialog, long date);
    }
}
