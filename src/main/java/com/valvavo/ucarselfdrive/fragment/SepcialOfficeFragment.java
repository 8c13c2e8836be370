/*
 * Shows a list of promotional activities under a header row that holds an image carousel and a
 * short-rent booking form with city, pick-up and return points, dates and door-service switches.
 * initActivityLists posts one request and setFragmentViewData fills the carousel, the form and the
 * list from the reply; initTopDate refreshes only the form for a newly chosen city. Every user
 * choice is stored in the shortRentDataParams field and in the node and address fields. The
 * booking button checks these and hands shortRentDataParams to LongRentCarChooseActivity. Child
 * screens report back through ListenerManager callbacks set up in initListener, and carousel taps
 * arrive as EventBus events.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.CityPickForBDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.ActivitysListAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.bean.ActivityDesBean;
import com.valvavo.ucarselfdrive.bean.ActivityStatusBean;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityActivityBean;
import com.valvavo.ucarselfdrive.bean.CityBean;
import com.valvavo.ucarselfdrive.bean.FixedBean;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivityIndexParams;
import com.valvavo.ucarselfdrive.bean.request.ActivityStatusParams;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.ActivityStatusResponse;
import com.valvavo.ucarselfdrive.bean.response.FixedBListResponse;
import com.valvavo.ucarselfdrive.bean.response.SelectCityResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnPickCarAddressChooseListener;
import com.valvavo.ucarselfdrive.manager.SpecilActivityUpdateListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Booking state is kept in the fields below and in shortRentDataParams, not passed between
 * methods. Network callbacks, slide-button listeners and child-screen listeners all write to these
 * same fields, so whichever of them runs last decides what the form shows and what gets booked.
 */
public class SepcialOfficeFragment extends BaseFragment {

    /**
     * Activity list whose first rows are the booking header added in initViews; pulling it down
     * reloads everything through initActivityLists.
     */
    private XListView lvallactivitys;
    private ActivitysListAdapter activitysListAdapter;
    private ImageView iv_no_activity;
    /**
     * Carousel inside the header, fed by autoSwitchForBAdapter with the P1 list of each successful
     * load.
     */
    private AutoSwitchForBView loopswitch;
    /**
     * Header layout that holds the carousel and every form view; all the form TextViews and both
     * slide buttons are found inside it, not in the fragment's root view.
     */
    private View bananerView;
    private TextView tvPickcarCity;
    private TextView tvPickcarDate;
    private TextView tvPickcarDays;
    private TextView tvPickcarTime;
    private TextView tvReturnCarDate;
    private TextView tvReturnCarTime;
    private TextView tvMostDays;
    private TextView tvPickcarNode;
    private TextView tvGotoPickcar;
    private TextView tvShortRentWeburl;
    /**
     * Replaced on each successful load; the city picker reads dataList and CityMap, not this list.
     */
    private ArrayList<CityBean> cityList;
    private ArrayList<ActivityDesBean> activityList;
    /**
     * City beans keyed by city name, filled in step with dataList. Nothing here clears it, so
     * cities from earlier loads stay available; for a repeated name the first bean seen is kept.
     */
    private Map<String,CityBean> CityMap = new HashMap<>();
    /**
     * City names in the order they first arrived, used as the city picker's entries; each entry is
     * also a key of CityMap.
     */
    private ArrayList<String>dataList = new ArrayList<>();
    /**
     * Stays empty until a load supplies one, and showWebPage does nothing for an empty URL.
     */
    private String shortRentWebUrl = "";
    private String toHomeServiceUrl = "";
    /**
     * Date strings from the server or from the time picker. Strings shorter than 11 characters are
     * treated as date-only and get a midnight time added before they are turned into timestamps.
     */
    private String beginTime;
    private String endTime;
    /**
     * Time of day shared by pick-up and return; the booking button appends ":00" to it when it
     * builds both timestamps.
     */
    private String pickCarTime;
    private AutoSwitchForBAdapter autoSwitchForBAdapter;
    /**
     * Gate for the node pickers, the date picker, the short-rent web page and the booking button.
     * It starts false and only becomes true when a load reports that the current city offers short
     * rent.
     */
    private boolean canShortRentForNowCity = false;
    /**
     * The booking request being built. onHiddenChanged swaps in a new instance, and every listener
     * reads it through this field rather than a captured copy, so they all switch to the new
     * object together.
     */
    private ShortRentDataParams shortRentDataParams  = new ShortRentDataParams();
    /**
     * While true, any pick-up node chosen is also used as the return node. It turns false once the
     * user picks a return node on purpose, and is set back to true on a city change or when the
     * fragment is shown again.
     */
    private boolean isReturnAuto  = true;
    /**
     * Same rule as isReturnAuto but for door-service addresses: while true, a pick-up address is
     * copied to the return address.
     */
    private boolean isReturnAutoAddress  = true;
    private TextView tvServiceDoorWeburl;
    private LinearLayout linShortLayout;
    /**
     * When a slide button is visible and unchecked, its side uses a free address chosen in
     * ChooseAddressForPickCarActivity. When it is checked or hidden, that side uses a network
     * node.
     */
    private MySlideButton slidePickButton;
    private MySlideButton slideReturnButton;
    /**
     * Last pick-up address chosen, restored into the request when the pick slide is switched back
     * to address mode.
     */
    private PoiInfo sendPoiInfo;
    /**
     * Return address; besides the user's own choice it is also filled from the pick-up address
     * while isReturnAutoAddress is true.
     */
    private PoiInfo takePoiInfo;
    /**
     * Nodes of the current city, used both for the default pick-up node and for the node picker
     * screens. It is null after onHiddenChanged until a load with short rent fills it.
     */
    private ArrayList<NodeBeanForLong> nodeBeanForLongArrayList;
    private TextView tvPickcarLable;
    private TextView tvReturncarLable;
    private TextView tvReturncarCity;
    private TextView tvReturncarNode;
    /**
     * Remembered node choices, restored into the request when a slide button is switched back to
     * node mode.
     */
    private NodeBean pickNodeBean;
    private NodeBean returnNodeBean;


