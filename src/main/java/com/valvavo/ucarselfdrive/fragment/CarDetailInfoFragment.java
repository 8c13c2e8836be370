/*
 * Shows one car's rental options (time rent 0, night 100, half-day 150, day 200, weekend 300),
 * lets the user pick one, and submits a booking for it. initViews reads the Car and help text from
 * the arguments, fills the price views and estimates whether the option list overflows;
 * initListener wires the handlers and picks the default option by simulating a row click. Each
 * selection runs through setRentTypeLayoutStatus, which updates highlights, the booking button,
 * the risk option and the shadow. The booking click leads through submitBookingCar and
 * doSubmitBookRequest, which posts the request and handles success, coded error messages and
 * timeouts. The field currentRentType and the car's shouldByRisk flag carry the user's choices
 * from the handlers into the request.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.MaxHeightScrollViewLayout;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SpannableStringParams;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.CommonCustomerCenterNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.PartsetMeetPointActivty;
import com.valvavo.ucarselfdrive.actitvity.RiskPromptDialog;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.FixedPriceTypes;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.LastBookCarReqestInfoManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.ResponseChecker;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 汽车详情(预约车辆页面)
 */
public class CarDetailInfoFragment extends BaseFragment {
    /**
     * Car passed in through the arguments; its shouldByRisk flag is rewritten by the checkbox, by
     * setDriverRiskInfo and by the risk prompt, and bookCar reads it when sending.
     */
    private Car car;
    private LinearLayout llBookCar;
    private TextView tvBookCar;
    /**
     * Scroll container for the option list; its end-of-scroll callback in initListener shows or
     * hides the bottom shadow.
     */
    private MaxHeightScrollViewLayout llCarInfoPanleTopForRentCar;
    private LinearLayout llRentType;

    private RelativeLayout rlTimeRent;//分时租
    private RelativeLayout rlTimeHalfDay;//半日租
    private RelativeLayout rlDayRent;//日租
    private RelativeLayout rlNightRent;//夜租
    private RelativeLayout rlWeekendRent;//周未租

    private TextView tvTimeRentPrice;//分时租价格
    private TextView tvTimeRentMilePrice;//分时租里程价格
    private TextView tvDayRentPrice;
    private TextView tvHalfDayRentPrice;
    private TextView tvNightRentPrice;
    private TextView tvWeekendRentPrice;

    //可预订时间段
    private TextView tvDayRentTimeInterval;
    private TextView tvHalfDayRentTimeInterval;
    private TextView tvNightTentTimeInterval;
    private TextView tvWeekdayRentIimeInterval;

    //底部阴影
    private View viewBottomShadow;

    private LinearLayout llRishChooseLayout;//风险选择layout
    private TextView tvDriveRiskInfo;//购买风险信息
    private CheckBox cbDriveRiskChoose;//购买风险选择
    private ImageView ivDriveRiskHellp;

    /**
     * Package time and mileage panels; after a selection at most one is visible, and none for time
     * rent.
     */
    private LinearLayout llDayRentPackageTimeMilesPriceInfo;
    private TextView tvDayRentPackagePriceTimeInteral;
    private TextView tvDayRentPackageLimtedMilesInteral;

    private LinearLayout llHalfDayRentPackageTimeMilesPriceInfo;
    private TextView tvHalfDayRentPackagePriceTimeInteral;
    private TextView tvHalfDayRentPackageLimtedMilesInteral;

    private LinearLayout llNightRentPackageTimeMilesPriceInfo;
    private TextView tvNightRentPackagePriceTimeInteral;
    private TextView tvNightRentPackageLimtedMilesInteral;

    private LinearLayout llWeekdayRentPackageTimeMilesPriceInfo;
    private TextView tvWeekdayRentPackagePriceTimeInteral;
    private TextView tvWeekdayRentPackageLimtedMilesInteral;

    /**
     * Check marks for the rows; setRentTypeLayoutStatus leaves only the selected row's mark
     * visible.
     */
    private ImageView ivTimeRentChoosed;
    private ImageView ivDayRentChoosed;
    private ImageView ivHalfDayRentChoosed;
    private ImageView ivNightRentChoosed;
    private ImageView ivWeekedRentChoosed;

    private ImageView ivBaseServiceHelp;
    private TextView  tvBaseServiceFee;//不计免赔

    /**
     * Code of the selected rent type (0, 100, 150, 200 or 300), set by the row click handlers
     * before setRentTypeLayoutStatus runs. Later it becomes the request's orderFixedPriceType and
     * picks the submit URL. Stays 0 when the car gives no default type.
     */
    private int currentRentType = 0;
    /**
     * Pixel estimate of the option list's height, rebuilt from zero by dispayRentTypeSelector and
     * compared with 210 dp.
     */
    private int allItemHeight = 0;
    /**
     * True when the estimated list height exceeds 210 dp; gates both the scroll callback and
     * calculateChooseItemHeight.
     */
    private boolean isShowShadow = false;
    /**
     * Result of calculateChooseItemHeight for the latest selection; the scroll callback toggles
     * the shadow only while this and isShowShadow are both true.
     */
    private boolean isShowShadowWhenChoosed = false;
    /**
     * Help text for the base service fee from the arguments; when empty the help icon is hidden.
     */
    private String carBasePriceHelp;
    @Override
    public View onCreateView() {
        View view = View.inflate(getActivity(), R.layout.fragment_car_detail_info_layout, null);
        view.requestFocus();
        return view;
    }

