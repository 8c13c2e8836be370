/*
 * Shows the panel for a car that has been booked: plate, model, battery, address, a countdown or
 * count-up timer, start-use and flash-car buttons and, for orders where isAOrder holds, a price
 * panel with coupons, discounts and a company or personal payment choice. initViews reads the
 * "car_info" argument and finds every view. When OrderManager holds an order that is booking or
 * booked and not for pay, it swaps in that order's car and fills the views. initListener then
 * wires the clicks and hands callbacks to the ListenerManager and OrderManager singletons, so
 * countdown ticks, booking success and order refreshes all redraw this fragment. Every price
 * change goes through getOrderDetail, which posts the chosen coupon or discount and writes the
 * returned totals back onto the shared order. The handlers share currentCoupon,
 * chooseOrderDiscountBean, orderDiscountBeanList, autoSelect and the two pay checkboxes, and
 * initListener relies on views that only initViews assigns.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.AOrderAutoChargingCancleDialog;
import com.valvavo.ucarselfdrive.actitvity.ActivityCouponActivity;
import com.valvavo.ucarselfdrive.actitvity.ChooseDiscountDialog;
import com.valvavo.ucarselfdrive.actitvity.CouponHelpDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.OrderCancleInSureDialog;
import com.valvavo.ucarselfdrive.actitvity.OrderSucInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.actitvity.WebDialog;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.ActivitysDiscountBean;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.FixedPrice4TypeABean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.OrderForA;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CompanyPayRequest;
import com.valvavo.ucarselfdrive.bean.request.GetFixedPrice4TypeAParams;
import com.valvavo.ucarselfdrive.bean.response.FindCarResponse;
import com.valvavo.ucarselfdrive.bean.response.FixedPrice4TypeARespone;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnCarBookedSucessListener;
import com.valvavo.ucarselfdrive.manager.OnCouponSelectedForAListener;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnWalkRouteSearchedListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.TimeCountForListener;
import com.valvavo.ucarselfdrive.manager.TimeCountUpForListener;
import com.valvavo.ucarselfdrive.manager.UpdateCarInfoListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class Note:
 * 预约成功fragment展示
 */

public class CarBookedOrderFragment extends BaseFragment {

	private View view;
	private TextView carNumber;
	private TextView tvCarLocation;
	private TextView tvCarType;
	private TextView tvForecastDistance;
	private ImageView ivCarIcon;
	private ImageView ivBatteryLeverIcon;
    private LinearLayout llStartUseCarlayout;
    private LinearLayout llTakePhotoStartUseCarlayout;
	private TextView tvStartUseCarBtn;
	private TextView tvTakePhotoUseCarBtn;
	private RelativeLayout rlShowPackageDetail;
	private TextView tvShowPackageDetail;
	private ImageView ivShowPackageArrow;
	private LinearLayout llPackagePriceInfo;
	private TextView tvLimtedMarker;
	private TextView tvCarNotSupportDCCharger;
	private LinearLayout llBlueToothIconLayout;
	private LinearLayout llCarInfoLayout; //车辆信息布局
	private LinearLayout llIncludeAOrderInfoLayout; //包含长租短租信息的布局
	private RelativeLayout rlCarInfoPanleTopLayout; //包含车牌和车辆定位
	private LinearLayout llCarInfoPanleTopForStartUseCar; //包含车牌,车辆定位，导航，电量等
	private LinearLayout llDoubleLightLayout; // 闪车布局
	private LinearLayout llDoubleLightImageAndTextLayout; //闪车布局
	private ImageView ivDoubleLight;
	private ImageView iVCarInfoPanleSlideLine; //底部滑动上下部的箭头
	private TextView tvAorderStartTime;
	private TextView txCarRentkms;
	private TextView txAOrderReturnTime;
	private TextView tvServiceDes;
	private TextView tvOrderId;
	private TextView tvTenancyName;
	private TextView tvTenancyValue;
	private TextView tvCarSafePrice;
	private ImageView ivSafeHelp;
	private TextView tvBookedCarTimeCountDown;
	private TextView tvBookedCarForPayTimeCountDown;
	private TextView tvBookedCarCancleLable;
	private LinearLayout llCancleOrder;
	private LinearLayout llCancleForPayOrder;
	private ImageView ivHasdiscount;
	private LinearLayout linDiscountContant;
	private TextView tvWaitForPayForAOrder;
	private RelativeLayout rlChooseDiscount;
	private CheckBox cbApplyUseCarPayByCompany;
	private CheckBox cbApplyUseCarPayByUser;
	/**
	 * Starts false. performAnim collapses the base-info panel while this is false and expands it
	 * while true, then flips it, so after each run true means the panel was just collapsed.
	 */
	private boolean isAOrderBaseInfoShow=false;
	private LinearLayout llAOrderBaseInfo;
	/**
	 * Full pixel height of the base-info panel, measured in updateAOrderInfoForInBooking; it stays
	 * 0 until then, so performAnim animates from 0 to 0 before any measurement.
	 */
	private int llAOrderBaseInfoHeight=0;
	private Car car;
	private OrderSucInfoDialog orderSucInfoDialog;
	private TextView tlOrderPayForAOrder;
	private TextView tvPayResult;
	private PayOrRechargeDialog payOrRechargeDialog;
	private TextView tvDiscountChooseInfo;
	/**
	 * Account balance read once in initViews and passed as the first string of the extras array
	 * given to PayOrRechargeDialog; it is not re-read after a payment.
	 */
	private double balance=0;
	private WebDialog webDialog;
	private RelativeLayout rlRisk;
	private TextView tvRiskPrice;
	private OrderCancleFinishListener orderCancleFinishListener;
	/**
	 * Guards carLight so a second tap while a find-car request is in flight does nothing; cleared
	 * on failure, on the returned response and on a bluetooth result.
	 */
	private boolean isInDoubleLighting=false;
	private RelativeLayout rlchoosecoupone;
	private CouponHelpDialog couponHelpDialog;
	private ImageView ivCouponHelp;
	private TextView tvCouponChooseInfo;
	/**
	 * At most one of this and chooseOrderDiscountBean reaches the price request: getOrderDetail
	 * drops the discount whenever a coupon is set, so a coupon wins when both are present.
	 */
	private Coupon currentCoupon;
    private OrderDiscountBean chooseOrderDiscountBean;
    /**
     * Loaded once from the order's discount list, with a "-100" entry inserted at index 0 when it
     * is non-empty, so a size above 1 means at least one real discount exists.
     */
    private List<OrderDiscountBean> orderDiscountBeanList;
    private ChooseDiscountDialog chooseDiscountDialog;
	private Handler handler = new Handler();
	private boolean hasCharged=false;
	private TextView mTvCompanyLimted;
	private RelativeLayout rlPayAccount;
	private RelativeLayout rlGov;
	private TextView tvGovName;
	/**
	 * Parsed from getOrderFixedPriceType and sent as orderFixedPriceType in the service-detail
	 * URL; a non-numeric value makes Integer.parseInt throw.
	 */
	private int currentRentType=0;
	/**
	 * Sent as autoSelect on each price request; it is "1" only until the first successful
	 * getOrderDetail response, which sets it to "0" for every later request.
	 */
	private String autoSelect="1";
    /**
     * Current state of the package-price panel, flipped at the start of each packageAnim call;
     * true means the panel is expanded.
     */
    private boolean show=false;
    /**
     * 布局inflate
     */
    private LayoutInflater inflater;

