/*
 * Lets the user pick a car model for a long-term rental. It loads the model list for the rental
 * parameters passed in the intent, filtered by the selected charging or fuel tab. The list is
 * reloaded on every resume, pull-to-refresh and tab switch, and the first successful load decides
 * which tabs show and, if none is chosen yet, selects one. Tapping a model that is not fully
 * booked, once logged in, writes its type id into the shared params and asks the server whether
 * stock exists. With stock it opens the order submit screen; otherwise it reloads the list. A
 * global submit listener closes this screen once an order is submitted.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.LongRentCarChooseAdapter2;
import com.valvavo.ucarselfdrive.bean.LongRentCars;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentCarsRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasStoreCarRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarsResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasStoreCarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 长租车选择
 */
public class LongRentCarChooseActivity2 extends BaseActivity {
    private XListView mXlistView;
    private LongRentCarChooseAdapter2 longRentCarChooseAdapter2;

    /**
     * Rental request shared by both network calls. It is read from the intent extra in initView
     * and passed on to the order submit screen with the chosen car type id written into it.
     */
    private LongRentTempParams longRentTempParams;

    private TextView tvCharge;
    private TextView tvGasoline;

    /**
     * Selected energy tab. It stays empty until the first successful load picks one, then holds
     * "0" for charging or "1" for fuel, as the click handlers set it. It is sent as the list
     * filter and decides the adapter's oil flag.
     */
    private String carEnergyType = "";
    private List<LongRentCars.LongRentCarBean> chargeCarList = new ArrayList<>();
    private List<LongRentCars.LongRentCarBean> oilCarList = new ArrayList<>();


    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_long_rent_car_choose_layout2;
    }

    @Override
    public void initView() {
        // Must be present, because getRentCarData reads it without a null check.
        longRentTempParams = (LongRentTempParams) getIntent().getSerializableExtra("long_rent_temp_params");
        mXlistView = (XListView) findViewById(R.id.xl_list_car_choose);
        tvCharge = (TextView) findViewById(R.id.tv_charge);
        tvGasoline = (TextView) findViewById(R.id.tv_gasoline);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        longRentCarChooseAdapter2 = new LongRentCarChooseAdapter2(LongRentCarChooseActivity2.this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择车型");
        mXlistView.setAdapter(longRentCarChooseAdapter2);
        // Only pull-to-refresh is enabled and onLoadMore is empty, so the whole list comes from a
        // single request.
        mXlistView.setPullRefreshEnable(true);
        mXlistView.setPullLoadEnable(false);
    }

    /**
     * 界面动画
     */
    private void performAnim(){
        // Runs after carEnergyType has changed: the selected tab's text grows from 14 to 18 dp and
        // the other tab's text shrinks from 18 to 14 dp, each over 150 ms. For example, tapping
        // charging ("0") animates tvCharge from 14 to 18 and tvGasoline from 18 to 14. Hidden tabs
        // are skipped.
        if (tvCharge.getVisibility() == View.VISIBLE) {
            ValueAnimator valueAnimator;
            if ("0".equals(carEnergyType)) {
                valueAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 18));
            } else {
                valueAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(this, 18), DisplayUtil.dip2px(this, 14));
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated values are pixels from dip2px, so the size is applied in
                    // COMPLEX_UNIT_PX rather than sp.
                    int textSize = (int) valueAnimator.getAnimatedValue();
                    tvCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            });
            valueAnimator.setInterpolator(new DecelerateInterpolator());//减速
            valueAnimator.setDuration(150);
            valueAnimator.start();
        }


        if (tvGasoline.getVisibility() == View.VISIBLE) {
            ValueAnimator valueAnimator2;
            if ("0".equals(carEnergyType)) {
                valueAnimator2 = ValueAnimator.ofInt(DisplayUtil.dip2px(this, 18), DisplayUtil.dip2px(this, 14));
            } else {
                valueAnimator2 = ValueAnimator.ofInt(DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 18));
            }
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int textSize = (int) valueAnimator.getAnimatedValue();
                    tvGasoline.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            });
            valueAnimator2.setInterpolator(new DecelerateInterpolator());//减速
            valueAnimator2.setDuration(150);
            valueAnimator2.start();
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongRentCarChooseActivity2.this.finish();
            }
        });

        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing, so it triggers no
                // repeated request or animation.
                if (!"0".equals(carEnergyType)){
                    carEnergyType = "0";//充电

                    tvCharge.setTextColor(getResources().getColor(R.color.theme_color));
                    tvCharge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    tvGasoline.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    tvGasoline.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                    // Colour and weight change at once and only the text size is animated; then
                    // the list is reloaded for the new energy type.
                    performAnim();
                    getRentCarData();
                }
            }
        });

        tvGasoline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"1".equals(carEnergyType)){
                    carEnergyType = "1";//燃油
                    tvGasoline.setTextColor(getResources().getColor(R.color.theme_color));
                    tvGasoline.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    tvCharge.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    tvCharge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                    performAnim();
                    getRentCarData();
                }
            }
        });


        mXlistView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getRentCarData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // When the order submit flow reports success, this chooser closes itself, unless it has
        // already been destroyed.
        ListenerManager.instance().setOnLongRentSubmitListener(new OnLongRentSubmitListener() {
            @Override
            public void onLongRentSubmit() {
                if (!SystemUtils.isActivityDestory(LongRentCarChooseActivity2.this)) {
                    LongRentCarChooseActivity2.this.finish();
                }
            }
        });

        mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter is read at position - 1, so list position 1 maps to adapter item 0.
                // A null item ends the click with no action.
                final LongRentCars.LongRentCarBean longRentCarBean = (LongRentCars.LongRentCarBean) longRentCarChooseAdapter2.getItem(position - 1);
                if (longRentCarBean == null) return;

                // A tap on a fully booked model does nothing.
                if (!longRentCarBean.hasBookedFull()) {//未订满，可下单
                    if (UserDataHelper.instance(LongRentCarChooseActivity2.this).checkHasLogin(LongRentCarChooseActivity2.this)) {
                        longRentTempParams.setCarTypeId(longRentCarBean.getCarInfo().getCarTypeId());
                        getHasLongRentCarStore();
                    } else {
                        // When the user is not logged in, the same two steps are deferred until
                        // login succeeds, and they are skipped if this screen has been destroyed
                        // by then. The bean is final so that the listener can capture it.
                        ListenerManager.instance().registOnLoginSucessListeners(new OnLoginSucessListener() {
                            @Override
                            public void onLoginSucess() {
                                if (!SystemUtils.isActivityDestory(LongRentCarChooseActivity2.this)) {
                                    longRentTempParams.setCarTypeId(longRentCarBean.getCarInfo().getCarTypeId());
                                    getHasLongRentCarStore();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches the model list for the current params and energy tab, then rebuilds the tabs and the
     * adapter. It is called from onResume, pull-to-refresh, each tab change, and when the stock
     * check finds none.
     */
    private void getRentCarData() {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final LongRentCarsRequest longRentCarsRequest = new LongRentCarsRequest();
        // Without a logged-in user, the request is sent without a user id or phone.
        if (userInfo != null){
            longRentCarsRequest.setUserId(userInfo.getUserId());
            longRentCarsRequest.setPhone(userInfo.getPhone());
        }
        longRentCarsRequest.setBeginTime(longRentTempParams.getBeginTime());
        longRentCarsRequest.setCityOperatorId(longRentTempParams.getCityOperatorId());
        longRentCarsRequest.setMonths(longRentTempParams.getMonths());
        longRentCarsRequest.setCarEnergyType(carEnergyType);
        NetworkManager.instance().doPost(longRentCarsRequest, UrlConstants.LONG_RENT_CHOOSE_CAR_URL, LongRentCarsResponse.class, new ResultCallBack<LongRentCarsResponse>() {
            @Override
            public void onDataReturn(LongRentCarsResponse response) {
                dismissDialog();
                mXlistView.stopRefresh();
                // On success, each tab is shown only if the response reports cars of that kind.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    if (response.getData().hasEnergyCar()) {
                        tvCharge.setVisibility(View.VISIBLE);
                    } else {
                        tvCharge.setVisibility(View.GONE);
                    }
                    if (response.getData().hasOilCar()) {
                        tvGasoline.setVisibility(View.VISIBLE);
                    } else {
                        tvGasoline.setVisibility(View.GONE);
                    }

                    // Only the first successful load picks a tab: charging if present, otherwise
                    // fuel. If neither exists the value stays empty and a later load tries again.
                    // The text size is set directly to 18 dp here, without animation.
                    if ("".equals(carEnergyType)) {
                        if (response.getData().hasEnergyCar()){
                            carEnergyType = "0";//充电
                            tvCharge.setTextColor(getResources().getColor(R.color.theme_color));
                            tvCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(LongRentCarChooseActivity2.this, 18));
                        } else if(response.getData().hasOilCar()){
                            carEnergyType = "1";//燃油
                            tvGasoline.setTextColor(getResources().getColor(R.color.theme_color));
                            tvGasoline.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(LongRentCarChooseActivity2.this, 18));
                        }
                    }

                    longRentCarChooseAdapter2.addSonListBeforeClean(response.getData().getCarList());

                } else {
                    // On a failed response or one with no data, the adapter is given null.
                    longRentCarChooseAdapter2.addSonListBeforeClean(null);
                }

                // Any value other than "0", including the still-empty one, marks the list as fuel
                // cars.
                if ("0".equals(carEnergyType)) {
                    longRentCarChooseAdapter2.setOilCar(false);
                } else {
                    longRentCarChooseAdapter2.setOilCar(true);
                }
                longRentCarChooseAdapter2.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks the server whether the car type in longRentTempParams has stock for the rental period.
     * If it has stock, the order submit screen opens with the params; if not, the list is
     * reloaded. A failed response only closes the loading dialog.
     */
    public void getHasLongRentCarStore() {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final LongRentHasStoreCarRequest longRentHasStoreCarRequest = new LongRentHasStoreCarRequest();
        if (userInfo != null) {
            longRentHasStoreCarRequest.setUserId(userInfo.getUserId());
            longRentHasStoreCarRequest.setPhone(userInfo.getPhone());
        }
        if (longRentTempParams != null) {
            longRentHasStoreCarRequest.setBeginTime(longRentTempParams.getBeginTime());
            longRentHasStoreCarRequest.setCityOperatorId(longRentTempParams.getCityOperatorId());
            longRentHasStoreCarRequest.setMonths(longRentTempParams.getMonths());
            // The car type id was set just before this call, by the item click or by the login
            // callback.
            longRentHasStoreCarRequest.setCarTypeId(longRentTempParams.getCarTypeId());

            NetworkManager.instance().doPost(longRentHasStoreCarRequest, UrlConstants.LONG_RENT_HAS_STORE_URL, LongRentHasStoreCarResponse.class, new ResultCallBack<LongRentHasStoreCarResponse>() {
                @Override
                public void onDataReturn(LongRentHasStoreCarResponse response) {
                    dismissDialog();
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        if (response.getData().hasStore()) {
                            Intent intent = new Intent(LongRentCarChooseActivity2.this, LongRentOrderSubmitActivity.class);
                            intent.putExtra("long_rent_temp_params", longRentTempParams);
                            startActivity(intent);
                        } else {
                            //刷新车型列表
                            getRentCarData();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back to the foreground, which also covers
        // the first load.
        getRentCarData();
    }
}