    /**
     * The container from the host activity is passed only to supply layout parameters: with
     * attachToRoot false the inflated view is returned without being added to it.
     */
    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.special_office_layout,(ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain),false);
        return rootView;
    }

    @Override
    public void initViews(View view){
        // EventBus throws if the same subscriber registers twice, so the check lets this method
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        linShortLayout = (LinearLayout) view.findViewById(R.id.lin_short_layout);
        lvallactivitys = (XListView) view.findViewById(R.id.lv_all_activitys);
        iv_no_activity = (ImageView)view.findViewById(R.id.iv_no_activity);
        lvallactivitys.setPullRefreshEnable(true);

        // The header is inflated without a parent and put into the list as header rows. Those rows
        // come before the activity rows, which is why the item click handler checks what type of
        // row was tapped.
        bananerView = View.inflate(getActivity(), R.layout.item_home_activity_top, null);
        loopswitch = (AutoSwitchForBView) bananerView.findViewById(R.id.loopswitch);
        tvPickcarCity = (TextView) bananerView.findViewById(R.id.tv_pickcar_city);
        tvPickcarDate = (TextView) bananerView.findViewById(R.id.tv_pickcar_date);
        tvPickcarDays = (TextView) bananerView.findViewById(R.id.tv_pickcar_days);
        tvPickcarTime = (TextView) bananerView.findViewById(R.id.tv_pickcar_time);
        tvReturnCarDate = (TextView) bananerView.findViewById(R.id.tv_return_car_date);
        tvReturnCarTime = (TextView) bananerView.findViewById(R.id.tv_return_car_time);
        tvMostDays = (TextView) bananerView.findViewById(R.id.tv_most_days);
        tvPickcarNode = (TextView) bananerView.findViewById(R.id.tv_pickcar_node);
        tvGotoPickcar = (TextView) bananerView.findViewById(R.id.tv_goto_pickcar);
        tvShortRentWeburl = (TextView) bananerView.findViewById(R.id.tv_short_rent_weburl);
        tvPickcarLable = (TextView) bananerView.findViewById(R.id.tv_pickcar_lable);
        tvReturncarLable = (TextView) bananerView.findViewById(R.id.tv_returncar_lable);
        tvReturncarNode = (TextView) bananerView.findViewById(R.id.tv_returncar_node);
        tvReturncarCity = (TextView) bananerView.findViewById(R.id.tv_returncar_city);
        tvServiceDoorWeburl = (TextView) bananerView.findViewById(R.id.tv_service_door_weburl);

        slidePickButton = (MySlideButton) bananerView.findViewById(R.id.slide_pick_button);
        slideReturnButton = (MySlideButton) bananerView.findViewById(R.id.slide_return_button);
        lvallactivitys.addHeaderView(bananerView);
        autoSwitchForBAdapter = new AutoSwitchForBAdapter(getContext());
        loopswitch.setAdapter(autoSwitchForBAdapter);

        // When the operator info says only one tab is shown, the form gets a top padding taken
        // from an integer resource in dp and converted to pixels. The null check comes first
        // because the same call is repeated on the right of the &&.
        if (UserDataHelper.instance(getActivity()).getOperatorInfo() != null && UserDataHelper.instance(getActivity()).getOperatorInfo().isOnlyOneTab()){
            linShortLayout.setPadding(0, DisplayUtil.dip2px(getActivity(),getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)),0,0);
        }
        // First load; its reply fills both the header form and the list.
        initActivityLists();
    }


    /**
     * Receives every BananerBean posted on the default bus between registration in initViews and
     * onDestroy, on the main thread. Priority 20 puts it ahead of lower-priority subscribers to
     * the same event. The target is always P1_2; P1_3 only decides how it is opened.
     */
    @Subscribe(priority = 20,threadMode = ThreadMode.MAIN)
    public void getCoupon(BananerBean model){
        String p1_2 = model.getP1_2();
        String p1_3 = model.getP1_3();
        Uri uri = Uri.parse(p1_2);
        // When P1_3 is "1", an ACTION_VIEW intent lets the system choose a handler for the URI.
        // Any other value, including null because "1".equals(null) is false, opens it in
        // WebActivity with the bottom-line flag off.
        if ("1".equals(p1_3)){
            //设置intent的Action属性
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //设置intent的data和Type属性。
            Uri content_url = Uri.parse(p1_2);
            intent.setData(content_url);
            //跳转
            startActivity(intent);
        }else{
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG",false);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * Builds the request from the logged-in user, the last known location, the screen size and the
     * currently chosen activity and city operator, then posts it to FIXEDPRICEBNEW_URL. Callers
     * are the first setup, pull-to-refresh, the activity-update listener and onHiddenChanged.
     */
    public void initActivityLists() {
        // The loading dialog appears only when an adapter already exists and is empty, as it is
        // right after a refresh clears it. On the very first load the adapter is still null, so no
        // dialog is shown.
        if(activitysListAdapter != null ){
            if(activitysListAdapter.isEmpty()){
                showDialog("");
            }
        }

        // Fields without a source stay unset: no phone or user id without user info, no
        // coordinates without a last location.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ActivityIndexParams requestParams = new ActivityIndexParams();
        if(userInfo != null){
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        if(LocationAndMapManager.instance().getLastLocation() != null){
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            requestParams.setLat(String.valueOf(lastLocation.getLastLat()));
            requestParams.setLon(String.valueOf(lastLocation.getLastLon()));
        }
        // Screen pixel size goes to the server as strings; a 1080 by 1920 screen sends width
        // "1080" and height "1920".
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        requestParams.setHeight(""+height);
        requestParams.setWidth(""+width);
        // These ids come from earlier choices. After onHiddenChanged they come from a brand-new
        // params object, so the server gets whatever its defaults are.
        requestParams.setActivityId(shortRentDataParams.getChoseActivityId());
        requestParams.setCityOperatorId(shortRentDataParams.getCityOperatorId());

        NetworkManager.instance().doPost(requestParams, UrlConstants.FIXEDPRICEBNEW_URL, FixedBListResponse.class, new ResultCallBack<FixedBListResponse>() {
            @Override
            public void onDataReturn(FixedBListResponse response) {
               // The dialog is dismissed on any returned response, even an unsuccessful one. The
               // view is updated only when the response succeeds with data; the error path only
               // stops the pull-refresh indicator.
               dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    lvallactivitys.stopRefresh();
                    setFragmentViewData(response);
                }
            }

            @Override
            public void onError(VolleyError error, String errorInfo) {
                super.onError(error, errorInfo);
                lvallactivitys.stopRefresh();
            }
        });
    }
    /**
     * Applies one load to the whole screen in this order: door-service switches, header form
     * fields, city picker data and operator id, carousel, short-rent flag and node list, default
     * pick node then return node, and finally the activity rows. The return reset must follow the
     * pick reset because it copies pickNodeBean.
     */
    private void setFragmentViewData(FixedBListResponse response) {
        ArrayList<BananerBean> bananerList = response.getData().getP1();//轮询列表
        FixedBean fixedBean = response.getData();
        activityList = fixedBean.getP2();//活动列表
        cityList = fixedBean.getCityList();
        CityActivityBean nowCityActivityBean = fixedBean.getNowCityActivityBean();
        // Without a current-city bean the service URL becomes empty, which hides the door-service
        // link below.
        toHomeServiceUrl = nowCityActivityBean != null ? nowCityActivityBean.getToHomeServiceUrl() : "";

       // Each slide is shown and set to checked (node mode) when the matching door service is
       // open, and hidden otherwise. The click handlers and the booking checks treat a hidden
       // slide the same as a checked one, so both sides then use nodes.
       if (nowCityActivityBean != null && nowCityActivityBean.isOpenGetCarToHome()){
           slideReturnButton.setVisibility(View.VISIBLE);
           slideReturnButton.setChecked(true);
        }else {
           slideReturnButton.setVisibility(View.GONE);
       }

       if (nowCityActivityBean != null && nowCityActivityBean.isOpenSendCarToHome()){
           slidePickButton.setVisibility(View.VISIBLE);
           slidePickButton.setChecked(true);
       }else {
           slidePickButton.setVisibility(View.GONE);
       }

        if (!Utils.isEmpty(toHomeServiceUrl)) {
            tvServiceDoorWeburl.setVisibility(View.VISIBLE);
        }else{
            tvServiceDoorWeburl.setVisibility(View.GONE);
        }


        // Created once and reused, so later loads only swap its rows.
        if(activitysListAdapter == null){
            activitysListAdapter = new ActivitysListAdapter(getContext());
        }

        if (nowCityActivityBean != null ){
            shortRentWebUrl = nowCityActivityBean.getShortRentUrl();
            // The return time field shows the pick-up time, because one time of day is used for
            // both ends.
            tvMostDays.setText(nowCityActivityBean.getMostDays());
            tvPickcarDate.setText(nowCityActivityBean.getPickCarData());
            tvPickcarTime.setText(nowCityActivityBean.getPickTime());
            tvReturnCarDate.setText(nowCityActivityBean.getReturnCarData());
            tvReturnCarTime.setText(nowCityActivityBean.getPickTime());

            // The city name goes into the request before the labels, and both labels show it so
            // the return city always matches the pick-up city.
            shortRentDataParams.setCityName(nowCityActivityBean.getCityName());
            if(Utils.isEmpty(shortRentDataParams.getCityName())){
                tvPickcarCity.setText("");
                tvReturncarCity.setText("");
            }else {
                tvPickcarCity.setText(shortRentDataParams.getCityName());
                tvReturncarCity.setText(shortRentDataParams.getCityName());
            }
            beginTime = nowCityActivityBean.getBeginTime();
            endTime = nowCityActivityBean.getEndTime();
            pickCarTime = nowCityActivityBean.getPickTime();
            // Both range ends are static fields on Constants, replaced with fresh entities on each
            // load, so any reader sees the range from the latest load. Removing dashes turns the
            // date into one integer; as a worked number, 12345678 gives year 12345678/10000 =
            // 1234, month (5678)/100 = 56 and day 5678%100 = 78. The strings must contain only
            // digits and dashes, or parseLong throws.
            Constants.startDay = new DayTimeEntity(0,0,0,0,false,"","");
            Constants.stopDay = new DayTimeEntity(-1,-1,-1,-1,false,"","");
            // yyyyMMdd as a number
            long hehe = Long.parseLong(beginTime.replace("-",""));
            long aha = Long.parseLong(endTime.replace("-",""));
            Constants.startDay.setDay((int) ((hehe%10000)%100%100));
            Constants.startDay.setMonth((int) (((hehe%10000)/100)));
            Constants.startDay.setYear((int) (hehe/10000));
            Constants.stopDay.setDay((int) ((aha%10000)%100%100));
            Constants.stopDay.setMonth((int) (((aha%10000)/100)));
            Constants.stopDay.setYear((int) (aha/10000));

            // If parsing fails, diff stays 0 and 0 days is shown. Integer division by 86,400,000
            // ms drops any part day, so 259,200,000 ms gives 3 and 259,199,999 ms gives 2. The
            // divisor fits in an int.
            long diff = 0;
            try {
                diff = Long.valueOf(TimeUtils.dateToStamp(endTime.length() < 11 ? endTime + " 00:00:00" : endTime)) - Long.valueOf(TimeUtils.dateToStamp(beginTime.length() < 11 ? beginTime + " 00:00:00" : beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            tvPickcarDays.setText(days + "天");
        }

        // Each city name is added to the picker list and map only the first time it is seen, even
        // across loads, so repeated loads don't duplicate picker entries.
        if (cityList != null && cityList.size() > 0){
            for (CityBean cityBean : cityList){
                if (!dataList.contains(cityBean.getCityName())){
                    dataList.add(cityBean.getCityName());
                    CityMap.put(cityBean.getCityName(),cityBean);
                }
                // The current city's name is matched only when it is present. The match on
                // city name sets the operator id that later requests and the booking step rely on.
                if (nowCityActivityBean != null && nowCityActivityBean.getCityName() != null && nowCityActivityBean.getCityName().equals(cityBean.getCityName())){
                    shortRentDataParams.setCityOperatorId(cityBean.getCityOperatorId());
                }
            }
        }

        // An empty or missing carousel list leaves the previous slides in place instead of
        // clearing them.
        if (bananerList != null && bananerList.size() > 0){
            autoSwitchForBAdapter.setData(bananerList);
        }
        // A city without short rent clears the short-rent flag; the toast shows only while this
        // activity is in the foreground.
        if (nowCityActivityBean != null && !nowCityActivityBean.hasShortRent()){
            if (SystemUtils.isForeground(getActivity(),getActivity().getClass().getName())){
                ToastUtils.show(getActivity(),"当前城市尚未开通短租业务");
            }
            canShortRentForNowCity = false;
        }else if (nowCityActivityBean != null) {
            // Without a current-city bean neither branch runs, so the flag and the node list keep
            // their values from before.
            nodeBeanForLongArrayList = nowCityActivityBean.getNodeList();
            canShortRentForNowCity = true;
        }

        //重置取车点数据
        resetPickCarAddressData(nodeBeanForLongArrayList);
        //重置还车点数据
        resetReturnCarAddressData();

        // Rows are cleared and refilled from this load, then the adapter is set again on the list.
        // The placeholder image is shown when there are no activities or the list is null.
        activitysListAdapter.cleanMyList();
        activitysListAdapter.addSonListBeforeClean(activityList);
        lvallactivitys.setAdapter(activitysListAdapter);
        if (activityList != null && activityList.size() > 0){
            iv_no_activity.setVisibility(View.GONE);
            activitysListAdapter.notifyDataSetChanged();
        }else{
            iv_no_activity.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置顶部之处城市、站点等数据
     */
    public void initTopDate() {
        // Fetches only the current-city data from GETSELECTEDCITYRESPONSE_URL and leaves the
        // carousel and activity rows alone. It is used after the city picker changes city and
        // after goToDetails finds a running activity. It sends no screen size and shows no dialog,
        // but its reply does dismiss the dialog goToDetails opened.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ActivityIndexParams requestParams = new ActivityIndexParams();
        if(userInfo != null){
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        if(LocationAndMapManager.instance().getLastLocation() != null){
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            requestParams.setLat(String.valueOf(lastLocation.getLastLat()));
            requestParams.setLon(String.valueOf(lastLocation.getLastLon()));
        }

        requestParams.setActivityId(shortRentDataParams.getChoseActivityId());
        requestParams.setCityOperatorId(shortRentDataParams.getCityOperatorId());

        NetworkManager.instance().doPost(requestParams, UrlConstants.GETSELECTEDCITYRESPONSE_URL, SelectCityResponse.class, new ResultCallBack<SelectCityResponse>() {
            @Override
            public void onDataReturn(SelectCityResponse response) {
                dismissDialog();
                // The city name and both city labels are updated on any successful reply, even for
                // a city without short rent. The rest of the form is rewritten only when short
                // rent is offered. The toast here shows whether or not the activity is in the
                // foreground.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    CityActivityBean nowCityActivityBean = response.getData();
                    shortRentDataParams.setCityName(nowCityActivityBean.getCityName());
                    if(Utils.isEmpty(shortRentDataParams.getCityName())){
                        tvPickcarCity.setText("");
                        tvReturncarCity.setText("");
                    }else {
                        tvPickcarCity.setText(shortRentDataParams.getCityName());
                        tvReturncarCity.setText(shortRentDataParams.getCityName());
                    }
                    if (nowCityActivityBean != null ){
                        if (!nowCityActivityBean.hasShortRent()){
                            ToastUtils.show(getActivity(),"当前城市尚未开通短租业务");
                            // The flag is set back to false once a city without short rent is
                            // chosen.
                            canShortRentForNowCity = false;
                        }else {
                            // Follows the same order as setFragmentViewData: flag and nodes first,
                            // then the default pick node before the return node, then the texts,
                            // slides, static date range and day count.
                            canShortRentForNowCity = true;
                            nodeBeanForLongArrayList = nowCityActivityBean.getNodeList();

                            //重置取车点数据
                            resetPickCarAddressData(nodeBeanForLongArrayList);
                            //重置还车点数据
                            resetReturnCarAddressData();
                            shortRentWebUrl = nowCityActivityBean.getShortRentUrl();
                            tvMostDays.setText(nowCityActivityBean.getMostDays());
                            tvPickcarDate.setText(nowCityActivityBean.getPickCarData());
                            tvPickcarTime.setText(nowCityActivityBean.getPickTime());
                            tvReturnCarDate.setText(nowCityActivityBean.getReturnCarData());
                            tvReturnCarTime.setText(nowCityActivityBean.getPickTime());

                            beginTime = nowCityActivityBean.getBeginTime();
                            endTime = nowCityActivityBean.getEndTime();
                            pickCarTime = nowCityActivityBean.getPickTime();

                            // Same slide rule as in setFragmentViewData: shown and checked when
                            // the service is open, hidden otherwise.
                            if (nowCityActivityBean.isOpenGetCarToHome()){
                                slideReturnButton.setVisibility(View.VISIBLE);
                                slideReturnButton.setChecked(true);
                            }else {
                                slideReturnButton.setVisibility(View.GONE);
                            }

                            if (nowCityActivityBean.isOpenSendCarToHome()){
                                slidePickButton.setVisibility(View.VISIBLE);
                                slidePickButton.setChecked(true);
                            }else {
                                slidePickButton.setVisibility(View.GONE);
                            }

                            // Same split as in setFragmentViewData; Long.valueOf and parseLong
                            // give the same value for a digit string, and both throw on anything
                            // else.
                            Constants.startDay = new DayTimeEntity(0,0,0,0,false,"","");
                            Constants.stopDay = new DayTimeEntity(-1,-1,-1,-1,false,"","");
                            // yyyyMMdd as a number
                            long hehe = Long.valueOf(beginTime.replace("-",""));
                            long aha = Long.valueOf(endTime.replace("-",""));
                            Constants.startDay.setDay((int) ((hehe%10000)%100%100));
                            Constants.startDay.setMonth((int) (((hehe%10000)/100)));
                            Constants.startDay.setYear((int) (hehe/10000));
                            Constants.stopDay.setDay((int) ((aha%10000)%100%100));
                            Constants.stopDay.setMonth((int) (((aha%10000)/100)));
                            Constants.stopDay.setYear((int) (aha/10000));

                            long diff = 0;
                            try {
                                diff = Long.valueOf(TimeUtils.dateToStamp(endTime.length() < 11 ? endTime + " 00:00:00" : endTime)) - Long.valueOf(TimeUtils.dateToStamp(beginTime.length() < 11 ? beginTime + " 00:00:00" : beginTime));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            int days = (int) (diff / (1000 * 60 * 60 * 24));
                            tvPickcarDays.setText(days + "天");
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String errorInfo) {
                super.onError(error, errorInfo);
            }
        });
    }
    @Override
    public void initListener() {

        // Refresh clears the rows first, so initActivityLists sees an empty adapter and shows its
        // loading dialog. Load-more does nothing.
        lvallactivitys.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                activitysListAdapter.cleanMyList();
                initActivityLists();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Pick-up point tap: in address mode it opens the address chooser, in node mode the node
        // picker. Without short rent for the city it only shows a toast.
        tvPickcarNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canShortRentForNowCity){
                    // Address mode: the chooser gets order type "600", the city operator id and
                    // description "1"; the return side sends "2". The result arrives through the
                    // listener set right after, and because a new listener is set on every launch,
                    // the latest launch decides whether a result fills the pick-up side or the
                    // return side.
                    if (slidePickButton.getVisibility() == View.VISIBLE && !slidePickButton.getChecked()){
                            Intent intent = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                            intent.putExtra("order_type_for_pick_car_address","600");
                            intent.putExtra("city_operator_id",shortRentDataParams.cityOperatorId);
                            intent.putExtra("pick_address_description","1");
                        startActivity(intent);

                        ListenerManager.instance().setOnPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                            @Override
                            public void onChoose(PoiInfo model) {
                                // The chosen address is stored for slide restores and written into
                                // the request as "lon,lat" plus its address and title.
                                sendPoiInfo = model;
                                shortRentDataParams.setSendCarServiceGps(model.getPoiLon()+","+model.getPoiLat());
                                shortRentDataParams.setSendCarServicePlace(model.getPoiAddress());
                                shortRentDataParams.setSendCarServiceGpsName(model.getPoiTitle());
                                tvPickcarNode.setText(model.getPoiTitle());
                                // While return addresses still follow pick-up, the same address
                                // also becomes the return address. The return label changes only
                                // when the return side is in address mode itself.
                                if (isReturnAutoAddress){
                                    takePoiInfo = model;
                                    shortRentDataParams.setTakeCarServiceGps(model.getPoiLon()+","+model.getPoiLat());
                                    shortRentDataParams.setTakeCarServicePlace(model.getPoiAddress());
                                    shortRentDataParams.setTakeCarServiceGpsName(model.getPoiTitle());
                                    if (slideReturnButton.getVisibility() == View.VISIBLE && !slideReturnButton.getChecked()){
                                        tvReturncarNode.setText(model.getPoiTitle());
                                    }
                                }
                            }
                        });
                    }else{
                        // Node mode: each NodeBeanForLong is converted to a NodeBean for
                        // ChoosePartsetActivty. user_car_type 20 matches the pick-up branch of
                        // onPartsetChoosed below.
                        if (nodeBeanForLongArrayList != null && nodeBeanForLongArrayList.size() > 0){
                            Intent goIntent = new Intent(getActivity(),ChoosePartsetActivty.class);
                            ArrayList<NodeBean> partSets  = new ArrayList<>();
                            if(nodeBeanForLongArrayList != null &&!nodeBeanForLongArrayList.isEmpty()){
                                for(NodeBeanForLong nodeBeanForLong:nodeBeanForLongArrayList){
                                    partSets.add(nodeBeanForLong.conventToPartSetNoteBean());
                                }
                            }
                            goIntent.putExtra("part_sets",partSets);
                            goIntent.putExtra("user_car_type",20);
                            startActivity(goIntent);
                        }else{
                            // An empty node list gets the same toast as a city without short rent.
                            ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
                        }
                    }
                }else{
                    ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
                }

            }
        });


        // Return point tap: mirrors the pick-up tap, with description "2" for the address chooser
        // and user_car_type 21 for the node picker.
        tvReturncarNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canShortRentForNowCity){

                    if (slideReturnButton.getVisibility() == View.VISIBLE && !slideReturnButton.getChecked()){
                        Intent intent = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                        intent.putExtra("order_type_for_pick_car_address","600");
                        intent.putExtra("city_operator_id",shortRentDataParams.cityOperatorId);
                        intent.putExtra("pick_address_description","2");
                        startActivity(intent);

                        ListenerManager.instance().setOnPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                            @Override
                            public void onChoose(PoiInfo model) {
                                // An address chosen on the return side stops pick-up addresses
                                // from overwriting it until a city change or the next time the
                                // fragment is shown.
                                isReturnAutoAddress = false;
                                takePoiInfo = model;
                                shortRentDataParams.setTakeCarServiceGps(model.getPoiLon()+","+model.getPoiLat());
                                shortRentDataParams.setTakeCarServicePlace(model.getPoiAddress());
                                shortRentDataParams.setTakeCarServiceGpsName(model.getPoiTitle());
                                tvReturncarNode.setText(model.getPoiTitle());

                            }
                        });
                    }else{
                        if (nodeBeanForLongArrayList != null && nodeBeanForLongArrayList.size() > 0){
                            Intent goIntent = new Intent(getActivity(),ChoosePartsetActivty.class);
                            ArrayList<NodeBean> partSets  = new ArrayList<>();
                            if(nodeBeanForLongArrayList != null &&!nodeBeanForLongArrayList.isEmpty()){
                                for(NodeBeanForLong nodeBeanForLong:nodeBeanForLongArrayList){
                                    partSets.add(nodeBeanForLong.conventToPartSetNoteBean());
                                }
                            }
                            goIntent.putExtra("part_sets",partSets);
                            goIntent.putExtra("user_car_type",21);
                            startActivity(goIntent);
                        }else{
                            ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
                        }
                    }

                }else{
                    ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
                }
            }
        });

        // Both date fields open the same range picker, since one range covers both pick-up and
        // return.
        tvPickcarDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  pickDate();
            }
        });
        tvReturnCarDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   pickDate();
                }
        });

        // Applies a range chosen in the time picker. For dates shaped yyyy-MM-dd, characters 5 to
        // 9 are "MM-dd", and the dash becomes 月 with 日 appended. Each date needs at least 10
        // characters or substring throws. The raw dates, the time and the activity id are kept for
        // booking; the static Constants range is not updated here.
        ListenerManager.instance().setOnLongRentTimeSelectListener(new OnLongRentTimeSelectListener() {
            @Override
            public void onTimeSelected(RentCarTimeInfo model) {
                tvPickcarDate.setText(model.getStartDate()
                                .substring(5, 10)
                                .replace("-", "月") + "日"
                );
                tvReturnCarDate.setText(model.getEndDate()
                                .substring(5, 10)
                                .replace("-", "月") + "日"
                );
                tvPickcarTime.setText(model.getPickTime());
                tvReturnCarTime.setText(model.getPickTime());
                beginTime = model.getStartDate();
                endTime = model.getEndDate();
                pickCarTime = model.getPickTime();
                shortRentDataParams.setChoseActivityId(model.getActivityId());

                // Same day count as in setFragmentViewData: whole days between midnight of each
                // date-only string, and 0 on a parse failure.
                long diff = 0;
                try {
                    diff = Long.valueOf(TimeUtils.dateToStamp(endTime.length() < 11 ? endTime + " 00:00:00" : endTime)) - Long.valueOf(TimeUtils.dateToStamp(beginTime.length() < 11 ? beginTime + " 00:00:00" : beginTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int days = (int) (diff / (1000 * 60 * 60 * 24));
                tvPickcarDays.setText(days + "天");

            }
        });

        // Booking checks run in this order: short rent allowed, city operator id, dates, pick-up
        // side, return side. Each failure shows a toast and stops before the next screen opens.
        tvGotoPickcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canShortRentForNowCity){

                    if (Utils.isEmpty(shortRentDataParams.getCityOperatorId())){
                        ToastUtils.show(getActivity(),"选择用车城市");
                        return;
                    }

                    if(Utils.isEmpty(beginTime) || Utils.isEmpty(endTime)){
                        ToastUtils.show(getActivity(),"请先选择取车时间");
                        return;
                    }

                    Intent intent = new Intent(getActivity(), LongRentCarChooseActivity.class);
                    // With pickCarTime "10:30" both timestamps end in " 10:30:00", so it has to be
                    // hours and minutes. These are written into the request before the side checks
                    // below, so a failed check leaves them set.
                    shortRentDataParams.setBeginTime(beginTime+" "+pickCarTime+ ":00");
                    shortRentDataParams.setEndTime(endTime+" "+pickCarTime+ ":00");

                    // The pick-up side in address mode needs an address GPS; in node mode (checked
                    // or hidden) it needs a chosen node id.
                    if (slidePickButton.getVisibility() == View.VISIBLE && !slidePickButton.getChecked()){
                        if (!Utils.isEmpty(shortRentDataParams.getSendCarServiceGps())){}else{
                            ToastUtils.show(getActivity(),"请选择送车上门地点");
                            return;
                        }
                    }else{
                        if (!Utils.isEmpty(shortRentDataParams.getChoseNodeId())){}else{
                            ToastUtils.show(getActivity(),"请选择取车网点");
                            return;
                        }
                    }

                    // Only address mode is checked on the return side; in node mode the booking
                    // goes ahead with whatever return node id the request holds.
                    if (slideReturnButton.getVisibility() == View.VISIBLE && !slideReturnButton.getChecked()){
                        if (Utils.isEmpty(shortRentDataParams.getTakeCarServiceGps())){
                            ToastUtils.show(getActivity(),"请选择上门取车地点");
                            return;
                        }
                    }

                    // The whole request object travels to the car selection screen as one extra.
                    intent.putExtra("short_params",shortRentDataParams);
                    startActivity(intent);

                }else{
                    ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
                }
            }
        });

        // The short-rent page is gated on the city flag; the door-service page below is not, and
        // opens only if a load supplied its URL.
        tvShortRentWeburl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canShortRentForNowCity){
                    showWebPage(shortRentWebUrl);

                }else{
                    ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
                }
            }
        });

        tvServiceDoorWeburl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebPage(toHomeServiceUrl);
            }
        });

        // The picker lists every city collected by past loads; with none collected only a toast is
        // shown.
        tvPickcarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList != null && dataList.size() > 0){

                    final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(getActivity(),dataList);
                    cityPickForBDialog.show();
                    cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener(){
                        @Override
                        public void onChoose(String des) {
                            // Acts only when no operator is set yet or the chosen city maps to a
                            // different operator, so picking the current city again changes
                            // nothing.
                            if (Utils.isEmpty(shortRentDataParams.getCityOperatorId()) || !shortRentDataParams.getCityOperatorId().equals(CityMap.get(des).getCityOperatorId())) {

                                shortRentDataParams.setCityName(des);
                                if (CityMap.containsKey(des)){
                                    shortRentDataParams.setCityOperatorId(CityMap.get(des).getCityOperatorId());
                                }
                                // A new city drops both follow flags back to true and clears the
                                // chosen pick-up node before initTopDate fetches the new city's
                                // nodes and defaults.
                                isReturnAuto  = true;
                                isReturnAutoAddress  = true;
                                tvPickcarNode.setText("请选择取车网点");
                                shortRentDataParams.setChoseNodeId("");
                                shortRentDataParams.setChoseNodeName("");
                                // An empty name also clears the chosen activity, so the follow-up
                                // request is not tied to an activity of another city.
                                if(Utils.isEmpty(des)){
                                    tvPickcarCity.setText("");
                                    tvReturncarCity.setText("");
                                    shortRentDataParams.setChoseActivityId("");
                                }else {
                                    tvPickcarCity.setText(des);
                                    tvReturncarCity.setText(des);
                                }
                                initTopDate();
                            }
                        }
                        @Override
                        public void onDismiss(Object des) {
                            cityPickForBDialog.dismiss();
                        }
                    });

                }else{
                    ToastUtils.show(getActivity(),"还没有可预约用车城市，敬请期待哦");
                }
            }
        });


        // The return city always mirrors the pick-up city; tapping it only shows a toast.
        tvReturncarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(getActivity(),"暂不支持跨城还车");
            }
        });


        // Unchecked switches to address mode: the request is flagged "1" for send-car service and
        // the last pick-up address, if any, is restored. Checked switches to node mode: the
        // address fields are cleared, the flag becomes "0" and the last pick-up node, if any, is
        // restored.
        slidePickButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                if (!slidePickButton.getChecked()){
                    tvPickcarLable.setText("取车地点");
                    tvPickcarNode.setText("请选择取车地点");
                    if (sendPoiInfo != null){
                        shortRentDataParams.setSendCarServiceGps(sendPoiInfo.getPoiLon()+","+sendPoiInfo.getPoiLat());
                        shortRentDataParams.setSendCarServicePlace(sendPoiInfo.getPoiAddress());
                        shortRentDataParams.setSendCarServiceGpsName(sendPoiInfo.getPoiTitle());
                        tvPickcarNode.setText(sendPoiInfo.getPoiTitle());
                    }else{
                        tvPickcarNode.setText("请选择取车地点");
                    }
                    shortRentDataParams.setSendCarService("1");


                }else {
                    tvPickcarLable.setText("取车网点");
                    tvPickcarNode.setText("请选择取车网点");
                    shortRentDataParams.setSendCarServiceGps("");
                    shortRentDataParams.setSendCarServicePlace("");
                    shortRentDataParams.setSendCarServiceGpsName("");
                    shortRentDataParams.setSendCarService("0");
                    if (pickNodeBean != null){
                        tvPickcarNode.setText(pickNodeBean.getPartsetName());
                        shortRentDataParams.setChoseNodeId(pickNodeBean.getId());
                        shortRentDataParams.setChoseNodeName(pickNodeBean.getPartsetName());
                    }else{
                        tvPickcarNode.setText("请选择取车网点");
                    }
                }
            }
        });

        // Same switch for the return side, using the take-car service flag, the remembered return
        // address and the remembered return node as end rail.
        slideReturnButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                if (!slideReturnButton.getChecked()){
                    shortRentDataParams.setTakeCarService("1");
                    tvReturncarLable.setText("还车地点");
                    tvReturncarNode.setText("请选择还车地点");
                    if (takePoiInfo != null){
                        shortRentDataParams.setTakeCarServiceGps(takePoiInfo.getPoiLon()+","+takePoiInfo.getPoiLat());
                        shortRentDataParams.setTakeCarServicePlace(takePoiInfo.getPoiAddress());
                        shortRentDataParams.setTakeCarServiceGpsName(takePoiInfo.getPoiTitle());
                        tvReturncarNode.setText(takePoiInfo.getPoiTitle());
                    }else{
                        tvReturncarNode.setText("请选择还车地点");
                    }

                }else {
                    tvReturncarLable.setText("还车网点");
                    tvReturncarNode.setText("请选择还车网点");
                    shortRentDataParams.setTakeCarService("0");
                    shortRentDataParams.setTakeCarServiceGps("");
                    shortRentDataParams.setTakeCarServicePlace("");
                    shortRentDataParams.setTakeCarServiceGpsName("");
                    if (returnNodeBean != null){
                        tvReturncarNode.setText(returnNodeBean.getPartsetName());
                        shortRentDataParams.setEndRailId(returnNodeBean.getId());
                        shortRentDataParams.setEndRailName(returnNodeBean.getPartsetName());
                    }else{
                        tvReturncarNode.setText("请选择还车网点");
                    }
                }
            }
        });

        // Node picker results: type 20 sets the pick-up node and type 21 the return node, matching
        // the user_car_type each click handler sent. A null node or any other type is ignored.
        ListenerManager.instance().addOnPartsetChoosedListener(new OnPartsetChoosedListener(){

            @Override
            public void onPartsetChoosed(int type, NodeBean partSetNote) {

                if(20 == type && partSetNote != null){
                    shortRentDataParams.setChoseNodeId(partSetNote.getId());
                    shortRentDataParams.setChoseNodeName(partSetNote.getPartsetName());
                    tvPickcarNode.setText(partSetNote.getPartsetName());
                    pickNodeBean = partSetNote;

                    // While return nodes still follow pick-up, the pick-up node is also stored as
                    // end rail and as returnNodeBean. The return label changes only in node mode,
                    // which is a hidden or checked slide.
                    if (isReturnAuto){
                        shortRentDataParams.setEndRailId(partSetNote.getId());
                        shortRentDataParams.setEndRailName(partSetNote.getPartsetName());
                        if (View.GONE == slideReturnButton.getVisibility() || slideReturnButton.getChecked()){
                            tvReturncarNode.setText(partSetNote.getPartsetName());
                        }
                        returnNodeBean = partSetNote;
                    }
                }else if(21 == type && partSetNote != null){
                    // A return node chosen on purpose stops later pick-up choices from overwriting
                    // it.
                    isReturnAuto = false;
                    shortRentDataParams.setEndRailId(partSetNote.getId());
                    shortRentDataParams.setEndRailName(partSetNote.getPartsetName());
                    tvReturncarNode.setText(partSetNote.getPartsetName());
                    returnNodeBean = partSetNote;
                }
            }

        });

        // Tapping an activity opens a picker of the cities it runs in. Choosing a city either goes
        // straight to its status check or, for a city other than the current one, asks first.
        lvallactivitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The activity chosen from the list opens a city picker limited to the cities
                // where it runs. Rows that are not activities, such as the header, are ignored.
                if (!(parent.getItemAtPosition(position) instanceof ActivityDesBean)) return;
                ActivityDesBean parentBean = (ActivityDesBean) parent.getItemAtPosition(position);
                final ArrayList<ActivityStatusBean> activitList = parentBean.getActivitList();

                ArrayList<String> activityCityList = new ArrayList<String>();
                // City names follow the activity's status list order; a name listed twice appears
                // twice.
                for (ActivityStatusBean bean : activitList){
                    activityCityList.add(bean.getCityName());
                }

                if (activityCityList != null && activityCityList.size() > 0){
                    final CityPickForBDialog cityPickForBDialog = new CityPickForBDialog(getActivity(),activityCityList);
                    cityPickForBDialog.show();
                    cityPickForBDialog.setListener(new CityPickForBDialog.InvoicePickListener(){
                        @Override
                        public void onChoose(String des) {
                            // The first status entry whose city name equals the choice supplies
                            // the activity id used below.
                            ActivityStatusBean choseActivityStatusBean = null;
                            for (ActivityStatusBean aStatusBean : activitList){
                                if (des.equals(aStatusBean.getCityName())){
                                    choseActivityStatusBean = aStatusBean;
                                    break;
                                }
                            }

                            // A different city goes through the confirmation dialog. The current
                            // city sets the operator id from CityMap, refreshes both labels and
                            // checks the activity's status at once.
                            if (!shortRentDataParams.getCityName().equals(des)) {
                                showInfoDialog(choseActivityStatusBean,des);
                            }else{
                                shortRentDataParams.setCityName(des);
                                if (CityMap.containsKey(shortRentDataParams.getCityName())){
                                    shortRentDataParams.setCityOperatorId(CityMap.get(shortRentDataParams.getCityName()).getCityOperatorId());
                                }
                                tvPickcarCity.setText(shortRentDataParams.getCityName());
                                tvReturncarCity.setText(shortRentDataParams.getCityName());
                                shortRentDataParams.setChoseActivityId(choseActivityStatusBean.getActivityId());
                                goToDetails(shortRentDataParams.getChoseActivityId(),shortRentDataParams.getCityOperatorId());
                            }
                        }
                        @Override
                        public void onDismiss(Object des) {
                            cityPickForBDialog.dismiss();
                        }
                    });

                }
            }
        });


        // Other screens can trigger a full reload through this callback. It does nothing while the
        // fragment is not added to an activity, which avoids touching views and getActivity()
        // then.
        ListenerManager.instance().setSpecilActivityUpdateListener(new SpecilActivityUpdateListener(){
            @Override
            public void updateActivitys() {
                if(isAdded()){
                    if(activitysListAdapter != null){
                        activitysListAdapter.cleanMyList();
                    }
                    initActivityLists();
                }
            }
        });
    }

    /**
     * Opens MonthTimeActivity with the city operator, the current range, the activity id and the
     * time of day. In this class a selected range is applied by the OnLongRentTimeSelectListener
     * set in initListener.
     */
    private void pickDate() {
        if (canShortRentForNowCity){
            Intent intent = new Intent(getActivity(), MonthTimeActivity.class);
            intent.putExtra("city_operator_id",shortRentDataParams.getCityOperatorId());
            intent.putExtra("BEGIN_TIME", beginTime);
            intent.putExtra("END_TIME", endTime);
            intent.putExtra("choseActivityId", shortRentDataParams.getChoseActivityId());
            intent.putExtra("time", pickCarTime);
            getActivity().startActivity(intent);
        }else {
            ToastUtils.show(getActivity(),"您选的城市尚未开短租业务");
        }

    }



    /**
     * Null or empty URLs are ignored silently. Anything else opens in WebActivity with the
     * bottom-line flag off.
     */
    private void showWebPage(String webUrl) {
        if (!Utils.isEmpty(webUrl)){
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG",false);
            Uri uri = Uri.parse(webUrl);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * Posts the activity and city operator to ACTIVITYSTATUS_URL behind a loading dialog, which is
     * dismissed on both reply and error. Status "2" and "3" only show a toast. Status "1" adopts
     * the returned city and activity ids and reloads the form through initTopDate, which also sets
     * the city name.
     */
    private void goToDetails(String activityId, String cityId) {
        showDialog("");
        ActivityStatusParams requestParams = new ActivityStatusParams();
        requestParams.setActivityId(activityId);
        requestParams.setCityOperatorId(cityId);
        NetworkManager.instance().doPost(requestParams, UrlConstants.ACTIVITYSTATUS_URL, ActivityStatusResponse.class, new ResultCallBack<ActivityStatusResponse>() {
            @Override
            public void onDataReturn(ActivityStatusResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {

                    ActivityStatusBean bean = response.getData();
                    // The two service flags of the reply show or hide the slides, each set to
                    // checked when shown.
                    if (bean.isOpenGetCarToHome()){
                        slidePickButton.setChecked(true);
                        slidePickButton.setVisibility(View.VISIBLE);
                    }else {
                        slidePickButton.setVisibility(View.GONE);
                    }
                    if (bean.isOpenSendCarToHome()){
                        slideReturnButton.setChecked(true);
                        slideReturnButton.setVisibility(View.VISIBLE);
                    }else {
                        slideReturnButton.setVisibility(View.GONE);
                    }
                    if("2".equals(bean.getActivityStatus())){
                        ToastUtils.show(getActivity(),"活动尚未开始，敬请期待");
                    }else  if("3".equals(bean.getActivityStatus())){
                        ToastUtils.show(getActivity(),"活动已结束");
                    }else if("1".equals(bean.getActivityStatus())){
                        shortRentDataParams.setCityOperatorId(bean.getActivityCityId());
                        shortRentDataParams.setChoseActivityId(bean.getActivityId());
                        initTopDate();

                    }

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
     * Confirms switching to the activity's city. The chose_city_str button adopts the activity's
     * city and activity ids and checks its status; the city name and labels are then updated by
     * the initTopDate that goToDetails runs on status "1". The app_cancel button only closes the
     * dialog.
     */
    private void showInfoDialog(final ActivityStatusBean bean, String nowCityName) {
        final AlertDialog builder = new AlertDialog(getActivity()).builder();
        builder.setTextGravity(Gravity.LEFT,(int) getResources().getDimension(R.dimen.view_size_36));
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.local_notification_ticker));
        builder.setMsg("活动所在城市为"+nowCityName+"，是否切换到"+nowCityName+"去下单？");
        builder.setNegativeButton(getString(R.string.chose_city_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortRentDataParams.setCityOperatorId(bean.getActivityCityId());
                shortRentDataParams.setChoseActivityId(bean.getActivityId());
                goToDetails(shortRentDataParams.getChoseActivityId(),shortRentDataParams.getCityOperatorId());
                builder.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.app_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Each time the fragment becomes visible again, the form starts over: a new request object,
     * both follow flags set to true, no city nodes, and a full reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            shortRentDataParams = new ShortRentDataParams();
            isReturnAuto  = true;
            isReturnAutoAddress  = true;
            nodeBeanForLongArrayList = null;
            initActivityLists();

        }
    }

    /**
     * Clears the pick-up choice and address, then selects the first node flagged as selected, if
     * any, as the default. That node fills both the pick-up node and the return end rail in the
     * request.
     */
    private void resetPickCarAddressData(ArrayList<NodeBeanForLong> nodeBeanList) {
        pickNodeBean = null;
        tvPickcarLable.setText("取车网点");
        tvPickcarNode.setText("请选择取车网点");
        takePoiInfo = null;
        if (nodeBeanList != null && nodeBeanList.size() > 0){
            NodeBeanForLong nodeBeanForLong = null;
            for (NodeBeanForLong nodeBeanForLong1 : nodeBeanList){
                // Only the first flagged node is used; when none is flagged the placeholder text
                // stays and pickNodeBean stays null.
                if (nodeBeanForLong1.isSelected()){
                    nodeBeanForLong = nodeBeanForLong1;
                    break;
                }
            }

            //默认选择
            if (nodeBeanForLong != null){

                tvPickcarLable.setText("取车网点");
                tvPickcarNode.setText(nodeBeanForLong.getPartsetName());
                pickNodeBean = new NodeBean(nodeBeanForLong.getId(), nodeBeanForLong.getPartsetName(),
                        nodeBeanForLong.getGPS(), nodeBeanForLong.getPartAddress());
                takePoiInfo = null;
                shortRentDataParams.setChoseNodeId(nodeBeanForLong.getId());
                shortRentDataParams.setEndRailId(nodeBeanForLong.getId());
                shortRentDataParams.setEndRailName(nodeBeanForLong.getPartsetName());
                shortRentDataParams.setChoseNodeName(nodeBeanForLong.getPartsetName());
            }
        }
    }

    /**
     * While return follows pick-up and a default pick-up node exists, that node becomes the return
     * node as well. Otherwise the return node and end rail are cleared. Either way the remembered
     * pick-up address is dropped.
     */
    private void resetReturnCarAddressData() {

        if (pickNodeBean != null && isReturnAuto){
            returnNodeBean = pickNodeBean;
            tvReturncarLable.setText("还车网点");
            tvReturncarNode.setText(returnNodeBean.getPartsetName());
            shortRentDataParams.setChoseNodeId(returnNodeBean.getId());
            shortRentDataParams.setEndRailId(returnNodeBean.getId());
            shortRentDataParams.setEndRailName(returnNodeBean.getPartsetName());
            shortRentDataParams.setChoseNodeName(returnNodeBean.getPartsetName());
            sendPoiInfo = null;
        }else{
            tvReturncarLable.setText("还车网点");
            tvReturncarNode.setText("请选择还车网点");
            returnNodeBean = null;
            sendPoiInfo = null;
            shortRentDataParams.setEndRailId("");
            shortRentDataParams.setEndRailName("");
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Matches the registration in initViews so that the bus stops delivering carousel events to a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
