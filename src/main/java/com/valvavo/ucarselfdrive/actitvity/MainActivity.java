/*
 * Runs the home screen. onCreate initialises the map, navigation, Bluetooth and signature
 * managers, then registers this activity's callbacks with ListenerManager, OrderManager,
 * ChargeManager and BluetoothManager, so other pages drive it only through those callbacks.
 * Operator info arrives up to twice, from the last stored location and then from the first real
 * fix, and each arrival rebuilds the tabs through onOperatorReady. selectTab owns the business
 * fragment in rl_function_view_contain, while the bottom container holds one panel under
 * CAR_FRAGMENT_TAG. The global flag Constants.ISSHOWORDERINUSE, set and cleared in showOrder,
 * tells map clicks, back presses and car-list loads not to replace an order panel.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ChargeStatusListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnLoginAnomalyListener;
import com.android.applibrary.manager.QrSCanCompletedListener;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.OnLaunchInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.utils.ErrorCode;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AppMainOnLaunchRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.response.NoticeListResponse;
import com.valvavo.ucarselfdrive.bean.response.OnLaunchResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesPartInfoFragment;
import com.valvavo.ucarselfdrive.fragment.LongRentFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.fragment.SepcialOfficeFragment;
import com.valvavo.ucarselfdrive.fragment.TestDriveFragment;
import com.valvavo.ucarselfdrive.fragment.TimeFragment;
import com.valvavo.ucarselfdrive.manager.ApplyGovOutCarsListener;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.CountDownTimeUpdateListener;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.LoginListener;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.OnAOrderBookingPanalLayoutChangedListener;
import com.valvavo.ucarselfdrive.manager.OnLoginCheckerLister;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.OnRefushTabTitleListener;
import com.valvavo.ucarselfdrive.manager.OnRouteSearchedListener;
import com.valvavo.ucarselfdrive.manager.OnShowUseingOrderListener;
import com.valvavo.ucarselfdrive.manager.OnUpdateOrderStatusListener;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OnUsingOrderPanleLayoutChangeListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.StartTripListener;
import com.valvavo.ucarselfdrive.manager.SystemMessageManager;
import com.valvavo.ucarselfdrive.manager.UseCarListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.manager.UserInfoEditListener;
import com.valvavo.ucarselfdrive.navi.NaviListener;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.settings.Settings;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.MarkerCluster;
import com.valvavo.ucarselfdrive.utils.UrlConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

/**
 * 首页：地图（车站、充电桩、停车点、当前订单的车），上方的业务tab，下方的车站/订单面板，左侧菜单。
 * 它填写 ListenerManager 里用车、登录、订单等由其它页面触发的回调，并启动其它页面不会启动的管理类和轮询。
 */
public class MainActivity extends BaseMapActivity {

    /**
     * Tab ids double as indexes into the titles array in initTabs, so their order must match that
     * array: 0 is time, 5 is rent-for-sale.
     */
    private static final int TAB_TIME = 0;
    private static final int TAB_COMPANY = 1;
    private static final int TAB_SHORT_RENT = 2;
    private static final int TAB_LONG_RENT = 3;
    private static final int TAB_TEST_DRIVE = 4;
    private static final int TAB_RENT_FOR_SAIL = 5;

    /** 地图数据源：个人分时 1、车购b端 2、企业(B tab) 4，见 DataAndMarkerManager.switchDataSource */
    private static final int DATA_SOURCE_PERSONAL = 1;
    private static final int DATA_SOURCE_CB = 2;
    private static final int DATA_SOURCE_COMPANY = 4;

    private LinearLayout llMainTabs, llMainMenu, llMainMapButtons;
    private TextView tvMainUnpayNotice, tvMainMenu, tvMainUnread, tvMainMessage, tvMainLocation, tvMainScan, tvMenuUser;
    /**
     * Enabled tabs in display order, rebuilt by initTabs; TAB_TIME is always added first, so
     * tabs.get(0) is the time tab.
     */
    private final ArrayList<Integer> tabs = new ArrayList<>();
    /**
     * Survives tab rebuilds; onOperatorReady keeps it only while the new operator still offers
     * that tab.
     */
    private int currentTab = TAB_TIME;
    /**
     * The business fragment currently shown in rl_function_view_contain; null while the time tab
     * shows the bare map.
     */
    private Fragment currentTabFragment;
    /** 各业务tab的页，按 tab 存；tabFragmentsOperatorId 是它们所属的运营商 */
    private final SparseArray<Fragment> tabFragments = new SparseArray<>();
    private String tabFragmentsOperatorId;
    /**
     * The station whose car list was last requested. loadCarStation compares against it by
     * identity to drop responses that arrive after the user has moved on; every other panel choice
     * sets it to null.
     */
    private CarStation currentCarStation;
    /**
     * Last unread-status result from MessageManager. It supplies the coupon and feedback flags
     * passed to the wallet and help pages, and is null until loaded or after logout.
     */
    private LeftStatus leftStatus;
    /**
     * onOperatorReady can run twice, from the last location and then from the real one; this flag
     * keeps facility refreshing from being started a second time.
     */
    private boolean hasStartRefrashFacilities = false;
    /**
     * Created while the activity is constructed on the main thread, so the countdown ticks run on
     * the UI thread; onDestroy clears all of its callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left on the booking countdown; restartCountDown resets it and countDownRunnable
     * decrements it down to zero.
     */
    private long countDownSeconds;

