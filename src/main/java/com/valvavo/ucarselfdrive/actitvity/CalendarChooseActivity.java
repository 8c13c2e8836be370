/*
 * Shows a vertical list of months in which the user picks a date. The initial, start and end times
 * come from intent extras and are handed to CalendarMonthAdapter. The adapter reports a pick
 * through LibListenerManager's calendar listener. This screen forwards it to the app-level
 * listener in ListenerManager and then closes, so the caller gets the choice only through that
 * listener, not through an activity result.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.OnCalendarSelectedListener;
import com.android.applibrary.utils.calendar.CalendarMonthAdapter;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;

public class CalendarChooseActivity extends BaseActivity {

    private RecyclerView reycycler;
    private CalendarMonthAdapter adapter;
    private LinearLayoutManager layoutManager;
    private long initTimeMills = 0;
    private TextView mTitle;
    /**
     * Both default to the current time, but initView replaces them with the intent extras, which
     * fall back to 0 when a key is absent.
     */
    private long calendarStartTime = System.currentTimeMillis();
    private long calendarEndTime = System.currentTimeMillis();

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_apply_uscar_calendar_layout;
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("日历");
        initTimeMills = getIntent().getLongExtra("INIT_TIME_MILLS", 0);
        calendarStartTime = getIntent().getLongExtra("INIT_START_TIME_MILLS", 0);
        calendarEndTime = getIntent().getLongExtra("INIT_END_TIME_MILLS", 0);
        adapter = new CalendarMonthAdapter(this, initTimeMills, calendarStartTime, calendarEndTime);
        reycycler = (RecyclerView) findViewById(R.id.rlv_calendar);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        reycycler.setLayoutManager(layoutManager);
        reycycler.setFocusableInTouchMode(false);
        reycycler.setAdapter(adapter);
        // Scrolls to the month the adapter reports as initially selected; onInitCalanderChoosed
        // can scroll again later with a position from the library.
        reycycler.smoothScrollToPosition(adapter.getInitSelectedMonthPosition());

    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A selection closes the screen even when no app-level listener is set; in that case the
        // chosen time in milliseconds is dropped.
        LibListenerManager.instance().setOnCalendarSelectedListener(new OnCalendarSelectedListener() {
            @Override
            public void onCalanderSelected(long timeMills) {
                if (ListenerManager.instance().getOnCalendarSelectedListener() != null) {
                    ListenerManager.instance().getOnCalendarSelectedListener().onCalanderSelected(timeMills);
                }
                finish();
            }

            @Override
            public void onInitCalanderChoosed(int position) {
                super.onInitCalanderChoosed(position);
                reycycler.smoothScrollToPosition(position);
            }
        });

    }
}