	/**
	 * A Handler created without a Looper binds to the creating thread's Looper; it only queues
	 * doubleLightRunnable, and its handleMessage just defers to the base class.
	 */
	private Handler doubleLightHandler = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};

	/**
	 * Blinks the flash-car icon every 500 ms while the fragment is visible. Odd counts show the
	 * lighting image and even counts the normal one, so the first run (i=1) lights it and 500 ms
	 * later (i=2) it returns to normal. The counter lives in this single instance, so a later
	 * blink session may start on either image.
	 */
	Runnable doubleLightRunnable = new Runnable() {
		int	i=0;
		@Override
		public void run() {
            if (isVisible()) {
				i++;
                if (i % 2 == 0) {
                    ivDoubleLight.setImageResource(R.drawable.main_page_double_light_normal);
                } else {
                    ivDoubleLight.setImageResource(R.drawable.main_page_double_light_lighting);
                }
                // Re-posting itself is what keeps the blink going; the loop ends when the fragment
                // is hidden or when carLight's callbacks remove it.
                doubleLightHandler.postDelayed(this,500);
            }else {
                doubleLightHandler.removeCallbacks(this);
            }
        }
    };

	@Override
	public View onCreateView() {
		// Inflated with no parent, so the root's own layout params are not applied from a
		// container here.
		view = View.inflate(getActivity(), R.layout.fragment_car_booked_order_info_layout, null);
		view.requestFocus();//获取焦点
		return view;
	}

	@Override
	public void initViews(View view) {
        // Kept for inflating the discount rows in updateAOrderInfoForInBooking and getOrderDetail.
        inflater = LayoutInflater.from(getActivity());
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception; this registration is what routes posted Coupon events to getCoupon.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		// The argument car is only a fallback: when a matching order exists it is replaced below,
		// and the limit marker at the end dereferences car on every path, so one of the two must
		// be non-null.
		car = (Car) getArguments().getSerializable("car_info");
		iVCarInfoPanleSlideLine = (ImageView) view.findViewById(R.id.iv_car_info_panle_slide_line);
		rlRisk = (RelativeLayout) view.findViewById(R.id.rl_risk);
		tvRiskPrice = (TextView) view.findViewById(R.id.tv_risk_price);
		mTvCompanyLimted = (TextView) view.findViewById(R.id.tv_car_company_limted);
		tvDiscountChooseInfo = (TextView) view.findViewById(R.id.tv_discount_choose_info);
		ivHasdiscount = (ImageView) view.findViewById(R.id.iv_hasdiscount);
		rlChooseDiscount = (RelativeLayout) view.findViewById(R.id.rl_choose_discount);
		rlCarInfoPanleTopLayout= (RelativeLayout) view.findViewById(R.id.rl_car_info_panle_top_layout);
		llCarInfoPanleTopForStartUseCar= (LinearLayout) view.findViewById(R.id.ll_car_info_panle_top_for_start_use_car);
		llAOrderBaseInfo= (LinearLayout) view.findViewById(R.id.ll_a_order_base_info);
		llBlueToothIconLayout = (LinearLayout) view.findViewById(R.id.ll_bluetooth_icon_show_layout);
		ivDoubleLight = (ImageView) view.findViewById(R.id.iv_main_page_double_light);
        llStartUseCarlayout = (LinearLayout) view.findViewById(R.id.ll_start_use_car);
		tvCarNotSupportDCCharger = (TextView) view.findViewById(R.id.tv_not_support_dc_charge);
		tvWaitForPayForAOrder = (TextView) view.findViewById(R.id.tv_wait_for_pay);
		llPackagePriceInfo = (LinearLayout) view.findViewById(R.id.ll_packge_price_info);
		rlShowPackageDetail = (RelativeLayout) view.findViewById(R.id.rl_show_package_detail);
		tvShowPackageDetail = (TextView) view.findViewById(R.id.tv_show_package_detail);
		ivShowPackageArrow = (ImageView) view.findViewById(R.id.iv_show_package_detail_arrow);
        llTakePhotoStartUseCarlayout = (LinearLayout) view.findViewById(R.id.ll_take_photo_start_use_car);
		tvTakePhotoUseCarBtn = (TextView) view.findViewById(R.id.tv_take_photo_use_car_btn);
		tvStartUseCarBtn = (TextView) view.findViewById(R.id.tv_start_use_car_btn);
		carNumber = (TextView) view.findViewById(R.id.tv_car_number);
		tvCarLocation = (TextView) view.findViewById(R.id.tv_car_location);
		tvCarType = (TextView) view.findViewById(R.id.tv_car_type);
		tvLimtedMarker = (TextView) view.findViewById(R.id.tv_limted_marker);
		ivCarIcon = (ImageView) view.findViewById(R.id.iv_car_icon);
		ivBatteryLeverIcon = (ImageView) view.findViewById(R.id.iv_battery_lever_icon);
		tvForecastDistance = (TextView) view.findViewById(R.id.tv_distance_left_value);
		llCarInfoLayout = (LinearLayout) view.findViewById(R.id.include_car_booked_order_info_layout);
		llIncludeAOrderInfoLayout = (LinearLayout) view.findViewById(R.id.include_a_order_info_layout);
        llDoubleLightLayout = (LinearLayout) view.findViewById(R.id.ll_double_light);
        llDoubleLightImageAndTextLayout= (LinearLayout) view.findViewById(R.id.ll_double_light_image_and_text);
		tvAorderStartTime = (TextView) view.findViewById(R.id.tv_a_order_start_time);
		txCarRentkms= (TextView) view.findViewById(R.id.tx_car_rent_km);
		txAOrderReturnTime = (TextView) view.findViewById(R.id.tv_a_order_return_time);
		tvServiceDes = (TextView) view.findViewById(R.id.tv_service_des);
		tvOrderId = (TextView) view.findViewById(R.id.tv_orderId);
		tvTenancyName = (TextView) view.findViewById(R.id.tv_tenancy_name);
		tvTenancyValue = (TextView) view.findViewById(R.id.tv_tenancy_value);
		tvCarSafePrice = (TextView) view.findViewById(R.id.tv_car_safe_price);
		ivSafeHelp = (ImageView) view.findViewById(R.id.iv_safe_help);
		tvBookedCarTimeCountDown = (TextView) view.findViewById(R.id.tv_booked_car_time_count_down);
		tvBookedCarCancleLable = (TextView) view.findViewById(R.id.tv_booked_car_cancle_lable);
		llCancleOrder = (LinearLayout) view.findViewById(R.id.ll_cancle_order);
		tvBookedCarForPayTimeCountDown = (TextView) view.findViewById(R.id.tv_booked_car_for_pay_time_count_down);
		llCancleForPayOrder = (LinearLayout) view.findViewById(R.id.ll_cancle_for_pay_order);
		linDiscountContant = (LinearLayout) view.findViewById(R.id.lin_discount_contant);
		rlchoosecoupone =(RelativeLayout) view.findViewById(R.id.rl_choose_coupone);
		ivCouponHelp = (ImageView) view.findViewById(R.id.iv_coupon_help);
		tvCouponChooseInfo = (TextView) view.findViewById(R.id.tv_coupon_choose_info);
		tvPayResult = (TextView) view.findViewById(R.id.tv_pay_result);
		tlOrderPayForAOrder = (TextView) view.findViewById(R.id.tv_order_pay_for_a_order);
		// Read once here; nomalePay passes this value to the pay dialog.
		balance=UserDataHelper.instance(getActivity()).getBalance();
        rlPayAccount = (RelativeLayout) view.findViewById(R.id.rl_pay_account);
        cbApplyUseCarPayByCompany = (CheckBox) view.findViewById(R.id.cb_apply_use_car_pay_by_company);
        cbApplyUseCarPayByUser = (CheckBox) view.findViewById(R.id.cb_apply_use_car_pay_by_user);
		rlGov = (RelativeLayout) view.findViewById(R.id.rl_gov);
		tvGovName = (TextView) view.findViewById(R.id.tv_gov_name);
        updateTakePhotoUseCarBtn();
        //预约成功需要去更新ui
        if(OrderManager.instance().getOrder()!=null&&(OrderManager.instance().isOrderInBooking() || OrderManager.instance().isOrderInBookedSucess())&&!OrderManager.instance().isOrderForPay()){
			if(!Utils.isEmpty(OrderManager.instance().getOrder().getOrderFixedPriceType())){
				currentRentType=Integer.parseInt(OrderManager.instance().getOrder().getOrderFixedPriceType());
			}
			Order newOrder=OrderManager.instance().getOrder();
            // The order's car takes over from the argument car, so later clicks, the service URL
            // and the plate passed to the pay dialog all use it.
            car=OrderManager.instance().getCarByOrder(newOrder);
			setViewDatas(car);
			updataUiForCarBookedSucess();
            // With time left on the booking, the countdown text is reset from countTime at once
            // rather than waiting for the next tick. With none left, an isAOrder order set to
            // cancel when the countdown ends asks OrderManager to refetch the use-car info.
            if (isVisible() && OrderManager.instance().isOrderInBookedSucess()) {
                //如果未取车则重置倒计时
                if(isInCountDowning()){
                    tvBookedCarTimeCountDown.setText(TimeUtils.getMinterAndSecoundsStr(Long.parseLong(OrderManager.instance().getOrder().getCountTime())));
                }else if(OrderManager.instance().isAOrder() && OrderManager.instance().isCancelAOrderWhenCountDownFinished()){
					OrderManager.instance().getUseCarInfo();
                }
            }

			// An isAOrder order still in booking needs the full price panel, which itself calls
			// setViewShowByOrderStatus; every other order only switches the layout.
			if(OrderManager.instance().getOrder().isAOrder() && OrderManager.instance().isOrderInBooking()){
				updateAOrderInfoForInBooking();
			}else{
                setViewShowByOrderStatus();
            }

			// For auto-start-charging orders the timer shows elapsed use time, overwriting any
			// countdown text set above.
			if(OrderManager.instance().isAOrder() && OrderManager.instance().getOrder().isAOrderAutoStartCharging())
				updateAOrderInfoForInBookedSucess();
		}

        if(car.isLimit()){
            tvLimtedMarker.setVisibility(View.VISIBLE);
        }else{
            tvLimtedMarker.setVisibility(View.GONE);
        }
	}

    /**
     * Applies only to a booked order that is neither long nor short rent. isOpenTakePhotoUseCar
     * picks which of the two start buttons is visible, and in every other case both keep their
     * current visibility.
     */
    private void updateTakePhotoUseCarBtn() {
        if(OrderManager.instance().getOrder()!=null && OrderManager.instance().isOrderInBookedSucess()
                && !OrderManager.instance().getOrder().isLongRentOrder() && !OrderManager.instance().getOrder().isShortRentOrder()){
            if(OrderManager.instance().getOrder().isOpenTakePhotoUseCar()){
                llStartUseCarlayout.setVisibility(View.GONE);
                llTakePhotoStartUseCarlayout.setVisibility(View.VISIBLE);
                llTakePhotoStartUseCarlayout.setBackgroundResource(R.drawable.btn_maincolor_gradient_background);
                tvTakePhotoUseCarBtn.setTextColor(getContext().getResources().getColor(R.color.white));
            }else {
                llStartUseCarlayout.setVisibility(View.VISIBLE);
                llTakePhotoStartUseCarlayout.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Main-thread EventBus subscriber at priority 20. A coupon whose id is "-100", or a null
	 * coupon, clears the selection and any other coupon becomes current; either way the price is
	 * requested again, which assumes the order and its getFixedPrice4TypeA data are present.
	 */
	@Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
	public void getCoupon(Coupon coupon) throws ParseException {
		OrderForA orderDetail=OrderManager.instance().getOrder().getFixedPrice4TypeA();
		String orderId=orderDetail.getOrderId();
		if(null != coupon && "-100".equals(coupon.getId())){
			currentCoupon=null;
			getOrderDetail(orderId);
		}else{
			currentCoupon=coupon;
			getOrderDetail(orderId);
		}

	}

	/**
	 * Returns true when time remains. No order also gives true, while an empty countTime or a
	 * value of 0 or less gives false; for example "90" gives true and "0" gives false.
	 */
	private boolean isInCountDowning() {
		if(OrderManager.instance().getOrder()!=null){
			String countTime = OrderManager.instance().getOrder().getCountTime();
			long leftTimes = 0;
			if (!Utils.isEmpty(countTime)) {
				leftTimes = Long.parseLong(countTime);
			}
			if (leftTimes <= 0) {
				return false;
			}
		 }
		return true;
	}

	/**
	 * Fills the isAOrder booking panel from the order's getFixedPrice4TypeA data: times, distance,
	 * order id, price lines, discount rows, coupon state, discount choice, total and company-pay
	 * rows. Callers include initViews, the booking-success callback and the OrderManager refresh
	 * callback.
	 */
	private void updateAOrderInfoForInBooking() {
		setViewShowByOrderStatus();
		if(isVisible() && OrderManager.instance().isAOrder()) {
			if (isInCountDowning()){
				// Writes the remaining seconds into the pay countdown at once, so the panel is
				// correct before the next tick from the time-count listener arrives.
				tvBookedCarForPayTimeCountDown.setText(TimeUtils.getMinterAndSecoundsStr(Long.parseLong(OrderManager.instance().getOrder().getCountTime())));
			}
		}
		if(OrderManager.instance().isAOrder()){
			if(!Utils.isEmpty(OrderManager.instance().getOrder().getOrderFixedPriceType())){
				currentRentType=Integer.parseInt(OrderManager.instance().getOrder().getOrderFixedPriceType());
			}
			rlRisk.setVisibility(View.GONE);
		}

		OrderForA orderForA=OrderManager.instance().getOrder().getFixedPrice4TypeA();
		if(OrderManager.instance().isOrderInBookedSucess()){
			// Once booked, only the wait-for-pay text is hidden and the price fields below are
			// left as they were.
			showWaitForPayForAOrderInfo(false,false);
		}else{
			if(OrderManager.instance().isOrderInBooking()){
				showWaitForPayForAOrderInfo(true,false);
			}
			// Everything from here fills the booking-state price panel and assumes the
			// getFixedPrice4TypeA data is non-null.
			tvAorderStartTime.setText(orderForA.getStartTime());
			txAOrderReturnTime.setText(orderForA.getEndTime());
			// An empty getP16 value shows the no-distance-limit string instead.
			if(!Utils.isEmpty(orderForA.getP16())){
				txCarRentkms.setText(orderForA.getP16());
			}else{
				txCarRentkms.setText(R.string.no_limted_drive_distance_str);
			}

			tvOrderId.setText(orderForA.getOrderId());
			tvTenancyName.setText(orderForA.getOrderName());
			tvTenancyValue.setText("￥"+orderForA.getOrderMoney());
			// The safety price goes through the balance_unit_for_repleace format string, while the
			// tenancy value above is built by prefixing a yuan sign.
			tvCarSafePrice.setText(String.format(getResources().getString(R.string.balance_unit_for_repleace),orderForA.getCarSafePrice()));
			// The help icon only appears when the order carries help text, which is what the
			// icon's click handler shows.
			if(!Utils.isEmpty(OrderManager.instance().getOrder().getSafePriceHelp()))
			ivSafeHelp.setVisibility(View.VISIBLE);
			else
			ivSafeHelp.setVisibility(View.GONE);
			// The rows are removed and rebuilt on every call, so repeated refreshes do not pile up
			// duplicate discount rows; each row shows getP9_3 as the name and getP9_2 as the
			// amount.
			if(orderForA.getDiscountList() != null && orderForA.getDiscountList().size()>0){
				linDiscountContant.setVisibility(View.VISIBLE);
				linDiscountContant.removeAllViews();
				for(ActivitysDiscountBean disCountBean:orderForA.getDiscountList()) {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                    linDiscountContant.addView(view);
                    TextView tx_discount_name = (TextView) view.findViewById(R.id.tx_discount_name);
                    TextView tv_official_discount = (TextView) view.findViewById(R.id.tv_official_discount);
                    tx_discount_name.setText(disCountBean.getP9_3());
                    tv_official_discount.setText("￥" + disCountBean.getP9_2());
                }
			}else{
				linDiscountContant.setVisibility(View.GONE);
			}

			// With coupons the label shows the count on the highlighted background; with none the
			// coupon row is disabled and greyed.
			if(orderForA.getCouponList()!= null && orderForA.getCouponList().size() >0 ){
				tvCouponChooseInfo.setText("您有"+orderForA.getCouponList().size()+"张可用优惠券");
				tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_able_background);
				tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
			}else {
				rlchoosecoupone.setEnabled(false);
				tvCouponChooseInfo.setText("暂无可用优惠券");
				tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
				tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
			}

			// The null check means the list and its inserted "-100" entry are built once per
			// fragment; later refreshes reuse the same list instead of re-reading the order.
			if(orderDiscountBeanList == null){
				orderDiscountBeanList = orderForA.getOrderDiscountList();
				if(orderDiscountBeanList != null && orderDiscountBeanList.size()>0){
					OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
					orderDiscountBean.setIndex("-100");
					orderDiscountBean.setName("不使用折扣");
					orderDiscountBeanList.add(0,orderDiscountBean);
                }
			}
            // Example: a list holding only the inserted entry has size 1, so the discount row is
            // hidden; adding one real discount makes size 2 and shows it.
            if(!(orderDiscountBeanList != null && 1<orderDiscountBeanList.size())) {
                rlChooseDiscount.setVisibility(View.GONE);
                tvDiscountChooseInfo.setText("无可用折扣");
                ivHasdiscount.setVisibility(View.GONE);
            } else {
                rlChooseDiscount.setVisibility(View.VISIBLE);
                ivHasdiscount.setVisibility(View.VISIBLE);
				// Preselects the discount whose index equals getBestDiscount, syncs an existing
				// dialog to it and greys the coupon label; with no best discount the "no discount"
				// text is shown.
				if(!Utils.isEmpty(orderForA.getBestDiscount())){
					for(OrderDiscountBean orderDiscountBean:orderDiscountBeanList){
						if(orderForA.getBestDiscount().equals(orderDiscountBean.getIndex()) ){
							chooseOrderDiscountBean=orderDiscountBean;
							tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
							if(null!=chooseDiscountDialog){
								chooseDiscountDialog.setSelect(chooseOrderDiscountBean.getIndex());
							}
							tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
							break;
						}
					}
				}else {
					tvDiscountChooseInfo.setText("不使用折扣");
				}
            }

			tvPayResult.setText(String.format(getResources().getString(R.string.yuan_format_str),
					orderForA.getResultMoney()));
            // Measured here so performAnim knows the height to expand back to.
            llAOrderBaseInfoHeight = ScreenUtils.getViewHeight(getActivity(),llAOrderBaseInfo);
			// A company-payable order hides the coupon and discount rows, because getOrderDetail
			// sends neither while the company checkbox is checked; the organisation row appears
			// only when a gov name exists.
			if(orderForA.canConpanyPay()){
				rlPayAccount.setVisibility(View.VISIBLE);
				rlchoosecoupone.setVisibility(View.GONE);
				rlChooseDiscount.setVisibility(View.GONE);
				if(!Utils.isEmpty(OrderManager.instance().getOrder().getGovName())){
					rlGov.setVisibility(View.VISIBLE);
					tvGovName.setText(OrderManager.instance().getOrder().getGovName());
				}else{
					rlGov.setVisibility(View.GONE);
				}
			}else{
				rlPayAccount.setVisibility(View.GONE);
				rlGov.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * getUsedTime is divided by 1000 before formatting, so it is taken as milliseconds; for
	 * example "125000" becomes 125 seconds. An empty value makes Long.parseLong throw.
	 */
	private void updateAOrderInfoForInBookedSucess() {
		if(OrderManager.instance().isAOrder()&& OrderManager.instance().getOrder().isAOrderAutoStartCharging()){
			tvBookedCarTimeCountDown.setText(TimeUtils.getMinterAndSecoundsStr(Long.parseLong(OrderManager.instance().getOrder().getUsedTime())/1000));
		}
	}

	/**
	 * isForPay false just hides the text. isForPay true shows it, with the formatted amount and an
	 * up arrow when isDown is true, or an empty amount and a down arrow when it is false. Nothing
	 * changes when the order has no getFixedPrice4TypeA data.
	 */
	private void showWaitForPayForAOrderInfo(boolean isForPay, boolean isDown) {
		if(!isForPay){
			tvWaitForPayForAOrder.setVisibility(View.GONE);
		}else{
			OrderForA orderForA=OrderManager.instance().getOrder().getFixedPrice4TypeA();
			if(orderForA!=null){
				if(isDown){
					tvWaitForPayForAOrder.setVisibility(View.VISIBLE);
					tvWaitForPayForAOrder.setText(String.format(getResources().getString(R.string.wart_for_pay_for_a_order), String.format(getResources().getString(R.string.yuan_format_str),
							orderForA.getResultMoney())));
				iVCarInfoPanleSlideLine.setImageResource(R.drawable.car_fragment_panle_slide_up);
			}else{
				tvWaitForPayForAOrder.setVisibility(View.VISIBLE);
				tvWaitForPayForAOrder.setText(String.format(getResources().getString(R.string.wart_for_pay_for_a_order),""));
				iVCarInfoPanleSlideLine.setImageResource(R.drawable.car_fragment_panle_slide_down);
			}
			}
		}
	}

    @Override
    public void initListener() {
		// Tapping the card toggles the base-info panel only for an isAOrder order still in
		// booking.
		llCarInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(OrderManager.instance().isAOrder()&&OrderManager.instance().isOrderInBooking()){
					performAnim();
				}
			}
		});

		/***
		 * 安全保险帮助
		 */
		ivSafeHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(OrderManager.instance().getOrder()!=null && !Utils.isEmpty(OrderManager.instance().getOrder().getSafePriceHelp())) {
					LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(getActivity(),"不计免赔",OrderManager.instance().getOrder().getSafePriceHelp());
					longRentInfoDialog.show();
				}

			}
		});

        llStartUseCarlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When GPS is off, the location permission check runs instead. Otherwise the
				// use-car listener starts use only if KeyDownInterceptManager allows a press for
				// this view's id and a listener is registered.
				if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(),true);
				}
				else if (KeyDownInterceptManager.instance().canPress(llStartUseCarlayout.getId()) && ListenerManager.instance().getUseCarListener() != null) {
					ListenerManager.instance().getUseCarListener().onStartUseCar(car);
				}
			}
		});

		llTakePhotoStartUseCarlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(),true);
				}
				else {
					startTakePhoto();
				}
			}
		});

		// The dialog is built once with the current selection and list and is reused afterwards.
		// Picking a real discount clears the coupon, picking the "-100" entry keeps it, and both
		// re-price the order.
		rlChooseDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( null != orderDiscountBeanList && orderDiscountBeanList.size()>0 ){
					if(null == chooseDiscountDialog){
						chooseDiscountDialog = new ChooseDiscountDialog(getActivity(),chooseOrderDiscountBean,orderDiscountBeanList,new ChooseDiscountDialog.DiscountPickListener() {
							@Override
							public void onChoose(OrderDiscountBean orderDiscountBean) {
								chooseOrderDiscountBean=orderDiscountBean;
								chooseDiscountDialog.dismiss();
								OrderForA orderDetail=OrderManager.instance().getOrder().getFixedPrice4TypeA();
								String orderId=orderDetail.getOrderId();
								if(null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())){
									currentCoupon=null;
								}
								getOrderDetail(orderId);
							}
						});
					}
					chooseDiscountDialog.show();
                }

            }
        });

		llCancleOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Auto-charging orders, when not for pay, fetch cancel info and show it in its own
				// dialog with a loading dialog meanwhile. Other orders, when not for pay, need a
				// confirming dialog before the use-car listener cancels.
				if(OrderManager.instance().getOrder()!=null && !OrderManager.instance().isOrderForPay() && OrderManager.instance().getOrder().isAOrderAutoStartCharging()){
					OrderManager.instance().getAOrderAutoChargingCancleInfo(new OrderManager.OnAOrderAutoChargingCancleInfoListener() {
						@Override
						public void onStartRequest() {
							showDialog("");
						}

						@Override
						public void onCancleInfoGetted(AOrderAutoChargingCancleInfo aOrderAutoChargingCancleInfo) {
							dismissDialog();
							AOrderAutoChargingCancleDialog aOrderAutoChargingCancleDialog=new AOrderAutoChargingCancleDialog(getActivity(),aOrderAutoChargingCancleInfo);
							aOrderAutoChargingCancleDialog.show();

						}

						@Override
						public void onError() {
							dismissDialog();
						}
					});
				}else if(OrderManager.instance().getOrder()!=null && !OrderManager.instance().isOrderForPay()&&ListenerManager.instance().getUseCarListener() != null) {
					OrderCancleInSureDialog orderCancleInSureDialog=new OrderCancleInSureDialog(getActivity(),new OrderCancleInSureDialog.OrderCancleSureLister() {
						@Override
						public void cancleOrder(boolean inSureCancle) {
							if(inSureCancle){
								ListenerManager.instance().getUseCarListener().onCancleOrder(OrderManager.instance().getOrder());
							}
						}
					});
					orderCancleInSureDialog.show();
				}
			}
		});

        llCancleForPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-then-cancel flow as the booked cancel button, without the
                // auto-charging branch.
                if(OrderManager.instance().getOrder()!=null && !OrderManager.instance().isOrderForPay()&&ListenerManager.instance().getUseCarListener() != null) {
					OrderCancleInSureDialog orderCancleInSureDialog=new OrderCancleInSureDialog(getActivity(),new OrderCancleInSureDialog.OrderCancleSureLister() {
						@Override
						public void cancleOrder(boolean inSureCancle) {
							if(inSureCancle){
								ListenerManager.instance().getUseCarListener().onCancleOrder(OrderManager.instance().getOrder());
							}
						}
					});
					orderCancleInSureDialog.show();
				}
			}
		});

		rlShowPackageDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				packageAnim();
			}
		});
