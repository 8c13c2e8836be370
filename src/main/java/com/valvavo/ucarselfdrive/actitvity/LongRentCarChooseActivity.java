/*
 * Shows the car types available for a long-rent booking and lets the user filter them by energy
 * type before picking one. initView reads the booking parameters from the intent and fetches the
 * list. getData posts the city, time range, current energy type and, when logged in, the user's
 * phone and id, then fills the adapter from the reply. The two type tabs change carEnergyType,
 * restyle and animate themselves, then fetch again. Item clicks copy the chosen car into the
 * shared parameters and open the order screen, waiting for login if needed, while listeners set on
 * ListenerManager let other screens refresh, close or re-time this one.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.XListView.IXListViewListener;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ShortRentCarChooseAdapter;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentCarChooseListRequest;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarChooseListResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentCarOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class LongRentCarChooseActivity extends BaseActivity {

	private XListView mXlistView;

	private ShortRentCarChooseAdapter shortRentCarChooseAdapter;
	
	private TextView tvCharge, tvGasoline;
	private LinearLayout linCarType;
	
	/**
	 * Booking parameters from the "short_params" extra; item clicks and time selection change
	 * them, and they are passed on unchanged otherwise.
	 */
	private ShortRentDataParams shortRentDataParams;
	
	/**
	 * Reused on every calendar open and refilled from shortRentDataParams each time.
	 */
	private RentCarTimeInfo selectRentCarTimeInfo = new RentCarTimeInfo();

	/**
	 * Empty until the first successful reply picks a tab; then "0" while the tvCharge tab is
	 * selected and "1" while tvGasoline is, and sent with every request.
	 */
	private String carEnergyType = "";

	@Override
	public int setTitleLayout() {
		return R.layout.base_title;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_long_rent_car_choose_layout;
	}

	@Override
	public void initView() {
		mXlistView = (XListView) findViewById(R.id.xl_list_car_choose);
		tvCharge = (TextView) findViewById(R.id.tv_charge);
		tvGasoline = (TextView) findViewById(R.id.tv_gasoline);
		linCarType = (LinearLayout) findViewById(R.id.lin_car_type);
		((TextView) findViewById(R.id.tv_title)).setText("选择车型");
		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		// getData reads from these parameters at once, so the caller must supply this extra.
		shortRentDataParams = (ShortRentDataParams) getIntent().getSerializableExtra("short_params");
		shortRentCarChooseAdapter = new ShortRentCarChooseAdapter(LongRentCarChooseActivity.this);
		mXlistView.setAdapter(shortRentCarChooseAdapter);
		// Pull-down refresh is wired to getData in initListener; load-more is left empty.
		mXlistView.setPullRefreshEnable(true);
		// The first request goes out with an empty energy type.
		getData();
	}

	/**
	 * The newly selected tab grows from 14dp to 18dp and the other shrinks from 18dp to 14dp over
	 * 150ms, so callers must update carEnergyType first; hidden tabs are not animated.
	 */
	private void performAnim() {
		if (tvCharge.getVisibility() == View.VISIBLE) {
			ValueAnimator va1;
			if ("0".equals(carEnergyType)) {
				va1 = ValueAnimator.ofInt(DisplayUtil.dip2px(LongRentCarChooseActivity.this, 14), DisplayUtil.dip2px(LongRentCarChooseActivity.this, 18));
			}else {
				va1 = ValueAnimator.ofInt(DisplayUtil.dip2px(LongRentCarChooseActivity.this, 18), DisplayUtil.dip2px(LongRentCarChooseActivity.this, 14));
			}
			va1.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// The animator runs over pixel values from dip2px, so the size must be set in
					// pixel units.
					int h = (Integer) valueAnimator.getAnimatedValue();
					tvCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);
				}
			});
			va1.setInterpolator(new DecelerateInterpolator());
			va1.setDuration(150);
			va1.start();
		}
		if (tvGasoline.getVisibility() == View.VISIBLE) {
			ValueAnimator va2;
			if ("0".equals(carEnergyType)) {
				va2 = ValueAnimator.ofInt(DisplayUtil.dip2px(LongRentCarChooseActivity.this, 18), DisplayUtil.dip2px(LongRentCarChooseActivity.this, 14));
			}else {
				va2 = ValueAnimator.ofInt(DisplayUtil.dip2px(LongRentCarChooseActivity.this, 14), DisplayUtil.dip2px(LongRentCarChooseActivity.this, 18));
			}
			va2.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					int h = (Integer) valueAnimator.getAnimatedValue();
					tvGasoline.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);
				}
			});
			va2.setInterpolator(new DecelerateInterpolator());
			va2.setDuration(150);
			va2.start();
		}
	}
	
	private void getData(){
		// Shown for each request, including refreshes; the reply callback dismisses it.
		showDialog("");
		LongRentCarChooseListRequest longRentCarChooseListRequest = new LongRentCarChooseListRequest();
		longRentCarChooseListRequest.setCityOperatorId(shortRentDataParams.getCityOperatorId());
		longRentCarChooseListRequest.setBeginTime(shortRentDataParams.getBeginTime());
		longRentCarChooseListRequest.setEndTime(shortRentDataParams.getEndTime());
		longRentCarChooseListRequest.setCarEnergyType(carEnergyType);
		// Phone and user id are only added for a logged-in user.
		if (UserDataManager.instance().isLogin()) {
			UserInfo userInfo = UserDataManager.instance().getUserInfo();
			longRentCarChooseListRequest.setPhone(userInfo.getPhone());
			longRentCarChooseListRequest.setUserId(userInfo.getUserId());
		}
		NetworkManager.instance().doPost(longRentCarChooseListRequest, UrlConstants.FIXED_PREICE_B_CAR_TYPE_LEST_URL, LongRentCarChooseListResponse.class, new ResultCallBack<LongRentCarChooseListResponse>() {
			
			@Override
			public void onDataReturn(LongRentCarChooseListResponse response) {
				// Dialog and refresh indicator are cleared on every reply, failed ones included.
				dismissDialog();
				mXlistView.stopRefresh();
				if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
					// Each tab is hidden when its kind is missing, but linCarType is only ever
					// made visible here, never hidden again.
					if (response.getData().hasEnergyCar()) {
						linCarType.setVisibility(View.VISIBLE);
						tvCharge.setVisibility(View.VISIBLE);
					}else {
						tvCharge.setVisibility(View.GONE);
					}
					if (response.getData().hasOilCar()) {
						linCarType.setVisibility(View.VISIBLE);
						tvGasoline.setVisibility(View.VISIBLE);
					}else {
						tvGasoline.setVisibility(View.GONE);
					}
					// Only on the first reply: selects the tvCharge tab ("0") when that kind
					// exists, otherwise tvGasoline ("1"). This reply was fetched with an empty
					// type, so the choice only affects later requests, and only color and size are
					// set here, not the bold typeface.
					if ("".equals(carEnergyType)) {
						if (response.getData().hasEnergyCar()) {
							carEnergyType = "0";
							tvCharge.setTextColor(getResources().getColor(R.color.black_theme));
							tvCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(LongRentCarChooseActivity.this, 18));
						}else if (response.getData().hasOilCar()) {
							carEnergyType = "1";
							tvGasoline.setTextColor(getResources().getColor(R.color.black_theme));
							tvGasoline.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(LongRentCarChooseActivity.this, 18));
						}
					}
					shortRentCarChooseAdapter.addSonListBeforeClean(response.getData().getLongRentCarList());
				}else {
					// On failure or missing data the adapter is handed null in place of a list.
					shortRentCarChooseAdapter.addSonListBeforeClean(null);
				}
				// Runs on both branches so the list redraws after success or failure.
				shortRentCarChooseAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initListener() {
		
		findViewById(R.id.ib_title_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvCharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A tap on the tab that is already selected does nothing, so no repeat request is
				// sent.
				if (!"0".equals(carEnergyType)) {
					carEnergyType = "0";
					tvCharge.setTextColor(getResources().getColor(R.color.black_theme));
					tvCharge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tvGasoline.setTextColor(getResources().getColor(R.color.black_gray_color));
					tvGasoline.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					// performAnim runs after carEnergyType changes, so it animates toward the new
					// selection, and getData then refetches with that filter.
					performAnim();
					getData();
				}
			}
		});
		tvGasoline.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (!"1".equals(carEnergyType)) {
					carEnergyType = "1";
					tvGasoline.setTextColor(getResources().getColor(R.color.black_theme));
					tvGasoline.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tvCharge.setTextColor(getResources().getColor(R.color.black_gray_color));
					tvCharge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					performAnim();
					getData();
				}
			}
		});

		mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item may be null; null or unbookable items are ignored in both branches
				// below.
				final LongRentCarInfo longRentcarInfo = (LongRentCarInfo) parent.getItemAtPosition(position);
				// When not logged in, the same navigation is queued to run after a later login.
				if (UserDataHelper.instance(LongRentCarChooseActivity.this).checkHasLogin(LongRentCarChooseActivity.this)) {
					// 已经登录
					if (longRentcarInfo != null && !longRentcarInfo.isNoCanCanBook()) {
						Intent intent = new Intent(LongRentCarChooseActivity.this, ShortOrderOfficeActivity.class);
						// Writes into the shared parameters, so these choices stay set for later
						// requests and screens.
						shortRentDataParams.setCarTypeId(longRentcarInfo.getCarTypeId());
						shortRentDataParams.setLimitKm(longRentcarInfo.getDistanceLimted());
						shortRentDataParams.setChoseCarName(longRentcarInfo.getCarName());
						intent.putExtra("short_params", shortRentDataParams);
						startActivity(intent);
					}
				} else {
					ListenerManager.instance().registOnLoginSucessListeners(new OnLoginSucessListener() {

						@Override
						public void onLoginSucess() {
							// The login callback can arrive after this screen is gone, so it
							// checks that the activity still exists before starting another one.
							if (!SystemUtils.isActivityDestory(LongRentCarChooseActivity.this)
									&& longRentcarInfo != null && !longRentcarInfo.isNoCanCanBook()) {
								Intent intent = new Intent(LongRentCarChooseActivity.this, ShortOrderOfficeActivity.class);
								shortRentDataParams.setCarTypeId(longRentcarInfo.getCarTypeId());
								shortRentDataParams.setLimitKm(longRentcarInfo.getDistanceLimted());
								shortRentDataParams.setChoseCarName(longRentcarInfo.getCarName());
								intent.putExtra("short_params", shortRentDataParams);
								startActivity(intent);
							}
						}
					});
				}
			}
		});
		
		// Callbacks triggered from other screens: a submitted order closes this one, the calendar
		// is opened for one car type, and refresh refetches the list.
		ListenerManager.instance().setOnLongRentCarOperatorListener(new OnLongRentCarOperatorListener() {
			
			@Override
			public void onOrderSubmited() {
				if (!SystemUtils.isActivityDestory(LongRentCarChooseActivity.this)) {
					finish();
				}
			}
			
			@Override
			public void showLongRentCarCalendar(LongRentCarInfo longRentCarInfo) {
				Intent intent = new Intent(LongRentCarChooseActivity.this, MonthTimeBrowseActivity.class);
				intent.putExtra("carTypeId", longRentCarInfo.getCarTypeId());
				intent.putExtra("cityOperatorId", shortRentDataParams.getCityOperatorId());
				selectRentCarTimeInfo.setActivityId(shortRentDataParams.getChoseActivityId());
				// Both times are read as a 10-character date followed by a time part; the end date
				// and the trimmed remainder of the end time become EndDate and PickTime, and only
				// the date part of the begin time is kept.
				selectRentCarTimeInfo.setEndDate(shortRentDataParams.getEndTime().substring(0, 10));
				selectRentCarTimeInfo.setPickTime(shortRentDataParams.getEndTime().substring(10, shortRentDataParams.getEndTime().length()).trim());
				selectRentCarTimeInfo.setStartDate(shortRentDataParams.getBeginTime().substring(0, 10));
				selectRentCarTimeInfo.setSendCarService(shortRentDataParams.getSendCarService());
				selectRentCarTimeInfo.setTakeCarService(shortRentDataParams.getTakeCarService());
				intent.putExtra("selectRentCarTimeInfo", selectRentCarTimeInfo);
				startActivity(intent);
			}
			
			@Override
			public void onRefresh() {
				getData();
			}
		});
		
		ListenerManager.instance().setOnLongRentTimeSelectListener(new OnLongRentTimeSelectListener() {
			
			@Override
			public void onTimeSelected(RentCarTimeInfo rentCarTimeInfo) {
				// Both ends reuse the single pick time and gain a ":00" suffix, giving the date, a
				// space, then the time, which the substring split above reads back.
				shortRentDataParams.setBeginTime(rentCarTimeInfo.getStartDate() + " " + rentCarTimeInfo.getPickTime() + ":00");
				shortRentDataParams.setEndTime(rentCarTimeInfo.getEndDate() + " " + rentCarTimeInfo.getPickTime() + ":00");
				// Refetches with the new range and the current energy filter.
				getData();
			}
		});
		
		mXlistView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the request with the current filter and time range.
				getData();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
	}

}
