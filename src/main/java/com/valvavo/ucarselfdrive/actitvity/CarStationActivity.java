/*
 * Shows a swipeable pager with one detail page for each car passed in the launching intent,
 * starting at a 1-based index and keeping a "current / total" indicator and left/right arrow
 * images in step. initView reads the extras, may show a station opening-hours dialog, and then
 * setFragmentData builds the pages. initListener registers callbacks with singleton managers for
 * car-info changes, pre-authorised orders and booking notices, and most of these close the screen
 * with the same slide-down animation. Page selection updates currentChoosedCar and
 * currentRentCarType, which the title's right button uses to open a cost-detail page in
 * WebActivity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.ui.view.AutoHeightViewPage;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.fragment.CarDetailInfoFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationAdapter;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OnCarStationCarsInfoChangeListener;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class CarStationActivity extends BaseActivity {

	/**
	 * 1-based position of the car shown first; the "cars_index_key" extra replaces the default of
	 * 1.
	 */
	private int initIndex = 1;
	/**
	 * 1-based page number, kept in step by onPageSelected.
	 */
	private int currentIndex = initIndex;
	private ArrayList<Car> cars;
	private AutoHeightViewPage carStationViewPage;
	private CarStationAdapter carStationAdapter;
	private ArrayList<Fragment> fragments;
	/**
	 * Starts as the shown car's first rent type. onRentTypeChanged can replace it, and it is sent
	 * as orderFixedPriceType in the cost-detail URL.
	 */
	private int currentRentCarType;
	private OnBookCarPageDataNoticeListener onBookCarPageDataNoticeListener;
	private Car currentChoosedCar;
	private CarStation carStation;
	private String carBasePriceHelp;
	/**
	 * Only the value 1 turns on the opening-hours checks in initView.
	 */
	private int carStationComefrom = 0;
	private LinearLayout llIndecactorNumber;
	private TextView tvCurrentIndecactorNumber, tvTotalIndecactorNumber;
	private ImageView ivCarFragmentViewPageLeft, ivCarFragmentViewPageRight;// 点击左右按钮查看车辆

	@Override
	public int setTitleLayout() {
		return 0;
	}

	@Override
	public int setContentView() {
		return R.layout.activity_car_station_layout;
	}

	@Override
	public void initView() {
		fragments = new ArrayList<>();
		cars = (ArrayList<Car>) getIntent().getSerializableExtra("cars");
		initIndex = getIntent().getIntExtra("cars_index_key", initIndex);
		carBasePriceHelp = getIntent().getStringExtra("car_base_service_help");
		carStation = (CarStation) getIntent().getSerializableExtra("station");
		carStationComefrom = getIntent().getIntExtra("car_station_come_from", 0);
		// initIndex is 1-based, so an index of 3 reads cars.get(2).
		currentRentCarType = cars.get(initIndex - 1).getFirstRentType();
		currentChoosedCar = cars.get(initIndex - 1);
		llIndecactorNumber = (LinearLayout) findViewById(R.id.ll_indecactor_number);
		tvCurrentIndecactorNumber = (TextView) findViewById(R.id.tv_current_indecactor_number);
		tvTotalIndecactorNumber = (TextView) findViewById(R.id.tv_total_indecactor_number);
		ivCarFragmentViewPageLeft = (ImageView) findViewById(R.id.iv_car_fragment_view_page_left);
		ivCarFragmentViewPageRight = (ImageView) findViewById(R.id.iv_car_fragment_view_page_right);
		carStationViewPage = (AutoHeightViewPage) findViewById(R.id.car_station_view_page);
		// Applies only to stations that are not open around the clock. Inside opening times an
		// information dialog is shown; outside them the booking dialog's right button closes this
		// screen.
		if (1 == carStationComefrom && null != carStation && !carStation.isOpen24Hours()) {
			if (carStation.isInOpeningTimes()) {
				UserDataHelper.instance(this).showLimtedCarStationDialog(this, carStation);
			} else {
				UserDataHelper.instance(this).showBookCarLimtedCarStationDialog(this, new OnDialogOperatorListener() {
					@Override
					public void onRightClick(String... params) {
						super.onRightClick(params);
						finish();
						overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
					}
				});
			}
		}
		setFragmentData(cars);
	}

	/**
	 * Rebuilds the page list so that each car gets a fragment whose arguments carry the car under
	 * "car_info" and the shared help text. The adapter is created on the first call and only
	 * refreshed after that. With an empty or null list the pages are cleared and the indicator is
	 * left unchanged.
	 */
	private void setFragmentData(ArrayList<Car> cars) {
		fragments.clear();
		if (null != cars && !cars.isEmpty()) {
			tvTotalIndecactorNumber.setText("" + cars.size());
			tvCurrentIndecactorNumber.setText("" + initIndex);
			showPanleLeftRightView(initIndex - 1);
			for (Car car : cars) {
				CarDetailInfoFragment carDetailInfoFragment = new CarDetailInfoFragment();
				car.updataCarInfo(car);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car_info", car);
				bundle.putString("car_base_service_help", carBasePriceHelp);
				carDetailInfoFragment.setArguments(bundle);
				fragments.add(carDetailInfoFragment);
			}
		}
		if (null == carStationAdapter) {
			carStationAdapter = new CarStationAdapter(getSupportFragmentManager(), fragments);
			carStationViewPage.setAdapter(carStationAdapter);
		} else {
			carStationAdapter.setFragments(fragments);
			carStationAdapter.notifyDataSetChanged();
		}
		// The pager starts on page 0, so it only needs moving when initIndex is not 1. For
		// example, an index of 2 selects page 1.
		if (1 != initIndex) {
			carStationViewPage.setCurrentItem(initIndex - 1, true);
		}
	}

	@Override
	public void initListener() {
		// Assigns the field declared further down, which onDestroy unregisters. The list listener
		// is told about the site change first, if one is set, and then this screen closes.
		onCarStationCarsInfoChangeListener = new OnCarStationCarsInfoChangeListener() {
			@Override
			public void onCarStationCarsInfoChanged(CarStationCarsInfo carStationCarsInfo) {
				if (null != DataAndMarkerManager.instance().getOnListDataChangeListener()) {
					DataAndMarkerManager.instance().getOnListDataChangeListener().onPartSiteChange();
				}
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
			}
		};
		// Only a successful pre-authorisation closes the screen; a failure leaves it open.
		OrderManager.instance().setOnUnionPreAuthOrderNoticeListener(new OrderManager.OnUnionPreAuthOrderNoticeListener() {
			@Override
			public void onSucess() {
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
			}

			@Override
			public void onFaild() {

			}
		});
		DataAndMarkerManager.instance().registOnCarStationCarsInfoChangeListener(onCarStationCarsInfoChangeListener);
		// 车辆详情的通知
		onBookCarPageDataNoticeListener = new OnBookCarPageDataNoticeListener() {
			@Override
			public void onRentTypeChanged(int rentType, Car car) {
				// Notices from other cars' pages are ignored. The rent type is only taken over
				// when the plate matches the car currently shown.
				if (null != currentChoosedCar && currentChoosedCar.getPlateNum().equals(car.getPlateNum())) {
					currentRentCarType = rentType;
					currentChoosedCar = car;
				}
			}

			@Override
			public void onBookCarSucess() {
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
			}
		};
		ListenerManager.instance().setOnBookCarPageDataNoticeListener(onBookCarPageDataNoticeListener);
		carStationViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// position is 0-based while the indicator is 1-based, so the second page shows
				// "2".
				currentRentCarType = cars.get(position).getFirstRentType();
				currentChoosedCar = cars.get(position);
				tvCurrentIndecactorNumber.setText("" + (position + 1));
				currentIndex = position + 1;
				showPanleLeftRightView(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager.SCROLL_STATE_DRAGGING. Both arrows are hidden while the
				// user drags, and they come back only through onPageSelected.
				if (1 == state) {
					ivCarFragmentViewPageRight.setVisibility(View.GONE);
					ivCarFragmentViewPageLeft.setVisibility(View.GONE);
				}
			}
		});
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
			}
		});
		findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plate number is appended directly after CAR_COST_DETAIL_PATH. Version,
				// device number, the current rent type and operator id follow as query parameters,
				// so the page reflects whichever car and rent type are selected at click time.
				String url = UrlConstants.CAR_COST_DETAIL_PATH + currentChoosedCar.getPlateNum() + "&version=" + BaseConstants.getVersion()
						+ "&deviceNum=" + currentChoosedCar.getDeviceNum() + "&orderFixedPriceType=" + currentRentCarType + "&operatorId="
						+ BaseConstants.getOperatorId();
				Intent intent = new Intent(CarStationActivity.this, WebActivity.class);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
				startActivity(intent);
			}
		});
	}

	// 设置看车界面左右切换的按钮
	private void showPanleLeftRightView(int position) {
		// Hides the arrow that points past either end. With a single car, position 0 equals size -
		// 1, so the first branch runs: the left arrow is shown and the right one hidden.
		if (position == cars.size() - 1) {
			ivCarFragmentViewPageRight.setVisibility(View.GONE);
			ivCarFragmentViewPageLeft.setVisibility(View.VISIBLE);
		} else if (position == 0) {
			ivCarFragmentViewPageLeft.setVisibility(View.GONE);
			ivCarFragmentViewPageRight.setVisibility(View.VISIBLE);
		} else {
			ivCarFragmentViewPageRight.setVisibility(View.VISIBLE);
			ivCarFragmentViewPageLeft.setVisibility(View.VISIBLE);
		}
	}

	private OnCarStationCarsInfoChangeListener onCarStationCarsInfoChangeListener;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the key press itself so that back uses the same slide-down exit as the other
		// close paths, and returns true to consume the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen's listeners from the singleton managers so they do not hold or call
		// a destroyed activity.
		ListenerManager.instance().unSetOnBookCarPageDataNoticeListener(onBookCarPageDataNoticeListener);
		DataAndMarkerManager.instance().unRegistOnCarStationCarsInfoChangeListener(onCarStationCarsInfoChangeListener);
	}
}
