/*
 * Shows a five-day date strip and the booking records of one car, whose id comes from the "car_id"
 * extra, for the selected day. initView draws the strip starting now and fetches; getData posts
 * the car id and begin time, then fills the record list, car info and the rent or maintenance
 * label. The response's calendar start and end times are kept: days after the end are disabled,
 * and the full date chooser opens only once both are nonzero. The first successful response
 * re-anchors the strip to the server's start time once. A date picked in CalendarChooseActivity
 * returns through the ListenerManager listener, which redraws the strip and fetches again.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.OnCalendarSelectedListener;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.TimeUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ApplyUseCarBookCalendarApplyRecoderAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarBookCalendarRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarBookCalendarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApplyUseCarBookCalendarActivity extends BaseActivity {
    private XListView xlvView;
    private LinearLayout llShowCalendar;
    private ApplyUseCarBookCalendarApplyRecoderAdapter applyUseCarBookCalendarApplyRecoderAdapter;
    private TextView mTitle;
    private LinearLayout llCadendarViewContain;
    /**
     * Maps each day view in the strip to its time in milliseconds. It is rebuilt on every redraw
     * and lets the click listener find the time of the tapped view.
     */
    private HashMap<View, Long> viewTimeMap = new HashMap<>();
    private ViewForApplyCarInfoInclude viewForApplyCarInfoInclude;
    /**
     * Guards the one-time re-anchoring of the strip to the server's start time.
     */
    private boolean hasInitDayForConfig = false;
    /**
     * The day whose records are shown; it is passed to the chooser as its initial time.
     */
    private long currentSeletedDayTimeMills = 0;

    /**
     * Zero means not yet received. Both bounds must be nonzero before the chooser opens, and a
     * nonzero end disables later days.
     */
    private long calendarStartTime = 0;
    private long calendarEndTime = 0;
    private String carId;
    private LinearLayout llEmptyListLayout;
    private TextView tvInRentLable;
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_apply_usecar_book_calendar;
    }

    @Override
    public void initView() {
        // Sent as-is in every request, even when the extra is missing.
        carId = getIntent().getStringExtra("car_id");
        applyUseCarBookCalendarApplyRecoderAdapter = new ApplyUseCarBookCalendarApplyRecoderAdapter(this);
        llCadendarViewContain = (LinearLayout) findViewById(R.id.ll_cadendar_view_contain);
        xlvView = (XListView) findViewById(R.id.xlv_view);
        llShowCalendar = (LinearLayout) findViewById(R.id.ll_show_calendar);
        xlvView.setAdapter(applyUseCarBookCalendarApplyRecoderAdapter);
        tvInRentLable  = (TextView) findViewById(R.id.tv_in_rent_lable);

        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        llEmptyListLayout = (LinearLayout) findViewById(R.id.ll_empty_list_layout);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("预订日历");
        // This is the current instant, not midnight, so each day in the strip is this instant plus
        // whole days.
        long today = System.currentTimeMillis();
        // 初始化日历日期
        initCalendarDateView(today, true);

        viewForApplyCarInfoInclude = new ViewForApplyCarInfoInclude(this, getActivityView());

        getData(today);
    }


    /**
     * 初始化时间view
     */
    private void initCalendarDateView(long chooseTimeMills, boolean isInitMode) {
        // Clears the old views and map entries so repeated redraws do not stack days or leave
        // stale entries.
        viewTimeMap.clear();
        llCadendarViewContain.removeAllViews();
        int size = 5;
        for (int i = 0; i < size; i++) {
            LinearLayout calendarItemview = (LinearLayout) View.inflate(this, R.layout.apply_use_car_cadenlar_title_time_layout, null);

            llCadendarViewContain.addView(calendarItemview);
            // 设置权重
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) calendarItemview.getLayoutParams();
            // Weight 1 with zero width splits the row equally among the five days; the 6dp left
            // margin is converted to pixels.
            layoutParams.weight = 1;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = 0;
            layoutParams.leftMargin = DisplayUtil.dip2px(getApplicationContext(), 6);
            calendarItemview.setLayoutParams(layoutParams);

            TextView tvMonthAndDay = (TextView) calendarItemview.findViewById(R.id.tv_month_and_day);
            TextView tvWeek = (TextView) calendarItemview.findViewById(R.id.tv_week);

            // 时间
            long time = chooseTimeMills + i * 86400L * 1000;
            String monthAndDay = TimeUtils.getTime(time, TimeUtils.DATE_MONTH_DAY_FORMAT);
            String week = TimeUtils.getTime(time, TimeUtils.DATE_ONLY_WEEK_FORMAT);
            tvMonthAndDay.setText(monthAndDay);
            tvWeek.setText(week);
            viewTimeMap.put(calendarItemview, time);

            // In init mode, the first day is selected and becomes the current day, and every item
            // gets a click listener. Otherwise the items have no listener.
            if (isInitMode) {
                if (i == 0) {
                    calendarItemview.setSelected(true);
                    // 第一天作为当前选中的日期
                    currentSeletedDayTimeMills = time;
                }
                setCalendarItemListener(calendarItemview);
            }

            // Compares day-level values, so a day is disabled only when its day falls after the
            // end day. This is skipped while the end time is 0, as on the first draw before any
            // response.
            if (0 != calendarEndTime && TimeUtils.getTimeMillsForDayMills(time) > TimeUtils.getTimeMillsForDayMills(calendarEndTime)) {
                // 时间需要变灰
                calendarItemview.setEnabled(false);
            }
        }
    }

    /**
     * 对日期设置监听
     *
     * @param calendarItemview
     */

    private void setCalendarItemListener(final LinearLayout calendarItemview) {
        calendarItemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the day already selected neither redraws nor refetches.
                if (v.isSelected()) {
                    // 不需要再更新view
                } else {
                    // Walks every entry, selecting the tapped view and deselecting the rest. The
                    // tapped view's time becomes the current day and is fetched.
                    Iterator<Map.Entry<View, Long>> iterator = viewTimeMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<View, Long> entry = iterator.next();
                        View view = entry.getKey();
                        if (view == v) {
                            view.setSelected(true);
                            // 更新 数据
                            currentSeletedDayTimeMills = viewTimeMap.get(v);
                            getData(viewTimeMap.get(v));
                        } else {
                            view.setSelected(false);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void initListener() {
        // 頂部左菜單按鈕响应
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llShowCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示日期选择界面
                Intent intent = new Intent(ApplyUseCarBookCalendarActivity.this, CalendarChooseActivity.class);
                intent.putExtra("INIT_TIME_MILLS", currentSeletedDayTimeMills);
                // Before a response has supplied both bounds, the tap does nothing. Otherwise the
                // chooser gets the current day and both bounds as extras.
                if (0 != calendarStartTime && 0 != calendarEndTime) {
                    intent.putExtra("INIT_START_TIME_MILLS", calendarStartTime);
                    intent.putExtra("INIT_END_TIME_MILLS", calendarEndTime);
                    startActivity(intent);
                }
            }
        });

        // A date picked in the chooser redraws the strip from that date and selects its first day.
        // It then fetches data for the new day.
        ListenerManager.instance().setOnCalendarSelectedListener(new OnCalendarSelectedListener() {
            @Override
            public void onCalanderSelected(long dateMills) {
                initCalendarDateView(dateMills, true);
                getData(dateMills);
            }
        });
    }

    /**
     * 获取初始化数据
     *
     * @param beginTime
     */
    private void getData(final long beginTime) {
        // User info is read even when logged out, but phone and user id are added only when logged
        // in.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarBookCalendarRequest applyUseCarBookCalendarRequest = new ApplyUseCarBookCalendarRequest();
        if (UserDataManager.instance().isLogin()) {
            applyUseCarBookCalendarRequest.setPhone(userInfo.getPhone());
            applyUseCarBookCalendarRequest.setUserId(userInfo.getUserId());
        }
        applyUseCarBookCalendarRequest.setCarId(carId);
        // The begin time is sent as the decimal string of its milliseconds.
        applyUseCarBookCalendarRequest.setBeginTime(String.valueOf(beginTime));

        showDialog("");
        NetworkManager.instance().doPost(applyUseCarBookCalendarRequest,
                UrlConstants.APPLY_USE_CAR_PRO_CANLENDAR_URL,
                ApplyUseCarBookCalendarResponse.class, new ResultCallBack<ApplyUseCarBookCalendarResponse>() {
                    @Override
                    public void onDataReturn(ApplyUseCarBookCalendarResponse response) {
                        // The list is cleared before anything else, so a failed request leaves it
                        // empty.
                        applyUseCarBookCalendarApplyRecoderAdapter.addSonListBeforeClean(null);
                        applyUseCarBookCalendarApplyRecoderAdapter.notifyDataSetChanged();

                        dismissDialog();
                        // Checked before the success test, so a failure or an empty result shows
                        // the empty layout. On failure it stays visible.
                        if (response.getData() == null || response.getData().getRecoders() == null || response.getData().getRecoders().isEmpty()) {
                            llEmptyListLayout.setVisibility(View.VISIBLE);
                        }

                        if (NetworkManager.instance().isSucess(response)) {
                            if (response.getData() != null) {

                                // Both bounds are overwritten on every success, even with 0, which
                                // closes the chooser again.
                                calendarStartTime = response.getData().getCanStartCalendarTime();
                                calendarEndTime = response.getData().getEndCalendarTime();
                                viewForApplyCarInfoInclude.setData(response.getData().getCarinfo());
                                applyUseCarBookCalendarApplyRecoderAdapter.addSonListBeforeClean(response.getData().getRecoders());
                                applyUseCarBookCalendarApplyRecoderAdapter.notifyDataSetChanged();

                                if (response.getData().getRecoders() == null || response.getData().getRecoders().isEmpty()) {
                                    llEmptyListLayout.setVisibility(View.VISIBLE);
                                } else {
                                    llEmptyListLayout.setVisibility(View.GONE);
                                }

                                // In-rent takes precedence over maintenance. Null car info or
                                // neither mode hides the label.
                                if(response.getData().getCarinfo()!=null && response.getData().getCarinfo().isInRentMode()){
                                    tvInRentLable.setVisibility(View.VISIBLE);
                                    tvInRentLable.setText("租赁中");
                                }else if(response.getData().getCarinfo()!=null && response.getData().getCarinfo().isInMaintionMode()){
                                    tvInRentLable.setVisibility(View.VISIBLE);
                                    tvInRentLable.setText("维护中");
                                }else {
                                    tvInRentLable.setVisibility(View.GONE);
                                }
                                

                                // The first success rebuilds the strip from the server's start
                                // time and selects that day, then fetches records for that day
                                // if it differs from the time already fetched.
                                if (!hasInitDayForConfig) {
                                    hasInitDayForConfig = true;
                                    // The flag is set even when the start time is 0, so no later
                                    // response re-anchors the strip.
                                    if (0 != calendarStartTime) {
                                        // 初始化
                                        initCalendarDateView(calendarStartTime, true);
                                        // For example, if initView fetched with now = N and the
                                        // server returns start S ≠ N, the strip is redrawn from S,
                                        // S becomes the current day, and S is fetched. That second
                                        // response finds the flag set, so it does not loop.
                                        if (calendarStartTime != beginTime) {
                                            getData(calendarStartTime);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

    }
}