    @Override
    public int setTitleLayout() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.map_view);
        llMainTabs = findViewById(R.id.ll_main_tabs);
        llMainMenu = findViewById(R.id.ll_main_menu);
        llMainMapButtons = findViewById(R.id.ll_main_map_buttons);
        tvMainUnpayNotice = findViewById(R.id.tv_main_unpay_notice);
        tvMainMenu = findViewById(R.id.tv_main_menu);
        tvMainUnread = findViewById(R.id.tv_main_unread);
        tvMainMessage = findViewById(R.id.tv_main_message);
        tvMainLocation = findViewById(R.id.tv_main_location);
        tvMainScan = findViewById(R.id.tv_main_scan);
        tvMenuUser = findViewById(R.id.tv_menu_user);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The managers below are initialised before the setup calls that follow, because
        // setMapListeners and setBluetoothListeners immediately use
        // DataAndMarkerManager.instance() and BluetoothManager.instance().
        super.onCreate(savedInstanceState);
        FragmentHelp.getInstance().setActivity(this);
        DataAndMarkerManager.init(this, aMap);
        NaviManager.init(this);
        BluetoothManager.init(this);
        CaSignatureManager.init(this);
        UserDataHelper.instance(this).addExceptedStatusForToast();
        setMapListeners();
        setManagerListeners();
        setBluetoothListeners();
        // Tabs are built from whatever operator info is held now; initOperator rebuilds them once
        // the operator for the last location is known.
        initTabs();
        updateUserViews();
        initOperator();
        // Only a user already logged in at start is restored here; later logins go through the
        // LoginListener's onLogin, which also calls onUserReady.
        if (UserDataManager.instance().isLogin()) {
            onUserReady();
        }
        // On the first launch the guide opens and the location request waits for the
        // GuideFinishedListener registered in setManagerListeners; otherwise permission is
        // requested right away.
        if (GuideManager.instance().isFirstGuide(GuideActivity.class.getName())) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            requestLocationPermission();
        }
        handleAdIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this one; the
        // CLEAR_TOP|SINGLE_TOP start in backToMap lands here instead of creating a new screen.
        setIntent(intent);
        closeMenu();
        handleAdIntent(intent);
        // 从订单、违章等页面带 CLEAR_TOP 回到首页：显示进行中的订单
        if (UserDataManager.instance().isLogin()) {
            OrderManager.instance().initNoCompleteOrder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the menu name, badges and operator-dependent buttons after returning from
        // login or profile pages. The unread status arrives later through
        // OnUnReadMessageCountListener, which sets leftStatus and the badge.
        updateUserViews();
        if (UserDataManager.instance().isLogin()) {
            MessageManager.instance().getLeftStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so countDownRunnable cannot fire after the screen is
        // gone, and stops OrderManager's polling of the booked car.
        handler.removeCallbacksAndMessages(null);
        OrderManager.instance().stopUpdataBookedCarInfo();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: an open menu closes first; then a station, charger or part
        // panel is dismissed through onCancleChooseCar; an order panel is left alone, so back
        // leaves the screen.
        if (llMainMenu.getVisibility() == View.VISIBLE) {
            closeMenu();
        } else if (!Constants.ISSHOWORDERINUSE && getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG) != null) {
            ListenerManager.instance().getUseCarListener().onCancleChooseCar();
        } else {
            super.onBackPressed();
        }
    }

    /** SplashActivity 点击广告后把广告详情页 Intent 放在 "ad_intent" 里 */
    private void handleAdIntent(Intent intent) {
        Intent adIntent = intent.getParcelableExtra("ad_intent");
        if (adIntent != null) {
            // The extra is removed once used, so a later pass over the same intent does not open
            // the ad page again.
            intent.removeExtra("ad_intent");
            startActivity(adIntent);
        }
    }

    // ---------------------------------------- 城市运营商、用户 ----------------------------------------

    private void initOperator() {
        // The result triggers onOperatorReady; the location listener in setMapListeners asks again
        // with the first real fix, so this path may run twice.
        UserDataHelper.instance(this).initOperatorIdByLastLocation(new UserDataHelper.OnInitOperatorCompletedListener() {
            @Override
            public void initOperatorCompleted(OperatorInfo operatorInfo) {
                onOperatorReady();
            }
        });
    }

    private void onOperatorReady() {
        // The operator callback can return after the activity has been destroyed; touching
        // fragments or views then is skipped.
        if (SystemUtils.isActivityDestory(this)) {
            return;
        }
        // selectTab reads this flag: before it is set, the time tab always shows the map, even
        // when the operator has time-share closed.
        Settings.instance().setHasUpdataOperatorId(true);
        initTabs();
        // Keeps the current tab if the new operator still offers it; otherwise falls back to
        // tabs.get(0), the time tab. For example, currentTab 3 with long rent now closed gives
        // selectTab(0).
        selectTab(tabs.contains(currentTab) ? currentTab : tabs.get(0));
        if (!hasStartRefrashFacilities) {
            hasStartRefrashFacilities = true;
            DataAndMarkerManager.instance().startRefrashFacilities();
        }
        SystemMessageManager.instance().getNotices();
        // Settings and launch reminders need the user's phone and id, so they are fetched only
        // when logged in.
        if (UserDataManager.instance().isLogin()) {
            SettingsDataHelp.getInstance().initSettingsInfo(null);
            getOnLaunchInfo();
        }
    }

    /** 登录后（或启动时已登录）：恢复未完成订单；左侧菜单状态由随后的 onResume 去取 */
    private void onUserReady() {
        OrderManager.instance().initNoCompleteOrder();
        UserDataHelper.instance(this).updateUserInfo(null, false);
        SettingsDataHelp.getInstance().initSettingsInfo(null);
        SettingsDataHelp.getInstance().initEmegencyInfo();
    }

    private void updateUserViews() {
        // When logged in, userInfo is dereferenced directly and the nickname wins over the phone
        // number. Logged out, both badges are hidden. Redeem and scan visibility follow the
        // operator's switches on every call.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if (UserDataManager.instance().isLogin()) {
            tvMenuUser.setText(!Utils.isEmpty(userInfo.getNickName()) ? userInfo.getNickName() : userInfo.getPhone());
        } else {
            tvMenuUser.setText(R.string.main_menu_login);
            tvMainUnread.setVisibility(View.GONE);
            tvMainUnpayNotice.setVisibility(View.GONE);
        }
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        findViewById(R.id.tv_menu_redeem).setVisibility(operatorInfo.isShowRedeem() ? View.VISIBLE : View.GONE);
        tvMainScan.setVisibility(operatorInfo.isShowSweepCharge() ? View.VISIBLE : View.GONE);
    }

    /** 违章/事故提醒（活动公告由 SystemMessageManager.getNotices 弹出） */
    private void getOnLaunchInfo() {
        // Called only from onOperatorReady when logged in. Failure, missing data or a destroyed
        // activity all return silently, and the dialog appears only when illegal driving or
        // accident records are present.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AppMainOnLaunchRequest request = new AppMainOnLaunchRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setLastgps(LocationAndMapManager.instance().getLastLocation().getGPS());
        NetworkManager.instance().doPost(request, UrlConstants.APP_OPERATOR_ONLAUNCH_URL, OnLaunchResponse.class, new ResultCallBack<OnLaunchResponse>() {
            @Override
            public void onDataReturn(OnLaunchResponse response) {
                if (!NetworkManager.instance().isSucess(response) || response.getData() == null || SystemUtils.isActivityDestory(MainActivity.this)) {
                    return;
                }
                OnLaunchInfo info = response.getData();
                IllegalAndAccidentInfo illegalAndAccident = info.getGetIllegalAndAccident();
                if (illegalAndAccident != null && (illegalAndAccident.hasIllegal() || illegalAndAccident.hasAccident())) {
                    final IllegeAndAccidentDialog dialog = new IllegeAndAccidentDialog(MainActivity.this, illegalAndAccident.getP3());
                    dialog.setSelectButtonListener(new IllegeAndAccidentDialog.SelectButtonListener() {
                        @Override
                        public void onsure() {
                            dialog.dismiss();
                            startActivity(new Intent(MainActivity.this, IllegalDriveListActivity.class));
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void requestLocationPermission() {
        // Missing permission: a granted request starts locating and a denial shows the warning
        // dialog. Permission already held but GPS off: the GPS dialog is shown. With both in place
        // nothing happens here, and fixes arrive through the registered location listener.
        if (!PermissionsChecker.instance().hasLocationPermission(this)) {
            PermissionsChecker.instance().requestLocationPermission(this, new PermissionsResult() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    LocationAndMapManager.instance().requestLocation();
                }

                @Override
                public void onDenied(String permission) {
                    super.onDenied(permission);
                    UserDataHelper.instance(MainActivity.this).showPerimissionWarningDialog(MainActivity.this, null);
                }
            }, false);
        } else if (!LocationAndMapManager.instance().isGpsOPen(this)) {
            UserDataHelper.instance(this).showOnlyGPSNotOpenDialog(this);
        }
    }

    // ---------------------------------------- tab ----------------------------------------

    /** 业务tab由运营商开关决定；只有一个业务时不显示tab栏 */
    private void initTabs() {
        // Tabs are added in constant order, so display order always follows the ids: time,
        // company, short rent, long rent, test drive, rent for sale.
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        tabs.clear();
        tabs.add(TAB_TIME);
        if (operatorInfo.isShowComponyTab()) {
            tabs.add(TAB_COMPANY);
        }
        if (operatorInfo.isPreBookTableOpen()) {
            tabs.add(TAB_SHORT_RENT);
        }
        if (operatorInfo.isLongRentOpen()) {
            tabs.add(TAB_LONG_RENT);
        }
        if (operatorInfo.isTestDriveOpen()) {
            tabs.add(TAB_TEST_DRIVE);
        }
        if (operatorInfo.isRentForSail()) {
            tabs.add(TAB_RENT_FOR_SAIL);
        }
        llMainTabs.removeAllViews();
        int[] titles = {R.string.main_tab_time, R.string.main_tab_company, R.string.main_tab_short_rent,
                R.string.main_tab_long_rent, R.string.main_tab_test_drive, R.string.main_tab_rent_for_sail};
        // Each tab view is tagged with its Integer id, which updateTabViews compares against
        // currentTab to colour the selected one; width 0 with weight 1 gives every tab an equal
        // share.
        for (final Integer tab : tabs) {
            TextView tvTab = new TextView(this);
            tvTab.setText(titles[tab]);
            tvTab.setGravity(android.view.Gravity.CENTER);
            tvTab.setTag(tab);
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            llMainTabs.addView(tvTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // For example, an operator with only time-share gives tabs [0], so the bar is hidden; two
        // or more tabs still hide it when the operator sets isOnlyOneTab.
        llMainTabs.setVisibility(tabs.size() > 1 && !operatorInfo.isOnlyOneTab() ? View.VISIBLE : View.GONE);
        // Newly created tab views have no colour yet, so the selection highlight is applied after
        // every rebuild.
        updateTabViews();
    }

    private void updateTabViews() {
        for (int i = 0; i < llMainTabs.getChildCount(); i++) {
            TextView tvTab = (TextView) llMainTabs.getChildAt(i);
            // The tag holds an Integer, so equals compares values; this stays correct even for ids
            // outside the small-Integer cache.
            boolean selected = Integer.valueOf(currentTab).equals(tvTab.getTag());
            tvTab.setTextColor(getResources().getColor(selected ? R.color.theme_color : R.color.black_gray_color));
        }
    }

    /**
     * Everything is gathered into one transaction and committed at the end with
     * commitAllowingStateLoss. That allows the call from network callbacks after the state is
     * saved, but this fragment change is then not kept if the activity is restored.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        updateTabViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        // 业务页加一次，之后只显示/隐藏（它们靠 onHiddenChanged 刷新，登录/退出监听只注册一次）；运营商变了才重建
        if (!TextUtils.equals(operatorInfo.getOperatorId(), tabFragmentsOperatorId)) {
            tabFragmentsOperatorId = operatorInfo.getOperatorId();
            for (int i = 0; i < tabFragments.size(); i++) {
                transaction.remove(tabFragments.valueAt(i));
            }
            tabFragments.clear();
            currentTabFragment = null;
        }
        // A cached fragment for this tab is reused; after an operator change the cache is empty,
        // so a fresh one is created below.
        Fragment fragment = tabFragments.get(tab);
        if (tab == TAB_TIME) {
            // 分时租车就是地图本身；运营商未开通时显示说明页
            if (!Settings.instance().isHasUpdataOperatorId() || operatorInfo.isTimeOpen()) {
                fragment = null;
            } else if (fragment == null) {
                fragment = new TimeFragment();
            }
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            // Every selection of the time tab re-chooses the map data: source 2 for a logged-in CB
            // customer, otherwise 1. onLogin relies on this by reselecting the current tab.
            int dataSource = UserDataManager.instance().isLogin() && userInfo.isCBCustomer() ? DATA_SOURCE_CB : DATA_SOURCE_PERSONAL;
            DataAndMarkerManager.instance().switchDataSource(dataSource, 0);
        } else {
            // Leaving the map tab clears any selected station, charger or part panel; an order
            // panel stays because onCancleChooseCar checks ISSHOWORDERINUSE.
            ListenerManager.instance().getUseCarListener().onCancleChooseCar();
            if (fragment == null) {
                fragment = newTabFragment(tab);
            }
        }
        // Only the previous fragment is hidden, never removed, so its state and listeners survive
        // until the operator changes.
        if (currentTabFragment != null && currentTabFragment != fragment) {
            transaction.hide(currentTabFragment);
        }
        // A fragment not yet in the cache is added once and cached; a cached one is only shown.
        // The time tab's null fragment leaves the container empty so the map shows through.
        if (fragment != null && tabFragments.get(tab) == null) {
            tabFragments.put(tab, fragment);
            transaction.add(R.id.rl_function_view_contain, fragment);
        } else if (fragment != null && fragment != currentTabFragment) {
            transaction.show(fragment);
        }
        currentTabFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    private Fragment newTabFragment(int tab) {
        // TAB_TIME never reaches here because selectTab handles it separately; any id other than
        // 1–4 falls through to rent-for-sale.
        if (tab == TAB_COMPANY) {
            return new ApplyCarFragment();
        } else if (tab == TAB_SHORT_RENT) {
            return new SepcialOfficeFragment();
        } else if (tab == TAB_LONG_RENT) {
            return new LongRentFragment();
        } else if (tab == TAB_TEST_DRIVE) {
            return new TestDriveFragment();
        } else {
            return new RentForSailFragment();
        }
    }

    // ---------------------------------------- 地图 ----------------------------------------

    private void setMapListeners() {
        // A station tap highlights its marker and routes through UseCarListener.onChooseCar, which
        // loads that station's cars; a tap on an order marker shows the order panel again.
        DataAndMarkerManager.instance().setOnMarkerClickedListener(new DataAndMarkerManager.OnMarkerClickedListener() {
            @Override
            public void onCarStationMarkerClicked(Marker marker, CarStation carStation) {
                DataAndMarkerManager.instance().showSelectedCarStationMarkerInfo(marker, carStation);
                ListenerManager.instance().getUseCarListener().onChooseCar(carStation);
            }

            @Override
            public void onCarClusterMarkerClicked(Marker marker, MarkerCluster.ClusterPoints clusterPoints) {
                // Zooms so that every point in the cluster fits on screen, with 150 pixels of
                // padding at each edge.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(clusterPoints.getBuilder().build(), 150));
            }

            @Override
            public void onChargeSiteClicked(Marker marker, ChargeSite chargeSite) {
                DataAndMarkerManager.instance().showSelectedChargerInfowindow(marker, chargeSite);
                ListenerManager.instance().getUseCarListener().onChooseCharge(chargeSite);
            }

            @Override
            public void onPartSitClicked(Marker marker, PartSite partSite) {
                DataAndMarkerManager.instance().showSelectedPartInfowindow(marker, partSite);
                ListenerManager.instance().getUseCarListener().onChoosePart(partSite);
            }

            @Override
            public void onOrderMarkerClicked(Marker marker, Order order) {
                showOrder();
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap closes the menu and, unless an order panel is showing, clears the
                // selected marker, route and bottom panel.
                closeMenu();
                if (!Constants.ISSHOWORDERINUSE) {
                    ListenerManager.instance().getUseCarListener().onCancleChooseCar();
                }
            }
        });
        LocationAndMapManager.instance().registLocationChangeListener(new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The first fix ever zooms the camera to level 16 once, guarded by a flag kept in
                // Settings; later fixes only move the location marker.
                DataAndMarkerManager.instance().setCurrentLocationMarker(location);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (!Settings.instance().isHasFirstZoomToLocation()) {
                    Settings.instance().setHasFirstZoomToLocation(true);
                    LocationAndMapManager.instance().animateToLocation(aMap, latLng, 16, null);
                }
                // 启动时按上次位置取的运营商，拿到本次真实位置后再取一次
                if (!Settings.instance().isHasUpdateOperatorIdByLastLocation()) {
                    Settings.instance().setHasUpdateOperatorIdByLastLocation(true);
                    UserDataHelper.instance(MainActivity.this).initOperatorId(latLng, new UserDataHelper.OnInitOperatorCompletedListener() {
                        @Override
                        public void initOperatorCompleted(OperatorInfo operatorInfo) {
                            onOperatorReady();
                        }
                    });
                }
            }
        });
        // Handles only walking routes tagged ROUTE_SEARCH_FOR_MAP_CAR; bus and driving results are
        // ignored. The route goes to the map manager first, then to an optional page listener if
        // one is registered.
        ListenerManager.instance().registOnRouteSearchListener(new OnRouteSearchedListener(OnRouteSearchedListener.ROUTE_SEARCH_FOR_MAP_CAR) {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode, int i) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode, int requestTag) {
                if (requestTag != ROUTE_SEARCH_FOR_MAP_CAR) {
                    return;
                }
                DataAndMarkerManager.instance().onWalkInfoUpdate(walkRouteResult, rCode, requestTag);
                DataAndMarkerManager.instance().doCarNaviShow(walkRouteResult, rCode, requestTag);
                if (ListenerManager.instance().getOnWalkRouteSearchedListener() != null) {
                    ListenerManager.instance().getOnWalkRouteSearchedListener().onWalkRouteSearched(walkRouteResult, rCode);
                }
            }
        });
    }

    /** 底部面板：车站车辆、充电桩、停车点、订单，同一时间只有一个 */
    private void showBottomFragment(Fragment fragment) {
        // replace removes whatever panel was in the bottom container. The shared tag lets
        // onBackPressed and removeBottomFragment find the panel without keeping a reference.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_bottom_fragment_contain, fragment, FragmentHelp.CAR_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private void removeBottomFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentHelp.CAR_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The panel reads the station, its car list, the car id to preselect (null from onPreAuthor)
     * and the base-price help text from these argument keys.
     */
    private void showCarStation(CarStationCarsInfo carStationCarsInfo, String carId) {
        CarStationFragment fragment = new CarStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("car_station", carStationCarsInfo);
        bundle.putSerializable("cars", carStationCarsInfo.getCarList());
        bundle.putString("car_id", carId);
        bundle.putString("car_base_service_help", carStationCarsInfo.getBasePriceHelp());
        fragment.setArguments(bundle);
        showBottomFragment(fragment);
    }

    /**
     * currentCarStation is set before the request is sent. If the user taps station A and then B
     * before A's list returns, currentCarStation is B, so A's result is dropped. The progress
     * dialog closes on both success and failure.
     */
    private void loadCarStation(final CarStation carStation, final String carId) {
        currentCarStation = carStation;
        DataAndMarkerManager.instance().getCarsListByStation(carStation, new DataAndMarkerManager.OnLoadCarByStationListener() {
            @Override
            public void onStart() {
                showDialog("");
            }

            @Override
            public void onSucess(CarStationCarsInfo carsInfo) {
                dismissDialog();
                // Results are also dropped while an order panel is shown or the activity is
                // destroyed, so a late car list never covers the order.
                if (carsInfo != null && carStation == currentCarStation && !Constants.ISSHOWORDERINUSE && !SystemUtils.isActivityDestory(MainActivity.this)) {
                    showCarStation(carsInfo, carId);
                }
            }

            @Override
            public void onFaild() {
                dismissDialog();
            }
        });
    }

    // ---------------------------------------- 订单 ----------------------------------------

    /** 按当前订单状态显示预约面板或用车面板；没有预约中、用车中的订单时回到选车状态（待支付的订单由提示条去支付） */
    private void showOrder() {
        OrderManager orderManager = OrderManager.instance();
        // Booked means in booking or successfully booked; using is handled separately. With
        // neither, order mode is left only if it was on, by undoing what the order branch below
        // set up, and then the method returns.
        boolean isBooked = orderManager.isOrderInBooking() || orderManager.isOrderInBookedSucess();
        if (!isBooked && !orderManager.isOrderInUsing()) {
            if (Constants.ISSHOWORDERINUSE) {
                Constants.ISSHOWORDERINUSE = false;
                stopCountDown();
                orderManager.stopUpdataBookedCarInfo();
                DataAndMarkerManager.instance().removeNaviPathOverlay();
                removeBottomFragment();
                DataAndMarkerManager.instance().showFacilitiesBySetting(false);
                DataAndMarkerManager.instance().reShowPartMarkers();
            }
            return;
        }
        // From here the global flag tells map taps, back presses and car-list loads to leave the
        // order panel in place.
        Constants.ISSHOWORDERINUSE = true;
        // Clearing the station makes any car-list response still in flight fail the identity check
        // in loadCarStation.
        currentCarStation = null;
        // The order panel lives on the map, so any business tab is left; selectTab also cancels a
        // chosen station.
        if (currentTab != TAB_TIME) {
            selectTab(TAB_TIME);
        }
        Fragment fragment;
        // A booked order gets the booking panel with the order's car and starts the booking
        // countdown. An order in use gets the car-control panel and drops any running countdown,
        // since no pickup deadline applies.
        if (isBooked) {
            fragment = new CarBookedOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("car_info", orderManager.getCarByOrder(orderManager.getOrder()));
            fragment.setArguments(bundle);
            orderManager.startOderCountDownTime();
        } else {
            stopCountDown();
            fragment = new CarControllFragment();
        }
        // Both panels rely on the periodic booked-car polling; showOrder's teardown branch and
        // onDestroy stop it.
        orderManager.startUpdataBookedCarInfo();
        showBottomFragment(fragment);
        DataAndMarkerManager.instance().showFacilitiesBySetting(true);
        // 停车点的显隐只在做标记时按订单定：换了订单面板就重做（用车中显示还车点）
        DataAndMarkerManager.instance().reShowPartMarkers();
    }

    /**
     * Each tick returns quietly if the order is gone. Otherwise it decrements to no lower than
     * zero, writes the value back into the order and reports the minutes-and-seconds text. Then it
     * either reschedules in 1000 ms or, at zero, fires the finish callbacks once. For example,
     * countTime "3" gives ticks of 2, 1 and 0, then finish.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            Order order = OrderManager.instance().getOrder();
            if (order == null) {
                return;
            }
            if (countDownSeconds > 0) {
                countDownSeconds--;
            }
            order.setCountTime(String.valueOf(countDownSeconds));
            if (ListenerManager.instance().getTimeCountForListener() != null) {
                ListenerManager.instance().getTimeCountForListener().onCountDownTimeUpdate(TimeUtils.getMinterAndSecoundsStr(countDownSeconds));
            }
            if (countDownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                if (ListenerManager.instance().getTimeCountForListener() != null) {
                    ListenerManager.instance().getTimeCountForListener().onCountDownTimeFinsh();
                }
                if (ListenerManager.instance().getOnCarBookedSucessListener() != null) {
                    ListenerManager.instance().getOnCarBookedSucessListener().onOrderCountDownFinished(order);
                }
            }
        }
    };

    private void stopCountDown() {
        handler.removeCallbacks(countDownRunnable);
    }

    /** ORDER_COUNT_DOWN_URL 每分钟给出剩余秒数，其间按秒倒数 */
    private void restartCountDown() {
        Order order = OrderManager.instance().getOrder();
        // Removing earlier ticks first keeps a single chain running; otherwise each restart would
        // add another chain and the display would count down faster.
        stopCountDown();
        if (order == null || Utils.isEmpty(order.getCountTime())) {
            return;
        }
        // countTime must hold decimal digits; Long.parseLong throws NumberFormatException for
        // anything else. The first tick runs one second later.
        countDownSeconds = Long.parseLong(order.getCountTime());
        handler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * Cancels through the server and, on a successful response, notifies cancel listeners and
     * marks the order completed. showOrder then finds no order and tears the panel down. A reason
     * dialog or message follows, and the order list is re-queried. A failed response or a network
     * error only closes the progress dialog.
     */
    private void cancleOrder(Order order) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final OrderCancleRequest request = new OrderCancleRequest();
        request.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(order.getOrderID());
        showDialog("");
        NetworkManager.instance().doPost(request, UrlConstants.ORDER_CANCEL_URL, OrderCancleResponse.class, new ResultCallBack<OrderCancleResponse>() {
            @Override
            public void onDataReturn(OrderCancleResponse response) {
                dismissDialog();
                if (!NetworkManager.instance().isSucess(response)) {
                    return;
                }
                // The listener list is copied first so a listener may unregister itself during the
                // loop without a ConcurrentModificationException.
                for (OrderCancleFinishListener listener : new ArrayList<>(ListenerManager.instance().getOrderCancleFinishListeners())) {
                    listener.onOrderCancleFinished();
                }
                OrderManager.instance().orderCompleted();
                showOrder();
                if (response.getData() != null && response.getData().isOpenOrderCancleReason()) {
                    new CancleOrderInfoDialog(MainActivity.this, response, request.orderID, null).show();
                } else if (!Utils.isEmpty(response.getMessage())) {
                    ToastUtils.show(MainActivity.this, response.getMessage());
                }
                OrderManager.instance().initNoCompleteOrder();
            }

            @Override
            public void onError(com.android.volley.VolleyError volleyError, String errorString) {
                dismissDialog();
            }
        });
    }

    /**
     * Wraps an optional caller listener so the progress dialog opens and closes at each step of
     * starting a car. With a null caller, as from onStartUseCar, a failed start shows a toast
     * instead.
     */
    private CarOperatorHelp.OnStartUseCarListener startUseCarListener(final CarOperatorHelp.OnStartUseCarListener caller) {
        return new CarOperatorHelp.OnStartUseCarListener() {
            @Override
            public void onAuthTimeOut() {
                dismissDialog();
                if (caller != null) caller.onAuthTimeOut();
            }

            @Override
            public void onAuthStart() {
                showDialog("");
                if (caller != null) caller.onAuthStart();
            }

            @Override
            public void onAuthResult(boolean isSucessed) {
                dismissDialog();
                if (caller != null) caller.onAuthResult(isSucessed);
            }

            @Override
            public void onRequestSucessed() {
                dismissDialog();
                if (caller != null) caller.onRequestSucessed();
            }

            @Override
            public void onStartUseCar() {
                showDialog("");
                if (caller != null) caller.onStartUseCar();
            }

            @Override
            public void onStartUseCarFaild() {
                dismissDialog();
                if (caller != null) {
                    caller.onStartUseCarFaild();
                } else {
                    ToastUtils.show(MainActivity.this, getString(R.string.main_start_use_car_faild));
                }
            }

            @Override
            public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                dismissDialog();
                if (caller != null) caller.onStartUseCarSucessed(response);
                // 买了驾意险的行程，开车后提示保障内容
                Order order = OrderManager.instance().getOrder();
                if (order != null && order.hasBuyRiskOfDriving()) {
                    new StartUseCarSucessDialog(MainActivity.this, response.getMessage()).show();
                }
                OrderManager.instance().initNoCompleteOrder();
            }
        };
    }

    private void returnCar() {
        CarOperatorHelp.getInstance(this).returnCar(new CarOperatorHelp.OnReturnCarListener() {
            @Override
            public void onStartReturnCar() {
                showDialog("");
            }

            @Override
            public void onReturnCarByBluetooth(ReturnCarInfo returnCarInfo) {
                dismissDialog();
                if (returnCarInfo != null && !Utils.isEmpty(returnCarInfo.getMessage())) {
                    ToastUtils.show(MainActivity.this, returnCarInfo.getMessage());
                }
                OrderManager.instance().initNoCompleteOrder();
            }

            @Override
            public void onRequestSucessed() {
                dismissDialog();
            }

            // Success goes to UseCarListener.onReturnCarSucess. Failure messages are matched by
            // substring: the not-powered-off code is checked before the lights code, and any other
            // message goes to the car-control view's listener when one is registered, otherwise
            // nothing is shown.
            @Override
            public void onReturnCarSucessed(ReturnCarResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    ListenerManager.instance().getUseCarListener().onReturnCarSucess();
                } else if (response != null && !Utils.isEmpty(response.getMessage()) && response.getMessage().contains(ErrorCode.ERROR_CAR_NOT_POWER_OFF)) {
                    new ReturnCarNotPowerOffDialog(MainActivity.this).show();
                } else if (response != null && !Utils.isEmpty(response.getMessage()) && response.getMessage().contains(ErrorCode.ERROR_CAR_LIGHT_NOT_POWER_OFF)) {
                    new ReturnCarLightNotPowerOffDialog(MainActivity.this).show();
                } else if (response != null && ListenerManager.instance().getReturnCarFaildListenerForCarControllView() != null
                        && !Utils.isEmpty(response.getMessage())) {
                    ListenerManager.instance().getReturnCarFaildListenerForCarControllView().onReturnCarFaild(response.getMessage());
                }
            }

            @Override
            public void onRequestStart() {
                showDialog("");
            }

            @Override
            public void onReturnCarFaild() {
                dismissDialog();
                ToastUtils.show(MainActivity.this, getString(R.string.main_return_car_faild));
            }

            @Override
            public void onTimeOutChekerReqequestError() {
                dismissDialog();
            }

            @Override
            public void onAuthResult(BleAuthReturnCarResponse bleAuthReturnCarResponse) {
                dismissDialog();
            }

            @Override
            public void onAuthStart() {
                showDialog("");
            }
        });
    }

    // ---------------------------------------- 回调 ----------------------------------------

    private void setManagerListeners() {
        // This UseCarListener is the hub other pages and the map markers call; each method maps to
        // a panel change, an OrderManager refresh or a CarOperatorHelp operation.
        ListenerManager.instance().setUseCarListener(new UseCarListener() {
            @Override
            public void onPreAuthor(String prePayType, int preUserType) {
                // 预授权状态变了，车站面板的预授权信息随之刷新
                if (currentCarStation != null) {
                    loadCarStation(currentCarStation, null);
                }
            }

            @Override
            public void onStartUseCar(Car car) {
                CarOperatorHelp.getInstance(MainActivity.this).startUseCar(startUseCarListener(null));
            }

            @Override
            public void onStartUseCarForBOrder(android.app.Activity activity, String orderId, Car car, CarOperatorHelp.OnStartUseCarListener onStartUseCarListener) {
                // The caller's activity, not this one, is passed to CarOperatorHelp, and the
                // caller's listener is wrapped so this screen's progress dialog also follows the
                // operation.
                CarOperatorHelp.getInstance(activity).startUseCarForB(orderId, car, startUseCarListener(onStartUseCarListener));
            }

            @Override
            public void onReturnCarSucess() {
                // A orders and time-share orders open the detail-and-pay page for that order id;
                // other order types only have the route removed before the order list is reloaded.
                Order order = OrderManager.instance().getOrder();
                DataAndMarkerManager.instance().removeNaviPathOverlay();
                if (order != null && (order.isAOrder() || order.isTimeShareOrder())) {
                    Intent intent = new Intent(MainActivity.this, OrderDetailAndPayActivity.class);
                    intent.putExtra("order_id", order.getOrderID());
                    startActivity(intent);
                }
                OrderManager.instance().initNoCompleteOrder();
            }

            @Override
            public void onCleanCurrentOrder() {
                // Marking the order completed first makes showOrder see no active order and tear
                // the order panel down.
                OrderManager.instance().orderCompleted();
                showOrder();
            }

            @Override
            public void onChooseCar(CarStation carStation, String... cityOperatorId) {
                // The station's own car id is passed so the panel can preselect that car.
                loadCarStation(carStation, carStation.getCarId());
            }

            @Override
            public void onCancleChooseCar() {
                // The pending station is always forgotten; the map selection and bottom panel are
                // cleared only while no order panel is showing.
                currentCarStation = null;
                if (!Constants.ISSHOWORDERINUSE) {
                    DataAndMarkerManager.instance().cleanSelectedMarker();
                    DataAndMarkerManager.instance().removeNaviPathOverlay();
                    removeBottomFragment();
                }
            }

            @Override
            public void onReturnCar() {
                returnCar();
            }

            @Override
            public void onUnionPreAuthorBookCarSucess() {
                OrderManager.instance().initNoCompleteOrder();
            }

            @Override
            public void onChooseCharge(ChargeSite site) {
                // Clearing the station keeps a car list still loading from replacing this charger
                // panel; the part panel below does the same.
                currentCarStation = null;
                FaciliesChargeInfoFragment fragment = new FaciliesChargeInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("charge_info", site);
                fragment.setArguments(bundle);
                showBottomFragment(fragment);
            }

            @Override
            public void onChoosePart(PartSite site) {
                currentCarStation = null;
                FaciliesPartInfoFragment fragment = new FaciliesPartInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("part_info", site);
                fragment.setArguments(bundle);
                showBottomFragment(fragment);
            }

            @Override
            public void onCancleOrder(Order order) {
                if (order != null) {
                    cancleOrder(order);
                }
            }

            @Override
            public void onOrderPaySucess() {
                OrderManager.instance().initNoCompleteOrder();
            }

            @Override
            public void onBookCarSucess(SibmitBookingResponse response) {
                // The booking response's order is shown at once, and the follow-up query then
                // brings the full order state.
                OrderManager.instance().setOrder(response.getData());
                showOrder();
                OrderManager.instance().initNoCompleteOrder();
            }

            @Override
            public void resetMainPageStatus(int currentItem) {
                selectTab(currentItem);
            }
        });

        OrderManager.instance().setOnOrderInitListener(new OrderManager.OnOrderInitListener() {
            @Override
            public void onUncompeletedOrderInitListener(Order order) {
                // An uncompleted personal order becomes the current order and picks its panel
                // through showOrder; a priced B order below is only stored, with no panel change.
                OrderManager.instance().setOrder(order);
                showOrder();
            }

            @Override
            public void onUncompeletedPriceOrderInitListener(Order order, boolean shouldShowNotice) {
                OrderManager.instance().setCurrentBOrder(order);
            }
        });
        OrderManager.instance().setOfficeForBOrderCancelListener(new OrderManager.OfficeForBOrderCancelListener() {
            @Override
            public void onOfficeForBOrderCancel(String message) {
                // A B order cancelled by the office triggers a fresh query for uncompleted B
                // orders.
                OrderManager.instance().initUnCompetedOrderForB(false);
            }
        });
        OrderManager.instance().setOrderStatusNoticeListener(new OrderManager.OrderStatusNoticeListener() {
            @Override
            public void onOrderStatusNoticeInfoChanged(OrderUnPayOrderInfo orderUnPayOrderInfo) {
                tvMainUnpayNotice.setVisibility(orderUnPayOrderInfo.hasNotPayOrder() ? View.VISIBLE : View.GONE);
            }
        });
        ListenerManager.instance().setOnUpdateOrderStatusListener(new OnUpdateOrderStatusListener() {
            @Override
            public void onOrderStatusChanged(String orderStatus) {
                // A null status means the order has ended; non-null statuses need no action here.
                if (orderStatus == null) {
                    OrderManager.instance().orderCompleted();
                    showOrder();
                }
            }
        });
        ListenerManager.instance().setCountDownTimeUpdateListener(new CountDownTimeUpdateListener() {
            @Override
            public void onCountDownTimeUpdate() {
                restartCountDown();
            }
        });
        ListenerManager.instance().setOnUseCarInfoUpdataListener(new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo userCarInfo) {
                // Each poll result moves the booked car's marker and is passed on to the use-car
                // page if one is listening.
                DataAndMarkerManager.instance().updataBookedCarInfo(userCarInfo);
                if (ListenerManager.instance().getOnUseCarInfoUpdataForUseCarPageListener() != null) {
                    ListenerManager.instance().getOnUseCarInfoUpdataForUseCarPageListener().onUseCarInfoUpdata(userCarInfo);
                }
                Order order = OrderManager.instance().getOrder();
                // 订单状态在服务器上变了（取车、还车、超时取消），重新取订单换面板
                if (order != null && !Utils.isEmpty(userCarInfo.getOrderStatus()) && !userCarInfo.getOrderStatus().equals(order.getOrderStatus())) {
                    // 还车确认页、订单详情页随订单状态关闭
                    if (ListenerManager.instance().getOnOrderStatusChangeListener() != null) {
                        ListenerManager.instance().getOnOrderStatusChangeListener().onOrderChanged(userCarInfo.getOrderStatus());
                    }
                    if (OrderManager.instance().getOnOrderStatusChangeListener() != null) {
                        OrderManager.instance().getOnOrderStatusChangeListener().onOrderChanged(userCarInfo.getOrderStatus());
                    }
                    OrderManager.instance().initNoCompleteOrder();
                }
            }
        });
        ListenerManager.instance().setOnAOrderBookingPanalLayoutChangedListener(new OnAOrderBookingPanalLayoutChangedListener() {
            @Override
            public void onAorderBookingPanalLayoutChanged(boolean isAOrderBaseInfoShow) {
                // The map buttons are hidden while the A-order booking panel shows its base info;
                // the using-order panel below drives them the opposite way.
                llMainMapButtons.setVisibility(isAOrderBaseInfoShow ? View.GONE : View.VISIBLE);
            }
        });
        ListenerManager.instance().setOnUsingOrderPanleLayoutChangeListener(new OnUsingOrderPanleLayoutChangeListener() {
            @Override
            public void onUsingOrderPanleLayoutChange(boolean isshow) {
                llMainMapButtons.setVisibility(isshow ? View.VISIBLE : View.GONE);
            }
        });
        ListenerManager.instance().setLoginListener(new LoginListener(false) {
            @Override
            public void onLogin() {
                // Reselecting the current tab re-runs its setup; on the time tab that re-chooses
                // the data source, which changes to 2 once a CB customer has logged in.
                updateUserViews();
                onUserReady();
                selectTab(currentTab);
                for (OnLoginSucessListener listener : ListenerManager.instance().getOnLoginSucessListeners()) {
                    listener.onLoginSucess();
                }
            }

            @Override
            public void onLogout() {
                logout();
            }
        });
        ListenerManager.instance().setUserInfoEditListener(new UserInfoEditListener() {
            @Override
            public void onUserInfoEdited() {
                // 资料改在服务端，取回后再刷新菜单
                UserDataHelper.instance(MainActivity.this).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        updateUserViews();
                    }
                }, true);
            }
        });
        ListenerManager.instance().setStartTripListener(new StartTripListener() {
            @Override
            public void onStartTrip() {
                backToMap();
            }
        });
        ListenerManager.instance().setOnShowUseingOrderListener(new OnShowUseingOrderListener() {
            @Override
            public void onShowUseingOrder() {
                backToMap();
                showOrder();
            }
        });
        ListenerManager.instance().setApplyGovOutCarsListener(new ApplyGovOutCarsListener() {
            @Override
            public void onGoMapsForCars() {
                // 企业用车审批通过，在地图上找企业车辆
                currentTab = TAB_TIME;
                selectTab(TAB_TIME);
                // Called after selectTab because the time-tab branch switches to source 1 or 2;
                // this overrides that with the company source.
                DataAndMarkerManager.instance().switchDataSource(DATA_SOURCE_COMPANY, 1);
            }
        });
        ListenerManager.instance().setOnRefushTabTitleListener(new OnRefushTabTitleListener() {
            @Override
            public void onRefresh() {
                initTabs();
            }
        });
        ListenerManager.instance().setOnLoginCheckerLister(new OnLoginCheckerLister() {
            @Override
            public void checkoutLogin() {
                startLogin();
            }
        });
        // naviListener is a field initialiser, so it is already built by the time onCreate
        // registers it.
        ListenerManager.instance().setNaviListener(naviListener);

        MessageManager.instance().setOnUnReadMessageCountListener(new MessageManager.OnUnReadMessageCountListener() {
            @Override
            public void onUnReadMessageCountReturn(LeftStatus status) {
                // Any of the five statuses equal to "1" shows the menu badge; "1".equals also
                // treats a null status as not set.
                leftStatus = status;
                boolean unread = "1".equals(status.getMessageStatus()) || "1".equals(status.getCouponStatus()) || "1".equals(status.getPeccancyStatus())
                        || "1".equals(status.getNoticeStatus()) || "1".equals(status.getFeedbackStatus());
                tvMainUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onUnReadMessageReaded(int type) {
                // When something is read, the status is fetched again and the badge updates
                // through onUnReadMessageCountReturn.
                MessageManager.instance().getLeftStatus();
            }
        });
        SystemMessageManager.instance().setOnNoticeDataLoadedListener(new SystemMessageManager.OnNoticeDataLoadedListener() {
            @Override
            public void onNoticeDataLoaded(NoticeListResponse data) {
                if (!SystemUtils.isActivityDestory(MainActivity.this)) {
                    new NoticeDialog(MainActivity.this, data.getData(), null).show();
                }
            }
        });
        LibListenerManager.instance().setOnLoginAnomalyListener(new OnLoginAnomalyListener() {
            @Override
            public void OnLoginAnomaly(LoginAnomaly loginAnomaly) {
                // The local login is dropped first, so this screen is in its logged-out state when
                // the login page opens with the anomaly details.
                logout();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("loginAnomaly", loginAnomaly);
                startActivity(intent);
            }
        });
        GuideManager.instance().setGuideFinishedListener(new GuideManager.GuideFinishedListener() {
            @Override
            public void onGuideFinishedListener() {
                // Completes the permission request deferred in onCreate on first launch.
                requestLocationPermission();
            }
        });
        LibListenerManager.instance().registQrScanCompletedListener(new QrSCanCompletedListener() {
            @Override
            public void onQrScanCompleted(String result) {
                ChargeStatusListener chargeStatusListener = new ChargeStatusListener() {
                    @Override
                    public void onOperations(int operation) {
                        // Only operations 1 and 3 are handled here, to show and close the progress
                        // dialog; other codes leave it as is.
                        if (operation == 1) {
                            showDialog("");
                        } else if (operation == 3) {
                            dismissDialog();
                        }
                    }
                };
                // 还车页选了“充电还车”时扫码即开始充电并还车，否则进入充电桩详情
                if (ChargeManager.instance().isChargingReturnCar()) {
                    ChargeManager.instance().handleChargeReturnCar(result, chargeStatusListener);
                } else {
                    ChargeManager.instance().handleCharge(result, chargeStatusListener);
                }
            }
        });
        // 开始/结束充电：弹出充电状态框，并通知用车面板
        ChargeManager.instance().setOnStartChargeListener(new ChargeManager.OnStartChargeListener() {
            @Override
            public void onStartCharge() {
                ChargeManager.instance().showChargeInfo(MainActivity.this);
                if (ChargeManager.instance().getOnChargeBatteryUpdate() != null) {
                    // getChargingInfo() is dereferenced without a check, so the charge manager
                    // must hold charging info by the time it reports a start.
                    ChargeManager.instance().getOnChargeBatteryUpdate().onStartCharge(ChargeManager.instance().getChargingInfo().getChargeLeftElectric());
                }
            }
        });
        ChargeManager.instance().setOnEndChargeListener(new ChargeManager.OnEndChargeListener() {
            @Override
            public void onEndCharge() {
                ChargeManager.instance().showChargeEndDialog(MainActivity.this);
                if (ChargeManager.instance().getOnChargeBatteryUpdate() != null) {
                    ChargeManager.instance().getOnChargeBatteryUpdate().onEndCharge();
                }
            }
        });
    }

    /**
     * Created lazily on the first Bluetooth phase and then reused, with its text replaced at each
     * phase.
     */
    private BluetoothPrograssDialog bluetoothPrograssDialog;

    /**
     * 蓝牙用车：未连接时 CarOperatorHelp 交由这里搜索、连接并发送指令，过程显示在 BluetoothPrograssDialog；
     * 找不到车、连接失败或用户不开蓝牙时报告失败，CarOperatorHelp 随即改用网络操作
     */
    private void setBluetoothListeners() {
        final BluetoothManager ble = BluetoothManager.instance();
        ble.setOnBluetoothOperatorToDoCarListener(new BluetoothManager.OnBluetoothOperatorToDoCarListener() {
            @Override
            public void onOpenDoor(boolean isOpenSucess) {
                // Each to-do callback sends exactly one matching ControlOperatorType command
                // through requestBluetooth.
                ble.requestBluetooth(ControlOperatorType.COMMEND_OPEN_DOOR);
            }

            @Override
            public void onLockDoor(boolean isLockSucess) {
                ble.requestBluetooth(ControlOperatorType.COMMEND_CLOSE_DOOR);
            }

            @Override
            public void onStartUseCar(boolean isStartUseSucess) {
                ble.requestBluetooth(ControlOperatorType.COMMEND_START_USE_CAR);
            }

            @Override
            public void onReturnCar(boolean isReturnSucess) {
                ble.requestBluetooth(ControlOperatorType.COMMEND_RETURN_CAR);
            }

            @Override
            public void onDoubleLight(boolean isDoubleSucess) {
                ble.requestBluetooth(ControlOperatorType.COMMEND_DOUBLE_LIGHT);
            }
        });
        // Scan, found, connecting and connected update the dialog text. Connect failure, scan
        // timeout and a missing service report failure through onBluetoothFaild. A disconnect only
        // closes the dialog, and refusing to turn Bluetooth on reports hasDoOpen(false) when an
        // open-result listener exists.
        ble.setOnBluetoothStatusChangeListener(new BluetoothManager.OnBluetoothStatusChangeListener() {
            @Override
            public void onstatusChanged(int status) {
            }

            @Override
            public void onDeviceHasFound() {
                showBluetoothPrograss(getString(R.string.main_ble_found));
            }

            @Override
            public void onStartConnect() {
                showBluetoothPrograss(getString(R.string.main_ble_connecting));
            }

            @Override
            public void onConnectSucess() {
                showBluetoothPrograss(getString(R.string.main_ble_operating));
            }

            @Override
            public void onConnectFaild(int operatorType) {
                onBluetoothFaild(operatorType);
            }

            @Override
            public void onDeviceHasDisconnect(int operatorType) {
                dismissBluetoothPrograss();
            }

            @Override
            public void onScanTimeOut(int operatorType) {
                onBluetoothFaild(operatorType);
            }

            @Override
            public void onAlowedOpen() {
            }

            @Override
            public void onRefuseOpen() {
                dismissBluetoothPrograss();
                if (ble.getOnBluetoothOpenResultListener() != null) {
                    ble.getOnBluetoothOpenResultListener().hasDoOpen(false);
                }
            }

            @Override
            public void onNoServiceFound(int operatorType) {
                onBluetoothFaild(operatorType);
            }

            @Override
            public void onStartScan() {
                showBluetoothPrograss(getString(R.string.main_ble_searching));
            }
        });
        // Any finished operation closes the progress dialog; a failure also shows its message when
        // it is not empty.
        ble.setOnBluetoothOperatorCarListener(new BluetoothManager.OnBluetoothOperatorCarListener() {
            @Override
            public void onOpenDoor(boolean isOpenSucess) {
                dismissBluetoothPrograss();
            }

            @Override
            public void onLockDoor(boolean isLockSucess) {
                dismissBluetoothPrograss();
            }

            @Override
            public void onStartUseCar(boolean isStartSucess) {
                dismissBluetoothPrograss();
            }

            @Override
            public void onReturnCar(boolean isReturnSucess) {
                dismissBluetoothPrograss();
            }

            @Override
            public void onDoubleLight(boolean isDoubleLightSucess) {
                dismissBluetoothPrograss();
            }

            @Override
            public void onOtherOperator(boolean isOtherSucess, String message) {
            }

            @Override
            public void onOperatorFaild(int operatorType, String message) {
                dismissBluetoothPrograss();
                if (!Utils.isEmpty(message)) {
                    ToastUtils.show(MainActivity.this, message);
                }
            }
        });
    }

    private void showBluetoothPrograss(String message) {
        // Phase updates can arrive after the activity is destroyed; a dialog shown then would
        // fail, so they are skipped.
        if (SystemUtils.isActivityDestory(this)) {
            return;
        }
        if (bluetoothPrograssDialog == null) {
            bluetoothPrograssDialog = new BluetoothPrograssDialog(this);
        }
        bluetoothPrograssDialog.setMessage(message);
        // A dialog already open only has its message changed, so consecutive phases update it in
        // place instead of stacking dialogs.
        if (!bluetoothPrograssDialog.isShowing()) {
            bluetoothPrograssDialog.show();
        }
    }

    private void dismissBluetoothPrograss() {
        if (bluetoothPrograssDialog != null && bluetoothPrograssDialog.isShowing()) {
            bluetoothPrograssDialog.dismiss();
        }
    }

    private void onBluetoothFaild(int operatorType) {
        dismissBluetoothPrograss();
        // The dialog closes before BluetoothManager is told the operation type failed, so any
        // dialog the fallback opens is not hidden by this one.
        BluetoothManager.instance().onBluetoothConnectError(operatorType);
    }

    /**
     * Only a failed navigation start or route calculation shows a toast; every other navigation
     * event is ignored on this screen.
     */
    private final NaviListener naviListener = new NaviListener() {
        @Override
        public void onInitNaviFailure() {
            ToastUtils.show(MainActivity.this, getString(R.string.main_navi_failed));
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onStartNavi(int type) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
        }

        @Override
        public void onGetNavigationText(int type, String text) {
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onCalculateRouteSuccess() {
        }

        @Override
        public void onCalculateRouteFailure(int errorCode) {
            ToastUtils.show(MainActivity.this, getString(R.string.main_navi_failed));
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onArrivedWayPoint(int wayId) {
        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
        }
    };

    private void logout() {
        // Logging out first makes isLogin false for what follows, so updateUserViews hides the
        // badges and selectTab picks personal data. Clearing both orders lets showOrder tear down
        // any order panel.
        UserDataHelper.instance(this).setLoginOut();
        OrderManager.instance().orderCompleted();
        OrderManager.instance().setCurrentBOrder(null);
        showOrder();
        // Dropped so the wallet and help pages get no stale coupon or feedback flags from the
        // previous user.
        leftStatus = null;
        updateUserViews();
        selectTab(TAB_TIME);
        for (OnLogoutListener listener : ListenerManager.instance().getOnLoginOutListeners()) {
            listener.onLogout();
        }
    }

    /** 其它页面要求回到首页地图（开始行程、查看进行中的订单） */
    private void backToMap() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes pages above this one and delivers the intent to this
        // instance through onNewIntent, which closes the menu and reloads the order.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        if (currentTab != TAB_TIME) {
            selectTab(TAB_TIME);
        }
    }

    // ---------------------------------------- 菜单、按钮 ----------------------------------------

    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // The login page slides up from the bottom while this screen stays in place.
        overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
    }

    private void closeMenu() {
        llMainMenu.setVisibility(View.GONE);
    }

    /** 需要登录的菜单项：未登录时去登录 */
    private void openForLogin(Intent intent) {
        // The menu closes before either page starts, so it is not left open on return.
        closeMenu();
        if (!UserDataManager.instance().isLogin()) {
            startLogin();
        } else {
            startActivity(intent);
        }
    }

    private void openForLoginOnClick(View view, final Class<?> activity) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForLogin(new Intent(MainActivity.this, activity));
            }
        });
    }

    @Override
    public void initListener() {
        openForLoginOnClick(tvMainUnpayNotice, OrderListActivity.class);
        tvMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the menu button toggles the side menu; map taps, back presses and new
                // intents also close it.
                llMainMenu.setVisibility(llMainMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        openForLoginOnClick(tvMainMessage, MessageActivity.class);
        tvMainLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the current location at zoom 16 only after the permission and operator
                // checks pass.
                if (UserDataHelper.instance(MainActivity.this).checkerLocationPerimissionAndOperatorInfo(MainActivity.this, false)) {
                    LocationAndMapManager.instance().animateToCurrentLocation(aMap, null, 16);
                }
            }
        });
        tvMainScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 充电中：显示充电状态（可结束充电），不再扫码
                if (ChargeManager.instance().isInCharging() || ChargeManager.instance().isChargeRequesting()) {
                    ChargeManager.instance().showChargeInfo(MainActivity.this);
                    return;
                }
                // Clearing the charge-and-return flag sends the next scan result to handleCharge
                // rather than handleChargeReturnCar in the QR listener.
                ChargeManager.instance().setIsChargingReturnCar(false);
                final Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                // With camera permission the scanner opens at once; otherwise it opens only from
                // the grant callback, and a denial leaves it closed.
                if (PermissionsChecker.instance().hasCameraPermission(MainActivity.this)) {
                    startActivity(intent);
                } else {
                    PermissionsChecker.instance().requestCameraPermission(MainActivity.this, new PermissionsResult() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            startActivity(intent);
                        }
                    }, true);
                }
            }
        });
        findViewById(R.id.tv_main_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomServiceDialog(MainActivity.this).show();
            }
        });
        openForLoginOnClick(tvMenuUser, UserInfoActivity.class);
        openForLoginOnClick(findViewById(R.id.tv_menu_orders), OrderListActivity.class);
        findViewById(R.id.tv_menu_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WalletActivity.class);
                // The wallet receives the coupon flag only after a status fetch; before that the
                // extra is absent.
                if (leftStatus != null) {
                    intent.putExtra("couponStatus", leftStatus.getCouponStatus());
                }
                openForLogin(intent);
            }
        });
        openForLoginOnClick(findViewById(R.id.tv_menu_messages), MessageActivity.class);
        openForLoginOnClick(findViewById(R.id.tv_menu_invitation), InvivationShareActivity.class);
        openForLoginOnClick(findViewById(R.id.tv_menu_redeem), RedeemActivity.class);
        openForLoginOnClick(findViewById(R.id.tv_menu_company_activities), CompanyActivitiesActivity.class);
        findViewById(R.id.tv_menu_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help and settings open without a login check, unlike the other menu items.
                closeMenu();
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                if (leftStatus != null) {
                    intent.putExtra("feedbackStatus", leftStatus.getFeedbackStatus());
                }
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_menu_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }
}
