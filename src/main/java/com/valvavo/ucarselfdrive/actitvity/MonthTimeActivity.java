/*
 * Lets the user pick a rental date range on a vertically scrolling month-by-month calendar, either
 * for a new booking or for extending an existing order ("re-rent"). initView reads the intent
 * extras and sets up the title bar for the chosen mode, then initData posts a calendar request.
 * The response supplies the pick-up hour and minute lists, the day limits, and a P1..P2 span that
 * becomes one MonthTimeEntity per month for a MonthTimeAdapter. The chosen start and stop days
 * live in the static Constants.startDay and Constants.stopDay, which the OnDataFirstListener
 * callback and the EventBus UpdataCalendar handler read to refresh the header and the beginTime
 * and endTime strings. The title action or the confirm button checks the range with judgeDate; a
 * new booking then opens a pick-up time dialog that hands a RentCarTimeInfo to the registered
 * listeners, while a re-rent posts a validation request before opening the order page.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.MonthTimeAdapter;
import com.valvavo.ucarselfdrive.bean.CalendarActivityBean;
import com.valvavo.ucarselfdrive.bean.CalendarBean;
import com.valvavo.ucarselfdrive.bean.CalendarPriceBean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CalendarParams;
import com.valvavo.ucarselfdrive.bean.response.CalendarResponse;
import com.valvavo.ucarselfdrive.bean.response.ConfirmReletValidateResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDataFirstListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择租车时间
 */