//套餐说明点击
		tvServiceDes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // With no car the URL stays empty, yet the loading dialog and WebDialog are still
                // created. The web dialog is shown only once its page reports a successful load.
                String url = "";
                if(car != null){
                    url = UrlConstants.CAR_SERVICE_DETAIL_URL + car.getPlateNum()+"&version="+ BaseConstants.getVersion()+"&deviceNum="+car.getDeviceNum()+"&orderFixedPriceType="+currentRentType+"&operatorId="+ BaseConstants.getOperatorId()+ "&saas=" +BaseConstants.getSaasId();
                }
				showDialog("");
				webDialog=new WebDialog(getActivity(), url, new WebDialog.OnPageLoadListener() {
					@Override
					public void onPageLoaded(boolean isSucessed) {
						dismissDialog();
						if(isSucessed)
							webDialog.show();
					}
				});
			}
		});

		// Booking success redraws the layout, resets the countdown text, picks the start button,
		// shows the booked text and refreshes the isAOrder panel and the charger note, all only
		// while the fragment is visible.
		ListenerManager.instance().setOnCarBookedSucessListener(new OnCarBookedSucessListener() {
			@Override
			public void onCarBookedSucess(Order order) {
				if (isVisible()) {
					setViewShowByOrderStatus();
					//预约成功开始倒计时
					if (isVisible() && OrderManager.instance().isOrderInBookedSucess()) {
						if(isInCountDowning()){
							tvBookedCarTimeCountDown.setText(TimeUtils.getMinterAndSecoundsStr(Long.parseLong(OrderManager.instance().getOrder().getCountTime())));
						}
					}

                    updateTakePhotoUseCarBtn();

					updataUiForCarBookedSucess();
					if(OrderManager.instance().getOrder()!=null &&OrderManager.instance().getOrder().isAOrder()){
						updateAOrderInfoForInBooking();
					}
					setChargerTypeInfo(car);
				}
			}

			@Override
			public void onCarBookedFaild(int faildCode) {

			}

			// When the countdown ends while visible, OrderManager refetches the use-car info to
			// learn the new order state.
			@Override
			public void onOrderCountDownFinished(Order order) {
				if (isVisible()) {
					//倒计时结束后重新获取下车辆状态
					OrderManager.instance().getUseCarInfo();
				}
			}
		});

		// Hides the flash-car row after a cancel and then unregisters itself, so it acts at most
		// once per registration.
		orderCancleFinishListener = new OrderCancleFinishListener() {
			@Override
			public void onOrderCancleFinished() {
                if (isAdded() || isVisible()) {
                    llDoubleLightLayout.setVisibility(View.GONE);
                    ListenerManager.instance().unregistOrderCancleFinishListener(this);
                }
			}
		};
		ListenerManager.instance().setOrderCancleFinishListener(orderCancleFinishListener);

        // Same GPS check and press gate as the start button, then starts the flash-car request.
        llDoubleLightImageAndTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                    UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
                }
                else if (KeyDownInterceptManager.instance().canPress(llDoubleLightImageAndTextLayout.getId())) {
                    carLight();
                }
            }
        });

		//设置路线解析器
		ListenerManager.instance().setOnWalkRouteSearchedListener(new OnWalkRouteSearchedListener() {
			@Override
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
				if (walkRouteResult != null) {
					if (walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0) {
						WalkPath walkPath = walkRouteResult.getPaths().get(0);
						float distance = walkPath.getDistance();//距离
						long duration = walkPath.getDuration();//时间

						AMapUtil.getDistanceNumber((int) distance);
						TimeUtils.getDriveTimeStr(String.valueOf(duration));
					}
				}
			}
		});

		// Passes the order's coupon list to the coupon picker; this runs even when the row is
		// disabled elsewhere, since setEnabled(false) does not stop a direct performClick.
		rlchoosecoupone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActivityCouponActivity.class);
				intent.putExtra("coupons", OrderManager.instance().getOrder().getFixedPrice4TypeA().getCouponList());
				startActivity(intent);
			}
		});

		ivCouponHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built lazily on the first tap and reused; it is not shown again while it is
				// already open.
				if(null == couponHelpDialog){
					couponHelpDialog = new CouponHelpDialog(getContext());
				}
				if (!couponHelpDialog.isShowing()) {
					couponHelpDialog.show();
				}
			}
		});

		// Each tick goes to the pay countdown while an isAOrder order is booking and to the booked
		// countdown otherwise, and is forwarded to the cancel-confirm dialog's listener. When the
		// countdown finishes, any open pay dialog is dismissed.
		ListenerManager.instance().setTimeCountForListener(new TimeCountForListener() {
			@Override
			public void onCountDownTimeUpdate(String nowTimer) {
				if(OrderManager.instance().isAOrder() &&  OrderManager.instance().isOrderInBooking()){
					tvBookedCarForPayTimeCountDown.setText(nowTimer);
				}else{
					tvBookedCarTimeCountDown.setText(nowTimer);
				}

				if(ListenerManager.instance().getTimeCountForCancleInSureDialogListener()!=null){
					ListenerManager.instance().getTimeCountForCancleInSureDialogListener().onCountDownTimeUpdate(nowTimer);
				}
			}

			@Override
			public void onCountDownTimeFinsh() {
				if(ListenerManager.instance().getTimeCountForCancleInSureDialogListener()!=null){
					ListenerManager.instance().getTimeCountForCancleInSureDialogListener().onCountDownTimeFinish();
				}
				if(null != payOrRechargeDialog){
					payOrRechargeDialog.dismiss();
				}


			}
		});

		// Count-up ticks share the booked countdown view.
		ListenerManager.instance().setTimeCountUpForListener(new TimeCountUpForListener() {
			@Override
			public void onCountUpTimeUpdate(String timerStr) {
				tvBookedCarTimeCountDown.setText(timerStr);
			}
		});

		// Acts only while an isAOrder order is booking. A coupon shows its price at once and a
		// null coupon restores the count text; both then re-price, and the response may overwrite
		// that label.
		ListenerManager.instance().setOnCouponSelectedForAListener(new OnCouponSelectedForAListener() {
			@Override
			public void onCouponSelected(Coupon coupon) {
                if(OrderManager.instance().getOrder()!=null && OrderManager.instance().getOrder().isAOrder() && OrderManager.instance().isOrderInBooking()){
					if(null != coupon){
						tvCouponChooseInfo.setText("￥-"+coupon.getCouponPrice());
						currentCoupon = coupon;
						getOrderDetail(OrderManager.instance().getOrder().getFixedPrice4TypeA().getOrderId());
					}else {
						tvCouponChooseInfo.setText(OrderManager.instance().getOrder().getFixedPrice4TypeA().getCouponList().size()+"张可用优惠券");
						currentCoupon = null;
						getOrderDetail(OrderManager.instance().getOrder().getFixedPrice4TypeA().getOrderId());
					}
                }
			}
		});

		ListenerManager.instance().setUpdateCarInfoListener(new UpdateCarInfoListener() {
			@Override
			public void updataCarInfo() {
				if(isAdded()){
					if(car == null){
					}
				}
			}
		});

		// OrderManager calls this to refresh the booking panel, for example after a successful
		// payment.
		OrderManager.instance().setRefushFaciliesCarFragmentListener(new OrderManager.RefushFaciliesCarFragmentListener() {
			@Override
			public void onRefushOrder() {
				updateAOrderInfoForInBooking();
			}
		});
		tlOrderPayForAOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(OrderManager.instance().getOrder()!=null){
					final OrderForA orderDetail=OrderManager.instance().getOrder().getFixedPrice4TypeA();
					if(orderDetail!=null ){
						// For a company-payable order with the company box checked, a confirm
						// dialog appears where OK pays through the company and cancel falls back
						// to normal payment; every other case pays normally.
						if(orderDetail.canConpanyPay() && cbApplyUseCarPayByCompany.isChecked()){
							AlertDialog builder =new AlertDialog(getActivity()).builder();
							builder.setTitle(getString(R.string.notify_title_str)).setMsg("此订单的费用将从您所属机构中扣除。");
							builder.setNegativeButton(getString(R.string.app_cancel), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nomalePay(orderDetail);
								}
							});
							builder.setPositiveButton(getString(R.string.app_ok), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									payInCompany(orderDetail);
								}
							});
							builder.show();
						}else{
							nomalePay(orderDetail);
						}
					}
				}
			}
		});
        //企业支付
		cbApplyUseCarPayByCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(cbApplyUseCarPayByUser.isChecked()){
					cbApplyUseCarPayByCompany.setChecked(true);
					cbApplyUseCarPayByUser.setChecked(false);
					rlchoosecoupone.setVisibility(View.GONE);
					rlChooseDiscount.setVisibility(View.GONE);
					rlGov.setVisibility(View.VISIBLE);
					if(!Utils.isEmpty(OrderManager.instance().getOrder().getGovName())){
						rlGov.setVisibility(View.VISIBLE);
					}
					OrderForA orderDetail=OrderManager.instance().getOrder().getFixedPrice4TypeA();
					getOrderDetail(orderDetail.getOrderId());
				}
			}
		});
			//个人支付
		cbApplyUseCarPayByUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching back to personal payment restores the coupon row, restores the
				// discount row only when a real discount exists and re-prices with the current
				// selection.
				if (cbApplyUseCarPayByCompany.isChecked()) {
					cbApplyUseCarPayByCompany.setChecked(false);
					cbApplyUseCarPayByUser.setChecked(true);
					rlchoosecoupone.setVisibility(View.VISIBLE);
					rlGov.setVisibility(View.GONE);
					if ( null != orderDiscountBeanList && 1 < orderDiscountBeanList.size()) {
						rlChooseDiscount.setVisibility(View.VISIBLE);
					}

					OrderForA orderDetail=OrderManager.instance().getOrder().getFixedPrice4TypeA();
					getOrderDetail(orderDetail.getOrderId());
				}
			}
		});
    }

	/**
	 * Overwrites the wait-for-pay text with the booked message once the booking has succeeded.
	 */
	private void updataUiForCarBookedSucess() {
		//显示已经预约成功
		if(OrderManager.instance().isOrderInBookedSucess()){
			tvWaitForPayForAOrder.setVisibility(View.VISIBLE);
			tvWaitForPayForAOrder.setText(R.string.car_has_booked_str);
		}
	}

    /***
     * 动画效果价格包
     */
	private void packageAnim(){
		 // Flipped before the animator is built, so show already holds the target state.
		 show=!show;
		// The panel opens to 94 dp converted to pixels; at a density of 2 that is 188 px.
		final int heightDius=DisplayUtil.dip2px(getActivity(),94);
		ValueAnimator va=null;
		if(show){
			va = ValueAnimator.ofInt(0,heightDius);
			tvShowPackageDetail.setText(getResources().getString(R.string.up_shouqi_str));
			ivShowPackageArrow.setImageResource(R.drawable.arrow_up);
		}else{
			va = ValueAnimator.ofInt(heightDius,0);
			tvShowPackageDetail.setText(getResources().getString(R.string.show_package_price_info_str));
			ivShowPackageArrow.setImageResource(R.drawable.arrow_down);
		}
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
				// Setting the height on the layout params and requesting a layout on every frame
				// is what makes the panel grow or shrink.
				llPackagePriceInfo.getLayoutParams().height = h;
				llPackagePriceInfo.requestLayout();
			}
		});
		va.setDuration(100);
		va.start();
	}

	/**
	 * Booked orders show the top car info, the start section and the flash-car row and hide the
	 * isAOrder panel. An isAOrder order in booking shows the reverse, and any other state keeps
	 * the current visibility.
	 */
	private void setViewShowByOrderStatus() {
		//预约成功后长租订单显示
        if(OrderManager.instance().isOrderInBookedSucess()){
			llIncludeAOrderInfoLayout.setVisibility(View.GONE);
			iVCarInfoPanleSlideLine.setVisibility(View.GONE);
			rlCarInfoPanleTopLayout.setVisibility(View.VISIBLE);
			llCarInfoPanleTopForStartUseCar.setVisibility(View.VISIBLE);
			llDoubleLightLayout.setVisibility(View.VISIBLE);
		}else if(OrderManager.instance().isAOrder() && OrderManager.instance().isOrderInBooking()){
			rlCarInfoPanleTopLayout.setVisibility(View.GONE);
			llDoubleLightLayout.setVisibility(View.GONE);
			llIncludeAOrderInfoLayout.setVisibility(View.VISIBLE);
			iVCarInfoPanleSlideLine.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * 开始拍车辆照片
	 */
	private void startTakePhoto() {
		// Extra value "1" is the type sent to the photo activity for this start-use flow.
		final Intent intent=new Intent(getActivity(), TakePhotoToUseOrReturnCarActivity.class);
		intent.putExtra(Constants.TAKEPHOTETYPE,"1");
		// Without camera permission the activity opens only from onGranted, so a denial leaves the
		// user on this panel.
		if(!PermissionsChecker.instance().hasCameraPermission(getActivity())){
			PermissionsChecker.instance().requestCameraPermission(getActivity(), new PermissionsResult(){
				@Override
				public void onGranted() {
					super.onGranted();
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_bottom_to_top,R.anim.activity_stay);
				}
			}, true);
		}else {
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_bottom_to_top,R.anim.activity_stay);
		}
	}

	private void nomalePay(OrderForA orderDetail){
		// A zero total skips the pay dialog and settles by balance; "0.00" also counts as zero
		// because it is compared as a double. An empty total goes to the dialog.
		if(!Utils.isEmpty(orderDetail.getResultMoney()) && Double.valueOf(orderDetail.getResultMoney())==0)
		{
			intSurePayWithBalance();
		}
		else {
			// Takes getCarId from the car when present and passes it as the fourth extras string
			// alongside the balance.
			String palteNumber = "";
			if (car != null && !Utils.isEmpty(car.getCarId())) {
				palteNumber = car.getCarId();
			}
			payOrRechargeDialog = new PayOrRechargeDialog(getActivity(), orderDetail.getOrderId(), "pay", orderDetail.getResultMoney(), new String[]{String.valueOf(balance),"","",palteNumber});
			payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);
			payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
				@Override
				public void onStartGetPay() {
					showDialog("");
				}

				@Override
				public void onGetPaySucessed(boolean isSucess) {
					dismissDialog();
				}
			});

			payOrRechargeDialog.setOnGetPayWayInterrupte(new PayOrRechargeDialog.OnGetPayWayInterrupte() {
				@Override
				public void onIterrupte(String type) {
					if ("[-121]".equals(type)) {
					}
				}
			});
			payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
				@Override
				public void onOrderStartPay() {
					showDialog("");
				}

				@Override
				public void onOrderPaySucess(int payWay) {
					// A payment success redraws only if the order is still booking: it refreshes
					// the panel, shows the success dialog and re-queries unpaid orders.
					if (OrderManager.instance().isOrderInBooking()) {
						dismissDialog();
						OrderManager.instance().refushFaciliesCarFragment();
						orderSucInfoDialog = new OrderSucInfoDialog(getActivity());
						orderSucInfoDialog.show();
                        OrderManager.instance().queryNotPayOrder();
					}
				}

				@Override
				public void onOrderPayFaild(String couponStatus,String couponMsg) {
					// Status "1" only shows the message, and status "2" also refreshes the panel
					// and re-queries unpaid orders. The loading dialog is dismissed for every
					// status.
					if ("1".equals(couponStatus)) {
						ToastUtils.show(getContext(), couponMsg);
					} else if ("2".equals(couponStatus)) {
						ToastUtils.show(getContext(), couponMsg);
						//订单失效,刷新自由流
						OrderManager.instance().refushFaciliesCarFragment();
                        //订单失效，刷新未支付订单状态
                        OrderManager.instance().queryNotPayOrder();
					}
					dismissDialog();
				}

				@Override
				public void onPayDataGetSucess() {
					dismissDialog();
				}

				@Override
				public void onGetpayOrderSucess() {
				}
			});
		}
	}
	/**
	 * 网点受限时提示，确认后取消订单
	 */
	private void cancleOrderWhenStationRest() {
		// The right-hand button cancels the current order through the use-car listener.
		UserDataHelper.instance(getActivity()).showBookCarLimtedCarStationDialog(getActivity(), new OnDialogOperatorListener() {
			@Override
			public void onRightClick(String... str) {
				super.onRightClick(str);
				ListenerManager.instance().getUseCarListener().onCancleOrder(OrderManager.instance().getOrder());
			}
		});
	}
	private void payInCompany(OrderForA orderDetail) {
		// Posts user id, phone and order id for the company payment and refreshes the panel only
		// on a successful response.
		showDialog("");
		UserInfo userInfo= UserDataManager.instance().getUserInfo();
		CompanyPayRequest companyPayRequest = new CompanyPayRequest();
		companyPayRequest.setUserId(userInfo.getUserId());
		companyPayRequest.setPhone(userInfo.getPhone());
		companyPayRequest.setOrderId(orderDetail.getOrderId());
		NetworkManager.instance().doPost(companyPayRequest, UrlConstants.COMPANYBALANCEPAY_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
			@Override
			public void onDataReturn(BaseResponse response) {
				dismissDialog();
				if(NetworkManager.instance().isSucess(response)){
					OrderManager.instance().refushFaciliesCarFragment();
				}
			}
		});
	}

	//使用账户余额支付
	private void intSurePayWithBalance() {
		// Branches in order: a balance payment succeeded, a coupon problem, an expired order, then
		// a generic failure. A failed response whose message contains "[-121]" opens the
		// station-limited dialog that can cancel the order.
		final OrderForA orderDetail=OrderManager.instance().getOrder().getFixedPrice4TypeA();
		PayManager.inSurePayWithBalance(getActivity(), orderDetail.getOrderId(), new PayManager.OnPayByBalanceSucessListener() {
			@Override
			public void onPayByBalanceStart() {
            	showDialog("");
			}

			@Override
			public void onPayByBalanceSucess(PayInfoResponse response) {
				dismissDialog();
				if(NetworkManager.instance().isSucess(response) && (response.getData()!=null)){
					if("1".equals(response.getData().getIsBalancePay())){
					    UmengEventStatisticsManager.instance().onEvent("0000601");
						ToastUtils.show(getActivity(),getActivity().getString(R.string.pay_order_fora));
						OrderManager.instance().refushFaciliesCarFragment();
					}else if("1".equals(response.getData().getCouponStatus())){
						//优惠券异常
						ToastUtils.show(getContext(), response.getData().getCouponMsg());
					}else if("2".equals(response.getData().getCouponStatus())){
						//订单失效
						ToastUtils.show(getContext(), response.getData().getCouponMsg());
						//订单失效,刷新自由流
						OrderManager.instance().refushFaciliesCarFragment();
						//订单失效，刷新未支付订单状态
                        OrderManager.instance().queryNotPayOrder();
					}else {
						ToastUtils.show(getContext(), getContext().getString(R.string.order_pay_faild_str));
					}
				}else if(response!=null && !Utils.isEmpty(response.getMessage())&& response.getMessage().contains("[-121]")){
					cancleOrderWhenStationRest();
				}
			}
		});
	}

	/**
	 * Re-prices the order on the server. A company payment with the company box checked sends
	 * neither coupon nor discount; otherwise a coupon clears the discount, and a real discount is
	 * sent only when no coupon is set. For example, with a coupon and discount index "2" both set,
	 * only the coupon id is posted.
	 */
	private void getOrderDetail(String orderId) {
		GetFixedPrice4TypeAParams getFixedPrice4TypeAParams=new GetFixedPrice4TypeAParams();
		UserInfo userInfo= UserDataManager.instance().getUserInfo();
		OrderForA orderForA=OrderManager.instance().getOrder().getFixedPrice4TypeA();
		if(orderForA.canConpanyPay() && cbApplyUseCarPayByCompany.isChecked()) {
		} else {
			if (null != currentCoupon) {
				getFixedPrice4TypeAParams.setCouponId(currentCoupon.getId());
				chooseOrderDiscountBean = null;
			}

			if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
				getFixedPrice4TypeAParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
				currentCoupon = null;
			}
		}
		getFixedPrice4TypeAParams.setAutoSelect(autoSelect);
		getFixedPrice4TypeAParams.setOrderId(orderId);
		getFixedPrice4TypeAParams.setPhone(userInfo.getPhone());
		getFixedPrice4TypeAParams.setUserId(userInfo.getUserId());
		showDialog("");
		NetworkManager.instance().doPost(getFixedPrice4TypeAParams, UrlConstants.GET_FIXEDPRICE4TYPEA_URL, FixedPrice4TypeARespone.class, new ResultCallBack<FixedPrice4TypeARespone>() {
			@Override
			public void onDataReturn(FixedPrice4TypeARespone response) {
				dismissDialog();
				if (NetworkManager.instance().isSucess(response)) {
					// From the first success on, later requests send autoSelect "0".
					autoSelect="0";
					FixedPrice4TypeABean fixedPrice4TypeABean = response.getData();
					final OrderForA orderForA=OrderManager.instance().getOrder().getFixedPrice4TypeA();
					if(orderForA.canConpanyPay() && cbApplyUseCarPayByCompany.isChecked()) {
					} else {
						// A current coupon shows the returned getCountMoney on the in-use
						// background. Without one the label shows the coupon count, greyed while a
						// real discount is chosen.
						if (null != currentCoupon) {
							tvCouponChooseInfo.setText("￥-" + fixedPrice4TypeABean.getCountMoney());
							tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
							tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
						} else {
							if(null != orderForA.getCouponList() && orderForA.getCouponList().size()>0){
								if (null!=chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
									tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
								} else {
									tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_able_background);
								}
								tvCouponChooseInfo.setText("您有"+orderForA.getCouponList().size()+"张可用优惠券");
							}else {
								rlchoosecoupone.setEnabled(false);
								tvCouponChooseInfo.setText("暂无可用优惠券");
								tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
								tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
							}
                        }
						// Unlike the first fill, a list holding only the inserted entry still
						// shows the discount icon here, because the check is size greater than 0.
						if(null != orderDiscountBeanList && orderDiscountBeanList.size()>0){
                            ivHasdiscount.setVisibility(View.VISIBLE);
							// Reselects the server's best discount from the cached list and syncs
							// the dialog, so the server's choice can replace the user's pick.
							if(!Utils.isEmpty(fixedPrice4TypeABean.getBestDiscount())){
								for(OrderDiscountBean orderDiscountBean:orderDiscountBeanList){
                                    if(fixedPrice4TypeABean.getBestDiscount().equals(orderDiscountBean.getIndex()) ){
                                        chooseOrderDiscountBean=orderDiscountBean;
                                        tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                                        if(null!=chooseDiscountDialog){
                                            chooseDiscountDialog.setSelect(chooseOrderDiscountBean.getIndex());
                                        }
                                        break;
                                    }
                                }
							}else{
                                tvDiscountChooseInfo.setText("不使用折扣");
                            }
                        }else {
                            tvDiscountChooseInfo.setText("无可用折扣");
                            ivHasdiscount.setVisibility(View.GONE);
                        }
						// Same rebuild of the discount rows as the first fill, now using the
						// returned list.
						if(null != fixedPrice4TypeABean.getDiscountList() && fixedPrice4TypeABean.getDiscountList().size()>0){
							linDiscountContant.setVisibility(View.VISIBLE);
							linDiscountContant.removeAllViews();
							for(ActivitysDiscountBean disCountBean:fixedPrice4TypeABean.getDiscountList()) {
                                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                                linDiscountContant.addView(view);
                                TextView tx_discount_name = (TextView) view.findViewById(R.id.tx_discount_name);
                                TextView tv_official_discount = (TextView) view.findViewById(R.id.tv_official_discount);
                                tx_discount_name.setText(disCountBean.getP9_3());
                                tv_official_discount.setText("￥" + disCountBean.getP9_2());
                            }
						}else{
                            linDiscountContant.setVisibility(View.GONE);
                        }
					}
					tvPayResult.setText(String.format(getResources().getString(R.string.yuan_format_str),
							fixedPrice4TypeABean.getResultPay()));
					// Stores the returned pay, discount list and count money on the shared order
					// through setP10, setP9 and setP7, so other readers of the order see the new
					// prices.
					if(OrderManager.instance().getOrder()!=null && OrderManager.instance().getOrder().getFixedPrice4TypeA() != null){
						OrderManager.instance().getOrder().getFixedPrice4TypeA().setP10(fixedPrice4TypeABean.getResultPay());
						OrderManager.instance().getOrder().getFixedPrice4TypeA().setP9(fixedPrice4TypeABean.getDiscountList());
						OrderManager.instance().getOrder().getFixedPrice4TypeA().setP7(fixedPrice4TypeABean.getCountMoney());
					}
				}
			}
			@Override
			public void onError(VolleyError volleyError, String error) {
				super.onError(volleyError, error);
				dismissDialog();
			}
		});
	}

	/**
	 * Runs only when no request is in flight. The blink loop starts on the network path, while the
	 * bluetooth path sets the guard but does not blink.
	 */
	private void carLight() {
		if(!isInDoubleLighting){
			CarOperatorHelp.getInstance(getActivity()).findCar(new CarOperatorHelp.OnFindCarListener() {
				@Override
				public void onStartFindCar() {
					doubleLightHandler.post(doubleLightRunnable);
					isInDoubleLighting=true;
				}

				@Override
				public void onStartFindCarByBluetooth() {
					isInDoubleLighting=true;
				}

				@Override
				public void onFindCarByBluetoothResult(boolean isSucess) {
					isInDoubleLighting=false;
				}

				@Override
				public void onRequestSucessed() {

				}

				@Override
				public void onFindCarSucessed(FindCarResponse findCarResponse) {
					onDoubleLightSucess(findCarResponse);
				}

				@Override
				public void onFindCarFaild() {
					doubleLightHandler.removeCallbacks(doubleLightRunnable);
					isInDoubleLighting=false;
					ivDoubleLight.setImageResource(R.drawable.main_page_double_light_selector);
				}
			});
		}
	}

	/***
	 * 闪车请求返回后的处理
	 */
	private void onDoubleLightSucess(FindCarResponse response) {
		// Stops the blink and restores the selector image before checking the result, so the icon
		// resets even when the request failed.
		doubleLightHandler.removeCallbacks(doubleLightRunnable);
		isInDoubleLighting=false;
		ivDoubleLight.setImageResource(R.drawable.main_page_double_light_selector);
		if(NetworkManager.instance().isSucess(response)){
			ToastUtils.show(getActivity(),getString(R.string.car_light_sucess));
		}
	}

	/**
	 * 车辆初始化设定
	 * @param car
	 */
	private void setViewDatas(Car car) {
		// Skipped when the fragment is not attached, since the resource lookups need the activity.
		if(isAdded()) {
			carNumber.setText(Utils.isEmpty(car.getPlateNum()) ? getActivity().getResources().getString(R.string.text_view_place_hole_6) : car.getPlateNum());
			String carNameAndTrpeStr = (Utils.isEmpty(car.getSystemCarTypeName()) ? getActivity().getResources().getString(R.string.text_view_place_hole_4) : car.getSystemCarTypeName()) + " "
					+ (Utils.isEmpty(car.getCarTypeName()) ? getActivity().getResources().getString(R.string
					.text_view_place_hole_4) : car.getCarTypeName());
			// Pure-electric and NONE motor types keep the system type and model name. Any other
			// type replaces it with getPertCarInfo's brand and model, which must then be non-null.
			if(car.getCarMotorType() == CarTypeEnum.PUREELETRIC || car.getCarMotorType() == CarTypeEnum.NONE){
			}
			else{
				carNameAndTrpeStr = car.getPertCarInfo().getCarBrandAndModel();
			}
			String carNameAndTrpeStrAndSiteNumber;
			if(Utils.isEmpty(car.getCarSeatNum())){
                carNameAndTrpeStrAndSiteNumber = carNameAndTrpeStr;
			}else{
				// Appends the seat count through the car_seat_number_1 format only when it is
				// present.
				carNameAndTrpeStrAndSiteNumber= carNameAndTrpeStr+String.format(getResources().getString(R.string.car_seat_number_1),car.getCarSeatNum());
			}
			// Company cars show a pick-up and return limit: "0" from getComanyOrderPartSiteType
			// gives the current-site text, and any other value gives the company return string.
			if (car.isCompanyCar() && OrderManager.instance().getOrder() != null) {
				mTvCompanyLimted.setVisibility(View.VISIBLE);
				if ("0".equals(OrderManager.instance().getOrder().getComanyOrderPartSiteType())) {
					mTvCompanyLimted.setText("限当前网点取还");
				} else {
					mTvCompanyLimted.setText(R.string.company_car_limted_return_str);
				}
			} else {
				mTvCompanyLimted.setVisibility(View.GONE);
			}
            tvCarType.setText(carNameAndTrpeStrAndSiteNumber);
			//根据车辆是否支持蓝牙显示蓝牙图标
			if(car.supportBluetooth()){
				llBlueToothIconLayout.setVisibility(View.VISIBLE);
			}else{
                llBlueToothIconLayout.setVisibility(View.GONE);
			}
			// With no stored address a reverse geocode fills it in asynchronously; see
			// setLocation.
			if(Utils.isEmpty(car.getAddress())){
				setLocation(car);
			}else {
				tvCarLocation.setText(car.getAddress());
			}
			tvForecastDistance.setText(TextUtils.isEmpty(car.getLeftKm()) ?
					getActivity().getResources().getString(R.string.text_view_place_hole_2) :
					car.getLeftKm());

			setBattery(car.getPower());

			if (!Utils.isEmpty(car.getCarImgUrl())) {
				NetworkManager.instance().loadImageForFile(car.getCarImgUrl(), ivCarIcon, R.drawable.icon_ev_car,
						R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
			}
			setChargerTypeInfo(car);
		}
	}

	/***
	 * 设置车型是否支持直流充电
	 * @param car
	 */
	private void setChargerTypeInfo(Car car) {
			// Shows the note only when the car does not support DC charging.
			if(!car.isSupportDCCharger()){
				tvCarNotSupportDCCharger.setVisibility(View.VISIBLE);
			}else {
				tvCarNotSupportDCCharger.setVisibility(View.GONE);
			}
	}

	/**
	 * Maps the percentage onto ten icons in steps of 10, each step covering values above its lower
	 * bound up to its upper bound. For example "45" gives the 50 icon, "10" the 10 icon and "10.5"
	 * the 20 icon. Values below 0 or above 100 leave the icon unchanged, and non-numeric text
	 * makes Float.valueOf throw.
	 */
	private void setBattery(String batteryPercentage) {
		if (!Utils.isEmpty(batteryPercentage)) {
			float result = Float.valueOf(batteryPercentage);
			if (result <= 10 && result >= 0) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_10);
			}
			if (result <= 20 && result > 10) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_20);
			}
			if (result <= 30 && result > 20) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_30);
			}
			if (result <= 40 && result > 30) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_40);
			}
			if (result <= 50 && result > 40) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_50);
			}
			if (result <= 60 && result > 50) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_60);
			}
			if (result <= 70 && result > 60) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_70);
			}
			if (result <= 80 && result > 70) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_80);
			}
			if (result <= 90 && result > 80) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_90);
			}
			if (result <= 100 && result > 90) {
				ivBatteryLeverIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_100);
			}
		}
	}

	private void setLocation(final Car car) {
		// The latitude and longitude strings must parse as doubles. The result is cached on the
		// car, so a later setViewDatas shows it without geocoding again.
		LocationAndMapManager.instance().reGeocodeRequest(new LatLonPoint(Double.parseDouble(car.getLatitude()),
				Double.parseDouble(car.getLongitude())), new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult ,int errCode) {
				String address = LocationAndMapManager.instance().getSimpleAddress(regeocodeResult);
				car.setAddress(address);
				tvCarLocation.setText(address);
			}
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses an open web dialog so it does not outlive the fragment, and unregisters from
		// EventBus to match the registration in initViews.
		if(null != webDialog && webDialog.isShowing()){
			webDialog.dismiss();
		}
		if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
	}

	/**
	 * Returns true when the plate or device number is empty.
	 */
	private boolean shouldUpdataCarInfo() {
		if (Utils.isEmpty(car.getPlateNum()) || Utils.isEmpty(car.getDeviceNum())) {
			return true;
		}
		return false;
	}

	/**
	 * showLL_aorder_base info
	 */
	private void performAnim() {
		ValueAnimator va=null;
		// The range is chosen from the flag before it flips: false collapses from the measured
		// height to 0 and true expands from 0. The start listener then reports the flipped value.
		if(isAOrderBaseInfoShow){
			va = ValueAnimator.ofInt(0,llAOrderBaseInfoHeight);
		}else{
			va = ValueAnimator.ofInt(llAOrderBaseInfoHeight, 0);
		}
        isAOrderBaseInfoShow=!isAOrderBaseInfoShow;
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
				llAOrderBaseInfo.getLayoutParams().height = h;
				llAOrderBaseInfo.requestLayout();

			}
		});
		va.addListener(new AbstractAnimator(){
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if(ListenerManager.instance().getOnAOrderBookingPanalLayoutChangedListener()!=null){
					ListenerManager.instance().getOnAOrderBookingPanalLayoutChangedListener().onAorderBookingPanalLayoutChanged(isAOrderBaseInfoShow);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// After the animation the wait-for-pay text follows the new state: the amount with
				// an up arrow once collapsed, an empty amount with a down arrow once expanded.
				showWaitForPayForAOrderInfo(true,isAOrderBaseInfoShow);
			}
		});
		va.setInterpolator(new DecelerateInterpolator());
		va.setDuration(200);
		va.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the navigation path overlay from the shared map manager when this fragment's
		// view goes away.
		DataAndMarkerManager.instance().removeNaviPathOverlay();
	}

}
