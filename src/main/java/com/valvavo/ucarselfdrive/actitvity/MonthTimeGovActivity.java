/*
 * Lets the user choose a car-use period by picking a start and an end day in a month-by-month
 * calendar list, then a half-hour pick-up time and return time on two 48-step seek bars. The
 * chosen days live in the shared Constants.startDay and Constants.stopDay objects: the calendar
 * adapter and the first-selection listener write them, and this activity reads them back into the
 * beginDate/endDate strings on each refresh. Once a start day is known, the activity asks the
 * server which half-hour slots are open for pick-up and return, and colours one background cell
 * per slot under each seek bar. Moving either thumb updates the time text, its floating indicator
 * and the duration label. The confirm button checks that the end is after the start and requests a
 * predicted price; on a non-empty price it reports both timestamps through the registered gov
 * time-select listener and closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.seekBar.IndicatorSeekBar;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.MonthTimeAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyCalendarParams;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarPredictPriceRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyGetCarCalenderResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarPredictPriceResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDataFirstListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择用车时间页面(政府单位，选择时间为30分钟)
 */
public class MonthTimeGovActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView reycycler;
    private ImageButton ibtitleleft;
    private TextView tvTitle, tvTitleRight, tvSure;
    private TextView planTimeTxtStart, planTimeTxtStop;
    private View titleUnderLine;
    /**
     * Dates are kept as yyyy-MM-dd and times as HH:mm; an empty string means "not set", and the
     * duration label, the slot request and the confirm checks all test for that emptiness before
     * parsing.
     */
    private String beginDate = "", beginTime="";
    private String endDate = "", endTime="";
    /**
     * Minimum and maximum day limits handed straight to the calendar adapter in initData; 99999
     * leaves the upper bound effectively open.
     */
    private int lestDays = 0;
    private int mostDays = 99999;
    private LinearLayoutManager layoutManager;
    private ArrayList<MonthTimeEntity> datas;
    private MonthTimeAdapter adapter;
    private LayoutInflater inflater;

    /**
     * One entry per half-hour slot (48 in all) for the pick-up bar and the return bar. The lists
     * are built on the first slot response, and a size of exactly 48 is what the rest of the class
     * uses to tell that they are ready.
     */
    private LinkedList<ViewBean> pickViewList = new LinkedList<>();
    private LinkedList<ViewBean> returnViewList = new LinkedList<>();
    /**
     * Bounds of the selectable calendar range, packed as year*10000 + month*100 + day; initData
     * splits them with / and % to find the first month and the month count.
     */
    private long starttime = 0;
    private long endtime = 0;

    private IndicatorSeekBar indicatorSeekBar;
    private TextView tvIndicator;
    private LinearLayout linSeekBackground;
    private TextView tvPickTitle;

    private IndicatorSeekBar indicatorSeekBarReturn;
    private LinearLayout linSeekBackgroundReturn;
    private TextView tvReturnTitle;
    private TextView tvIndicatorReturn;
    private TextView tvBeginTimeStr, tvEndTimeStr, tvApplyTime;
    private String carId;

    /**
     * Vertical offset of each floating indicator below its title, measured once on the first thumb
     * move; 0 means "not yet measured".
     */
    private int dyPick = 0;
    private int dyReturn = 0;

    /**
     * Screen width in pixels, used to keep the floating indicators from running past the right
     * edge.
     */
    private int scrWidth = 0;

    /**
     * Matches the strings built elsewhere as date + " " + HH:mm + ":00", so the seconds part is
     * always supplied.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int setTitleLayout() {

        return R.layout.base_title;
    }

    @Override
    public int setContentView() {

        return R.layout.activity_pickdata_gov_calandar;
    }

    @Override
    public void initView() {

        // Registration is guarded because initView may be reached with the subscriber already
        // registered; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }

        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.indicator_seek_bar);
        linSeekBackground = (LinearLayout) findViewById(R.id.lin_seek_background);
        tvPickTitle = (TextView) findViewById(R.id.tv_pick_title);

        indicatorSeekBarReturn = (IndicatorSeekBar) findViewById(R.id.indicator_seek_bar_return);
        linSeekBackgroundReturn = (LinearLayout) findViewById(R.id.lin_seek_background_return);
        tvReturnTitle = (TextView) findViewById(R.id.tv_return_title);
        tvIndicatorReturn = (TextView) findViewById(R.id.tv_indicator_return);

        inflater = LayoutInflater.from(this);
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right2);
        titleUnderLine = findViewById(R.id.title_under_line);

        titleUnderLine.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitle.setText("选择用车时间");
        tvTitleRight.setText("清空");

        planTimeTxtStart = (TextView) findViewById(R.id.plan_time_txt_start);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvBeginTimeStr = (TextView) findViewById(R.id.tv_begin_time_str);
        tvEndTimeStr = (TextView) findViewById(R.id.tv_end_time_str);
        planTimeTxtStop = (TextView) findViewById(R.id.plan_time_txt_stop);
        reycycler = (RecyclerView) findViewById(R.id.plan_time_calender);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reycycler.setLayoutManager(layoutManager);
        reycycler.setFocusableInTouchMode(false);

        // Identifies the car for both the slot-availability request and the price request.
        carId = getIntent().getStringExtra("car_id");

        if (getIntent().hasExtra("BEGIN_TIME")) {
            // BEGIN_TIME is read as "yyyy-MM-dd HH:mm…": the first 10 characters are the date, and
            // characters 5–7 and 8–10 give the month and day, shown without leading zeros through
            // Integer.valueOf.
            beginDate = getIntent().getStringExtra("BEGIN_TIME").substring(0, 10);
            planTimeTxtStart.setText(Integer.valueOf(beginDate.substring(5, 7)) + "月" +
                    Integer.valueOf(beginDate.substring(8, 10)) + "日");

            // Characters 10–16 cover the space plus HH:mm, so trimming leaves e.g. "09:30".
            beginTime = getIntent().getStringExtra("BEGIN_TIME").substring(10, 16).trim();
            tvBeginTimeStr.setText(beginTime);
        }

        if (getIntent().hasExtra("END_TIME")) {
            endDate = getIntent().getStringExtra("END_TIME").substring(0, 10);
            planTimeTxtStop.setText(Integer.valueOf(endDate.substring(5, 7)) + "月" +
                    Integer.valueOf(endDate.substring(8, 10)) + "日");

            endTime = getIntent().getStringExtra("END_TIME").substring(10, 16).trim();
            tvEndTimeStr.setText(endTime);

            //设置时长
            if (endDate.equals(beginDate) && (endTime.equals(beginTime) || Long.valueOf(endTime.replace(":", "")) <= Long.valueOf(beginTime.replace(":", "")))) {

                // Reached when both dates are equal and the end time, read as an HHmm number, is
                // not after the start (e.g. 11:00 → 1100 against 09:30 → 930 is after and skips
                // this). The label is then blanked instead of showing a zero or negative length.
                tvApplyTime.setText("");
            } else {

                // Both ends are turned into stamps with the shared format, divided by 1000, and
                // their difference is passed as a string to getDriveTimeStr for display.
                tvApplyTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00", simpleDateFormat)) / 1000 - (Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00", simpleDateFormat)) / 1000))));
            }
        }

        // Defaults of 0 are used when the extras are missing; initData then derives the calendar
        // months from these values.
        starttime = getIntent().getLongExtra("startTime", 0);
        endtime = getIntent().getLongExtra("endTime", 0);

        // Measured here so the indicator bounds check has a width even before the first thumb
        // move; the seek-bar listeners only re-measure while it is still 0.
        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        scrWidth = pt.x;

        // Must run after the extras are read, because the month list, adapter and first scroll all
        // depend on starttime, endtime and beginDate.
        initData();
    }

    @Override
    public void initListener() {

        ibtitleleft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // Receives the first days chosen in the calendar. A null argument leaves the current
        // shared day untouched, and a refresh is only scheduled once both shared days exist.
        ListenerManager.instance().setOnDataFirstListener(new OnDataFirstListener() {

            @Override
            public void onFirsted(DayTimeEntity day1, DayTimeEntity day2) {

                // The Handler binds to the looper of the thread calling onFirsted, and the refresh
                // is posted onto it.
                Handler handler = new Handler();
                if (day1 != null) {

                    Constants.startDay = day1;
                }

                if (day2 != null) {

                    Constants.stopDay = day2;
                }

                if (Constants.startDay != null && Constants.stopDay != null) {

                    handlerPostAndNotifyAdapterNotifyDataSetChanged(handler);
                }
            }
        });

        // Closes this screen when a re-rent success is reported, unless the activity is already
        // being destroyed.
        ListenerManager.instance().setOnReRentSucListener(new OnReRentSucListener() {

            @Override
            public void onReRentSuc() {

                if (!SystemUtils.isActivityDestory(MonthTimeGovActivity.this)) {

                    finish();
                }
            }
        });

        // Pick-up bar: each progress step is one half-hour slot, so progress 0–47 covers
        // 00:00–23:30.
        indicatorSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, final float indicatorOffset) {

                // Updates beginTime, its label and the thumb state before the indicator is moved,
                // so the indicator text is current when it is positioned.
                updateThumb(true, progress);

                // The title and indicator positions are only meaningful after layout, so the
                // offset is taken on the first move and cached in dyPick.
                if (dyPick == 0) {
                    int[] pickTitlelocation = new int[2];
                    tvPickTitle.getLocationInWindow(pickTitlelocation);

                    int[] indicatorlocation = new int[2];
                    tvIndicator.getLocationInWindow(indicatorlocation);

                    dyPick = pickTitlelocation[1] - indicatorlocation[1] - tvPickTitle.getHeight();
                }

                if (scrWidth == 0) {

                    Display display = getWindowManager().getDefaultDisplay();
                    Point pt = new Point();
                    display.getSize(pt);
                    scrWidth = pt.x;
                }

                // Posted so the indicator's width reflects its new text before the margin is
                // worked out.
                tvIndicator.post(new Runnable() {

                    @Override
                    public void run() {

                        // Moves the indicator only while its left edge stays at least 10dp in and
                        // its right edge stays at least 40dp from the screen's right side; outside
                        // that band it keeps its last position.
                        if (tvPickTitle.getWidth() + DisplayUtil.dip2px(MonthTimeGovActivity.this, 22) + indicatorOffset - tvIndicator.getWidth() / 2 >= DisplayUtil.dip2px(MonthTimeGovActivity.this, 10) &&
                                tvIndicator.getWidth() / 2 + tvPickTitle.getWidth() + indicatorOffset <= scrWidth - DisplayUtil.dip2px(MonthTimeGovActivity.this, 40)) {

                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(tvIndicator.getLayoutParams());
                            // Left margin centres the indicator over the thumb: title width plus
                            // 22dp, minus half the indicator width, plus the thumb offset from the
                            // seek bar. dyPick places it vertically.
                            margin.setMargins(tvPickTitle.getWidth() + DisplayUtil.dip2px(MonthTimeGovActivity.this, 22) - tvIndicator.getWidth() / 2 + (int) indicatorOffset, dyPick, 0, 0);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                            tvIndicator.setLayoutParams(layoutParams);
                        }
                    }
                });

                // The duration is recomputed on every move because beginTime has just changed; any
                // missing date or time blanks the label.
                if (!Utils.isEmpty(beginDate) && !Utils.isEmpty(endDate) && !Utils.isEmpty(beginTime) && !Utils.isEmpty(endTime)) {

                    //设置时长
                    if (endDate.equals(beginDate) && (endTime.equals(beginTime) || Long.valueOf(endTime.replace(":", "")) <= Long.valueOf(beginTime.replace(":", "")))) {

                        tvApplyTime.setText("");
                    } else {

                        tvApplyTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00", simpleDateFormat)) / 1000 -
                                (Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00", simpleDateFormat)) / 1000))));
                    }
                } else {

                    tvApplyTime.setText("");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // The indicator is visible only while the thumb is being dragged.
                tvIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                tvIndicator.setVisibility(View.INVISIBLE);
            }
        });

        // Return bar: mirrors the pick-up bar listener but updates endTime and uses the return
        // title, indicator and dyReturn.
        indicatorSeekBarReturn.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, final float indicatorOffset) {

                updateThumb(false, progress);

                // Measured once, as on the pick-up side, and cached in dyReturn.
                if (dyReturn == 0) {
                    int[] pickTitlelocation = new int[2];
                    tvReturnTitle.getLocationInWindow(pickTitlelocation);

                    int[] indicatorlocation = new int[2];
                    tvIndicatorReturn.getLocationInWindow(indicatorlocation);

                    dyReturn = pickTitlelocation[1] - indicatorlocation[1] - tvReturnTitle.getHeight();
                }

                if (scrWidth == 0) {

                    Display display = getWindowManager().getDefaultDisplay();
                    Point pt = new Point();
                    display.getSize(pt);
                    scrWidth = pt.x;
                }

                tvIndicatorReturn.post(new Runnable() {

                    @Override
                    public void run() {

                        if (tvReturnTitle.getWidth() + DisplayUtil.dip2px(MonthTimeGovActivity.this, 22) + indicatorOffset - tvIndicatorReturn.getWidth() / 2 >= DisplayUtil.dip2px(MonthTimeGovActivity.this, 10) &&
                                tvIndicatorReturn.getWidth() / 2 + tvReturnTitle.getWidth() + indicatorOffset <= scrWidth - DisplayUtil.dip2px(MonthTimeGovActivity.this, 40)) {

                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(tvIndicatorReturn.getLayoutParams());
                            margin.setMargins(tvReturnTitle.getWidth() + DisplayUtil.dip2px(MonthTimeGovActivity.this, 22) - tvIndicatorReturn.getWidth() / 2 + (int) indicatorOffset, dyReturn, 0, 0);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                            tvIndicatorReturn.setLayoutParams(layoutParams);
                        }
                    }
                });

                if (!Utils.isEmpty(beginDate) && !Utils.isEmpty(endDate) && !Utils.isEmpty(beginTime) && !Utils.isEmpty(endTime)) {

                    //设置时长
                    if (endDate.equals(beginDate) && (endTime.equals(beginTime) || Long.valueOf(endTime.replace(":", "")) <= Long.valueOf(beginTime.replace(":", "")))) {

                        tvApplyTime.setText("");
                    } else {

                        tvApplyTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00", simpleDateFormat)) / 1000 -
                                (Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00", simpleDateFormat)) / 1000))));
                    }
                } else {

                    tvApplyTime.setText("");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                tvIndicatorReturn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                tvIndicatorReturn.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Converts a seek position into HH:mm, stores it as beginTime or endTime, and sets the
     * indicator text and thumb drawable. Availability is checked only once the matching slot list
     * holds 48 entries; before that the thumb is shown as usable.
     */
    private void updateThumb(boolean isBegin, int progress){

        String chTime = getChooseTime(progress);

        if (isBegin) {

            beginTime = chTime;
            tvBeginTimeStr.setText(chTime);

            //判断不可租
            if (pickViewList != null && pickViewList.size() == 48) {

                // A slot is flagged as unavailable only when it and the slot before it are both
                // closed. The first closed slot right after an open run keeps the normal thumb, so
                // a range "16-20" also accepts progress 20 (10:00), the moment that range ends.
                if (!pickViewList.get(progress).isAble()) {

                    // Slot 0 has no previous slot, so a closed slot 0 is always shown as
                    // unavailable.
                    if (progress != 0) {

                        if (pickViewList.get(progress - 1).isAble()) {

                            tvIndicator.setText(beginTime + "\n取车时间");
                            indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                        } else {

                            tvIndicator.setText(chTime + "(当前时间不可租)\n取车时间");
                            indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_unuse, null));
                        }
                    } else {

                        tvIndicator.setText(chTime + "(当前时间不可租)\n取车时间");
                        indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_unuse, null));
                    }

                } else {

                    tvIndicator.setText(beginTime + "\n取车时间");
                    indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                }
            } else {

                tvIndicator.setText(beginTime + "\n取车时间");
                indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
            }
        } else {

            // Return side: same rule as the pick-up side, using returnViewList.
            endTime = chTime;
            tvEndTimeStr.setText(endTime);

            if (returnViewList != null && returnViewList.size() == 48) {

                if (!returnViewList.get(progress).isAble()) {

                    if (progress != 0) {

                        if (returnViewList.get(progress - 1).isAble()) {

                            tvIndicatorReturn.setText(endTime + "\n还车时间");
                            indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                        } else {

                            tvIndicatorReturn.setText(chTime + "(当前时间不可租)\n还车时间");
                            indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_unuse, null));
                        }
                    } else {

                        tvIndicatorReturn.setText(chTime + "(当前时间不可租)\n还车时间");
                        indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_unuse, null));
                    }
                } else {

                    tvIndicatorReturn.setText(chTime + "\n还车时间");
                    indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                }
            } else {

                tvIndicatorReturn.setText(chTime + "\n还车时间");
                indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
            }
        }
    }

    /**
     * Maps progress 0–47 to HH:mm. Even values give whole hours (progress/2), odd values give half
     * hours ((progress-1)/2). The "0" prefix is added while the hour is below 10: 19 → "09:30", 20
     * → "10:00", 47 → "23:30".
     */
    private String getChooseTime(int progress) {

        String chTime = "";
        if (progress%2 == 0) {

            if (progress < 20) {

                chTime = "0" + progress / 2 + ":00";
            } else {

                chTime = progress / 2 + ":00";
            }
        } else {

            // Odd progress below 21 means hours 0–9, hence the padding.
            if (progress < 21) {

                chTime = "0" + (progress - 1) / 2 + ":30";
            } else {

                chTime = (progress - 1) / 2 + ":30";
            }
        }

        return chTime;
    }

    /**
     * Copies the shared start and stop days into the on-screen labels and date strings, then
     * refreshes the calendar. If the RecyclerView is in the middle of a layout pass, it re-posts
     * itself until the pass is over, because RecyclerView rejects adapter change notifications
     * during layout.
     */
    protected void handlerPostAndNotifyAdapterNotifyDataSetChanged(Handler h) {


        h.post(new Runnable() {

            @Override
            public void run() {

                if (!reycycler.isComputingLayout()) {

                    // The first-selection listener is cleared so later calendar taps do not
                    // trigger this path again; later updates arrive through the UpdataCalendar
                    // event instead.
                    ListenerManager.instance().setOnDataFirstListener(null);
                    // A start day of 0 is the "unset" marker written by the clear button, so the
                    // start label and time go back to placeholders.
                    if (Constants.startDay.getDay() != 0) {

                        planTimeTxtStart.setText(Constants.startDay.getMonth() + "月" + Constants.startDay.getDay() + "日");
                        // dealDate pads month and day to two digits, giving the yyyy-MM-dd form
                        // that the slot request and stamp parsing expect.
                        beginDate = Constants.startDay.getYear() + "-" + dealDate(Constants.startDay.getMonth()) + "-" + dealDate(Constants.startDay.getDay());
                    } else {

                        planTimeTxtStart.setText("请设置");
                        tvBeginTimeStr.setText("用车时间");
                        beginDate = "";
                        beginTime = "";
                    }

                    // The stop day uses -1 rather than 0 as its unset marker, matching the clear
                    // button.
                    if (Constants.stopDay.getDay() == -1) {

                        planTimeTxtStop.setText("请设置");
                        tvEndTimeStr.setText("还车时间");
                        endDate = "";
                        endTime = "";
                    } else {

                        planTimeTxtStop.setText(Constants.stopDay.getMonth() + "月" + Constants.stopDay.getDay() + "日");
                        endDate = Constants.stopDay.getYear() + "-" + dealDate(Constants.stopDay.getMonth()) + "-" + dealDate(Constants.stopDay.getDay());
                    }

                    adapter.notifyDataSetChanged();

                } else {

                    handlerPostAndNotifyAdapterNotifyDataSetChanged(h);
                }
            }
        });
    }

    /**
     * Handles back, confirm and clear; other ids fall through.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_title_left:

                finish();
                break;

            case R.id.tv_sure:

                // The price request parses dates and can throw ParseException; it is only logged
                // here, so the screen stays open on a parse failure.
                try {
                    getPredictPrice();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_title_right2:

                // Resets the shared days to their unset markers (0 for start, -1 for stop), which
                // both refresh paths recognise.
                Constants.startDay.setDay(0);
                Constants.startDay.setMonth(0);
                Constants.startDay.setYear(0);
                Constants.startDay.setMonthPosition(0);
                Constants.startDay.setDayPosition(0);

                Constants.stopDay.setDay(-1);
                Constants.stopDay.setMonth(-1);
                Constants.stopDay.setYear(-1);
                Constants.stopDay.setMonthPosition(-1);
                Constants.stopDay.setDayPosition(-1);

                // Redraws the calendar so no day stays highlighted after the reset.
                adapter.notifyDataSetChanged();

                planTimeTxtStart.setText("请设置");
                tvBeginTimeStr.setText("用车时间");
                beginDate = "";
                beginTime = "";

                planTimeTxtStop.setText("请设置");
                tvEndTimeStr.setText("还车时间");
                endDate = "";
                endTime = "";
                tvApplyTime.setText("");

                //设置seekbar状态
                if (pickViewList != null && pickViewList.size() == 48) {

                    // With no dates chosen, every slot is shown as available again in theme
                    // colour; this only runs once the slot lists are built.
                    for (ViewBean pVBean : pickViewList) {

                        pVBean.setAble(true);
                        pVBean.getView().setBackgroundColor(getResources().getColor(R.color.theme_color));
                    }
                }

                if (returnViewList != null && returnViewList.size() == 48) {

                    for (ViewBean pVBean : returnViewList) {

                        pVBean.setAble(true);
                        pVBean.getView().setBackgroundColor(getResources().getColor(R.color.theme_color));
                    }
                }

                // Thumbs go back to the normal drawable, since no time is selected any more.
                indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                break;

            default:
                break;
        }
    }

    /**
     * Posted after a calendar change. Runs on the main thread with priority 20, redraws the
     * calendar, syncs the date strings from the shared days using the same unset markers, and then
     * reloads slot availability.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataCalendar event) {

        adapter.notifyDataSetChanged();
        if (Constants.startDay.getDay() != 0) {

            planTimeTxtStart.setText(Constants.startDay.getMonth() + "月" + Constants.startDay.getDay() + "日");
            beginDate = Constants.startDay.getYear() + "-" + dealDate(Constants.startDay.getMonth()) + "-" + dealDate(Constants.startDay.getDay());
        } else {

            planTimeTxtStart.setText("请设置");
            tvBeginTimeStr.setText("用车时间");
            beginDate = "";
            beginTime = "";
        }

        if (Constants.stopDay.getDay() == -1) {

            planTimeTxtStop.setText("请设置");
            tvEndTimeStr.setText("还车时间");
            endDate = "";
            endTime = "";
        } else {

            planTimeTxtStop.setText(Constants.stopDay.getMonth() + "月" + Constants.stopDay.getDay() + "日");
            endDate = Constants.stopDay.getYear() + "-" + dealDate(Constants.stopDay.getMonth()) + "-" + dealDate(Constants.stopDay.getDay());
        }

        // Fetches availability for the new date pair; updateSeekBar returns at once if the start
        // date was cleared.
        updateSeekBar();
    }

    /***
     * 初始化日历数据
     */
    private void initData() {

        // Builds one MonthTimeEntity per month from the start month up to the end month, then sets
        // up the adapter and scrolls to the month holding beginDate.
        datas = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Splits starttime (year*10000 + month*100 + day) into its parts; Calendar months are
        // 0-based, hence the -1.
        c.set((int) (starttime/10000), (int) (starttime%10000/100) - 1, (int) (starttime%10000%100%100));
        try {
            // getMonthMinuse receives "year-month" strings for both ends, and the +1 counts both
            // the first and the last month.
            int months = TimeUtils.getMonthMinuse(starttime/10000 + "-" + starttime%10000/100, endtime/10000 + "-" + endtime%10000/100) + 1;

            for (int i = 0; i < months; i++) {
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                // The year and month are read before advancing, so the first entry is the start
                // month itself.
                c.add(Calendar.MONTH, 1);
                datas.add(new MonthTimeEntity(year, month));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A view cache size of 0 makes each month row rebind through the adapter when it returns
        // to the screen.
        reycycler.setItemViewCacheSize(0);
        // The adapter gets the shared start and stop day objects themselves, so selections made in
        // the calendar are visible here through Constants without copying.
        adapter = new MonthTimeAdapter(starttime, endtime, beginDate, endDate, "", datas, null, null, true, this, false);
        adapter.setLestDays(lestDays);
        adapter.setMostDays(mostDays);
        adapter.setTodayInt(0);
        adapter.setStartDay(Constants.startDay);
        adapter.setStopDay(Constants.stopDay);
        adapter.setCanChooseOneDay(true);
        reycycler.setAdapter(adapter);
        // Scrolls to the month index of beginDate counted from the start month (see monthLeft),
        // then shifts down by 40dp times (month % 7). The year and month are parsed straight from
        // beginDate, so it is expected to hold yyyy-MM-dd at this point.
        MoveToPosition(layoutManager, reycycler, monthLeft((int) (starttime/10000), (int) (starttime%10000/100), Integer.valueOf(beginDate.substring(0, 4)), Integer.valueOf(beginDate.substring(5, 7))), DisplayUtil.dip2px(this, 40) * (Integer.valueOf(beginDate.substring(5, 7)) % 7));

        // Loads slot availability for the dates passed in, if any.
        updateSeekBar();
    }

    /**
     * 更新seekbar数据
     */
    private void updateSeekBar(){

        // Without a start date there is no day to ask about, so the slot cells keep their current
        // state.
        if (Utils.isEmpty(beginDate)) {

            return;
        }

        // The progress dialog is dismissed in both the success and the error callbacks.
        showDialog("");
        // User phone and id are added only when a logged-in user is present; endDate may be empty
        // here if only a start day is chosen.
        ApplyCalendarParams requestParams = new ApplyCalendarParams();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if (userInfo != null) {

            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        requestParams.setCarId(carId);
        requestParams.setBeginTime(beginDate);
        requestParams.setEndTime(endDate);

        NetworkManager.instance().doPost(requestParams, UrlConstants.USECAR_APPLY_GETCARCALENDAR_URL, ApplyGetCarCalenderResponse.class, new ResultCallBack<ApplyGetCarCalenderResponse>() {

            @Override
            public void onDataReturn(ApplyGetCarCalenderResponse applyGetCarCalenderResponse) {

                dismissDialog();
                // Any non-success response is ignored silently apart from closing the dialog.
                if (NetworkManager.instance().isSucess(applyGetCarCalenderResponse)) {

                    if (applyGetCarCalenderResponse.getData() == null) {
                        return;
                    }

                    // Restores each thumb from its stored time: hour*2, plus 1 when the time
                    // contains "30", e.g. "09:30" → 19 and "14:00" → 28.
                    int progress = 0;
                    //设置seekbar的位置
                    if (!Utils.isEmpty(beginDate) && !Utils.isEmpty(beginTime)) {

                        if (beginTime.contains("30")) {

                            progress = (Integer.valueOf(beginTime.substring(0, 2)) * 2) + 1;
                        } else {

                            progress = (Integer.valueOf(beginTime.substring(0, 2)) * 2);
                        }
                        indicatorSeekBar.setProgress(progress);
                    }

                    if (!Utils.isEmpty(endDate) && !Utils.isEmpty(endTime)) {

                        if (endTime.contains("30")) {

                            progress = (Integer.valueOf(endTime.substring(0, 2)) * 2) + 1;
                        } else {

                            progress = (Integer.valueOf(endTime.substring(0, 2)) * 2);
                        }
                        indicatorSeekBarReturn.setProgress(progress);
                    }

                    // Each entry is an "a-b" range of slot indices, where slot a is included and
                    // slot b is not.
                    ArrayList<String> pickList = applyGetCarCalenderResponse.getData().getPickTimeList();
                    ArrayList<String> returnList = applyGetCarCalenderResponse.getData().getReturnTimeList();

                    //设置可租不可租状态
                    ViewBean itemPVBean;
                    ViewBean itemRVBean;
                    WindowManager wm = MonthTimeGovActivity.this.getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    // Each slot cell gets an equal share of the screen width minus 60dp, rounded
                    // down: on a 1080px screen at 3x density, (1080 - 180) / 48 = 18px.
                    int oneWidth = (width - DisplayUtil.dip2px(MonthTimeGovActivity.this, 60)) / 48;
                    boolean isPickAbleTemp = false;
                    boolean isReturnAbleTemp = false;
                    // Read after the setProgress calls above, so the loop compares against the
                    // restored thumb positions.
                    int beginPro = indicatorSeekBar.getProgress();
                    int endPro = indicatorSeekBarReturn.getProgress();
                    for (int i = 0; i < 48; i++) {

                        // On the first response the 48 cells are inflated and added to the
                        // background row; on later responses the existing beans are reused by
                        // index so the row is not duplicated.
                        if (pickViewList == null || pickViewList.isEmpty() || pickViewList.size() != 48) {

                            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_seekbar, null);
                            linSeekBackground.addView(layout);

                            View v_seek = layout.findViewById(R.id.v_seek);
                            ViewGroup.LayoutParams layparams = v_seek.getLayoutParams();
                            layparams.width = oneWidth;
                            itemPVBean = new ViewBean();
                            itemPVBean.setView(v_seek);
                            pickViewList.add(itemPVBean);
                        } else {

                            itemPVBean = pickViewList.get(i);
                        }

                        if(returnViewList == null || returnViewList.isEmpty() || returnViewList.size() != 48){

                            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_seekbar, null);
                            linSeekBackgroundReturn.addView(layout);

                            View v_seek = layout.findViewById(R.id.v_seek);
                            ViewGroup.LayoutParams layparams = v_seek.getLayoutParams();
                            layparams.width = oneWidth;
                            itemRVBean = new ViewBean();
                            itemRVBean.setView(v_seek);
                            returnViewList.add(itemRVBean);
                        } else {

                            itemRVBean = returnViewList.get(i);
                        }

                        // Reset for every slot, so a slot not found in any range is marked closed.
                        isPickAbleTemp = false;
                        isReturnAbleTemp = false;
                        if (pickList != null && !pickList.isEmpty()) {

                            for (String s : pickList) {

                                String[] time = s.split("-");

                                // Slot i is open when start ≤ i < end: "16-20" opens slots 16–19,
                                // that is 08:00 up to the start of 10:00.
                                if (i >= Integer.valueOf(time[0]) && i < Integer.valueOf(time[1])) {

                                    isPickAbleTemp = true;
                                    break;
                                }
                            }
                        }

                        if (returnList != null && !returnList.isEmpty()) {

                            for (String s : returnList) {

                                String[] time = s.split("-");

                                if (i >= Integer.valueOf(time[0]) && i < Integer.valueOf(time[1])) {

                                    isReturnAbleTemp = true;
                                    break;
                                }
                            }
                        }

                        // The flag stored here is the one updateThumb checks when the thumb moves
                        // later.
                        itemPVBean.setAble(isPickAbleTemp);
                        if (isPickAbleTemp) {

                            itemPVBean.getView().setBackgroundColor(getResources().getColor(R.color.theme_color));
                        } else {

                            itemPVBean.getView().setBackgroundColor(getResources().getColor(R.color.drive_line_color));
                        }

                        itemRVBean.setAble(isReturnAbleTemp);
                        if (isReturnAbleTemp) {

                            itemRVBean.getView().setBackgroundColor(getResources().getColor(R.color.theme_color));
                        } else {

                            itemRVBean.getView().setBackgroundColor(getResources().getColor(R.color.drive_line_color));
                        }

                        // For the slot under each thumb, the time text is rewritten from the slot
                        // index and the thumb drawable reflects that slot's own availability.
                        if (beginPro == i) {

                            beginTime = getChooseTime(beginPro);
                            if (isPickAbleTemp) {

                                indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                            } else {

                                indicatorSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_unuse, null));
                            }

                            tvBeginTimeStr.setText(beginTime);
                        }

                        if (endPro == i) {

                            endTime = getChooseTime(endPro);
                            if (isReturnAbleTemp) {

                                indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb, null));
                            } else {

                                indicatorSeekBarReturn.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_unuse, null));
                            }

                            tvEndTimeStr.setText(endTime);
                        }
                    }

                    //设置时长
                    if (!Utils.isEmpty(beginDate) && !Utils.isEmpty(endDate) && !Utils.isEmpty(beginTime) && !Utils.isEmpty(endTime)) {

                        // Same blanking rule as elsewhere: on the same day, an end time that is
                        // not after the start in HHmm order shows no duration.
                        if (endDate.equals(beginDate) && (endTime.equals(beginTime) || Long.valueOf(endTime.replace(":", "")) <= Long.valueOf(beginTime.replace(":", "")))) {

                            tvApplyTime.setText("");
                        } else {

                            // The duration is computed as whole stamp units divided by 1000, end
                            // minus start.
                            tvApplyTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00", simpleDateFormat)) / 1000 -
                                    (Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00", simpleDateFormat)) / 1000))));
                        }
                    } else {

                        tvApplyTime.setText("");
                    }

                }
            }

            @Override
            public void onError(VolleyError error, String message) {

                // Closes the dialog before the base callback handles the error.
                dismissDialog();
                super.onError(error, message);
            }
        });
    }

    /**
     * Number of months from (yearS, monthS) to (yearE, monthE), used as the list index of the
     * target month: start 11/Y to 2/(Y+1) gives 12 + 2 - 11 = 3. The same-year branch gives the
     * same result as the general formula.
     */
    private int monthLeft(int yearS, int monthS, int yearE, int monthE) {
        if (yearS == yearE) {
            return monthE - monthS;
        }

        return (yearE - yearS) * 12 + monthE - monthS;
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager   设置RecyclerView对应的manager
     * @param mRecyclerView 当前的RecyclerView
     * @param n   要跳转的位置
     * @param dy  滚动后再偏移的距离
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n, int dy) {
        // Items above the visible window and items below it are reached with scrollToPosition. An
        // item already on screen is scrolled by its child's top so that it lands at the top; the
        // child index is taken relative to the first visible position.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }

        //RecyclerView滚动到对应位置后，再次对其进行偏移
        mRecyclerView.scrollBy(0, dy);
    }

    //获取预测价格
    private void getPredictPrice() throws ParseException {

        // Start and end must both be chosen before anything is sent; each missing part gets its
        // own toast.
        if (Utils.isEmpty(beginDate) || Utils.isEmpty(beginTime)) {

            ToastUtils.show(this, "请选择用车时间");
            return;
        }

        if (Utils.isEmpty(endDate) || Utils.isEmpty(endTime)) {

            ToastUtils.show(this, "请选择还车时间");
            return;
        }

        // An end equal to or before the start is rejected here, before any request is made.
        if (Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00")) >= Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00"))) {

            ToastUtils.show(this, "还车用车时间不能早于用车时间");
            return;
        }

        // Phone and user id are added only when user info exists, as in the slot request.
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyUseCarPredictPriceRequest applyUseCarPredictPriceRequest = new ApplyUseCarPredictPriceRequest();
        if (userInfo != null) {
            applyUseCarPredictPriceRequest.setPhone(userInfo.getPhone());
            applyUseCarPredictPriceRequest.setUserId(userInfo.getUserId());
        }

        applyUseCarPredictPriceRequest.setCarId(carId);
        // Times are sent as the string form of the stamps from dateToStamp.
        applyUseCarPredictPriceRequest.setBeginTime(String.valueOf(Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00"))));
        applyUseCarPredictPriceRequest.setEndTime(String.valueOf(Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00"))));

        NetworkManager.instance().doPost(applyUseCarPredictPriceRequest, UrlConstants.APPLY_USE_CAR_PREDICT_PRICE_URL, ApplyUseCarPredictPriceResponse.class, new ResultCallBack<ApplyUseCarPredictPriceResponse>() {

            @Override
            public void onDataReturn(ApplyUseCarPredictPriceResponse applyUseCarPredictPriceResponse) {

                // On success with data, the listener and finish run only if the predicted price is
                // non-empty; a success with an empty price leaves the screen open with no message.
                if (NetworkManager.instance().isSucess(applyUseCarPredictPriceResponse) && applyUseCarPredictPriceResponse.getData() != null) {

                    if (!Utils.isEmpty(applyUseCarPredictPriceResponse.getData().getPredictPrice())) {

                        // The chosen stamps go back through the shared gov time-select listener,
                        // if one is registered, before the activity closes.
                        if (ListenerManager.instance().getApplyGovTimeSelectListener() != null) {

                            try {
                                ListenerManager.instance().getApplyGovTimeSelectListener().onTimeSelect(Long.valueOf(TimeUtils.dateToStamp(beginDate + " " + beginTime + ":00")), Long.valueOf(TimeUtils.dateToStamp(endDate + " " + endTime + ":00")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        MonthTimeGovActivity.this.finish();
                    }
                } else {

                    // Any non-success response shows the server message as a toast.
                    ToastUtils.show(MonthTimeGovActivity.this, applyUseCarPredictPriceResponse.getMessage());
                }
            }
        });
    }

    /**
     * Pads a month or day to two digits: 3 → "03", 12 → "12".
     */
    private String dealDate(int time) {

        return time < 10 ? "0" + time : String.valueOf(time);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters so events are no longer delivered to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * seekbar背景中的一个时间段及其是否可租
     */
    public class ViewBean{

        /**
         * view is the background cell for one half-hour slot; isAble is the availability that
         * updateThumb reads and that updateSeekBar and the clear button write.
         */
        private View view;
        private boolean isAble;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public boolean isAble() {
            return isAble;
        }

        public void setAble(boolean able) {
            isAble = able;
        }
    }
}