public class MonthTimeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibtitleleft;
    private TextView tvTitleRight, tvTitle, planTimeTxtStart, planTimeStrStart, tvBeginTimeStr, tvEndTimeStr;
    private View title_under_line;
    private TextView planTimeTxtStop, planTimeStrStop;
    private RelativeLayout rlBottomView;
    private TextView tvMostDays, tvRerentSure;
    private RecyclerView reycycler;
    private MonthTimeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * One entry per calendar month between the response's P1 and P2, built in order in initData
     * and handed to the adapter.
     */
    private ArrayList<MonthTimeEntity> datas;

    /**
     * beginTime and endTime hold "yyyy-MM-dd" or "yyyy-MM-dd 00:00:00"; an empty string means that
     * end of the range is not chosen, which judgeDate rejects.
     */
    private String cityOperatorId = "", beginTime = "", endTime = "";

    /**
     * Hour and minute choices for a pick-up on today's date, taken from P12_1 and P12_2; each
     * successful response appends the P12_2 list as one more element of the outer minute list.
     */
    private ArrayList<String> currentDayHourList = new ArrayList<>();
    private ArrayList<ArrayList<String>> currentDayMinuteList = new ArrayList<>();

    /**
     * Hour and minute choices for a pick-up on any other day, taken from P12_3 and P12_4 and
     * filled the same way as the current-day lists.
     */
    private ArrayList<String> otherDayHourList = new ArrayList<>();
    private ArrayList<ArrayList<String>> otherDayMinuteList = new ArrayList<>();

    /**
     * todayDate is compared with the date part of beginTime to decide which time lists apply;
     * todayTimeList and everyDayTimeList give, through their first and last entries, the earliest
     * and latest allowed pick-up times.
     */
    private String todayDate = "";
    private List<String> todayTimeList = new ArrayList<>();
    private List<String> everyDayTimeList = new ArrayList<>();
    /**
     * Server-supplied limits: lestDays is the minimum span in days, mostDays the maximum, and
     * earliestDays bounds how far ahead of today the start may lie.
     */
    private int lestDays = 0, mostDays = 0, earliestDays = 0;
    private String choseActivityId = "";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_pickdata_calandar;
    }

    /**
     * Page opened by the title action in re-rent mode; stays empty until a calendar response sets
     * it.
     */
    private String rentDesUrl = "";
    /**
     * Switches the title texts, the request URL and parameters, the click behaviour and the
     * default stop day between booking and extending.
     */
    private boolean isReRent = false;

    @Override
    public void initView() {
        // Guarded because EventBus throws when the same subscriber is registered twice; the
        // registration delivers UpdataCalendar events to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right2);
        title_under_line = findViewById(R.id.title_under_line);
        title_under_line.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        planTimeTxtStart = (TextView) findViewById(R.id.plan_time_txt_start);//开始时间 几月几日
        planTimeStrStart = (TextView) findViewById(R.id.plan_time_str_start);
        tvBeginTimeStr = (TextView) findViewById(R.id.tv_begin_time_str);

        tvEndTimeStr = (TextView) findViewById(R.id.tv_end_time_str);
        planTimeTxtStop = (TextView) findViewById(R.id.plan_time_txt_stop);
        planTimeStrStop = (TextView) findViewById(R.id.plan_time_str_stop);
        reycycler = (RecyclerView) findViewById(R.id.plan_time_calender);
        rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        tvMostDays = (TextView) findViewById(R.id.tv_most_days);
        tvRerentSure = (TextView) findViewById(R.id.tv_rerent_sure);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reycycler.setLayoutManager(layoutManager);
        reycycler.setFocusableInTouchMode(false);

        if (getIntent().hasExtra("city_operator_id")) {
            cityOperatorId = getIntent().getStringExtra("city_operator_id");
        }
        if (getIntent().hasExtra("BEGIN_TIME")) {
            beginTime = getIntent().getStringExtra("BEGIN_TIME");
            // A value shorter than 11 characters is taken to be date only, so "yyyy-MM-dd" (10
            // characters) becomes "yyyy-MM-dd 00:00:00", the form judgeDate converts to a
            // timestamp.
            if (beginTime.length() < 11) {
                beginTime = beginTime + " 00:00:00";
            }
        }
        if (getIntent().hasExtra("choseActivityId")) {
            choseActivityId = getIntent().getStringExtra("choseActivityId");
        }
        if (getIntent().hasExtra("isReRent")) {
            isReRent = getIntent().getBooleanExtra("isReRent", false);
        }
        if (getIntent().hasExtra("END_TIME")) {
            endTime = getIntent().getStringExtra("END_TIME");
            if (endTime.length() < 11) {
                endTime = endTime + " 00:00:00";
            }
        }
        // The same "time" extra is shown under both the begin and the end date.
        if (getIntent().hasExtra("time")) {
            tvBeginTimeStr.setText(getIntent().getStringExtra("time"));
            tvBeginTimeStr.setVisibility(View.VISIBLE);
            tvEndTimeStr.setText(getIntent().getStringExtra("time"));
            tvEndTimeStr.setVisibility(View.VISIBLE);
        }
        // Re-rent mode: the title action becomes a text link to the rental notes page, and the
        // bottom bar with the maximum-days hint and the confirm button is shown.
        if (isReRent) {
            tvTitle.setText("选择续租日期");
            tvTitleRight.setBackgroundResource(0);
            tvTitleRight.setText("续租说明");
            tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvTitleRight.setTextColor(getResources().getColor(R.color.vice_theme_color));
            rlBottomView.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("");
            tvTitleRight.setBackgroundResource(R.drawable.top_round_background_12);
            tvTitleRight.setText("下一步");
            tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvTitleRight.setTextColor(getResources().getColor(R.color.middle_gray_color));
            tvTitleRight.setPadding(DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 2), DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 2));
            rlBottomView.setVisibility(View.GONE);
        }
        // Runs last so that isReRent, cityOperatorId, beginTime and endTime are already read from
        // the intent when the request is built.
        initData();
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tvRerentSure.setOnClickListener(this);
        // Each non-null entity overwrites the shared Constants field, so a call that supplies only
        // one side keeps the other side from earlier; the header refresh starts only once both
        // exist, because it dereferences both.
        ListenerManager.instance().setOnDataFirstListener(new OnDataFirstListener() {
            @Override
            public void onFirsted(DayTimeEntity startDayEntity, DayTimeEntity stopDayEntity) {
                // new Handler() binds to the looper of the thread that runs this callback, and the
                // refresh runnable is posted there.
                Handler handler = new Handler();
                if (startDayEntity != null) {
                    Constants.startDay = startDayEntity;
                }
                if (stopDayEntity != null) {
                    Constants.stopDay = stopDayEntity;
                }
                if (Constants.startDay != null && Constants.stopDay != null) {
                    handlerPostAndNotifyAdapterNotifyDataSetChanged(handler);
                }
            }
        });
        ListenerManager.instance().setOnReRentSucListener(new OnReRentSucListener() {
            @Override
            public void onReRentSuc() {
                // Re-rent succeeded elsewhere; this screen closes unless it is already being
                // destroyed.
                if (!SystemUtils.isActivityDestory(MonthTimeActivity.this)) {
                    finish();
                }
            }
        });
    }

    /**
     * Posts the header refresh and re-posts itself for as long as the RecyclerView is computing a
     * layout, since notifyDataSetChanged during layout makes RecyclerView throw an
     * IllegalStateException.
     */
    protected void handlerPostAndNotifyAdapterNotifyDataSetChanged(final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reycycler.isComputingLayout()) {
                    // Removing the OnDataFirstListener makes this first-data refresh run only
                    // once; later changes arrive through UpdataCalendar events.
                    ListenerManager.instance().setOnDataFirstListener(null);
                    // A start day of 0 means no start is chosen. Otherwise, for month 3 and day 5
                    // the header reads "3月5日" and dealDate pads beginTime to "yyyy-03-05".
                    if (Constants.startDay.getDay() != 0) {
                        planTimeStrStart.setVisibility(View.VISIBLE);
                        planTimeTxtStart.setText(Constants.startDay.getMonth() + "月" + Constants.startDay.getDay() + "日");
                        beginTime = Constants.startDay.getYear() + "-" + dealDate(Constants.startDay.getMonth()) + "-" + dealDate(Constants.startDay.getDay());
                    } else {
                        planTimeTxtStart.setText("开始日期");
                        planTimeStrStart.setVisibility(View.GONE);
                        beginTime = "";
                    }
                    // A stop day of -1 means no end is chosen, and a stop on the same date as the
                    // start is treated the same way; both clear endTime, so judgeDate asks for an
                    // end date.
                    if (Constants.stopDay.getDay() == -1) {
                        if (isReRent) {
                            planTimeStrStop.setVisibility(View.VISIBLE);
                            planTimeTxtStop.setText("请设置");
                        } else {
                            planTimeTxtStop.setText("结束日期");
                            planTimeStrStop.setVisibility(View.GONE);
                        }
                        endTime = "";
                        tvEndTimeStr.setVisibility(View.INVISIBLE);
                    } else if (Constants.startDay.getYear() == Constants.stopDay.getYear() && Constants.startDay.getMonth() == Constants.stopDay.getMonth() && Constants.startDay.getDay() == Constants.stopDay.getDay()) {
                        if (isReRent) {
                            planTimeTxtStop.setText("请设置");
                            planTimeStrStop.setVisibility(View.VISIBLE);
                        } else {
                            planTimeTxtStop.setText("结束日期");
                            planTimeStrStop.setVisibility(View.GONE);
                        }
                        endTime = "";

                        tvEndTimeStr.setVisibility(View.INVISIBLE);
                    } else {
                        tvEndTimeStr.setVisibility(View.VISIBLE);
                        tvBeginTimeStr.setVisibility(View.VISIBLE);

                        planTimeStrStop.setVisibility(View.VISIBLE);
                        planTimeTxtStop.setText(Constants.stopDay.getMonth() + "月" + Constants.stopDay.getDay() + "日");
                        endTime = Constants.stopDay.getYear() + "-" + dealDate(Constants.stopDay.getMonth()) + "-" + dealDate(Constants.stopDay.getDay());
                    }
                    // The adapter redraws from the shared start and stop days, which are already
                    // set when this line runs.
                    adapter.notifyDataSetChanged();
                } else {
                    handlerPostAndNotifyAdapterNotifyDataSetChanged(handler);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_left:
                finish();
                break;

            case R.id.tv_rerent_sure:
                // Re-rent confirm: the server check runs only when the range passes judgeDate.
                if (judgeDate()) {
                    goToRent();
                }
                break;
            case R.id.tv_title_right2:
                // In re-rent mode the title action opens the notes page; rentDesUrl is empty until
                // initData succeeds.
                if (isReRent) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("TITLE", "续租说明");
                    Uri uri = Uri.parse(rentDesUrl);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    if (judgeDate()) {
                        // Compares the date part of beginTime with todayDate. A start today uses
                        // the current-day lists if there are any hours left, a start on any other
                        // day uses the other-day lists, and a start today with no hours left shows
                        // a toast instead of the dialog.
                        if (beginTime.replace("00:00:00", "").trim().equals(todayDate) && currentDayHourList.size() > 0) {
                            showPickDialog(currentDayHourList, currentDayMinuteList);
                        } else if (!beginTime.replace("00:00:00", "").trim().equals(todayDate)) {
                            showPickDialog(otherDayHourList, otherDayMinuteList);
                        } else {
                            ToastUtils.show(this, "今日可选取车时间段已过，请选择其他日期");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the order id, the user's phone and id, and the chosen endTime for re-rent validation.
     * A successful response with P1 equal to "1" opens ShortOrderOfficeActivity with the endTime
     * and order id; any other successful answer shows the server message; an unsuccessful answer
     * shows a dialog whose confirm closes this screen.
     */
    private void goToRent() {
        showDialog("");
        final CalendarParams requestParams = new CalendarParams();
        Order order = OrderManager.instance().getOrder();
        // Without a current order there is nothing to extend, so the screen closes.
        if (order == null) {
            finish();
            return;
        }
        requestParams.setOrderId(order.getOrderID());
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        requestParams.setEndTime(endTime);
        // The callback reads endTime when the answer arrives, so a change to the selection while
        // the request runs changes the value passed on.
        NetworkManager.instance().doPost(requestParams, UrlConstants.FIXED_PRICE_B_NEW_CONFIRMRELETVALIDATE_URL,
                ConfirmReletValidateResponse.class, new ResultCallBack<ConfirmReletValidateResponse>() {
                    @Override
                    public void onDataReturn(ConfirmReletValidateResponse result) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(result) && result.getData() != null) {
                            if ("1".equals(result.getData().getP1())) {
                                Intent intent = new Intent(MonthTimeActivity.this, ShortOrderOfficeActivity.class);
                                intent.putExtra("endTime", endTime);
                                intent.putExtra("orderId", requestParams.getOrderId());
                                startActivity(intent);
                            } else {
                                ToastUtils.show(MonthTimeActivity.this, result.getMessage());
                            }
                        } else {
                            // Reached both when the response is not successful and when its data
                            // is null; the server message is shown in the dialog.
                            final LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(MonthTimeActivity.this, "温馨提示", result.getMessage());
                            longRentInfoDialog.show();
                            longRentInfoDialog.setOnSureListener(new LongRentInfoDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    finish();
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(VolleyError error, String errorInfo) {
                        dismissDialog();
                        super.onError(error, errorInfo);
                    }
                });

    }

    /**
     * Returns true only when both dates are set and the span and start offset are within the
     * server limits; each rejection shows a toast naming the failed rule. Both strings are padded
     * to "yyyy-MM-dd 00:00:00" first, which also changes the fields for later use.
     */
    private boolean judgeDate() {
        if (Utils.isEmpty(beginTime)) {
            if (isReRent) {
                ToastUtils.show(this, "请选择续租开始日期");
            } else {
                ToastUtils.show(this, "请选择开始日期");
            }
        } else if (Utils.isEmpty(endTime)) {
            if (isReRent) {
                ToastUtils.show(this, "请选择续租结束日期");
            } else {
                ToastUtils.show(this, "请选择结束日期");
            }
        } else {
            try {
                if (beginTime.length() < 11) {
                    beginTime = beginTime + " 00:00:00";
                }
                if (endTime.length() < 11) {
                    endTime = endTime + " 00:00:00";
                }
                // Whole days between the two midnight timestamps, truncated: with a start and an
                // end three days apart the difference is 259,200,000 ms, and dividing by
                // 86,400,000 gives 3. With lestDays 1 and mostDays 30 that span passes. The
                // divisor fits in an int.
                int days = (int) ((Long.valueOf(TimeUtils.dateToStamp(endTime)) - Long.valueOf(TimeUtils.dateToStamp(beginTime))) / (1000 * 60 * 60 * 24));
                if (days < lestDays) {
                    ToastUtils.show(this, "预约的最小租车时间为" + lestDays + "天，请您重新选择时间");
                    return false;
                } else if (days > mostDays) {
                    ToastUtils.show(this, "预约的最大租车时间为" + mostDays + "天，请您重新选择时间");
                    return false;
                } else {
                    // Start offset from todayDate in whole days; the start must fall strictly
                    // before earliestDays, so with earliestDays 30 an offset of 30 is rejected and
                    // 29 is accepted.
                    int daySFromToday = (int) ((Long.valueOf(TimeUtils.dateToStamp(beginTime)) - Long.valueOf(todayDate)) / (1000 * 60 * 60 * 24));
                    if (daySFromToday >= earliestDays) {
                        ToastUtils.show(this, "只能预约" + earliestDays + "天之内的订单，请您重新选择时间");
                        return false;
                    }
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread with priority 20 among UpdataCalendar subscribers. It does the same
     * header update as the deferred refresh, but at once and without removing any listener.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataCalendar updataCalendar) {
        // A change that starts from a day selection clears the activity chosen in the adapter.
        if (updataCalendar.isFromDay()) {
            adapter.setChoseActivityId("");
        }
        adapter.notifyDataSetChanged();
        // Same rules as the deferred refresh: a start day of 0 clears beginTime, and a stop day of
        // -1 or one equal to the start clears endTime.
        if (Constants.startDay.getDay() != 0) {
            planTimeStrStart.setVisibility(View.VISIBLE);
            planTimeTxtStart.setText(Constants.startDay.getMonth() + "月" + Constants.startDay.getDay() + "日");
            beginTime = Constants.startDay.getYear() + "-" + dealDate(Constants.startDay.getMonth()) + "-" + dealDate(Constants.startDay.getDay());
        } else {
            planTimeTxtStart.setText("开始日期");
            planTimeStrStart.setVisibility(View.GONE);
            beginTime = "";
        }
        if (Constants.stopDay.getDay() == -1) {
            if (isReRent) {
                planTimeTxtStop.setText("请设置");
                planTimeStrStop.setVisibility(View.VISIBLE);
            } else {
                planTimeTxtStop.setText("结束日期");
                planTimeStrStop.setVisibility(View.GONE);
            }
            endTime = "";
            tvEndTimeStr.setVisibility(View.INVISIBLE);
        } else if (Constants.startDay.getYear() == Constants.stopDay.getYear() && Constants.startDay.getMonth() == Constants.stopDay.getMonth() && Constants.startDay.getDay() == Constants.stopDay.getDay()) {
            if (isReRent) {
                planTimeTxtStop.setText("请设置");
                planTimeStrStop.setVisibility(View.VISIBLE);
            } else {
                planTimeTxtStop.setText("结束日期");
                planTimeStrStop.setVisibility(View.GONE);
            }
            endTime = "";
            tvEndTimeStr.setVisibility(View.INVISIBLE);
        } else {
            tvEndTimeStr.setVisibility(View.VISIBLE);
            tvBeginTimeStr.setVisibility(View.VISIBLE);

            planTimeStrStop.setVisibility(View.VISIBLE);
            planTimeTxtStop.setText(Constants.stopDay.getMonth() + "月" + Constants.stopDay.getDay() + "日");
            endTime = Constants.stopDay.getYear() + "-" + dealDate(Constants.stopDay.getMonth()) + "-" + dealDate(Constants.stopDay.getDay());
        }
    }


    /**
     * Re-rent asks for the extension calendar of the current order, identified by order id and
     * user. A booking asks by city operator and the range passed in the intent. The response
     * callback builds the whole calendar.
     */
    private void initData() {
        showDialog("");
        String url;
        final CalendarParams requestParams = new CalendarParams();
        if (isReRent) {
            url = UrlConstants.FIXED_PRICE_B_NEW_RELETCALENDAR_URL;
            Order order = OrderManager.instance().getOrder();
            // Closes the screen when there is no current order, because the re-rent request needs
            // its id.
            if (order == null) {
                finish();
                return;
            }
            requestParams.setOrderId(order.getOrderID());
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            if (userInfo != null) {
                requestParams.setPhone(userInfo.getPhone());
                requestParams.setUserId(userInfo.getUserId());
            }
        } else {
            url = UrlConstants.CALENDAR_URL;
            requestParams.setCityOperatorId(cityOperatorId);
            requestParams.setBeginTime(beginTime);
            requestParams.setEndTime(endTime);
        }
        NetworkManager.instance().doPost(requestParams, url,
                CalendarResponse.class, new ResultCallBack<CalendarResponse>() {
                    @Override
                    public void onDataReturn(CalendarResponse result) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(result) && result.getData() != null) {
                            CalendarBean calendarBean = result.getData();

                            // P12 is optional; without it the hour and minute lists keep their
                            // earlier contents, which start out empty.
                            if (calendarBean.getP12() != null) {
                                currentDayHourList = calendarBean.getP12().getP12_1();
                                currentDayMinuteList.add(calendarBean.getP12().getP12_2());

                                otherDayHourList = calendarBean.getP12().getP12_3();
                                otherDayMinuteList.add(calendarBean.getP12().getP12_4());
                            }

                            todayDate = calendarBean.getToday();
                            todayTimeList = calendarBean.getTodayTimeList();
                            everyDayTimeList = calendarBean.getEveryDayTimeList();
                            rentDesUrl = calendarBean.getRentDesUrl();

                            // These limits come as strings and are parsed with Integer.valueOf, so
                            // a non-numeric value throws NumberFormatException.
                            lestDays = Integer.valueOf(calendarBean.getLestDays());
                            mostDays = Integer.valueOf(calendarBean.getMostDays());
                            tvMostDays.setText("最长租期为" + mostDays + "天");
                            earliestDays = Integer.valueOf(calendarBean.getEarliEstDay());

                            int todayInt = calendarBean.getTodayInt();
                            ArrayList<CalendarActivityBean> activityList = calendarBean.getMonthActivity();
                            ArrayList<CalendarPriceBean> calendarPriceList = calendarBean.getCalendarPriceList();

                            datas = new ArrayList<>();
                            Calendar c = Calendar.getInstance();
                            int startYear, startMonth, startDate;
                            // P1 is read as "yyyy-MM-dd": characters 0–4 give the year, 5–7 the
                            // month and 8–10 the day. Calendar months count from zero, so the
                            // month is reduced by one.
                            String startData = calendarBean.getP1();
                            startYear = Integer.valueOf(startData.substring(0, 4));
                            startMonth = Integer.valueOf(startData.substring(5, 7));
                            startDate = Integer.valueOf(startData.substring(8, 10));
                            c.set(startYear, startMonth - 1, startDate);
                            try {
                                // counts is one more than what getMonthMinuse returns for the
                                // "yyyy-MM" prefixes of P1 and P2. Each pass records the current
                                // year and month, then moves the Calendar ahead one month, which
                                // rolls month 12 over to month 1 of the next year.
                                int counts = TimeUtils.getMonthMinuse(calendarBean.getP1().substring(0, 7), calendarBean.getP2().substring(0, 7)) + 1;
                                for (int i = 0; i < counts; i++) {
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH) + 1;
                                    c.add(Calendar.MONTH,1);
                                    datas.add(new MonthTimeEntity(year, month));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Removing the dashes turns "yyyy-MM-dd" into the number yyyyMMdd, so
                            // that /10000 gives the year and %10000/100 the month; the adapter
                            // gets these values as the bounds of the data.
                            long starttime = Long.valueOf(calendarBean.getP1().replace("-", ""));//数据开始时间
                            long endtime = Long.valueOf(calendarBean.getP2().replace("-", ""));//数据结束时间

                            reycycler.setItemViewCacheSize(0);
                            // For a re-rent the end is preset to beginTime plus lestDays, then
                            // split into the shared stop day. For a value Y*10000 + M*100 + D,
                            // %10000 leaves M*100 + D and the further %100 leaves D (the last %100
                            // changes nothing), /100 gives M, and /10000 gives Y.
                            // Constants.startDay must already be set here, since its year and
                            // month are read.
                            if (isReRent) {
                                try {
                                    endTime = TimeUtils.plusDay(lestDays, beginTime);
                                    long stopTime = Long.parseLong(endTime.replace("-", "").replace("00:00:00", "").trim());
                                    Constants.stopDay = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
                                    Constants.stopDay.setDay((int) (stopTime % 10000 % 100 % 100));
                                    Constants.stopDay.setMonth((int) (stopTime % 10000 / 100));
                                    Constants.stopDay.setYear((int) (stopTime / 10000));
                                    // monthPosition is the number of months from the start month
                                    // to the stop month, found with monthLeft.
                                    Constants.stopDay.setMonthPosition(monthLeft(Constants.startDay.getYear(), Constants.startDay.getMonth(), Constants.stopDay.getYear(), Constants.stopDay.getMonth()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter gets the shared start and stop days through setters as
                            // well as the range and the lists; it must exist before onClick or an
                            // UpdataCalendar event reads it.
                            adapter = new MonthTimeAdapter(starttime, endtime, beginTime, endTime, choseActivityId, datas, activityList, calendarPriceList, true, MonthTimeActivity.this, isReRent);
                            adapter.setLestDays(lestDays);
                            adapter.setMostDays(mostDays);
                            adapter.setTodayInt(todayInt);
                            adapter.setStartDay(Constants.startDay);
                            adapter.setStopDay(Constants.stopDay);
                            reycycler.setAdapter(adapter);
                            // Scrolls to the month holding beginTime, which therefore needs at
                            // least a "yyyy-MM" prefix. The position is the month count from the
                            // data start to that month, and the extra offset is 40dp times (month
                            // % 7): for month 9 that is 2 × 40dp = 80dp.
                            MoveToPosition(layoutManager, reycycler, monthLeft((int) (starttime / 10000), (int) (starttime % 10000 / 100), Integer.valueOf(beginTime.substring(0, 4)), Integer.valueOf(beginTime.substring(5, 7))), DisplayUtil.dip2px(MonthTimeActivity.this, 40) * (Integer.valueOf(beginTime.substring(5, 7)) % 7));
                        }

                    }

                    @Override
                    public void onError(VolleyError error, String errorInfo) {
                        dismissDialog();
                        super.onError(error, errorInfo);
                    }
                });

    }


    /**
     * Months from one year and month to another. From month 11 of year Y to month 2 of year Y+1 it
     * gives 12 + 2 − 11 = 3; in the same year it reduces to endMonth − startMonty. A negative
     * result means the end month is earlier.
     */
    private int monthLeft(int StartYear, int startMonty, int endYear, int endMonth) {
        int result;
        if (StartYear == endYear) {
            result = endMonth - startMonty;
        } else {
            result = ((endYear - StartYear) * 12) + endMonth - startMonty;
        }
        return result;
    }


    /**
     * position is the adapter position and offsetY an extra vertical pixel offset. When the target
     * is already on screen, the view is scrolled by the child's top so that it aligns to the top.
     * Otherwise scrollToPosition is used, and offsetY is applied on top in every case.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int position, int offsetY) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // A target above or at the first visible row can only be reached by jumping to it.
        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // The child index counts from the first visible row: with firstItem 2 and position 4
            // the child is at index 2, and scrolling by its top brings it to the top edge.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        // Runs after either branch, so offsetY always adds to the scroll.
        mRecyclerView.scrollBy(0, offsetY);

    }


    /**
     * Checks the chosen "HH:mm" time against today's list or the every-day list by turning both
     * into integers: "09:30" becomes 930, and against a first entry of "08:00" (800) it passes the
     * earliest-time check. On a rejection it returns with the dialog still open. On success it
     * hands the time, the dates without their " 00:00:00" part and the adapter's chosen activity
     * to every registered OnLongRentTimeSelectListener, then closes the dialog and this screen.
     */
    private void showPickDialog(ArrayList<String> hourDatas, ArrayList<ArrayList<String>> minuteDatas) {
        final TakeCarTimeDialog cityPickForBDialog = new TakeCarTimeDialog(this, "选择取车时间", hourDatas, minuteDatas);
        cityPickForBDialog.show();
        cityPickForBDialog.setListener(new TakeCarTimeDialog.InvoicePickListener() {
            @Override
            public void onChoose(String time) {
                RentCarTimeInfo rentCarTimeInfo = new RentCarTimeInfo();
                // beginTime's date part is compared with todayDate again, so today's tighter
                // window applies even when the dialog was given the other-day lists.
                if (beginTime.replace("00:00:00", "").trim().equals(todayDate)) {
                    if (todayTimeList == null || todayTimeList.size() <= 0) {
                        ToastUtils.show(MonthTimeActivity.this, "当日可选取车时段已过");
                        return;
                    } else if (Integer.valueOf(todayTimeList.get(0).replace(":", "")) > Integer.valueOf(time.replace(":", ""))) {
                        ToastUtils.show(MonthTimeActivity.this, "可选取车时间最早为" + todayTimeList.get(0) + "，请重新选择");
                        return;
                    } else if (Integer.valueOf(todayTimeList.get(todayTimeList.size() - 1).replace(":", "")) < Integer.valueOf(time.replace(":", ""))) {
                        ToastUtils.show(MonthTimeActivity.this, "可选取车时间最晚为" + todayTimeList.get(todayTimeList.size() - 1) + "，请重新选择");
                        return;
                    }
                    rentCarTimeInfo.setPickTime(time);
                } else {
                    if (everyDayTimeList == null || everyDayTimeList.size() <= 0) {
                        ToastUtils.show(MonthTimeActivity.this, "当日可选取车时段已过");
                        return;
                    } else if (Integer.valueOf(everyDayTimeList.get(0).replace(":", "")) > Integer.valueOf(time.replace(":", ""))) {
                        ToastUtils.show(MonthTimeActivity.this, "可选取车时间最早为" + everyDayTimeList.get(0) + "，请重新选择");
                        return;
                    } else if (Integer.valueOf(everyDayTimeList.get(everyDayTimeList.size() - 1).replace(":", "")) < Integer.valueOf(time.replace(":", ""))) {
                        ToastUtils.show(MonthTimeActivity.this, "可选取车时间最晚为" + everyDayTimeList.get(everyDayTimeList.size() - 1) + "，请重新选择");
                        return;
                    }


                    rentCarTimeInfo.setPickTime(time);
                }
                rentCarTimeInfo.setStartDate(beginTime.replace("00:00:00", "").trim());
                rentCarTimeInfo.setEndDate(endTime.replace("00:00:00", "").trim());
                rentCarTimeInfo.setActivityId(adapter.getChoseActivityId());
                // The listener collection may be null, in which case the result is not delivered
                // but the screen still closes.
                if (ListenerManager.instance().getOnLongRentTimeSelectListener() != null) {
                    for (OnLongRentTimeSelectListener listener : ListenerManager.instance().getOnLongRentTimeSelectListener()
                            ) {
                        listener.onTimeSelected(rentCarTimeInfo);
                    }
                }
                cityPickForBDialog.dismiss();
                finish();
            }

            @Override
            public void onDismiss(Object o) {
                cityPickForBDialog.dismiss();
            }
        });
    }

    /**
     * Pads one-digit month and day values to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String dealDate(int date) {
        return date < 10 ? "0" + date : String.valueOf(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the guard in initView, so that EventBus holds
        // no reference to this Activity after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