    @Override
    public void initViews(View view) {
        // The arguments must carry a Car under "car_info"; setViewData and dispayRentTypeSelector
        // dereference it without a null check.
        car = (Car) getArguments().getSerializable("car_info");
        carBasePriceHelp = getArguments().getString("car_base_service_help");
        llBookCar = view.findViewById(R.id.ll_book_car);
        tvBookCar = view.findViewById(R.id.tv_book_car);
        llCarInfoPanleTopForRentCar = view.findViewById(R.id.ll_car_info_panle_top_for_rent_car);
        llRentType = view.findViewById(R.id.ll_rent_type);
        rlTimeRent = view.findViewById(R.id.rl_time_rent);
        rlTimeHalfDay = view.findViewById(R.id.rl_half_day_rent);
        rlDayRent = view.findViewById(R.id.rl_day_rent);
        rlNightRent = view.findViewById(R.id.rl_night_rent);
        rlWeekendRent = view.findViewById(R.id.rl_weekend_rent);

        tvTimeRentPrice = view.findViewById(R.id.tv_time_rent_price);
        tvTimeRentMilePrice = view.findViewById(R.id.tv_time_rent_mile_price);
        tvDayRentPrice = view.findViewById(R.id.tv_day_rent_price);
        tvHalfDayRentPrice = view.findViewById(R.id.tv_half_day_rent_price);
        tvNightRentPrice = view.findViewById(R.id.tv_night_rent_price);
        tvWeekendRentPrice = view.findViewById(R.id.tv_weekend_rent_price);

        tvDayRentTimeInterval = view.findViewById(R.id.tv_day_rent_time_interval);
        tvHalfDayRentTimeInterval = view.findViewById(R.id.tv_half_day_rent_time_interval);
        tvNightTentTimeInterval = view.findViewById(R.id.tv_night_rent_time_interval);
        tvWeekdayRentIimeInterval = view.findViewById(R.id.tv_weekday_rent_time_interval);

        viewBottomShadow = view.findViewById(R.id.view_bootom_shadow);
        llRishChooseLayout = view.findViewById(R.id.ll_rish_choose_layout);
        tvDriveRiskInfo = view.findViewById(R.id.tv_drive_risk_info);
        cbDriveRiskChoose = view.findViewById(R.id.cb_drive_risk_choose);
        ivDriveRiskHellp = view.findViewById(R.id.iv_drive_rish_help);

        llDayRentPackageTimeMilesPriceInfo = view.findViewById(R.id.ll_day_rent_package_time_miles_price_info);
        tvDayRentPackagePriceTimeInteral = view.findViewById(R.id.tv_day_rent_package_price_time_interal);
        tvDayRentPackageLimtedMilesInteral = view.findViewById(R.id.tv_day_rent_package_limted_miles_interal);

        llHalfDayRentPackageTimeMilesPriceInfo = view.findViewById(R.id.ll_half_day_rent_package_time_miles_price_info);
        tvHalfDayRentPackagePriceTimeInteral = view.findViewById(R.id.tv_half_day_rent_package_price_time_interal);
        tvHalfDayRentPackageLimtedMilesInteral = view.findViewById(R.id.tv_half_day_rent_package_limted_miles_interal);

        llNightRentPackageTimeMilesPriceInfo = view.findViewById(R.id.ll_night_rent_package_time_miles_price_info);
        tvNightRentPackagePriceTimeInteral = view.findViewById(R.id.tv_night_day_rent_package_price_time_interal);
        tvNightRentPackageLimtedMilesInteral = view.findViewById(R.id.tv_night_rent_package_limted_miles_interal);

        llWeekdayRentPackageTimeMilesPriceInfo = view.findViewById(R.id.ll_weekday_rent_package_time_miles_price_info);
        tvWeekdayRentPackagePriceTimeInteral = view.findViewById(R.id.tv_weekday_day_rent_package_price_time_interal);
        tvWeekdayRentPackageLimtedMilesInteral = view.findViewById(R.id.tv_weekday_rent_package_limted_miles_interal);

        ivTimeRentChoosed = view.findViewById(R.id.iv_time_rent_choosed);
        ivDayRentChoosed = view.findViewById(R.id.iv_day_rent_choosed);
        ivHalfDayRentChoosed = view.findViewById(R.id.iv_halfday_rent_choosed);
        ivNightRentChoosed = view.findViewById(R.id.iv_night_rent_choosed);
        ivWeekedRentChoosed = view.findViewById(R.id.iv_weekday_rent_choosed);

        tvBaseServiceFee = view.findViewById(R.id.tv_base_service_fee);
        ivBaseServiceHelp = view.findViewById(R.id.iv_base_service_help);
        // The help icon appears only when the help text is non-empty by Utils.isEmpty, so its
        // click never opens a dialog without content.
        if(Utils.isEmpty(carBasePriceHelp)){
            ivBaseServiceHelp.setVisibility(View.GONE);
        }else {
            ivBaseServiceHelp.setVisibility(View.VISIBLE);
        }

        // Fills the car info, risk text and base fee first, then lays out only the rent rows the
        // car supports and decides the initial shadow state.
        setViewData(car);
        dispayRentTypeSelector();
    }

