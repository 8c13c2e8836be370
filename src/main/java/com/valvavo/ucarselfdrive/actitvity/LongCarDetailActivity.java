/*
 * Shows the detail page for one long-rent car type and lets the user go on to order it. initView
 * reads the LongRentTempParams passed in the starting intent, binds the views and posts a detail
 * request with those params. The response fills in the image, fuel-type tag, name, specs, monthly
 * price with any discount, configuration list and pickup text. The order button requires login,
 * then posts a stock check with the same params and opens LongRentOrderSubmitActivity only when
 * stock exists. A submit listener registered with ListenerManager finishes this page once a
 * long-rent order is submitted.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.CarInfoAdapter;
import com.valvavo.ucarselfdrive.bean.LongRentCarTypeDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongCarTypeDetailParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasStoreCarRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarTypeDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasStoreCarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 长租车型详情页
 */

public class LongCarDetailActivity extends BaseActivity {
    private ImageButton ibtitleleft;
    private TextView tvTitle;
    private View titleUnderLine;
    private TextView tvGotoOrder;
    private ImageView ivCarImage;
    private TextView tvCarPlate;
    /**
     * Main monthly price: the discounted amount when a month discount applies, otherwise the
     * regular monthly amount.
     */
    private TextView tvPayForMonth;
    private TextView tvLongRentCarAddMonthDiscount;
    private TextView tvCarInfo;
    private ListView lvCarConfiguration;
    private TextView tvGetcarInfo;
    private LinearLayout lin_carinfo;

    /**
     * Car type, months, start time and city operator chosen earlier. These are sent with both
     * requests and forwarded unchanged to the submit page.
     */
    private LongRentTempParams longRentTempParams;

