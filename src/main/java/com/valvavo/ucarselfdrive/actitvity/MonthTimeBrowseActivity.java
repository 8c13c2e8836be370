/*
 * Shows a read-only price calendar for a rental period passed in through the intent. initView
 * reads the extras, prints the start and end dates and, when a RentCarTimeInfo is present, calls
 * initData. initData posts a calendar request, builds one MonthTimeEntity per month from P1 to P2,
 * attaches a MonthTimeAdapter and scrolls to the month of the selected start date. initListener
 * registers a listener on ListenerManager that stores the first start and stop days in Constants
 * and refreshes the adapter once both are set; the refresh then clears the listener. Tapping the
 * bottom bar opens MonthTimeActivity with the same dates and closes this screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.utils.TimeUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.MonthTimeAdapter;
import com.valvavo.ucarselfdrive.bean.CalendarActivityBean;
import com.valvavo.ucarselfdrive.bean.CalendarBean;
import com.valvavo.ucarselfdrive.bean.CalendarPriceBean;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.request.CalendarParams;
import com.valvavo.ucarselfdrive.bean.response.CalendarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDataFirstListener;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

//选择租车时间月历查看用车时间窗口
public class MonthTimeBrowseActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtitleleft;
	private TextView tv_title;
	private View title_under_line;
	private RecyclerView reycycler;
	private LinearLayoutManager layoutManager;
	private MonthTimeAdapter adapter;
	private LinearLayout lin_bottom;
	private ArrayList<MonthTimeEntity> datas;
	/**
	 * Stays an empty string when the extra is absent, and is sent to the server as is.
	 */
	private String cityOperatorId = "";// 城市id
	private String carTypeId = ""; // 车型ID
	/**
	 * initData runs only when this is non-null, and the bottom-bar click reads it directly.
	 */
	private RentCarTimeInfo selectRentCarTimeInfo;
	private TextView plan_time_txt_start, plan_time_txt_stop;


	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_browse_calandar;
	}

	@Override
	public void initView() {
		ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		title_under_line = findViewById(R.id.title_under_line);
		tv_title.setText("价格日历");
		title_under_line.setVisibility(View.GONE);

		plan_time_txt_start = (TextView) findViewById(R.id.plan_time_txt_start);
		plan_time_txt_stop = (TextView) findViewById(R.id.plan_time_txt_stop);

		lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
		reycycler = (RecyclerView) findViewById(R.id.plan_time_calender);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		reycycler.setLayoutManager(layoutManager);

		if (getIntent().hasExtra("cityOperatorId")) {
			cityOperatorId = getIntent().getStringExtra("cityOperatorId");
		}

		if (getIntent().hasExtra("carTypeId")) {
			carTypeId = getIntent().getStringExtra("carTypeId");
		}

        if (getIntent().hasExtra("selectRentCarTimeInfo")) {
            selectRentCarTimeInfo = (RentCarTimeInfo) getIntent().getSerializableExtra("selectRentCarTimeInfo");
            // The date is read as yyyy-MM-dd, the same layout initData parses. substring(5) drops
            // the year and its dash, the remaining dash becomes 月 and 日 is appended, so "MM-dd" is
            // shown as "MM月dd日".
            plan_time_txt_start.setText(selectRentCarTimeInfo.getStartDate().substring(5, selectRentCarTimeInfo.getStartDate().length()).replace("-", "月") + "日");
            plan_time_txt_stop.setText(selectRentCarTimeInfo.getEndDate().substring(5, selectRentCarTimeInfo.getEndDate().length()).replace("-", "月") + "日");
        }
		// Without the extra no request is sent, and the list never gets an adapter.
		if(selectRentCarTimeInfo != null){
			initData();
		}
	}

	@Override
	public void initListener() {
		ibtitleleft.setOnClickListener(this);
		lin_bottom.setOnClickListener(this);
		ListenerManager.instance().setOnDataFirstListener(new OnDataFirstListener() {
			@Override
			public void onFirsted(DayTimeEntity startDay, DayTimeEntity stopDay) {
				Handler handler = new Handler();
				if (startDay != null) {
					Constants.startDay = startDay;
				}
				if (stopDay != null) {
					Constants.stopDay = stopDay;
				}
				// Either day may have been stored by an earlier call, so the refresh waits until
				// both Constants fields are set.
				if(Constants.startDay != null && Constants.stopDay != null){
					handlerPostAndNotifyAdapterNotifyDataSetChanged(handler);
				}
			}
		});
	}

	/**
	 * Posts the refresh to the Looper of the thread that created the handler. Calling
	 * notifyDataSetChanged while the RecyclerView is computing layout throws
	 * IllegalStateException, so the runnable posts itself again until layout is done. Clearing the
	 * listener first means later onFirsted calls no longer trigger refreshes.
	 */
	protected void handlerPostAndNotifyAdapterNotifyDataSetChanged(final Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(!reycycler.isComputingLayout()){
					ListenerManager.instance().setOnDataFirstListener(null);
					adapter.notifyDataSetChanged();
				}else {
					handlerPostAndNotifyAdapterNotifyDataSetChanged(handler);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_bottom://每日详细价格
				UmengEventStatisticsManager.instance().onEvent("0000804");

				// The dates and activity id go out under the keys MonthTimeActivity reads. finish
				// removes this screen, so going back skips it.
				Intent intent = new Intent(this, MonthTimeActivity.class);
				intent.putExtra("city_operator_id", cityOperatorId);
				intent.putExtra("BEGIN_TIME", selectRentCarTimeInfo.getStartDate());
				intent.putExtra("END_TIME", selectRentCarTimeInfo.getEndDate());
				intent.putExtra("choseActivityId", selectRentCarTimeInfo.getActivityId());
				startActivity(intent);
				finish();
				break;
			case R.id.ib_title_left:
				finish();
				break;
		}
	}

	private void initData() {
		// The dialog is dismissed first thing in the callback, whatever the result.
		showDialog("");
		CalendarParams requestParams = new CalendarParams();
		requestParams.setCityOperatorId(cityOperatorId);
		requestParams.setBeginTime(selectRentCarTimeInfo.getStartDate() + " " + selectRentCarTimeInfo.getPickTime());
		requestParams.setEndTime(selectRentCarTimeInfo.getEndDate() + " " +selectRentCarTimeInfo.getPickTime());
		requestParams.setCarTypeId(carTypeId);
		requestParams.setSendCarService(selectRentCarTimeInfo.getSendCarService());
		requestParams.setTakeCarService(selectRentCarTimeInfo.getTakeCarService());
		NetworkManager.instance().doPost(requestParams, UrlConstants.CALENDAR_URL, CalendarResponse.class, new ResultCallBack<CalendarResponse>() {
			@Override
			public void onDataReturn(CalendarResponse response) {
				dismissDialog();
				if(NetworkManager.instance().isSucess(response)){
					if (response.getData() != null) {
						CalendarBean bean = response.getData();
						ArrayList<CalendarActivityBean> activityList = bean.getMonthActivity();
						ArrayList<CalendarPriceBean> calendarPriceList = bean.getCalendarPriceList();
						datas = new ArrayList<>();
						Calendar c = Calendar.getInstance();
						String startData = bean.getP1();
						// Parses P1 as yyyy-MM-dd: characters 0-4 are the year, 5-7 the month and
						// 8-10 the day. One is subtracted from the month because Calendar months
						// start at zero.
						c.set(Integer.valueOf(startData.substring(0, 4)), Integer.valueOf(startData.substring(5, 7)) - 1, Integer.valueOf(startData.substring(8, 10)));
						try {
							// Compares only the yyyy-MM parts. The +1 counts both the first and
							// the last month, so a difference of 3 gives 4 entries.
							int months = TimeUtils.getMonthMinuse(bean.getP1().substring(0, 7), bean.getP2().substring(0, 7)) + 1;
							for (int i = 0; i < months; i++) {
								// Year and month are read before c advances, so the first entry is
								// P1's own month.
								int year = c.get(Calendar.YEAR);
								int monty = c.get(Calendar.MONTH) + 1;
								c.add(Calendar.MONTH, 1);
								datas.add(new MonthTimeEntity(year, monty));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Removing the dashes gives a yyyyMMdd number. Below, starttime / 10000
						// gives the year and (starttime % 10000) / 100 gives the month.
						long starttime = Long.valueOf(bean.getP1().replace("-", ""));
						long endtime = Long.valueOf(bean.getP2().replace("-", ""));
						adapter = new MonthTimeAdapter(starttime, endtime, selectRentCarTimeInfo.getStartDate(), selectRentCarTimeInfo.getEndDate(), selectRentCarTimeInfo.getActivityId(), datas, activityList, calendarPriceList, false, MonthTimeBrowseActivity.this, false);
						reycycler.setAdapter(adapter);
						// datas starts at P1's month, so the month distance from P1 to the
						// selected start date is that month's adapter position.
						MoveToPosition(layoutManager, reycycler, monthLeft((int) (starttime / 10000), (int) ((starttime % 10000) / 100), Integer.valueOf(selectRentCarTimeInfo.getStartDate().substring(0, 4)), Integer.valueOf(selectRentCarTimeInfo.getStartDate().substring(5, 7))));
					}
				}

			}
		});

	}

	/**
	 * Returns the number of months from the start month to the end month. For example, start month
	 * 11 and end month 2 of the next year gives 12 + 2 - 11 = 3.
	 */
	private int monthLeft(int startYear, int startMonty, int endYear, int endMonth) {
		if (startYear == endYear) {
			return endMonth - startMonty;
		} else {
			return ((endYear - startYear) * 12) + endMonth - startMonty;
		}
	}

	/**
	 * 利用LinearLayoutManager滚动到指定位置
	 */
	public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
		// Both positions are RecyclerView.NO_POSITION (-1) when no child is laid out, as right
		// after setAdapter, so the else branch then scrolls with scrollToPosition.
		int firstItem = manager.findFirstVisibleItemPosition();
		int lastItem = manager.findLastVisibleItemPosition();
		if (n <= firstItem) {
			// A target above the visible range is scrolled into view at the top edge.
			mRecyclerView.scrollToPosition(n);
		} else if (n <= lastItem) {
			// getChildAt counts from the first visible child, so the index is n - firstItem.
			// Scrolling by that child's top lines it up with the top of the list.
			int top = mRecyclerView.getChildAt(n - firstItem).getTop();
			mRecyclerView.scrollBy(0, top);
		} else {
			// A target below the visible range is only scrolled far enough to show it, usually at
			// the bottom edge.
			mRecyclerView.scrollToPosition(n);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