    @Override
    public void initListener() {
        // The row listeners must be installed before the default choice, because the default is
        // applied with performClick, and that only takes effect through these listeners.
        setRentTypeListener();
        setRentTypeDefaultChoose();
        // Hides the shadow once the list is scrolled to the end and shows it otherwise, but only
        // when the list overflows and the current selection enabled the shadow.
        llCarInfoPanleTopForRentCar.setOnScrollChangedEndListener(new MaxHeightScrollViewLayout.OnScrollChangedEndListener() {
            @Override
            public void onScrollToEnd(boolean isEnd) {
                if (isShowShadow) {
                    if(isShowShadowWhenChoosed) {
                        if (isEnd) {
                            viewBottomShadow.setVisibility(View.GONE);
                        } else {
                            viewBottomShadow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        ivBaseServiceHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the base service help text under a fixed title.
                LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(getActivity(),"不计免赔",carBasePriceHelp);
                longRentInfoDialog.show();
            }
        });

        // Booking checks run in order: login, location permission, a trip already in use (toast),
        // GPS off (prompt). Then, if an order exists that is not awaiting payment, or no use-car
        // listener is registered, booking proceeds only for an order with status "6" that is a B2B
        // or A order while a listener exists. Otherwise it books directly. For example, no current
        // order and a registered listener reach the final else and book.
        llBookCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserDataHelper.instance(getActivity()).checkHasLogin(getActivity())) {
                    if (!PermissionsChecker.instance().hasLocationPermission(getActivity())) {
                        UserDataHelper.instance(getActivity()).showPerimissionWarningDialog(getActivity(), null);
                    } else if(OrderManager.instance().isOrderInUsing()){
                        ToastUtils.show(getActivity(),getString(R.string.you_have_uncompleted_trip_please_complete_it));
                    }else if (!LocationAndMapManager.instance().isGpsOPen(getActivity())) {
                        UserDataHelper.instance(getActivity()).checkerLocationPerimissionAndOperatorInfo(getActivity(), true);
                    } else if ((OrderManager.instance().getOrder() != null && !OrderManager.instance().isOrderForPay()) || ListenerManager.instance().getUseCarListener() == null) {
                        // When no use-car listener is registered this inner test fails too, so the
                        // click ends without booking and without any message.
                        if (OrderManager.instance().getOrder() != null && OrderManager.instance().getOrder().getOrderStatus().equals("6") && (OrderManager.instance().getOrder().isB2BOrder() || OrderManager.instance().getOrder().isAOrder()) && ListenerManager.instance().getUseCarListener() != null) {
                            bookCar(car);
                        }
                    } else {
                        bookCar(car);
                    }
                }
            }
        });

