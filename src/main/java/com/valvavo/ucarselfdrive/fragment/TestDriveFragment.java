/*
 * Shows the test-drive screen: a rotating banner, the selected city, a brand picker and a list of
 * cars that can be test driven. initData posts the last known location to the index endpoint, and
 * setFragmentViewData fills the banner, city name, open-city names, brand list and car list from
 * the reply, then sets chooseCityBean by matching the selected city name. City and brand picks,
 * and the shared update listener, call SerchTestCarByKeyWord, which needs chooseCityBean and
 * reloads cars for that city and brand. Banner taps arrive as BananerBean events through EventBus,
 * registered in initViews and unregistered in onDestroy.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.CityPickForBDialog;
import com.valvavo.ucarselfdrive.actitvity.TestDriveActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.TestDriveCarAdapter;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityBean;
import com.valvavo.ucarselfdrive.bean.TestDriveCityCarBean;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCarParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveParams;
import com.valvavo.ucarselfdrive.bean.response.TestDriveBeanResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveSerchResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnUpdateTestDriveCarListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 试乘试驾Fragment
 */
public class TestDriveFragment extends BaseFragment {

    //主要布局
    private RelativeLayout rlMainView;
    /**
     * Banner carousel fed through autoSwitchForBAdapter with the P1 list of the index reply.
     */
    private AutoSwitchForBView loopswitch;
    private AutoSwitchForBAdapter autoSwitchForBAdapter;
    private TextView tvCityName;
    private TextView tvBrandName;
    /**
     * Car list whose adapter is refilled by both the index reply and each brand or city search.
     */
    private XListView xlvCarLists;
    private TestDriveCarAdapter testDriveCarAdapter;
    private LinearLayout linNoData;//没有数据提示布局

    //开通城市列表
    private ArrayList<String> activityCityList = new ArrayList<>();
    //当前城市的品牌列表
    private ArrayList<String> cityBrandList = new ArrayList<>();
    //已经选择的城市
    private CityBean chooseCityBean;
    //开通城市
    private ArrayList<CityBean> cityList;