    /**
     * Row showing the regular price beside a discounted one; it is hidden when no discount
     * applies.
     */
    private RelativeLayout rlCarPriceDiscount;
    private TextView tvCarCommonPrice;
    /**
     * Fuel-type tag, set to fuel or pure electric with a matching background.
     */
    private TextView tvOilCar;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_long_rent_car_detail;
    }

    @Override
    public void initView() {
        // The intent must carry this extra under "long_rent_temp_params", because initOrderData
        // reads its fields without a null check.
        longRentTempParams = (LongRentTempParams) getIntent().getSerializableExtra("long_rent_temp_params");

        ibtitleleft = findViewById(R.id.ib_title_left);
        tvTitle = findViewById(R.id.tv_title);
        titleUnderLine = findViewById(R.id.title_under_line);
        tvGotoOrder = findViewById(R.id.tv_goto_order);
        ivCarImage = findViewById(R.id.iv_car_image);
        tvCarPlate = findViewById(R.id.tv_car_plate);
        tvPayForMonth = findViewById(R.id.tv_pay_for_month);
        tvLongRentCarAddMonthDiscount = findViewById(R.id.tv_long_rent_car_add_month_discount);
        tvCarInfo = findViewById(R.id.tv_car_info);
        lvCarConfiguration = findViewById(R.id.lv_car_configuration);
        tvGetcarInfo = findViewById(R.id.tv_getcar_info);
        lin_carinfo = findViewById(R.id.lin_carinfo);

        rlCarPriceDiscount = findViewById(R.id.rl_car_price_discount);
        tvCarCommonPrice = findViewById(R.id.tv_car_common_price);
        tvOilCar = findViewById(R.id.tv_oil_car);

        tvTitle.setText("车辆详情");
        titleUnderLine.setVisibility(View.GONE);

        // The detail request starts only after all views are bound, since its callback writes into
        // them.
        initOrderData();
    }

    /**
     * Builds the detail request from longRentTempParams, adding phone and user id only for a
     * logged-in user, then renders the response. The loading dialog is shown before posting and
     * closed first thing in the callback. So it also closes when the response fails or has no
     * data, in which case no view changes and no message appears.
     */
    private void initOrderData() {
        showDialog("");
        LongCarTypeDetailParams longCarTypeDetailParams = new LongCarTypeDetailParams();
        longCarTypeDetailParams.setBeginTime(longRentTempParams.getBeginTime());
        longCarTypeDetailParams.setCarTypeId(longRentTempParams.getCarTypeId());
        longCarTypeDetailParams.setMonths(longRentTempParams.getMonths());
        longCarTypeDetailParams.setCityOperatorId(longRentTempParams.getCityOperatorId());
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            longCarTypeDetailParams.setPhone(userInfo.getPhone());
            longCarTypeDetailParams.setUserId(userInfo.getUserId());
        }
        NetworkManager.instance().doPost(longCarTypeDetailParams, UrlConstants.GET_CAR_TYPE_DETAIL_URL, LongRentCarTypeDetailResponse.class, new ResultCallBack<LongRentCarTypeDetailResponse>() {
            @Override
            public void onDataReturn(LongRentCarTypeDetailResponse longRentCarTypeDetailResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(longRentCarTypeDetailResponse) && longRentCarTypeDetailResponse.getData() != null) {
                    LongRentCarTypeDetailBean longRentCarTypeDetailBean = longRentCarTypeDetailResponse.getData();
                    // The image loads only for a non-empty URL, with icon_ev_car passed for both
                    // fallback drawables. Otherwise ivCarImage keeps its layout image.
                    if (longRentCarTypeDetailBean.getCarType() != null && !Utils.isEmpty(longRentCarTypeDetailBean.getCarType().getImageUrl())) {
                        NetworkManager.instance().loadImageForFile(longRentCarTypeDetailBean.getCarType().getImageUrl(), ivCarImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
                    }
                    // getCarType() is checked for null here as it is above and below, so a null
                    // car type takes the electric branch.
                    if (longRentCarTypeDetailBean.getCarType() != null && longRentCarTypeDetailBean.getCarType().isOilCar()) {
                        tvOilCar.setText("燃油");
                        // Padding is read before the background changes and restored afterwards,
                        // because setting a background drawable can replace the view's padding
                        // with the drawable's own.
                        int paddingBottom = tvOilCar.getPaddingBottom();
                        int paddingTop = tvOilCar.getPaddingTop();
                        int paddingRight = tvOilCar.getPaddingRight();
                        int paddingLeft = tvOilCar.getPaddingLeft();
                        tvOilCar.setBackgroundResource(R.drawable.blue_round_background);
                        tvOilCar.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        // For fuel cars, the name and spec text come from getOilCarInfo rather
                        // than from the car type's own fields.
                        tvCarPlate.setText(longRentCarTypeDetailBean.getCarType().getOilCarInfo().getBrand());
                        tvCarInfo.setText(longRentCarTypeDetailBean.getCarType().getOilCarInfo().getCarInfoStr());
                    } else {
                        tvOilCar.setText("纯电动");
                        int paddingBottom = tvOilCar.getPaddingBottom();
                        int paddingTop = tvOilCar.getPaddingTop();
                        int paddingRight = tvOilCar.getPaddingRight();
                        int paddingLeft = tvOilCar.getPaddingLeft();
                        tvOilCar.setBackgroundResource(R.drawable.green_round_background2);
                        tvOilCar.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                        // A null car type also lands in this branch. It shows the electric tag but
                        // leaves the name and spec text unchanged.
                        if (longRentCarTypeDetailBean.getCarType() != null) {
                            tvCarPlate.setText(longRentCarTypeDetailBean.getCarType().getCarBrand() + longRentCarTypeDetailBean.getCarType().getCarName());
                            // The three values are joined directly with no separator, so any
                            // spacing must come from the values themselves.
                            tvCarInfo.setText(longRentCarTypeDetailBean.getCarType().getSeatNumber() + longRentCarTypeDetailBean.getCarType().getCarTypeForDetail() + longRentCarTypeDetailBean.getCarType().getDistance());
                        }

                    }

                    // The discount shows only when the flag is set and a discount amount is
                    // present. For example, discount "2800" and month money "3000" give "￥2800" as
                    // the main price and "￥3000" in the regular-price row. Without a discount,
                    // that row hides and the main price reads "￥3000".
                    if (longRentCarTypeDetailBean.isAddMonthDiscount() && !Utils.isEmpty(longRentCarTypeDetailBean.getDiscountMoney())) {
                        tvLongRentCarAddMonthDiscount.setVisibility(View.VISIBLE);
                        tvPayForMonth.setText("￥" + longRentCarTypeDetailBean.getDiscountMoney());

                        rlCarPriceDiscount.setVisibility(View.VISIBLE);
                        tvCarCommonPrice.setText("￥" + longRentCarTypeDetailBean.getMonthMoney());
                    } else {
                        rlCarPriceDiscount.setVisibility(View.GONE);

                        tvLongRentCarAddMonthDiscount.setVisibility(View.GONE);
                        tvPayForMonth.setText("￥" + longRentCarTypeDetailBean.getMonthMoney());
                    }

                    // The configuration section shows only for a non-null, non-empty info list.
                    if (longRentCarTypeDetailBean.getInfoList() != null && longRentCarTypeDetailBean.getInfoList().size() > 0) {
                        lin_carinfo.setVisibility(View.VISIBLE);
                        CarInfoAdapter carInfoAdapter = new CarInfoAdapter(LongCarDetailActivity.this, longRentCarTypeDetailBean.getInfoList());

                        // The list height is set to the sum of all rows, so the ListView is as
                        // tall as its rows together. Each row is built by the adapter and measured
                        // with measure(0, 0), which is UNSPECIFIED in both dimensions and gives
                        // its natural height.
                        int totalHeight = 0;
                        for (int i = 0; i < carInfoAdapter.getCount(); i++) {
                            View listItem = carInfoAdapter.getView(i, null, lvCarConfiguration);
                            listItem.measure(0, 0);                                                                            // 测量子项View 的宽高
                            totalHeight += listItem.getMeasuredHeight();                                                       // 统计Item 总高度
                        }

                        ViewGroup.LayoutParams params = lvCarConfiguration.getLayoutParams();
                        // Dividers sit only between rows, hence count - 1. For example, three 40px
                        // rows with a 1px divider give 120 + 2 = 122px, and with one row the
                        // divider term is zero.
                        params.height = totalHeight + (lvCarConfiguration.getDividerHeight() * (carInfoAdapter.getCount() - 1));
                        lvCarConfiguration.setLayoutParams(params);

                        lvCarConfiguration.setAdapter(carInfoAdapter);
                        carInfoAdapter.notifyDataSetChanged();
                    } else {
                        lin_carinfo.setVisibility(View.GONE);
                    }

                    // Pickup info text comes from getE2 whenever the response succeeds, whichever
                    // branches ran above.
                    tvGetcarInfo.setText(longRentCarTypeDetailBean.getE2());
                }
            }
        });
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A logged-in user goes straight to the stock check. Otherwise a login-success listener is
        // registered with ListenerManager, and it runs the check after login unless this activity
        // has been destroyed by then.
        tvGotoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserDataHelper.instance(LongCarDetailActivity.this).checkHasLogin(LongCarDetailActivity.this)) {
                    getHasLongRentCarStore();
                } else {
                    ListenerManager.instance().registOnLoginSucessListeners(new OnLoginSucessListener() {
                        @Override
                        public void onLoginSucess() {
                            if (!SystemUtils.isActivityDestory(LongCarDetailActivity.this)) {
                                getHasLongRentCarStore();
                            }
                        }
                    });
                }
            }
        });

        // Closes this page when ListenerManager reports a long-rent submission, unless the
        // activity is already destroyed.
        ListenerManager.instance().setOnLongRentSubmitListener(new OnLongRentSubmitListener() {
            @Override
            public void onLongRentSubmit() {
                if (!SystemUtils.isActivityDestory(LongCarDetailActivity.this)) {
                    finish();
                }
            }
        });

    }

    /**
     * Posts a stock check for the chosen car type, months, start time and city operator, adding
     * user id and phone when user info exists. On success with data, hasStore chooses between
     * opening the submit page with the same params and a toast saying the type is fully booked. A
     * failed response only closes the loading dialog.
     */
    public void getHasLongRentCarStore() {

        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LongRentHasStoreCarRequest longRentHasStoreCarRequest = new LongRentHasStoreCarRequest();
        if (userInfo != null) {
            longRentHasStoreCarRequest.setUserId(userInfo.getUserId());
            longRentHasStoreCarRequest.setPhone(userInfo.getPhone());
        }
        if (longRentTempParams != null) {
            longRentHasStoreCarRequest.setBeginTime(longRentTempParams.getBeginTime());
            longRentHasStoreCarRequest.setCityOperatorId(longRentTempParams.getCityOperatorId());
            longRentHasStoreCarRequest.setMonths(longRentTempParams.getMonths());
            longRentHasStoreCarRequest.setCarTypeId(longRentTempParams.getCarTypeId());

            NetworkManager.instance().doPost(longRentHasStoreCarRequest, UrlConstants.LONG_RENT_HAS_STORE_URL, LongRentHasStoreCarResponse.class, new ResultCallBack<LongRentHasStoreCarResponse>() {
                @Override
                public void onDataReturn(LongRentHasStoreCarResponse response) {
                    dismissDialog();
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        if (response.getData().hasStore()) {
                            Intent intent = new Intent(LongCarDetailActivity.this, LongRentOrderSubmitActivity.class);
                            // The params are passed on under the same extra key this activity read
                            // them from.
                            intent.putExtra("long_rent_temp_params", longRentTempParams);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(LongCarDetailActivity.this, "该车型已被订完，您可更换其他车型。");
                        }
                    }

                }
            });
        }

    }
}