        // Copies the checkbox state into the car as "1" or "0". setDriverRiskInfo's
        // setChecked(false) also passes through here whenever the box was ticked.
        cbDriveRiskChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    car.setShouldByRisk("1");
                }else{
                    car.setShouldByRisk("0");
                }
            }
        });

        ivDriveRiskHellp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the insurance description page in WebActivity; its URL is the base
                // description URL with the operator id appended, passed as the Intent data.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("TITLE", "驾意险说明");
                String path = UrlConstants.GETINSURANCEDESCRIPTION_URL + BaseConstants.getOperatorId();
                Uri uri = Uri.parse(path);
                intent.setData(uri);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Shows a row for each type in the car's supported list and fills its price, bookable period
     * and package text. Every visible row is counted at rlTimeRent's measured height, with an 8 dp
     * gap before each row after the first, plus 56 dp overall. If the row is 60 px and 8, 56 and
     * 210 dp convert to 8, 56 and 210 px, three types give 60+68+68+56 = 252 > 210, so the shadow
     * is shown.
     */
    private void dispayRentTypeSelector() {
        // Reset so a second call does not add to the previous total.
        allItemHeight = 0;
        ArrayList<Integer> suportRentType = car.getSuportRentType();
        // With a null or empty list no row visibility is changed and only the fixed 56 dp is
        // counted.
        if(suportRentType != null && !suportRentType.isEmpty()) {
            //时租
            if (suportRentType.contains(0)) {
                rlTimeRent.setVisibility(View.VISIBLE);
                String timePrice = car.getTimeBeyondPrice();
                String distancePrice = car.getMileageStartPrice();
                if (!Utils.isEmpty(timePrice)) {
                    tvTimeRentPrice.setText(String.format(getResources().getString(R.string.time_rent_time_price), timePrice));
                }

                if (!Utils.isEmpty(distancePrice)) {
                    tvTimeRentMilePrice.setText(String.format(getResources().getString(R.string.time_rent_distance_price), distancePrice));
                }

                // The first visible row adds its height with no gap; the later blocks add the 8 dp
                // gap only once allItemHeight is already non-zero.
                allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent);
            } else {
                rlTimeRent.setVisibility(View.GONE);
            }

            //日租
            if (suportRentType.contains(200)) {
                rlDayRent.setVisibility(View.VISIBLE);
                setAOrderPriceInfo(200, tvDayRentPrice);
                setAOrderTimeInterval(200, tvDayRentTimeInterval);
                setPackagePriceAndMileInfo(200, tvDayRentPackagePriceTimeInteral, tvDayRentPackageLimtedMilesInteral);
                if (allItemHeight != 0) {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent) + DisplayUtil.dip2px(getActivity(), 8);
                } else {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent);
                }
            } else {
                rlDayRent.setVisibility(View.GONE);
            }

            //半日租
            if (suportRentType.contains(150)) {
                rlTimeHalfDay.setVisibility(View.VISIBLE);

                setAOrderPriceInfo(150, tvHalfDayRentPrice);
                setAOrderTimeInterval(150, tvHalfDayRentTimeInterval);
                setPackagePriceAndMileInfo(150, tvHalfDayRentPackagePriceTimeInteral, tvHalfDayRentPackageLimtedMilesInteral);

                if (allItemHeight != 0) {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent) + DisplayUtil.dip2px(getActivity(), 8);
                } else {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent);
                }
            } else {
                rlTimeHalfDay.setVisibility(View.GONE);
            }

            //夜租
            if (suportRentType.contains(100)) {
                setAOrderPriceInfo(100, tvNightRentPrice);
                setAOrderTimeInterval(100, tvNightTentTimeInterval);
                setPackagePriceAndMileInfo(100, tvNightRentPackagePriceTimeInteral, tvNightRentPackageLimtedMilesInteral);
                rlNightRent.setVisibility(View.VISIBLE);
                if (allItemHeight != 0) {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent) + DisplayUtil.dip2px(getActivity(), 8);
                } else {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent);
                }
            } else {
                rlNightRent.setVisibility(View.GONE);
            }

            //周末租
            if (suportRentType.contains(300)) {

                setAOrderPriceInfo(300, tvWeekendRentPrice);
                setAOrderTimeInterval(300, tvWeekdayRentIimeInterval);
                setPackagePriceAndMileInfo(300, tvWeekdayRentPackagePriceTimeInteral, tvWeekdayRentPackageLimtedMilesInteral);

                rlWeekendRent.setVisibility(View.VISIBLE);
                if (allItemHeight != 0) {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent) + DisplayUtil.dip2px(getActivity(), 8);
                } else {
                    allItemHeight += ScreenUtils.getViewHeight(getActivity(), rlTimeRent);
                }
            } else {
                rlWeekendRent.setVisibility(View.GONE);
            }
        }

        // The 56 dp is added even when no row is supported, so the total never falls below it.
        allItemHeight += DisplayUtil.dip2px(getActivity(), 56);

        int limtedHeight = DisplayUtil.dip2px(getActivity(), 210);
        // Reset before deciding, so a shorter list after a longer one clears the flag.
        isShowShadow = false;
        if (allItemHeight > limtedHeight) {
            //需要显示阴影效果
            isShowShadow = true;
            viewBottomShadow.setVisibility(View.VISIBLE);
            //滚动到底部之前，显示阴影效果
        } else {
            isShowShadow = false;
            viewBottomShadow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置A单车辆价格信息
     */
    private void setAOrderPriceInfo(int currentType, TextView textView) {
        SpannableString diffColorString = null;
        FixedPriceTypes fixedPriceTypeData = car.getFixedPriceTypeData(currentType);
        String originPrice = fixedPriceTypeData.getPrice();
        String discountPrice = fixedPriceTypeData.getPriceDiscount();
        if (!Utils.isEmpty(discountPrice)) {
            SpannableStringParams originPriceSpannable = new SpannableStringParams(3, (discountPrice.length() + 3 - 1), getResources().getColor(R.color.black_theme));
            originPriceSpannable.setTextSize(14);
            diffColorString = Utils.getDiffColorString(String.format(getResources().getString(R.string.yuan_price_discount_replace_unit), discountPrice), originPriceSpannable);
        } else if (!Utils.isEmpty(originPrice)) {
            SpannableStringParams originPriceSpannable = new SpannableStringParams(0, (originPrice.length() - 1), getResources().getColor(R.color.black_theme));
            originPriceSpannable.setTextSize(14);
            diffColorString = Utils.getDiffColorString(originPrice, originPriceSpannable);
        }
        textView.setText(diffColorString);
    }

    /**
     * 可预订开放时间段
     */
    private void setAOrderTimeInterval(int currentType, TextView textView) {
        FixedPriceTypes fixedPriceTypeData = car.getFixedPriceTypeData(currentType);
        String bookedTimeInterval = fixedPriceTypeData.getBookedTimeInterval();
        if (currentType == 200) {
            textView.setText(String.format(getResources().getString(R.string.car_can_book_time_interval_str), bookedTimeInterval));
        }
        if (currentType == 150) {
            textView.setText(String.format(getResources().getString(R.string.car_can_book_time_interval_str), bookedTimeInterval));
        }
        if (currentType == 100) {
            textView.setText(String.format(getResources().getString(R.string.car_can_book_time_interval_str), bookedTimeInterval));
        }
        if (currentType == 300) {
            textView.setText(String.format(getResources().getString(R.string.car_can_book_time_interval_str), bookedTimeInterval));
        }
    }

    /**
     * 设置A单车辆套餐时间和价格
     */
    private void setPackagePriceAndMileInfo(int currentType, TextView packageTimeInterval, TextView packageLimtedMile) {
        FixedPriceTypes fixedPriceTypeData = car.getFixedPriceTypeData(currentType);
        String limitKilom = fixedPriceTypeData.getLimitKilom();
        if (currentType == 200) {
            packageTimeInterval.setText("套餐时段 (" + fixedPriceTypeData.getPackageTimeInterval() + ")");
            packageLimtedMile.setText(limitKilom);
        }
        if (currentType == 150) {
            packageTimeInterval.setText("套餐时段 (" + fixedPriceTypeData.getPackageTimeInterval() + ")");
            packageLimtedMile.setText(limitKilom);
        }
        if (currentType == 100) {
            packageTimeInterval.setText("套餐时段 (" + fixedPriceTypeData.getPackageTimeInterval() + ")");
            packageLimtedMile.setText(limitKilom);
        }
        if (currentType == 300) {
            packageTimeInterval.setText("套餐时段 (" + fixedPriceTypeData.getPackageTimeInterval() + ")");
            packageLimtedMile.setText(limitKilom);
        }
    }

    /**
     * Each row's click stores its code in currentRentType before calling setRentTypeLayoutStatus,
     * which reads that field. A click on the already selected row does nothing. Time rent passes
     * no package panel, so every panel is hidden.
     */
    private void setRentTypeListener() {
        rlTimeRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rlTimeRent.isSelected()) {
                    currentRentType = 0;
                    setRentTypeLayoutStatus(rlTimeRent, ivTimeRentChoosed, null);
                }
            }
        });

        rlTimeHalfDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rlTimeHalfDay.isSelected()) {
                    currentRentType = 150;
                    setRentTypeLayoutStatus(rlTimeHalfDay, ivHalfDayRentChoosed, llHalfDayRentPackageTimeMilesPriceInfo);
                }
            }
        });

        rlDayRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rlDayRent.isSelected()) {
                    currentRentType = 200;
                    setRentTypeLayoutStatus(rlDayRent, ivDayRentChoosed, llDayRentPackageTimeMilesPriceInfo);
                }
            }
        });

        rlNightRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rlNightRent.isSelected()) {
                    currentRentType = 100;
                    setRentTypeLayoutStatus(rlNightRent, ivNightRentChoosed, llNightRentPackageTimeMilesPriceInfo);
                }
            }
        });

        rlWeekendRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rlWeekendRent.isSelected()) {
                    currentRentType = 300;
                    setRentTypeLayoutStatus(rlWeekendRent, ivWeekedRentChoosed, llWeekdayRentPackageTimeMilesPriceInfo);
                }
            }
        });
    }

    /**
     * 是否显示底部阴影效果
     */
    public boolean calculateChooseItemHeight(int currentRentType){
        boolean result = false;
        if(isShowShadow){
            //底部没有展示完全
            int selectItemFrontHeight = 0;
            int timeRentViewHeight = ScreenUtils.getViewHeight(getActivity(),rlTimeRent);
            int nightRentViewHeight = ScreenUtils.getViewHeight(getActivity(),rlNightRent);
            int timeHalfRentViewHeight = ScreenUtils.getViewHeight(getActivity(),rlTimeHalfDay);
            int dayRentViewHeight = ScreenUtils.getViewHeight(getActivity(),rlDayRent);
            int weekendRentViewHeight = ScreenUtils.getViewHeight(getActivity(),rlWeekendRent);
            if(currentRentType == 0){
                selectItemFrontHeight = selectItemFrontHeight + timeRentViewHeight;
            }else  if(currentRentType == 100){
                // selectItemFrontHeight is still 0 at this point, so the repeated term in these
                // sums adds nothing.
                selectItemFrontHeight = selectItemFrontHeight + nightRentViewHeight+selectItemFrontHeight;
            }else if(currentRentType == 150){
                selectItemFrontHeight = selectItemFrontHeight + nightRentViewHeight+selectItemFrontHeight+timeHalfRentViewHeight;
            }else if(currentRentType == 200){
                selectItemFrontHeight = selectItemFrontHeight + nightRentViewHeight+selectItemFrontHeight+timeHalfRentViewHeight+dayRentViewHeight;
            }else if(currentRentType == 300){
                selectItemFrontHeight = selectItemFrontHeight + nightRentViewHeight+selectItemFrontHeight+timeHalfRentViewHeight+dayRentViewHeight+weekendRentViewHeight;
            }
            int limtedHeight = DisplayUtil.dip2px(getActivity(), 210);
            if(selectItemFrontHeight <=limtedHeight){
                result = true;
            }
        }
        return result;
    }

    /**
     * Delegates the shared car info block to FragmentCarInfoViewInclude over this fragment's root
     * view, then sets the risk description and price when risk info exists.
     */
    private void setViewData(Car car){
        FragmentCarInfoViewInclude fragmentCarInfoViewInclude = new FragmentCarInfoViewInclude(getActivity(),getView());
        fragmentCarInfoViewInclude.setData(car);

        if(car.getDriveRiskInfo() != null){
            tvDriveRiskInfo.setText(String.format(getResources().getString(R.string.risk_info_str),car.getDriveRiskInfo().getDriveRiskDescription(),car.getDriveRiskInfo().getDriveRiskPrice()));
        }

        // String concatenation turns a null safe price into the text "null" inside the brackets.
        tvBaseServiceFee.setText("不计免赔 (" + car.getSafePrice() + ")");
    }

    /**
     * Without risk info nothing changes, including the car's flag. When risk is open both for this
     * rent type and overall, the section shows. If purchase is forced, the checkbox is hidden and
     * the flag is "1"; if not, the box is shown unchecked and the flag is "0". Otherwise the
     * section hides with flag "0". Each call discards an earlier tick.
     */
    private void setDriverRiskInfo(int currentRentType) {
        //购买驾意险
        if (car.getDriveRiskInfo() != null) {
            if(car.getDriveRiskInfo().isRiskOpen(currentRentType) && car.getDriveRiskInfo().isDriveRiskOpen()){
                llRishChooseLayout.setVisibility(View.VISIBLE);
                if(car.getDriveRiskInfo().isDriveRiskFocus()){
                    cbDriveRiskChoose.setVisibility(View.GONE);
                    car.setShouldByRisk("1");
                }else {
                    cbDriveRiskChoose.setVisibility(View.VISIBLE);
                    cbDriveRiskChoose.setChecked(false);
                    car.setShouldByRisk("0");
                }
            }else{
                llRishChooseLayout.setVisibility(View.GONE);
                car.setShouldByRisk("0");
            }
        }
    }

    /**
     * Builds the notice text from the type's bookable period for half-day, night and weekend, and
     * shows a one-button notice dialog. Any other code keeps the initial message.
     */
    private void showRentNotOpenDialog(int currentRentType, FixedPriceTypes fixedPriceTypeData) {
        String message = "";
        if (currentRentType == 150) {
            message = "半日租开放时间段为" + fixedPriceTypeData.getBookedTimeInterval() + "，请在开放时段内预订";
        }

        if (currentRentType == 100) {
            message = "夜租开放时间段为" + fixedPriceTypeData.getBookedTimeInterval() + "，请在开放时段内预订";
        }

        if (currentRentType == 300) {
            message = "周未租开放时间段为" + fixedPriceTypeData.getBookedTimeInterval() + "，请在开放时段内预订";
        }

        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(getActivity(), message);
        commonCustomerCenterNoticeDialog.setTitle(getResources().getString(R.string.notice_mald_str));
        commonCustomerCenterNoticeDialog.setLeftShow(true);
        commonCustomerCenterNoticeDialog.setRightShow(false);
        commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
        commonCustomerCenterNoticeDialog.show();
    }

    /**
     * Comparisons are by reference: only the passed row is selected, only the passed check mark is
     * visible and only the passed package panel is shown (a null panel hides them all). Then the
     * page listeners are told of the change, the booking button is enabled by whether the type is
     * open now, the not-open dialog may show, and the risk section and shadow are recomputed.
     */
    private void setRentTypeLayoutStatus(View view, View viewChooseSign, View packageTimeAndMileView) {
        ArrayList<View> rentTypeViews = new ArrayList<>();
        rentTypeViews.add(rlTimeRent);
        rentTypeViews.add(rlDayRent);
        rentTypeViews.add(rlNightRent);
        rentTypeViews.add(rlWeekendRent);
        rentTypeViews.add(rlTimeHalfDay);

        ArrayList<View> rentTypeChoosedViews = new ArrayList<>();
        rentTypeChoosedViews.add(ivTimeRentChoosed);
        rentTypeChoosedViews.add(ivDayRentChoosed);
        rentTypeChoosedViews.add(ivHalfDayRentChoosed);
        rentTypeChoosedViews.add(ivNightRentChoosed);
        rentTypeChoosedViews.add(ivWeekedRentChoosed);

        ArrayList<View> packageTimeAndMileInfoViews = new ArrayList<>();
        packageTimeAndMileInfoViews.add(llDayRentPackageTimeMilesPriceInfo);
        packageTimeAndMileInfoViews.add(llHalfDayRentPackageTimeMilesPriceInfo);
        packageTimeAndMileInfoViews.add(llNightRentPackageTimeMilesPriceInfo);
        packageTimeAndMileInfoViews.add(llWeekdayRentPackageTimeMilesPriceInfo);

        for (View typeView : rentTypeViews) {
            if (view == typeView) {
                typeView.setSelected(true);
                tvBookCar.requestLayout();
            } else {
                typeView.setSelected(false);
                tvBookCar.requestLayout();
            }
        }

        for (View rentTypeChoosedView : rentTypeChoosedViews) {
            if (rentTypeChoosedView == viewChooseSign) {
                rentTypeChoosedView.setVisibility(View.VISIBLE);
            } else {
                rentTypeChoosedView.setVisibility(View.GONE);
            }
        }

        for (View timeAndMileInfoView : packageTimeAndMileInfoViews) {
            if (packageTimeAndMileView == timeAndMileInfoView) {
                timeAndMileInfoView.setVisibility(View.VISIBLE);
            } else {
                timeAndMileInfoView.setVisibility(View.GONE);
            }
        }

        // Listeners are told of the new type before the open check, so they also hear about types
        // that are currently closed.
        noticeRentTypeChange(currentRentType,car);
        // For time rent (0) this lookup result is never dereferenced; booking is always enabled
        // for that type.
        FixedPriceTypes fixedPriceTypeData = car.getFixedPriceTypeData(currentRentType);
        if (currentRentType == 0) {
            setBookCarEnable(true);
        } else {
            setBookCarEnable(fixedPriceTypeData.isCurrentRentTypeTimeOpen());
        }

        // A closed package type both disables booking and explains its open period in a dialog.
        if (currentRentType != 0) {
            if (!fixedPriceTypeData.isCurrentRentTypeTimeOpen()) {
                //长租车未开放
                showRentNotOpenDialog(currentRentType, fixedPriceTypeData);
            }
        }

        setDriverRiskInfo(currentRentType);
        // The shadow's visibility and the flag the scroll callback reads are updated together, so
        // scrolling continues from the state set here.
        if(calculateChooseItemHeight(currentRentType)){
            viewBottomShadow.setVisibility(View.VISIBLE);
            isShowShadowWhenChoosed = true;
        }else{
            viewBottomShadow.setVisibility(View.GONE);
            isShowShadowWhenChoosed = false;
        }
    }

    /**
     * -1 means no default type. Otherwise the matching row is clicked through performClick, which
     * runs its listener immediately and sets currentRentType. The closing setDriverRiskInfo
     * applies the risk section for the resulting type, which is 0 when no row was clicked.
     */
    private void setRentTypeDefaultChoose() {
        if (-1 != car.getFirstRentType()) {
            if (car.getFirstRentType() == 0) {
                rlTimeRent.performClick();
            }
            if (car.getFirstRentType() == 100) {
                rlNightRent.performClick();
            }
            if (car.getFirstRentType() == 200) {
                rlDayRent.performClick();
            }
            if (car.getFirstRentType() == 150) {
                rlTimeHalfDay.performClick();
            }
            if (car.getFirstRentType() == 300) {
                rlWeekendRent.performClick();
            }
        }

        setDriverRiskInfo(currentRentType);
    }

    /**
     * Tells every registered page listener that booking succeeded.
     */
    private void noticeBookedCarSucess() {
        for (OnBookCarPageDataNoticeListener onBookCarPageDataNoticeListener : ListenerManager.instance().getOnBookCarPageDataNoticeListeners()) {
            onBookCarPageDataNoticeListener.onBookCarSucess();
        }
    }

    /**
     * Passes the new type code and the car to every registered page listener.
     */
    private void noticeRentTypeChange(int type,Car car) {
        for (OnBookCarPageDataNoticeListener onBookCarPageDataNoticeListener : ListenerManager.instance().getOnBookCarPageDataNoticeListeners()) {
            onBookCarPageDataNoticeListener.onRentTypeChanged(type,car);
        }
    }

    /**
     * Books with the risk flag currently stored on the car, so the checkbox, forced purchase or
     * risk prompt decide what is sent.
     */
    private void bookCar(Car car) {
        submitBookingCar(car, car.getShouldByRisk());
    }

    /**
     * Needs a current user and a last known location; both are dereferenced directly. Errors are
     * left to this class's callback rather than the network layer, and the first-request timeout
     * is used so a timeout can lead to the trade query. The rent type is sent as its decimal
     * string, e.g. 150 becomes "150".
     */
    private void submitBookingCar(Car car, String buyRiskOfDriving) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        SubmitBookingRequest submitBookingRequest = new SubmitBookingRequest();
        submitBookingRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        submitBookingRequest.setPhone(userInfo.getPhone());
        submitBookingRequest.setBuyRiskOfDriving(buyRiskOfDriving);
        submitBookingRequest.setUserId(userInfo.getUserId());
        submitBookingRequest.setCarPlateNum(car.getPlateNum());
        submitBookingRequest.setDevID(car.getDeviceNum());
        submitBookingRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        submitBookingRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        submitBookingRequest.getRequestSettings().setHandleError(false);
        submitBookingRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        submitBookingRequest.setOrderFixedPriceType(String.valueOf(currentRentType));
        doSubmitBookRequest(submitBookingRequest, car);
    }

    /**
     * Shows a progress dialog and marks a booking as in progress before choosing the URL. Time
     * rent switches to the BC endpoint for CB customers. Code 1 picks BC or B endpoints by
     * customer kind. Every other code keeps the default self-driving URL.
     */
    private void doSubmitBookRequest(SubmitBookingRequest submitBookingRequest, Car car) {
        showDialog("");
        DataAndMarkerManager.instance().setInbookingCar(true);
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        String url = UrlConstants.ORDER_SUBMITSELFDRIVING_URL;
        if (currentRentType == 0) {
            url = UrlConstants.ORDER_SUBMITSELFDRIVING_URL;
            if(userInfo.isCBCustomer()){
                url = UrlConstants.ORDER_SUBMITSELFDRIVING_BC_URL;
            }
        } else if (currentRentType == 1) {
            if(userInfo.isCBCustomer()){
                url = UrlConstants.ORDER_SUBMITSELFDRIVING_BC_URL;
            }else if (userInfo.isBCustomer()) {
                url = UrlConstants.ORDER_SUBMITSELFDRIVING_B_URL;
            }
        }
        // The URL, request and car of this attempt are stored in the shared
        // LastBookCarReqestInfoManager before posting; the risk prompt later updates its car
        // there.
        LastBookCarReqestInfoManager lastBookCarReqestInfoManager = LastBookCarReqestInfoManager
                .getInstance();
        lastBookCarReqestInfoManager.setUrl(url);
        lastBookCarReqestInfoManager.setSubmitBookingRequest(submitBookingRequest);
        lastBookCarReqestInfoManager.setCar(car);
        NetworkManager.instance().doPost(submitBookingRequest, url, SibmitBookingResponse.class, new ResultCallBack<SibmitBookingResponse>() {
            @Override
            public void onDataReturn(final SibmitBookingResponse response) {
                dismissDialog();
                //预定车辆失败情况判断
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    //预订车辆成功
                    if (ListenerManager.instance().getUseCarListener() != null) {
                        ListenerManager.instance().getUseCarListener().onBookCarSucess(response);
                    }
                    noticeBookedCarSucess();
                } else {
                    // A null response ends with only the progress dialog dismissed. Error codes
                    // are matched as bracketed substrings of the message, so several branches
                    // below can react to the same message.
                    if (response != null) {
                        if(!Utils.isEmpty(response.getMessage())){
                            // "[-8]" and "[-27]" open the car-not-available dialog; the generic
                            // toast further down skips these codes.
                            if(response.getMessage().contains("[-8]") || response.getMessage().contains("[-27]")){
                                showCarNotExistDialog();
                            }
                        }

                        // Booking errors recognised by UserDataHelper clear the in-booking flag.
                        // "[-17]" reloads user info and then opens authentication with this rent
                        // type. "[-121]" shows the station limit dialog. Any other such message
                        // goes to the generic booking error handler.
                        if (UserDataHelper.instance(getActivity()).isBookCarError(response.getMessage())) {
                            //可能是驾照认证、银行卡认证失败等错误信息
                            DataAndMarkerManager.instance().setInbookingCar(false);
                            if (response.getMessage().contains("[-17]")) {
                                showDialog("");
                                UserDataHelper.instance(getActivity()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                                    @Override
                                    public void onDataUpdateFinished() {
                                        //获取接口成功
                                        dismissDialog();
                                        UserDataHelper.instance(getActivity()).startAuthenticationActivity((BaseActivity) getActivity(), true, true,submitBookingRequest.getOrderFixedPriceType(),"");
                                    }
                                }, true);
                            } else if (response.getMessage().contains("[-121]")) {
                                //车站超出限制
                                UserDataHelper.instance(getActivity()).showBookCarLimtedCarStationDialog(getActivity(), new OnDialogOperatorListener() {
                                    @Override
                                    public void onRightClick(String... params) {
                                        super.onRightClick(params);
                                        // Finishes the host activity only while it is still alive,
                                        // then applies the closing animation.
                                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                            getActivity().finish();
                                            getActivity().overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                                        }
                                    }
                                });
                            } else {
                                UserDataHelper.instance(getActivity()).handleSubmitBookcarErrorMessage((BaseActivity) getActivity(), response.getMessage(),submitBookingRequest.getOrderFixedPriceType(),"");
                            }
                        }else{
                            // Shows the raw message as a toast unless it carries one of the codes
                            // that get their own dialog.
                            if (!Utils.isEmpty(response.getMessage()) && !response.getMessage().contains("[-911]") && !response.getMessage().contains("[-912]") && !response.getMessage().contains("[-8]") && !response.getMessage().contains("[-27]")) {
                                ToastUtils.show(getActivity(), "" + response.getMessage());
                            }

                            if (!Utils.isEmpty(response.getMessage())) {
                                // "[-911]" and "[-912]" open the risk prompt built from this
                                // response; both of its buttons report failure code 1 to the
                                // booked-car listener when one is registered.
                                if (response.getMessage().contains("[-911]") || response.getMessage().contains("[-912]")) {
                                    RiskPromptDialog riskPromptDialog = new RiskPromptDialog(getActivity(), response);
                                    riskPromptDialog.setSelectButtonListener(new RiskPromptDialog.SelectButtonListener() {
                                        @Override
                                        public void onBookCar(boolean buyRisk) {
                                            if (ListenerManager.instance().getOnCarBookedSucessListener() != null) {
                                                ListenerManager.instance().getOnCarBookedSucessListener().onCarBookedFaild(1);
                                            }
                                            if (buyRisk) {
                                                car.setShouldByRisk("1");
                                                lastBookCarReqestInfoManager.setCar(car);
                                            } else {
                                                car.setShouldByRisk("0");
                                                lastBookCarReqestInfoManager.setCar(car);
                                            }

                                            bookCar(car);
                                        }

                                        @Override
                                        public void onKnow() {
                                            if (ListenerManager.instance().getOnCarBookedSucessListener() != null) {
                                                ListenerManager.instance().getOnCarBookedSucessListener().onCarBookedFaild(1);
                                            }
                                        }
                                    });
                                    riskPromptDialog.show();
                                }
                            }

                            if (!Utils.isEmpty(response.getMessage())) {
                                // "[-15]" means an unpaid order exists and gives a fixed toast;
                                // "[-600]" opens the face-to-face verification dialog with the
                                // server's message.
                                if (response.getMessage().contains("[-15]")) {
                                    //有未结算订单
                                    ToastUtils.show(getActivity(), getString(R.string.you_have_no_pay_order_please_pay_first));
                                } else if (!Utils.isEmpty(response.getMessage()) && response.getMessage().contains("[-600]")) {
                                    String message = response.getMessage();
                                    showFaceToFaceVerifyDialog(message);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // On a timeout the booking may still have gone through, so the trade query
                // endpoint is checked through ResponseChecker with the user id and the checker's
                // own timeout. The progress dialog stays up until it answers. Any other error
                // clears the dialog and the in-booking flag and falls back to the callback's
                // default handling.
                if (volleyError instanceof TimeoutError) {
                    //主动查询交易号，判断是否预订车辆成功
                    ResponseChecker responseChecker = new ResponseChecker(UrlConstants.TRADE_QUERY_URL, RequestSettings.REQUEST_COUNTS, ResponseChecker.RequestType.BOOK_CAR, submitBookingRequest.getUserId());
                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);
                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<SibmitBookingResponse>() {
                        @Override
                        public void onDataReturn(SibmitBookingResponse response) {
                            dismissDialog();
                            // Only a successful check that carries data counts as a booking; other
                            // answers just close the progress dialog.
                            if (NetworkManager.instance().isSucess(response)) {
                                if (response.getData() != null) {
                                    //预订车辆成功
                                    if (ListenerManager.instance().getUseCarListener() != null) {
                                        ListenerManager.instance().getUseCarListener().onBookCarSucess(response);
                                    }
                                    noticeBookedCarSucess();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            dismissDialog();
                            DataAndMarkerManager.instance().setInbookingCar(false);
                        }
                    });

                    responseChecker.checkerResponse(SibmitBookingResponse.class);
                } else {
                    dismissDialog();
                    DataAndMarkerManager.instance().setInbookingCar(false);
                    super.onError(volleyError, error);
                }
            }
        });
    }

    /**
     * Informs the user that the car cannot be booked. On its button, the car-not-exist listener,
     * if registered, gets the car's rail id when it has one and otherwise the car id, with the
     * unused one passed as "".
     */
    private void showCarNotExistDialog() {
        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(getActivity(),
                getActivity().getResources().getString(R.string.item_car_not_exist_book_other_toast_str));
        commonCustomerCenterNoticeDialog.setTitle(getResources().getString(R.string.notice_mald_str));
        commonCustomerCenterNoticeDialog.setLeftShow(true);
        commonCustomerCenterNoticeDialog.setRightShow(false);
        commonCustomerCenterNoticeDialog.setLeftButton("知道了", 0);
        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                if (DataAndMarkerManager.instance().getOnCarBookNotExistListener() != null) {
                    if (!Utils.isEmpty(car.getRailId())) {
                        DataAndMarkerManager.instance().getOnCarBookNotExistListener().onCarNotExist((BaseActivity) getActivity(), car.getRailId(), "");
                    } else {
                        DataAndMarkerManager.instance().getOnCarBookNotExistListener().onCarNotExist((BaseActivity) getActivity(), "", car.getCarId());
                    }
                }
            }
        });

        commonCustomerCenterNoticeDialog.show();
    }

    /**
     * Uses the server's message as the body when non-empty. The negative button dismisses this
     * fragment's progress dialog; the positive one opens the meet point scanning screen.
     */
    private void showFaceToFaceVerifyDialog(String message) {
        AlertDialog builder = new AlertDialog(getActivity()).builder();
        builder.setTitle(getString(R.string.takc_care_str));
        if (!Utils.isEmpty(message)) {
            builder.setMsg(message);
        }

        builder.setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        builder.setPositiveButton(getString(R.string.scan_partset_meet_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PartsetMeetPointActivty.class);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Changes the booking button only while the fragment is visible; otherwise the container and
     * its text keep their previous enabled state.
     */
    private void setBookCarEnable(boolean enable) {
        if (isVisible()) {
            llBookCar.setEnabled(enable);
            if (enable) {
                tvBookCar.setEnabled(true);
            } else {
                tvBookCar.setEnabled(false);
            }
        }
    }

}