    @Override
    public View onCreateView() {
        // The container is passed only so the layout params resolve; attachToRoot is false, so the
        // caller adds the returned view.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.test_drive_layout, (ViewGroup) getActivity()
                        .findViewById(R.id.rl_function_view_contain), false);
        return view;
    }

    @Override
    public void initViews(View view) {
        //订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, so the check keeps a
            // repeated initViews call from failing.
            EventBus.getDefault().register(this);
        }

        rlMainView = (RelativeLayout) view.findViewById(R.id.rl_main_view);
        loopswitch = (AutoSwitchForBView) view.findViewById(R.id.loopswitch);
        tvCityName = (TextView) view.findViewById(R.id.tv_city_name);
        tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        xlvCarLists = (XListView) view.findViewById(R.id.xlv_car_lists);
        linNoData = (LinearLayout) view.findViewById(R.id.lin_no_data);

        //设置适配器
        autoSwitchForBAdapter = new AutoSwitchForBAdapter(getContext());
        testDriveCarAdapter = new TestDriveCarAdapter(getContext());

        loopswitch.setAdapter(autoSwitchForBAdapter);
        xlvCarLists.setAdapter(testDriveCarAdapter);
        // linNoData is shown by the list itself whenever the adapter has no items.
        xlvCarLists.setEmptyView(linNoData);

        // Only when operator info exists and reports a single tab is top padding added, converted
        // from the dp value in the integer resource to pixels; otherwise the padding is left as
        // laid out.
        if (UserDataHelper.instance(getActivity()).getOperatorInfo() != null
                && UserDataHelper.instance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            int paddingTop = DisplayUtil.dip2px(getActivity(),
                    getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab));
            rlMainView.setPadding(0, paddingTop, 0, 0);
        }


        // 初始化数据
        initData();
    }

    /**
     * 处理轮播广告的点击
     *
     * @param model eventBus事件对象
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(BananerBean model) {
        // 获取对象
        String path = model.getP1_2();
        // A P1_3 value of exactly "1" opens the link in an outside app; any other value, null
        // included, opens it in WebActivity.
        String detailPage = model.getP1_3();
        Uri uri = Uri.parse(path);
        //跳转到网页
        if (!"1".equals(detailPage)) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.setData(uri);
            startActivity(intent);
        } else {
            //跳转到外面浏览器
            Intent intent = new Intent();
            // An implicit VIEW intent lets the system pick the app that handles the URI.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(path);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {

        TestDriveParams testDriveParams = new TestDriveParams();
        // 填写 经纬度
        if (LocationAndMapManager.instance().getLastLocation() != null) {
            // Latitude and longitude are sent only when a last location exists; otherwise the
            // request goes without them.
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            testDriveParams.setLat(String.valueOf(lastLocation.getLastLat()));
            testDriveParams.setLon(String.valueOf(lastLocation.getLastLon()));
        }

        NetworkManager.instance().doPost(testDriveParams, UrlConstants.TEST_DRIVE_INDEX_URL, TestDriveBeanResponse.class, new ResultCallBack<TestDriveBeanResponse>() {
            @Override
            public void onDataReturn(TestDriveBeanResponse response) {
                // A failed reply or null data leaves all views as they were, and onError only
                // passes to the base callback.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    setFragmentViewData(response);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String msg) {
                super.onError(volleyError, msg);
            }
        });
    }

    /**
     * 设置Fragment显示
     *
     * @param testDriveBeanResponse
     */
    private void setFragmentViewData(TestDriveBeanResponse testDriveBeanResponse) {
        //轮播
        ArrayList<BananerBean> bananerList = testDriveBeanResponse.getData().getP1();
        // A null or empty banner list keeps the banners already shown.
        if (bananerList != null && bananerList.size() > 0) {
            autoSwitchForBAdapter.setData(bananerList);
        }
        //已经选择城市名称
        tvCityName.setText(testDriveBeanResponse.getData().getTestDriveCarBean().getSelectCityName());
        // 开通城市列表
        cityList = testDriveBeanResponse.getData().getCityList();
        //判断当前城市是否有试乘试驾
        if (!testDriveBeanResponse.getData().getTestDriveCarBean().isCurrentOpenTestDrive()) {
            ToastUtils.show(getContext(), "该城市暂未开通试乘试驾业务");
        }
        //已经开通的城市
        if (cityList != null && cityList.size() > 0) {
            // Rebuilds the names shown in the city picker; if the reply has no city list, the old
            // names stay. chooseCityBean is set only on a name match, so after onHiddenChanged
            // clears it a reply with no matching city leaves it null and searching stays off.
            activityCityList.clear();
            for (CityBean cityBean : cityList) {
                activityCityList.add(cityBean.getCityName());
                if (testDriveBeanResponse.getData().getTestDriveCarBean().getSelectCityName()
                        .equals(cityBean.getCityName())) {
                    chooseCityBean = cityBean;
                }
            }
        }
        //当前城市的汽车品牌列表
        cityBrandList = testDriveBeanResponse.getData().getBrandList();
        //列表
        testDriveCarAdapter.addSonListBeforeClean(testDriveBeanResponse.getData().getTestDriveCarBean().getTestDriveCityCarList());
        xlvCarLists.setAdapter(testDriveCarAdapter);
        testDriveCarAdapter.notifyDataSetChanged();

    }

    /**
     * 根据品牌信息model搜索可试驾汽车
     *
     * @param keyStr 搜索的model
     */
    public void SerchTestCarByKeyWord(final String keyStr) {
        // Without a chosen city the call does nothing, and no progress dialog appears.
        if (chooseCityBean != null) {
            showDialog("");
            TestDriveCarParams testDriveCarParams = new TestDriveCarParams();
            testDriveCarParams.setCityOperatorId(chooseCityBean.getCityOperatorId());
            // An empty key is sent for the unrestricted search used after a city change or an
            // outside update.
            testDriveCarParams.setSearchBrand(keyStr);
            NetworkManager.instance().doPost(testDriveCarParams
                    , UrlConstants.TEST_DRIVE_GETSELECTEDCITY_RESPONSE_URL
                    , TestDriveSerchResponse.class, new ResultCallBack<TestDriveSerchResponse>() {
                        @Override
                        public void onDataReturn(TestDriveSerchResponse testDriveSerchResponse) {
                            // The progress dialog is closed before any checks so it also goes away
                            // when the reply fails them.
                            dismissDialog();
                            if (NetworkManager.instance().isSucess(testDriveSerchResponse) && testDriveSerchResponse.getData() != null) {
                                //刷新车辆列表
                                testDriveCarAdapter.addSonListBeforeClean(testDriveSerchResponse.getData().getTestDriveCityCarList());
                                testDriveCarAdapter.notifyDataSetChanged();
                                //根据列表大小判断需不需要提示没有车辆数据
                                if (testDriveSerchResponse.getData().getTestDriveCityCarList() != null
                                        && testDriveSerchResponse.getData().getTestDriveCityCarList().size() > 0) {
                                    // Visibility is set by hand here as well as through
                                    // setEmptyView, based on the size of the returned list.
                                    linNoData.setVisibility(View.GONE);
                                } else {
                                    linNoData.setVisibility(View.VISIBLE);
                                }
                                //未限定品牌时更新当前品牌列表
                                if (Utils.isEmpty(keyStr) || "不限品牌".equals(keyStr)) {
                                    cityBrandList = testDriveSerchResponse.getData().getBrandList();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError, String s) {
                            super.onError(volleyError, s);
                            // The dialog is also closed on a network error, so it never stays open
                            // after a failed search.
                            dismissDialog();
                        }
                    });
        }
    }


    /**
     * 初始化事件
     */
    @Override
    public void initListener() {

        //空布局拦截触摸事件
        linNoData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true takes every touch on the empty-state layout so none reaches the
                // views beneath it.
                return true;
            }
        });

        //城市选择弹窗
        tvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city picker opens only after a reply has filled the city names.
                if (activityCityList != null && activityCityList.size() > 0) {
                    final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(getActivity(), activityCityList);
                    cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String des) {
                            // Finds the CityBean by the chosen name; if none matches,
                            // chooseCityBean stays as it was, yet the unrestricted search below
                            // still runs for it.
                            for (CityBean aStatusBean : cityList) {
                                if (des.equals(aStatusBean.getCityName())) {
                                    chooseCityBean = aStatusBean;
                                    tvCityName.setText(chooseCityBean.getCityName());
                                    //切换城市之后品牌为不限
                                    tvBrandName.setText("品牌");
                                    break;
                                }
                            }
                            //刷新列表
                            SerchTestCarByKeyWord("");
                        }

                        @Override
                        public void onDismiss(Object obj) {
                            cityPickForBDialog.dismiss();
                        }
                    });
                    cityPickForBDialog.show();

                }
            }
        });

        //品牌选择弹窗
        tvBrandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand picker needs a chosen city and a non-empty brand list, as its choice
                // leads straight to a search.
                if (chooseCityBean != null && cityBrandList != null && !cityBrandList.isEmpty()) {
                    final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(getActivity(), cityBrandList, "选择品牌");
                    cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String des) {
                            tvBrandName.setText(des);
                            //刷新列表
                            SerchTestCarByKeyWord(des);
                        }

                        @Override
                        public void onDismiss(Object obj) {
                            cityPickForBDialog.dismiss();
                        }
                    });
                    cityPickForBDialog.show();
                }
            }
        });

        // Registered on the shared ListenerManager; an update resets the brand label and reloads
        // all brands for the current city.
        ListenerManager.instance().setOnUpdateTestDriveCarListener(new OnUpdateTestDriveCarListener() {
            @Override
            public void onUpdate() {
                tvBrandName.setText("品牌");
                //刷新列表
                SerchTestCarByKeyWord("");
            }
        });

        //列表事件点击事件
        xlvCarLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                // The cast relies on every list item being a TestDriveCityCarBean.
                TestDriveCityCarBean testDriveCityCarBean = (TestDriveCityCarBean) obj;

                Intent testDriveIntent = new Intent(getActivity(), TestDriveActivity.class);
                testDriveIntent.putExtra("carTypeId", testDriveCityCarBean.getCarTypeId());
                // carTypeId is always sent, but cityOperatorId only when a city is chosen.
                if (chooseCityBean != null)
                    testDriveIntent.putExtra("cityOperatorId", chooseCityBean.getCityOperatorId());

                getActivity().startActivity(testDriveIntent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The chosen city is cleared so it is taken again from the fresh reply; until that
            // reply arrives, searches and the brand picker do nothing.
            chooseCityBean = null;
            initData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews so EventBus stops holding this fragment after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
