/*
 * Drives the long-term rental booking screen. It loads the current city's rental settings and
 * banners, fills the city, pick-up, return, start-time and month-count rows, and collects every
 * choice in one LongRentTempParams that is handed to LongRentCarChooseActivity2 when the user
 * applies. Two slide buttons switch each side between a service node, picked in
 * ChoosePartsetActivty and answered through the partset listener with type 30 or 31, and a door
 * address, picked in ChooseAddressForPickCarActivity and answered through the address listener.
 * The flags isReturnAuto and isReturnAutoAddress make the return side copy the pick-up side until
 * the user picks a return point by hand. After each city load, a second request fetches per-month
 * discount texts for the month picker and the discount row.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.pickerview.WhellViewTextSpecialSettings;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.CityPickForBDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity2;
import com.valvavo.ucarselfdrive.actitvity.LongRentPickCarTimeChooseDialog;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;
import com.valvavo.ucarselfdrive.bean.CityBean;
import com.valvavo.ucarselfdrive.bean.LongRentPageDataRequest;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.RentMonthsDiscountInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivityIndexParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.request.RentMonthsDiscountRequest;
import com.valvavo.ucarselfdrive.bean.response.LongRentBeanResponse;
import com.valvavo.ucarselfdrive.bean.response.LongSelectCityResponse;
import com.valvavo.ucarselfdrive.bean.response.RentMonthsDiscountResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnPickCarAddressChooseListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LongRentFragment extends BaseFragment {
    private RelativeLayout rlPickCarTime, rlPickCarMonth,rlMainView;
    private TextView tvPickcarDate, tvRentcarMonths, tvPickcarNode, tvPickcarCity, tvGotoPickcar;
    private TextView tvPickcarLable, tvReturncarCity, tvToHomeDes, tvLongrentDes, tvReturncarLable;
    private TextView tvReturncarNode;
    /**
     * Description page URLs for the two text links. They are set to "" when the server sends none,
     * so the click handlers open nothing.
     */
    private String webUrl, longRentUrl;
    private AutoSwitchForBAdapter autoSwitchForBAdapter;
    private MySlideButton slidePickButton, slideReturnButton;
    private AutoSwitchForBView loopswitch;
    private NodeBean pickNodeBean; //在 非上门取车的时候使用
    private NodeBean returnNodeBean; //在 非上门还车的时候使用
    /**
     * Node list of the current city. It is set to null when the city has no long rent, and both
     * node choosers check that it is non-empty before opening.
     */
    private ArrayList<NodeBeanForLong> nodeBeanForLongArrayList;
    private ArrayList<CityBean> cityList;
    /**
     * sendPoiInfo holds the return address, which feeds the TakeCarService fields. takePoiInfo
     * holds the pick-up address, which feeds the SendCarService fields. Keeping them lets a slide
     * toggle restore an earlier choice.
     */
    private PoiInfo sendPoiInfo, takePoiInfo;
    /**
     * Settings of the city now shown, from either the index request or the city-switch request.
     * Most click handlers and the discount request read it.
     */
    private CityActivityForLongBean currentCityActivityForlongData;
    private TextView tvRentMonthAddDiscountInfo;    // 月租  Monthly rent
    private ImageView ivRentMonthAddDiscountInfoUrl;// 月租说明链接入口
    private LinearLayout llRentMonthAddDiscountInfo;
    private String rentMonthsAddDescriptionUrl;
    /**
     * Last discount response, stored even when the request failed. The month picker uses its map
     * only when it is non-null.
     */
    private RentMonthsDiscountResponse rentMonthsDiscountResponse;
    private String rentMonthsAddDescriptionTitle = "";
    /**
     * Both flags are set back to true on a city switch and whenever the fragment is shown again.
     */
    private boolean isReturnAuto = true; // 点击底部的还车网点选择后，就设置为false
    private boolean isReturnAutoAddress = true; // 点击地图选的地址，设置成false
    @Override
    public View onCreateView() {
        // The container is passed with attachToRoot false, so it only supplies layout params;
        // BaseFragment receives the detached view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.long_rent_layout,
                (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//拦截下层点击
            }
        });
        return view;
    }

    @Override
    public void initViews(View mContentView) {
        // EventBus throws when the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rlMainView = (RelativeLayout) mContentView.findViewById(R.id.rl_main_view);
        loopswitch = (AutoSwitchForBView) mContentView.findViewById(R.id.loopswitch);
        tvPickcarCity = (TextView) mContentView.findViewById(R.id.tv_pickcar_city);
        tvPickcarDate = (TextView) mContentView.findViewById(R.id.tv_pickcar_date);
        tvRentcarMonths = (TextView) mContentView.findViewById(R.id.tv_rentcar_months);

        tvRentMonthAddDiscountInfo = (TextView) mContentView.findViewById(R.id.tv_rent_month_add_discount_info);
        llRentMonthAddDiscountInfo = (LinearLayout) mContentView.findViewById(R.id.ll_rent_month_add_discount_info);

        tvPickcarNode = (TextView) mContentView.findViewById(R.id.tv_pickcar_node);
        rlPickCarTime = (RelativeLayout) mContentView.findViewById(R.id.rl_pick_car_time);
        rlPickCarMonth = (RelativeLayout) mContentView.findViewById(R.id.rl_pick_car_month);
        tvGotoPickcar = (TextView) mContentView.findViewById(R.id.tv_goto_pickcar);
        tvPickcarLable = (TextView) mContentView.findViewById(R.id.tv_pickcar_lable);
        tvReturncarLable = (TextView) mContentView.findViewById(R.id.tv_returncar_lable);
        tvReturncarNode = (TextView) mContentView.findViewById(R.id.tv_returncar_node);

        tvReturncarCity = (TextView) mContentView.findViewById(R.id.tv_returncar_city);
        tvToHomeDes = (TextView) mContentView.findViewById(R.id.tv_tohome_des);
        tvLongrentDes = (TextView) mContentView.findViewById(R.id.tv_longrent_des);
        ivRentMonthAddDiscountInfoUrl = (ImageView) mContentView.findViewById(R.id.iv_rent_month_add_discount_info_url);
        slidePickButton = (MySlideButton) mContentView.findViewById(R.id.slide_pick_button);
        slideReturnButton = (MySlideButton) mContentView.findViewById(R.id.slide_return_button);

        // The adapter is created before the first load, so setFragmentViewData can later push
        // banner data into it.
        autoSwitchForBAdapter = new AutoSwitchForBAdapter(getContext());
        //轮播图
        loopswitch.setAdapter(autoSwitchForBAdapter);
        //只有一个 tab 时调整顶部边距
        if(UserDataHelper.instance(getActivity()).getOperatorInfo() != null && UserDataHelper.instance(getActivity()).getOperatorInfo().isOnlyOneTab()){
            // The top padding comes from an integer resource in dp converted to pixels. It applies
            // only when operator info exists and reports a single tab.
            rlMainView.setPadding(0, DisplayUtil.dip2px(getActivity(), getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);
        }
        // Starts the first page load. Every view used by the response callback has been looked up
        // above, so this call must stay last.
        initActivityLists();

    }

    /**
     * Receives BananerBean events on the main thread with priority 20. When P1_3 equals "1", P1_2
     * opens through an ACTION_VIEW intent, which goes to an outside browser. Any other value, null
     * included, opens the in-app WebActivity.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(BananerBean model) {
        String path = model.getP1_2();
        String pathStyle = model.getP1_3();
        Uri uri = Uri.parse(path);
        if (!"1".equals(pathStyle)) {
            Intent gk = new Intent(getContext(), WebActivity.class);
            gk.setData(uri);
            startActivity(gk);
        } else {
            //外部浏览器
            Intent intentUrl = new Intent();
            intentUrl.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(path);
            intentUrl.setData(content_url);
            startActivity(intentUrl);
        }

    }

    /**
     * Requests the long-rent index page. The last known location is sent when one exists;
     * otherwise lat and lon stay unset. Only a successful response with data reaches
     * setFragmentViewData, and an error just runs the base callback, so the screen keeps whatever
     * it showed before.
     */
    public void initActivityLists() {
        LongRentPageDataRequest requestParams = new LongRentPageDataRequest();
        if (LocationAndMapManager.instance().getLastLocation() != null) {
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            requestParams.setLat(String.valueOf(lastLocation.getLastLat()));
            requestParams.setLon(String.valueOf(lastLocation.getLastLon()));
        }
        NetworkManager.instance().doPost(requestParams, UrlConstants.LONG_RENT_INDEX_URL, LongRentBeanResponse.class, new ResultCallBack<LongRentBeanResponse>() {
            @Override
            public void onDataReturn(LongRentBeanResponse longRentBeanRespones) {
                if (NetworkManager.instance().isSucess(longRentBeanRespones) && longRentBeanRespones.getData() != null) {
                    setFragmentViewData(longRentBeanRespones);
                }
            }

            @Override
            public void onError(VolleyError error, String failureMessage) {
                super.onError(error, failureMessage);
            }
        });

    }

    /**
     * Applies the index response in a fixed order. First it sets links, slides, time, months and
     * nodes from the city settings, then fills the city picker data and finds cityOperatorId, then
     * updates banners and the open flag. Last it asks for month discounts, which needs the
     * cityOperatorId and begin time set earlier in this method.
     */
    private void setFragmentViewData(LongRentBeanResponse longRentBeanRespones) {
        currentCityActivityForlongData = longRentBeanRespones.getData().getNowCityActivityBean();
        ArrayList<BananerBean> bananerList = longRentBeanRespones.getData().getP1(); // 轮播Data
        cityList = longRentBeanRespones.getData().getCityList();
        if (currentCityActivityForlongData != null) {
            // Each link text is shown only when its URL is non-empty. The URL field is kept in
            // step so the click handler agrees with what is visible.
            if (!Utils.isEmpty(currentCityActivityForlongData.getLongServiceDesUrl())) {
                tvToHomeDes.setVisibility(View.VISIBLE);
                webUrl = currentCityActivityForlongData.getLongServiceDesUrl();
            } else {
                tvToHomeDes.setVisibility(View.GONE);
                webUrl = "";
            }
            if (!Utils.isEmpty(currentCityActivityForlongData.getLongRentUrl())) {
                tvLongrentDes.setVisibility(View.VISIBLE);
                longRentUrl = currentCityActivityForlongData.getLongRentUrl();
            } else {
                tvLongrentDes.setVisibility(View.GONE);
                longRentUrl = "";
            }
            // A slide is shown only when the city offers that door service. When shown, it starts
            // checked, which is node mode; the click handlers enter address mode only for a
            // visible, unchecked slide.
            if (currentCityActivityForlongData.isOpenGetCarToHome()) {
                slideReturnButton.setVisibility(View.VISIBLE);
                slideReturnButton.setChecked(true);
            } else {
                slideReturnButton.setVisibility(View.GONE);
            }
            if (currentCityActivityForlongData.isOpenSendCarToHome()) {
                slidePickButton.setVisibility(View.VISIBLE);
                slidePickButton.setChecked(true);
            } else {
                slidePickButton.setVisibility(View.GONE);
            }
        }

        if (currentCityActivityForlongData != null) {
            tvPickcarDate.setText(currentCityActivityForlongData.getFirstRentTime());
            // The server's first allowed rent time becomes the default begin time. It is also a
            // required input of the discount request.
            longRentTempParams.setBeginTime(currentCityActivityForlongData.getFirstRentTime());
            if (!Utils.isEmpty(currentCityActivityForlongData.getLestMonths())) {
                tvRentcarMonths.setText(currentCityActivityForlongData.getLestMonths() + "个月");
            } else {
                tvRentcarMonths.setText("");
            }
            // Months are copied even when empty, so the params can hold an empty month count while
            // the row text is cleared.
            longRentTempParams.setMonths(currentCityActivityForlongData.getLestMonths());
            // 重置网点设置默认网点
            ArrayList<NodeBeanForLong> nodeBeanForLongArrayList = currentCityActivityForlongData.getNodeList();
            tvPickcarNode.setText("请选择运营网点");
            resetPickCarAddressData(nodeBeanForLongArrayList);

            if (Utils.isEmpty(currentCityActivityForlongData.getCityName())) {
                tvPickcarCity.setText("");
                tvReturncarCity.setText("");
            } else {
                tvPickcarCity.setText(currentCityActivityForlongData.getCityName());
                tvReturncarCity.setText(currentCityActivityForlongData.getCityName());
            }
        }
        //所有开通城市列表
        if (cityList != null && cityList.size() > 0) {

            // dataList and CityMap persist across loads. The contains check keeps each city name
            // once, and the first CityBean seen for a name stays in the map.
            for (CityBean oneCity : cityList) {
                if (!dataList.contains(oneCity.getCityName())) {
                    dataList.add(oneCity.getCityName());
                    CityMap.put(oneCity.getCityName(), oneCity);
                }
                // The city operator id is found by matching names, so it stays at its earlier
                // value when the current city name is empty or not in the list.
                if (currentCityActivityForlongData != null && !Utils.isEmpty(currentCityActivityForlongData.getCityName())
                        && currentCityActivityForlongData.getCityName().equals(oneCity.getCityName())) {
                    longRentTempParams.setCityOperatorId(oneCity.getCityOperatorId());
                }
            }


        } else {
            // Without any open city list the screen blocks node, time and apply actions through
            // this flag, even if the city settings exist.
            canLongRentForNowCity = false;
        }

        // Banners are replaced only when the new list is non-empty; an empty or missing list
        // leaves the old banners showing.
        if (bananerList != null && bananerList.size() > 0) {
            autoSwitchForBAdapter.setData(bananerList);
        }
        // A null or closed city clears the node list and blocks actions. The toast appears only
        // while this activity is in the foreground, so a background reload stays silent.
        if (currentCityActivityForlongData == null || !currentCityActivityForlongData.isLongOpen()) {
            if (SystemUtils.isForeground(getActivity(), getActivity().getClass().getName())) {
                ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
            }
            nodeBeanForLongArrayList = null; // 做判断使用
            canLongRentForNowCity = false;
        } else {
            nodeBeanForLongArrayList = currentCityActivityForlongData.getNodeList();
            canLongRentForNowCity = true;
        }
        // 月租相关数据
        getRentMonthDiscountInfo();

    }

    /**
     * 重置取车网点相关数据
     */
    private void resetPickCarAddressData(ArrayList<NodeBeanForLong> nodeBeanForLongArrayList) {
        // Always clears both sides to the node prompts first. Then the first node flagged selected
        // by the server becomes the default pick-up node and is written into rail id and node
        // name.
        if (nodeBeanForLongArrayList != null && nodeBeanForLongArrayList.size() > 0) {

            tvPickcarLable.setText("取车网点");
            tvPickcarNode.setText("请选择取车网点");
            pickNodeBean = null;
            takePoiInfo = null;   // 上门取车时使用

            tvReturncarLable.setText("还车网点");
            tvReturncarNode.setText("请选择还车网点");
            returnNodeBean = null; // 非上门还车时使用
            sendPoiInfo = null;//上门还车使用
            for (NodeBeanForLong nodeBeanForLong : nodeBeanForLongArrayList) {
                if (nodeBeanForLong.isSelected()) {
                    pickNodeBean = new NodeBean(nodeBeanForLong.getId(), nodeBeanForLong.getPartsetName(), nodeBeanForLong.getGPS(), nodeBeanForLong.getPartAddress());
                    tvPickcarNode.setText(nodeBeanForLong.getPartsetName());
                    longRentTempParams.setRailId(pickNodeBean.getId());//设置默认的取车网点
                    longRentTempParams.setChoseNodeName(pickNodeBean.getPartsetName());
                    takePoiInfo = null;   // 上门取车时使用
                    // While the return side follows the pick-up side, the default node also
                    // becomes the return node, and any stored return address is dropped.
                    if (isReturnAuto) {
                        returnNodeBean = pickNodeBean;
                        longRentTempParams.setEndRailId(pickNodeBean.getId());
                        longRentTempParams.setEndRailName(pickNodeBean.getPartsetName());
                        // The return text is updated only when the return slide is not in address
                        // mode, that is, when the city has no door return service or the slide is
                        // checked.
                        if (!currentCityActivityForlongData.isOpenGetCarToHome() || slideReturnButton.getChecked()) {
                            tvReturncarNode.setText(pickNodeBean.getPartsetName());
                        }
                        sendPoiInfo = null;//上门还车使用
                    }

                    // Only the first selected node is used; later flagged nodes are ignored.
                    break;
                }
            }

        } else {
            tvPickcarLable.setText("取车网点");
            tvPickcarNode.setText("请选择取车网点");
            pickNodeBean = null;
            takePoiInfo = null;   // 上门取车时使用

            tvReturncarLable.setText("还车网点");
            tvReturncarNode.setText("请选择还车网点");
            returnNodeBean = null; // 非上门还车时使用
            sendPoiInfo = null;//上门还车使用

        }
    }

    /**
     * Gate for the node, time and apply handlers. It becomes true only after a load where the city
     * reports long rent as open.
     */
    private boolean canLongRentForNowCity = false;

    /**
     * Reloads city settings after the user picks another city, identified by the cityOperatorId
     * already stored in the params. The progress dialog is dismissed on both success and error.
     */
    public void initTopDate() {
        showDialog("");
        UserInfo info = UserDataManager.instance().getUserInfo();
        ActivityIndexParams params = new ActivityIndexParams();
        if (info != null) {
            params.setPhone(info.getPhone());
            params.setUserId(info.getUserId());
        }
        if (LocationAndMapManager.instance().getLastLocation() != null) {
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            params.setLat(String.valueOf(lastLocation.getLastLat()));
            params.setLon(String.valueOf(lastLocation.getLastLon()));
        }
        params.setCityOperatorId(longRentTempParams.getCityOperatorId());
        NetworkManager.instance().doPost(params, UrlConstants.LONG_GETSELECTEDCITYRESPONSE_URL, LongSelectCityResponse.class, new ResultCallBack<LongSelectCityResponse>() {
            @Override
            public void onDataReturn(LongSelectCityResponse longSelectCityResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(longSelectCityResponse) && longSelectCityResponse.getData() != null) {
                    currentCityActivityForlongData = longSelectCityResponse.getData();
                    if (currentCityActivityForlongData != null) {
                        // For a closed city, this hides both slides and returns before the node
                        // list, texts and discount request are touched, so those keep the previous
                        // city's values.
                        if (!currentCityActivityForlongData.isLongOpen()) {
                            ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                            canLongRentForNowCity = false;
                            slidePickButton.setVisibility(View.GONE);
                            slideReturnButton.setVisibility(View.GONE);
                            return;
                        }
                        canLongRentForNowCity = true;
                        nodeBeanForLongArrayList = currentCityActivityForlongData.getNodeList();
                        if (!Utils.isEmpty(currentCityActivityForlongData.getLongServiceDesUrl())) {
                            tvToHomeDes.setVisibility(View.VISIBLE);
                            webUrl = currentCityActivityForlongData.getLongServiceDesUrl();
                        } else {
                            tvToHomeDes.setVisibility(View.GONE);
                            webUrl = "";

                        }
                        if (!Utils.isEmpty(currentCityActivityForlongData.getLongRentUrl())) {
                            tvLongrentDes.setVisibility(View.VISIBLE);
                            longRentUrl = currentCityActivityForlongData.getLongRentUrl();
                        } else {
                            tvLongrentDes.setVisibility(View.GONE);
                            longRentUrl = "";
                        }
                        if (currentCityActivityForlongData.isOpenGetCarToHome()) {
                            slideReturnButton.setVisibility(View.VISIBLE);
                            slideReturnButton.setChecked(true);
                        } else {
                            slideReturnButton.setVisibility(View.GONE);
                        }
                        if (currentCityActivityForlongData.isOpenSendCarToHome()) {
                            slidePickButton.setChecked(true);
                            slidePickButton.setVisibility(View.VISIBLE);
                        } else {
                            slidePickButton.setVisibility(View.GONE);
                        }

                        // Runs after the slides are set, because the default-node logic reads the
                        // return slide's state.
                        resetPickCarAddressData(nodeBeanForLongArrayList);

                        tvPickcarDate.setText(currentCityActivityForlongData.getFirstRentTime());
                        longRentTempParams.setBeginTime(currentCityActivityForlongData.getFirstRentTime());

                        if (Utils.isEmpty(currentCityActivityForlongData.getCityName())) {
                            tvPickcarCity.setText("");
                            tvReturncarCity.setText("");
                        } else {
                            tvPickcarCity.setText(currentCityActivityForlongData.getCityName());
                            tvReturncarCity.setText(currentCityActivityForlongData.getCityName());
                        }
                        // Unlike the index load, months are written into the params only when
                        // non-empty, so an empty value keeps the previous month count.
                        if (!Utils.isEmpty(currentCityActivityForlongData.getLestMonths())) {
                            tvRentcarMonths.setText(currentCityActivityForlongData.getLestMonths() + "个月");
                            longRentTempParams.setMonths(currentCityActivityForlongData.getLestMonths());
                        } else {
                            tvRentcarMonths.setText("");
                        }
                    }
                    // Sits outside the inner null check but inside the success check, so it runs
                    // on every successful response with data.
                    getRentMonthDiscountInfo();
                }
            }

            @Override
            public void onError(VolleyError error, String failureMessage) {
                super.onError(error, failureMessage);
                dismissDialog();
            }
        });


    }

    /**
     * Holds everything the apply button sends. A fresh instance replaces it each time the fragment
     * is shown again.
     */
    private LongRentTempParams longRentTempParams = new LongRentTempParams();
    /**
     * City name to CityBean, used to turn the picked name back into an operator id.
     */
    private Map<String, CityBean> CityMap = new HashMap<>();
    /**
     * City names in server order, handed to the city picker dialog.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    @Override
    public void initListener() {
        //取车网点选择
        tvPickcarNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler below checks this flag first, so nothing opens for a city without
                // long rent.
                if (!canLongRentForNowCity) {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    return;
                }
                // A visible but unchecked slide means door pick-up, so an address chooser opens.
                // Otherwise the node list opens. The pick-up side passes "1" as
                // pick_address_description and the return side passes "2".
                if (slidePickButton.getVisibility() == View.VISIBLE && !slidePickButton.getChecked()) {
                    Intent goToChooseLocationActivityForPickCar = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                    goToChooseLocationActivityForPickCar.putExtra("order_type_for_pick_car_address", "700");
                    goToChooseLocationActivityForPickCar.putExtra("city_operator_id", longRentTempParams.cityOperatorId);
                    goToChooseLocationActivityForPickCar.putExtra("pick_address_description", "1");
                    startActivity(goToChooseLocationActivityForPickCar);
                    // The chosen PoiInfo comes back through this ListenerManager callback after
                    // the address activity finishes its pick.
                    ListenerManager.instance().setOnPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                        @Override
                        public void onChoose(PoiInfo poiinfo) {
                            takePoiInfo = poiinfo;
                            // GPS is stored as "lon,lat". For example, lon 116.4 and lat 39.9 give
                            // "116.4,39.9".
                            longRentTempParams.setSendCarServiceGps(poiinfo.getPoiLon() + "," + poiinfo.getPoiLat());
                            longRentTempParams.setSendCarServicePlace(poiinfo.getPoiAddress());
                            longRentTempParams.setSendCarServiceGpsName(poiinfo.getPoiTitle());
                            tvPickcarNode.setText(poiinfo.getPoiTitle());
                            //上面的地址，如果下面的还车地址是自动匹配的就会随着变化
                            if (isReturnAutoAddress) {
                                sendPoiInfo = poiinfo;
                                longRentTempParams.setTakeCarServiceGps(poiinfo.getPoiLon() + "," + poiinfo.getPoiLat());
                                longRentTempParams.setTakeCarServicePlace(poiinfo.getPoiAddress());
                                longRentTempParams.setTakeCarServiceGpsName(poiinfo.getPoiTitle());
                                if (slideReturnButton.getVisibility() == View.VISIBLE && !slideReturnButton.getChecked()) {
                                    tvReturncarNode.setText(poiinfo.getPoiTitle());
                                }

                            }
                        }
                    });
                } else {
                    // Each long-rent node is converted to a NodeBean for the chooser. Type 30
                    // marks the result as a pick-up node in the partset listener below.
                    if (nodeBeanForLongArrayList != null && nodeBeanForLongArrayList.size() > 0) {
                        Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                        ArrayList<NodeBean> partSets = new ArrayList<>();
                        if (nodeBeanForLongArrayList != null && !nodeBeanForLongArrayList.isEmpty()) {
                            for (NodeBeanForLong nodeBeanForLongobj : nodeBeanForLongArrayList) {
                                partSets.add(nodeBeanForLongobj.conventToPartSetNoteBean());
                            }
                        }
                        intent.putExtra("part_sets", partSets);
                        intent.putExtra("user_car_type", 30);//普通的取车网点
                        startActivity(intent);
                    } else {
                        ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    }
                }
            }
        });
        //还车网点选择
        tvReturncarNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canLongRentForNowCity) {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    return;
                }
                if (slideReturnButton.getVisibility() == View.VISIBLE && !slideReturnButton.getChecked()) {
                    Intent goToChooseLocationActivityForPickCar = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                    goToChooseLocationActivityForPickCar.putExtra("order_type_for_pick_car_address", "700");
                    goToChooseLocationActivityForPickCar.putExtra("city_operator_id", longRentTempParams.cityOperatorId);
                    goToChooseLocationActivityForPickCar.putExtra("pick_address_description", "2");
                    startActivity(goToChooseLocationActivityForPickCar);
                    ListenerManager.instance().setOnPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                        @Override
                        public void onChoose(PoiInfo poiinfo) {
                            // A hand-picked return address stops the pick-up address from
                            // overwriting it later.
                            isReturnAutoAddress = false;
                            sendPoiInfo = poiinfo;
                            longRentTempParams.setTakeCarServiceGps(poiinfo.getPoiLon() + "," + poiinfo.getPoiLat());
                            longRentTempParams.setTakeCarServicePlace(poiinfo.getPoiAddress());
                            longRentTempParams.setTakeCarServiceGpsName(poiinfo.getPoiTitle());
                            tvReturncarNode.setText(poiinfo.getPoiTitle());
                        }
                    });
                } else if (nodeBeanForLongArrayList != null && nodeBeanForLongArrayList.size() > 0) {
                    //非上门还车
                    Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                    ArrayList<NodeBean> partSets = new ArrayList<>();
                    if (nodeBeanForLongArrayList != null && !nodeBeanForLongArrayList.isEmpty()) {
                        for (NodeBeanForLong nodeBeanForLongobj : nodeBeanForLongArrayList) {
                            partSets.add(nodeBeanForLongobj.conventToPartSetNoteBean());
                        }
                    }
                    intent.putExtra("part_sets", partSets);
                    intent.putExtra("user_car_type", 31);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                }
            }
        });
        //取车时间选择日期 Date
        rlPickCarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canLongRentForNowCity) {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    return;
                }
                // dispatch is false only when pick-up is in door-address mode. It goes to the time
                // dialog together with the city settings.
                boolean dispatch = true;
                if (slidePickButton.getVisibility() == View.VISIBLE && !slidePickButton.getChecked()) {
                    dispatch = false;
                }
                LongRentPickCarTimeChooseDialog longRentPickCarTimeChooseDialog = new LongRentPickCarTimeChooseDialog(getActivity(), currentCityActivityForlongData, dispatch, new LongRentPickCarTimeChooseDialog.OnLongRentPickCarTimeChooseListener() {
                    @Override
                    public void onChoosed(String timeDescription) {
                        tvPickcarDate.setText(timeDescription);
                        longRentTempParams.setBeginTime(timeDescription);
                        // Begin time is part of the discount request, so a new time triggers a new
                        // discount fetch.
                        getRentMonthDiscountInfo();
                    }
                });
                longRentPickCarTimeChooseDialog.show();
            }
        });
        //取车城市选择
        tvPickcarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker needs at least one city name from an earlier index load.
                if (dataList == null || dataList.size() <= 0) {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    return;
                }
                final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(getActivity(), dataList);
                cityPickForBDialog.show();
                cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener() {
                    @Override
                    public void onChoose(String description) {
                        // Acts only on a name from the map whose operator id differs from the
                        // current one, so picking the same city again does nothing. The rail id is
                        // cleared because nodes belong to a city.
                        if (CityMap.containsKey(description) && !longRentTempParams.getCityOperatorId().equals(CityMap.get(description).getCityOperatorId())) {
                            longRentTempParams.setCityOperatorId(CityMap.get(description).getCityOperatorId());
                            tvPickcarNode.setText("请选择运营网点");
                            longRentTempParams.setRailId("");
                            if (Utils.isEmpty(description)) {
                                tvPickcarCity.setText("");
                                tvReturncarCity.setText("");
                                longRentTempParams.setCityOperatorId("");
                            } else {
                                tvPickcarCity.setText(description);
                                tvReturncarCity.setText(description);
                            }
                            // A new city restarts auto-following for return before initTopDate
                            // reloads that city's settings and resets the node rows.
                            isReturnAuto = true;
                            isReturnAutoAddress = true;
                            initTopDate();
                        }
                    }

                    @Override
                    public void onDismiss(Object object) {
                        cityPickForBDialog.dismiss();
                    }
                });

            }
        });

        // 还车城市不可选择，暂不支持跨城还车
        tvReturncarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return city always mirrors the pick-up city; tapping it only shows a toast.
                ToastUtils.show(getActivity(), "暂不支持跨城还车");
            }
        });

        // 上门服务说明
        tvToHomeDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when the city supplied a URL. The bottom-line flag is false here.
                if (!Utils.isEmpty(webUrl)) {
                    Intent gk = new Intent(getContext(), WebActivity.class);
                    gk.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    Uri uri = Uri.parse(webUrl);
                    gk.setData(uri);
                    startActivity(gk);
                }
            }
        });
        // 长租说明
        tvLongrentDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(longRentUrl)) {
                    Intent gk = new Intent(getContext(), WebActivity.class);
                    gk.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    Uri uri = Uri.parse(longRentUrl);
                    gk.setData(uri);
                    startActivity(gk);
                }

            }
        });

        //租期有一个月份数选择
        rlPickCarMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range comes from the city's least and most month counts as strings. Both
                // must be present before they are parsed.
                if (currentCityActivityForlongData == null || Utils.isEmpty(currentCityActivityForlongData.getLestMonths()) || Utils.isEmpty(currentCityActivityForlongData.getMostMonths())) {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    return;
                }

                // This local list hides the city-name field of the same name and holds the month
                // rows only.
                ArrayList<String> dataList = new ArrayList<String>();
                final HashMap<String, String> monthsDiscountList = new HashMap<>();
                // The loop includes both ends. With least "3", most "5" and a P2 text only for
                // "4", the rows are "3个月", "4个月 " plus that text, and "5个月"; each row maps back to
                // its plain "N个月" form.
                for (int k = Integer.valueOf(currentCityActivityForlongData.getLestMonths()); k <= Integer.valueOf(currentCityActivityForlongData.getMostMonths()); k++) {
                    if (rentMonthsDiscountResponse != null && rentMonthsDiscountResponse.getMonthDiscountInfoMap() != null) {
                        RentMonthsDiscountInfo.MonthDiscountInfo monthInfo = rentMonthsDiscountResponse.getMonthDiscountInfoMap().get(String.valueOf(k));
                        String monthsDiscountInfo = monthInfo != null ? monthInfo.getP2() : null;
                        if (Utils.isEmpty(monthsDiscountInfo)) {
                            monthsDiscountInfo = k + "个月";
                        } else {
                            monthsDiscountInfo = k + "个月 " + monthsDiscountInfo;
                        }
                        dataList.add(monthsDiscountInfo);
                        monthsDiscountList.put(monthsDiscountInfo, k + "个月");
                    } else {
                        dataList.add(k + "个月");
                        monthsDiscountList.put(k + "个月", k + "个月");
                    }
                }
                final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(getActivity(), dataList, "租期");
                // The picker gets a special text setting using spaces and the secondary theme
                // color.
                cityPickForBDialog.setWheelViewTextSpecialShow(new WhellViewTextSpecialSettings(true, " ", getActivity().getResources().getColor(R.color.vice_theme_color), " "));
                cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener() {
                    @Override
                    public void onChoose(String description) {
                        //拿出原来的
                        String description1 = monthsDiscountList.get(description);
                        tvRentcarMonths.setText(description1);
                        if (!Utils.isEmpty(description1)) {
                            // The "个月" suffix is cut off to keep the number, so "4个月" stores "4"
                            // as months.
                            longRentTempParams.setMonths(description1.substring(0, description1.length() - "个月".length()));
                        }
                        // Updates the discount row for the chosen month, using the discount
                        // response already loaded.
                        if(rentMonthsDiscountResponse != null && currentCityActivityForlongData != null){
                            String currentMonth = longRentTempParams.getMonths();
                            setMonthDiscountViewInfo(rentMonthsDiscountResponse,currentMonth);
                        }
                    }

                    @Override
                    public void onDismiss(Object object) {
                        cityPickForBDialog.dismiss();
                    }
                });
                cityPickForBDialog.show();

            }
        });

        //申请租车
        tvGotoPickcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canLongRentForNowCity) {
                    ToastUtils.show(getActivity(), "该城市暂未开通长租业务");
                    return;
                }
                // A visible, unchecked pick-up slide requires a door address (SendCarService GPS);
                // otherwise a pick-up rail id is required. A visible, unchecked return slide also
                // requires a return address (TakeCarService GPS).
                if (slidePickButton.getVisibility() == View.VISIBLE && !slidePickButton.getChecked()) {
                    //上门取车
                    if (Utils.isEmpty(longRentTempParams.getSendCarServiceGps())) {
                        ToastUtils.show(getActivity(), "请选择送车上门地点");
                        return;
                    }
                } else {
                    if (Utils.isEmpty(longRentTempParams.getRailId())) {
                        ToastUtils.show(getActivity(), "请选择取车网点");
                        return;
                    }
                }
                //上门还车
                if (slideReturnButton.getVisibility() == View.VISIBLE && !slideReturnButton.getChecked()) {
                    if (Utils.isEmpty(longRentTempParams.getTakeCarServiceGps())) {
                        ToastUtils.show(getActivity(), "请选择上门取车地点");
                        return;
                    }
                }
                Intent gotoPickCar = new Intent(getActivity(), LongRentCarChooseActivity2.class);
                // The whole params object goes as one intent extra; the next screen reads every
                // choice from it.
                gotoPickCar.putExtra("long_rent_temp_params", longRentTempParams);
                getActivity().startActivity(gotoPickCar);

            }
        });


        // Handles results from ChoosePartsetActivty. Type 30 sets the pick-up node, and also the
        // return node while isReturnAuto holds. Type 31 sets the return node and turns
        // auto-following off. A null node is ignored.
        ListenerManager.instance().addOnPartsetChoosedListener(new OnPartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int userCarType, NodeBean node) {
                if (30 == userCarType && node != null) {
                    longRentTempParams.setRailId(node.getId());
                    longRentTempParams.setChoseNodeName(node.getPartsetName());
                    tvPickcarNode.setText(node.getPartsetName());
                    pickNodeBean = node;
                    // 当还车网点是自动跟随时，还车网点也会跟着取车网点变化
                    if (isReturnAuto) {
                        longRentTempParams.setEndRailId(node.getId());
                        longRentTempParams.setEndRailName(node.getPartsetName());
                        returnNodeBean = node;
                        // The return text changes only when the return slide is hidden or checked,
                        // since in address mode that row shows an address.
                        if (View.GONE == slideReturnButton.getVisibility() || slideReturnButton.getChecked())
                            tvReturncarNode.setText(node.getPartsetName());
                    }
                } else if (31 == userCarType && node != null) {
                    longRentTempParams.setEndRailId(node.getId());
                    longRentTempParams.setEndRailName(node.getPartsetName());
                    tvReturncarNode.setText(node.getPartsetName());
                    returnNodeBean = node;
                    isReturnAuto = false;
                }
            }

        });
        // Checked means node mode, and SendCarService becomes "0". Unchecked means address mode,
        // and it becomes "1". In each mode the last node or address picked for it is put back into
        // the text and params, so switching back and forth keeps earlier picks.
        slidePickButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                if (slidePickButton.getChecked()) {
                    tvPickcarLable.setText("取车网点");
                    tvPickcarNode.setText("请选择取车网点");
                    longRentTempParams.setSendCarService("0");
                    //选择过取车网点
                    if (pickNodeBean != null) {
                        tvPickcarNode.setText(pickNodeBean.getPartsetName());
                        longRentTempParams.setRailId(pickNodeBean.getId());
                        longRentTempParams.setChoseNodeName(pickNodeBean.getPartsetName());
                    } else {
                        tvPickcarNode.setText("请选择取车网点");
                    }
                } else {
                    longRentTempParams.setSendCarService("1");
                    tvPickcarLable.setText("取车地点");
                    tvPickcarNode.setText("请选择取车地点");
                    //选择过取车地点
                    if (takePoiInfo != null) {
                        longRentTempParams.setSendCarServiceGps(takePoiInfo.getPoiLon() + "," + takePoiInfo.getPoiLat());
                        longRentTempParams.setSendCarServicePlace(takePoiInfo.getPoiAddress());
                        longRentTempParams.setSendCarServiceGpsName(takePoiInfo.getPoiTitle());
                        tvPickcarNode.setText(takePoiInfo.getPoiTitle());
                    } else {
                        tvPickcarNode.setText("请选择取车地点");
                    }
                }
            }
        });

        // Mirrors the pick-up slide for the return side. Checked restores returnNodeBean with
        // TakeCarService "0"; unchecked restores sendPoiInfo with TakeCarService "1".
        slideReturnButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                if (slideReturnButton.getChecked()) {
                    tvReturncarLable.setText("还车网点");
                    tvReturncarNode.setText("请选择还车网点");
                    longRentTempParams.setTakeCarService("0");
                    if (returnNodeBean != null) {
                        tvReturncarNode.setText(returnNodeBean.getPartsetName());
                        longRentTempParams.setEndRailId(returnNodeBean.getId());
                        longRentTempParams.setEndRailName(returnNodeBean.getPartsetName());

                    } else {
                        tvReturncarNode.setText("请选择还车网点");
                    }
                } else {
                    tvReturncarLable.setText("还车地点");
                    tvReturncarNode.setText("请选择还车地点");
                    if (sendPoiInfo != null) {
                        longRentTempParams.setTakeCarServiceGps(sendPoiInfo.getPoiLon() + "," + sendPoiInfo.getPoiLat());
                        longRentTempParams.setTakeCarServicePlace(sendPoiInfo.getPoiAddress());
                        longRentTempParams.setTakeCarServiceGpsName(sendPoiInfo.getPoiTitle());
                        tvReturncarNode.setText(sendPoiInfo.getPoiTitle());
                    } else {
                        tvReturncarNode.setText("请选择还车地点");
                    }
                    longRentTempParams.setTakeCarService("1");
                }
            }
        });
        // Opens the month-discount page with the title from the discount response. The URL is
        // empty until a successful response arrives.
        ivRentMonthAddDiscountInfoUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(rentMonthsAddDescriptionUrl)) {
                    Intent gk = new Intent(getActivity(), WebActivity.class);
                    gk.putExtra("TITLE",rentMonthsAddDescriptionTitle);
                    gk.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    String path = rentMonthsAddDescriptionUrl;
                    Uri uri = Uri.parse(path);
                    gk.setData(uri);
                    getActivity().startActivity(gk);
                }
            }
        });

    }

    /**
     * Fetches per-month discount texts for the city operator and begin time. User id and phone are
     * added only when logged in. The row is drawn for the city's least month count, not for the
     * month the user may have picked.
     */
    private void getRentMonthDiscountInfo() {
        String monthsForRent = "";
        if (currentCityActivityForlongData != null) {
            monthsForRent = currentCityActivityForlongData.getLestMonths();
        }
        RentMonthsDiscountRequest request = new RentMonthsDiscountRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if (UserDataManager.instance().isLogin()) {
            request.setUserId(userInfo.getUserId());
            request.setPhone(userInfo.getPhone());
        }
        // Without an operator id or a begin time, no request is sent, and the discount row and
        // stored response keep their earlier state.
        if (longRentTempParams == null || Utils.isEmpty(longRentTempParams.getCityOperatorId()) || Utils.isEmpty(longRentTempParams.getBeginTime())) {

        } else {
            request.setCityOperatorId(longRentTempParams.getCityOperatorId());
            request.setBeginTime(longRentTempParams.getBeginTime());
            String finalCurrentMonth = monthsForRent;
            NetworkManager.instance().doPost(request, UrlConstants.LONG_RENT_MONTHS_PRICE_INFO_URL, RentMonthsDiscountResponse.class, new ResultCallBack<RentMonthsDiscountResponse>() {
                @Override
                public void onDataReturn(RentMonthsDiscountResponse response) {
                    // Stored before the success check, so a failed response also replaces the
                    // earlier one.
                    rentMonthsDiscountResponse = response;
                    if (NetworkManager.instance().isSucess(response) && response != null) {
                        rentMonthsAddDescriptionUrl = response.getUrl();
                        rentMonthsAddDescriptionTitle = response.getTitle();
                    }

                    // The row is drawn only when the response holds a month map.
                    if (NetworkManager.instance().isSucess(response) && response.getMonthDiscountInfoMap() != null) {
                        setMonthDiscountViewInfo(response,finalCurrentMonth);
                    }
                }
            });
        }
    }

    /**
     * Looks up the month as a string key, such as "3", in the discount map. A non-empty P3 text
     * shows the discount row. The link icon is shown only when a description URL was stored from a
     * successful response. Nothing changes for an empty month.
     */
    private void setMonthDiscountViewInfo(RentMonthsDiscountResponse response,String finalCurrentMonth) {
        if (!Utils.isEmpty(finalCurrentMonth)) {
            RentMonthsDiscountInfo.MonthDiscountInfo rentMonthDiscountInfo = response.getMonthDiscountInfoMap().get(finalCurrentMonth);
            if (!Utils.isEmpty(rentMonthDiscountInfo.getP3())) {
                llRentMonthAddDiscountInfo.setVisibility(View.VISIBLE);
                tvRentMonthAddDiscountInfo.setText(rentMonthDiscountInfo.getP3());
            } else {
                llRentMonthAddDiscountInfo.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(rentMonthsAddDescriptionUrl)) {
                ivRentMonthAddDiscountInfoUrl.setVisibility(View.VISIBLE);
            } else {
                ivRentMonthAddDiscountInfoUrl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each time the fragment becomes visible again, the params are replaced and both follow flags
     * are set back to true. The pick-up and return rows are reset, and the page is reloaded. The
     * operator id stays empty until the reload response fills it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            longRentTempParams = new LongRentTempParams();
            isReturnAuto = true;
            isReturnAutoAddress = true;
            resetPickCarAddressData();
            resetReturnCarAddressData();
            // 重新显示时刷新长租页面数据
            initActivityLists();
        }
    }

    /**
     * Sets pick-up to the address-form label and prompt, and drops both stored pick-up choices.
     */
    private void resetPickCarAddressData() {
        tvPickcarLable.setText("取车地点");
        tvPickcarNode.setText("请选择取车地点");
        pickNodeBean = null;
        takePoiInfo = null;   // 上门取车时使用
    }

    /**
     * Sets return to the node-form label and prompt, and drops the stored return node and address.
     */
    private void resetReturnCarAddressData() {
        tvReturncarLable.setText("还车网点");
        tvReturncarNode.setText("请选择还车网点");
        returnNodeBean = null; // 非上门还车时使用
        sendPoiInfo = null;//上门还车使用
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from initViews so EventBus keeps no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
