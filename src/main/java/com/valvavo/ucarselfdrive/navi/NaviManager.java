/*
 * Sends the user to a destination in one of two ways: it hands the point to an installed external
 * map app, or, when the chooser has no app to offer, it plans a walk or drive route in-app with
 * AMapNavi and opens NaviActivity once the route is ready. init creates one instance from an
 * activity, and instance() then shares it; the chooser dialog replaces the stored activity each
 * time it is shown, and later launches and route searches use that activity. AMapNavi events go to
 * a single inner listener, which speaks some of them through TTSController and forwards them to
 * the navigation listener held by ListenerManager. Separately, searchRouteResult runs an
 * asynchronous RouteSearch query and hands drive or walk results, tagged with a caller-chosen
 * search type, to each route-search listener registered there.
 */
package com.valvavo.ucarselfdrive.navi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.CoordinateTransformUtil;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.Utils;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnRouteSearchedListener;

import java.util.ArrayList;

/**
 * Callers must call init before instance(), because instance() returns null until an instance
 * exists.
 */
public class NaviManager {
    /**
     * Set once by init and never cleared, so onDestory does not reset it and any later init call
     * is ignored.
     */
    private static NaviManager naviManager;
    /**
     * Fetched in the constructor and kept static; calculateRoute plans through it, and the
     * listener is added to it and removed from it.
     */
    private static AMapNavi aMapNavi;
    /**
     * Starts as the activity passed to init, but showNaviChooseDialog overwrites it. After that,
     * progress dialogs, started intents and new RouteSearch objects all use the most recently
     * supplied activity.
     */
    private BaseActivity activity;
    /**
     * Kept as a field so each sheet item's click handler can dismiss the dialog it was added to; a
     * new dialog is built on every call that finds at least one app.
     */
    private ActionSheetDialog actionSheetDialog;
    /**
     * Navigation kind for the in-app route: 1 plans walking and any other value plans driving. It
     * stays -1 until calculateRoute runs and is passed to NaviActivity as navi_for_what.
     */
    private int type = -1;
    private final TTSController ttsManager;// 语音模块

    /**
     * Speech is initialized before the navigation engine is fetched, and initSettings then calls
     * initSpeak, so the TTS flow is already started as soon as the instance exists.
     */
    private NaviManager(BaseActivity context) {
        activity = context;
        ttsManager = TTSController.getInstance(context);// 初始化语音模块
        ttsManager.init();
        aMapNavi = AMapNavi.getInstance(context);
        initSettings();
    }

    /**
     * Only the first call builds the instance, and later calls with another activity change
     * nothing; showNaviChooseDialog is what swaps the stored activity.
     */
    public static void init(BaseActivity context) {
        if (naviManager == null) naviManager = new NaviManager(context);
    }

    /**
     * Returns null until init has run.
     */
    public synchronized static NaviManager instance() {
        return naviManager;
    }

    public void initSettings() {
        initSpeak();
    }

    /**
     * Plans an in-app route from start to end and returns nothing. The result arrives later in
     * onCalculateRouteSuccess or onCalculateRouteFailure, which is why the listener is set again
     * on every call.
     */
    public void calculateRoute(LatLng startLatLng, LatLng endLatLng, int type) {
        this.type = type;
        aMapNavi.setAMapNaviListener(mapNaviListener);
        NaviLatLng naviStart = new NaviLatLng(startLatLng.latitude, startLatLng.longitude);
        NaviLatLng naviEnd = new NaviLatLng(endLatLng.latitude, endLatLng.longitude);
        // Type 1 asks for a walking route; any other value, for example 2 or the initial -1, takes
        // the drive branch.
        if (type == 1) {
            AMapNavi.getInstance(activity).calculateWalkRoute(naviStart, naviEnd);
        } else {
            // Drive planning takes lists, so each point is wrapped in a one-element list; null
            // passes no waypoints, and GPSNaviMode selects real GPS navigation.
            ArrayList<NaviLatLng> startPoints = new ArrayList<>();
            ArrayList<NaviLatLng> endPoints = new ArrayList<>();
            startPoints.add(naviStart);
            endPoints.add(naviEnd);
            aMapNavi.calculateDriveRoute(startPoints, endPoints, null, AMapNavi.GPSNaviMode);
        }
    }

    /**
     * Detaches the shared listener so that AMapNavi events no longer reach this instance after
     * onDestory.
     */
    private void unregistListener() {
        aMapNavi.removeAMapNaviListener(mapNaviListener);
    }

    private void initSpeak() {
        // 初始化语音流程
        TTSController.getInstance(activity).startSpeaking();
    }

    private void stopSpeak() {
        // 终止语音流程
        TTSController.getInstance(activity).stopSpeaking();
    }

    /**
     * Removes the listener and stops speech but keeps the singleton. A later calculateRoute
     * registers the listener again, while speech is started only in the constructor.
     */
    public void onDestory() {
        unregistListener();
        stopSpeak();
    }

    /**
     * Single listener for all AMapNavi events. Each forwarding callback reads ListenerManager's
     * navigation listener at call time and skips forwarding when none is set, so the receiver can
     * change between events. Callbacks with empty bodies are received and dropped.
     */
    private AMapNaviListener mapNaviListener = new AMapNaviListener() {
        @Override
        public void onInitNaviFailure() {
            LogUtils.i("navi_", "onInitNaviFailure");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onInitNaviFailure();
        }

        @Override
        public void onInitNaviSuccess() {
            LogUtils.i("navi_", "onInitNaviSuccess");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onInitNaviSuccess();
        }

        @Override
        public void onStartNavi(int i) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onStartNavi(i);
        }

        @Override
        public void onTrafficStatusUpdate() {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onTrafficStatusUpdate();
        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onLocationChange(aMapNaviLocation);
        }

        @Override
        public void onGetNavigationText(int i, String s) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onGetNavigationText(i, s);
        }

        // This text-only overload is dropped; navigation text is forwarded only through the
        // overload that also carries an int.
        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onEndEmulatorNavi() {
            // The prompt is spoken before forwarding, so the voice notice plays even when no
            // navigation listener is registered.
            ttsManager.playText("导航结束");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onEndEmulatorNavi();
        }

        @Override
        public void onArriveDestination() {
            ttsManager.playText("到达目的地");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onArriveDestination();
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            // Closes the progress dialog opened by the fallback path in showNaviChooseDialog, then
            // speaks the failure notice and forwards the error code.
            activity.dismissDialog();
            ttsManager.playText("路径计算失败，请检查网络或输入参数");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onCalculateRouteFailure(i);
        }

        @Override
        public void onReCalculateRouteForYaw() {
            // The engine does the replanning itself; this callback only announces it and forwards
            // it, as does the traffic-jam case below.
            ttsManager.playText("您已偏航");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onReCalculateRouteForYaw();
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            ttsManager.playText("前方路线拥堵，路线重新规划");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onReCalculateRouteForTrafficJam();
        }

        @Override
        public void onArrivedWayPoint(int i) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onArrivedWayPoint(i);
        }

        @Override
        public void onGpsOpenStatus(boolean b) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onGpsOpenStatus(b);
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onNaviInfoUpdated(aMapNaviInfo);
        }

        // Camera, service area, traffic facility, cross, lane, parallel road, aimless mode and
        // ring events are received but not used.
        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onNaviInfoUpdate(naviInfo);
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            // The order is: dismiss the progress dialog, launch NaviActivity with the current
            // type, speak the ready prompt, then notify the listener. The route ids passed in are
            // not read.
            LogUtils.i("navi_", "onCalculateRouteSuccess");
            activity.dismissDialog();
            startNavi();
            ttsManager.playText("路径计算就绪");
            if (ListenerManager.instance().getNaviListener() != null)
                ListenerManager.instance().getNaviListener().onCalculateRouteSuccess();
        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }
    };

    /**
     * Launches NaviActivity for the route just calculated. navi_for_what carries the type from the
     * last calculateRoute call, so a walking plan opens NaviActivity with 1.
     */
    private void startNavi() {
        Intent intent = new Intent(activity, NaviActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("activityindex", 2);
        bundle.putBoolean("isemulator", false);
        bundle.putInt("navi_for_what", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Uses the activity already stored, which showNaviChooseDialog then stores again.
     */
    public void calculateRoute(int naviForWhat, LatLng endLatLng, String toAddress) {
        showNaviChooseDialog(activity, naviForWhat, endLatLng, toAddress);
    }

    /**
     * Like the overload above, but it replaces the stored activity with the one given. Later
     * launches, route searches and getActivity then use that activity.
     */
    public void calculateRoute(BaseActivity activity, int naviForWhat, LatLng endLatLng, String toAddress) {
        showNaviChooseDialog(activity, naviForWhat, endLatLng, toAddress);
    }

    /**
     * Collects the installed packages, then either shows a chooser or falls back to in-app
     * planning. The order of items in the sheet follows the if-chain below, not the order of the
     * list.
     */
    private void showNaviChooseDialog(BaseActivity activity, final int naviForWhat, final LatLng endLatLng, final String toAddress) {
        this.activity = activity;
        ArrayList<String> naviAppPackage = new ArrayList<>();
        if (AMapUtil.phoneSupportMap(activity, "com.baidu.BaiduMap")) {
            naviAppPackage.add("com.baidu.BaiduMap");
        }
        if (AMapUtil.phoneSupportMap(activity, "com.autonavi.minimap")) {
            naviAppPackage.add("com.autonavi.minimap");
        }
        if (AMapUtil.phoneSupportMap(activity, "com.google.android.apps.maps")) {

        }

        if (AMapUtil.phoneSupportMap(activity, "com.tencent.map")) {
            naviAppPackage.add("com.tencent.map");
        }
        // An empty list sends control to the else branch, so a device with none of these packages
        // installed gets in-app planning instead of a chooser.
        if (naviAppPackage.size() > 0) {
            actionSheetDialog = new ActionSheetDialog(activity);
            actionSheetDialog.builder();
            actionSheetDialog.setCancelable(true);
            actionSheetDialog.setCanceledOnTouchOutside(true);
            actionSheetDialog.setTitle(activity.getResources().getString(R.string.navi_map_choose_str));
            if (naviAppPackage.contains("com.baidu.BaiduMap")) {
                // Each handler captures this call's naviForWhat, endLatLng and toAddress as final
                // values, so a tap made later still launches with them.
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_map_baidu_str),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                startBaiduNaviActivity(naviForWhat, endLatLng, toAddress);
                            }
                        });
            }
            if (naviAppPackage.contains("com.autonavi.minimap")) {
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_map_gaode_str),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                startGaodeNaviActivity(naviForWhat, endLatLng, toAddress);
                            }
                        });
            }
            if (naviAppPackage.contains("com.tencent.map")) {
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_tencent_str),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                startTencentNaviActivity(naviForWhat, endLatLng, toAddress);
                            }
                        });
            }
            if (naviAppPackage.contains("com.google.android.apps.maps")) {
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_map_google_str),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                startGoogleNaviActivity(naviForWhat, endLatLng, toAddress);
                            }
                        });
            }
            actionSheetDialog.show();
        } else {
            // No supported map app found, so the route is planned in-app with AMapNavi starting
            // from the last known location; the dialog shown here is closed in
            // onCalculateRouteSuccess or onCalculateRouteFailure.
            activity.showDialog("");
            // The start is the last location kept by LocationAndMapManager, not a fresh fix.
            LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
            LatLng startLatLng = new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon());
            NaviManager.instance().calculateRoute(startLatLng, endLatLng, naviForWhat);
        }
    }

    private void startNavi(LatLng endLatLng) {
        // Opens any app that handles a geo URI for the destination; for example, the point (31.2,
        // 121.5) becomes geo:31.2,121.5.
        Uri mapUri = Uri.parse("geo:" + endLatLng.latitude + "," + endLatLng.longitude);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mapUri);
        activity.startActivity(mIntent);
    }

    /**
     * 高德地图导航
     */
    public void startGaodeNaviActivity(int naviForWhat, LatLng targetLatlng, String toAddress) {
        // Returns without launching when no activity is held or it is already destroyed, because
        // the intent is started from that activity.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        String lat = String.valueOf(targetLatlng.latitude);
        String lon = String.valueOf(targetLatlng.longitude);
        // Value sent as t: naviForWhat 2 gives 0, 1 gives 2, and any other value keeps the default
        // 0, the same as for 2.
        String t = "0";
        if (naviForWhat == 2) {// 驾车
            t = "0";
        } else if (naviForWhat == 1) {// 步行
            t = "2";
        }
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sourceApplication=")
                .append(activity.getResources().getString(R.string.app_name));
        stringBuffer.append("&dlat=").append(lat)
                .append("&dlon=").append(lon)
                .append("&dname=").append(toAddress)
                .append("&dev=").append(0)
                .append("&t=").append(t);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        intent.addCategory("android.intent.category.DEFAULT");
        // Setting the package sends the intent only to com.autonavi.minimap, the package checked
        // for this item in showNaviChooseDialog.
        intent.setPackage("com.autonavi.minimap");
        LogUtils.i("navi_d", stringBuffer.toString());
        activity.startActivity(intent);
    }

    public void startBaiduNaviActivity(int naviForWhat, LatLng targetLatlng, String toAddress) {
        // Builds a baidumap URI for the last known start and the target, both first converted from
        // GCJ-02 to BD-09 by CoordinateTransformUtil.
        Intent baiduNaviIntent = new Intent();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        LatLng startLatLng = new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon());
        // The helper is given longitude first; the URI below writes element 1 before element 0 for
        // each point.
        double[] baiduStartLnglat = CoordinateTransformUtil.gcj02tobd09(startLatLng.longitude, startLatLng.latitude);
        double[] baiduEndLnglat = CoordinateTransformUtil.gcj02tobd09(targetLatlng.longitude, targetLatlng.latitude);
        // Walking sends both origin and destination. Driving sends only the destination as
        // location, so the start converted above is not written for it.
        if (naviForWhat == 1) {//步行
            StringBuffer stringBuffer = new StringBuffer("baidumap://map/walknavi?");
            stringBuffer.append("origin=").append(Utils.getFormartDoubleNumber(baiduStartLnglat[1], -1));
            stringBuffer.append(",").append(Utils.getFormartDoubleNumber(baiduStartLnglat[0], -1));
            stringBuffer.append("&destination=").append(Utils.getFormartDoubleNumber(baiduEndLnglat[1], -1));
            stringBuffer.append(",").append(Utils.getFormartDoubleNumber(baiduEndLnglat[0], -1));
            baiduNaviIntent.setData(Uri.parse(stringBuffer.toString()));
            LogUtils.i("navi_d", stringBuffer.toString());
        } else if (naviForWhat == 2) {//驾车
            StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?");
            stringBuffer.append("location=").append(Utils.getFormartDoubleNumber(baiduEndLnglat[1], -1))
                    .append(",").append(Utils.getFormartDoubleNumber(baiduEndLnglat[0], -1));
            LogUtils.i("navi_d", stringBuffer.toString());
            baiduNaviIntent.setData(Uri.parse(stringBuffer.toString()));
        }
        activity.startActivity(baiduNaviIntent);
    }

    private void startTencentNaviActivity(int naviForWhat, LatLng targetLatlng, String toAddress) {
        // Builds a qqmap route-plan URI from the target coordinates as given, without the BD-09
        // conversion used for the baidumap launch.
        Intent tencentNaviIntent = new Intent();
        LocationAndMapManager.instance().getLastLocation();
        StringBuilder stringBuilder = new StringBuilder("qqmap://map/routeplan?");
        // Walking adds type=walk and driving adds type=drive.
        if (naviForWhat == 1) {//步行
            stringBuilder.append("type=").append("walk");
        } else if (naviForWhat == 2) {//驾车
            stringBuilder.append("type=").append("drive");
        }
        stringBuilder.append("&").append("to=").append(toAddress)
                .append("&").append("tocoord=").append(targetLatlng.latitude + "," + targetLatlng.longitude);
        stringBuilder.append("&").append("coord_type=").append(0);
        stringBuilder.append("&").append("referer=").append(activity.getResources().getString(R.string.app_name));
        LogUtils.i("navi_d", stringBuilder.toString());
        tencentNaviIntent.setData(Uri.parse(stringBuilder.toString()));
        activity.startActivity(tencentNaviIntent);
    }

    private void startGoogleNaviActivity(int naviForWhat, LatLng targetLatlng, String toAddress) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "https://maps.google.com/maps?q=31.207149,121.593086(金科路)&z=17&hl=en";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Asks AMap's route search for a path from the last known location to endLatLng and returns
     * nothing; the result arrives through setRouteSearchListener. naviForWhat 2 searches driving
     * and 1 searches walking; any other value sends no query, so no callback follows.
     */
    public void searchRouteResult(LatLng endLatLng, int naviForWhat, int searchType) {
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        LatLng startLatLng = new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon());
        // A new RouteSearch is made on each call, so searches that overlap each keep their own
        // searchType tag.
        RouteSearch routeSearch = new RouteSearch(activity);
        setRouteSearchListener(routeSearch, searchType);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startLatLng.latitude, startLatLng.longitude),
                new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
        if (naviForWhat == 2) {//驾车
            // Drive query with no waypoints, no avoid areas and an empty avoid-road string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } else if (naviForWhat == 1) {//步行
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Same as the overload above, but the caller supplies the start instead of the last known
     * location.
     */
    public void searchRouteResult(LatLng startLatLng, LatLng endLatLng, int naviForWhat, int searchType) {
        RouteSearch routeSearch = new RouteSearch(activity);
        setRouteSearchListener(routeSearch, searchType);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startLatLng.latitude, startLatLng.longitude),
                new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
        if (naviForWhat == 2) {//驾车
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } else if (naviForWhat == 1) {//步行
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Closes over searchType so each OnRouteSearchedListener can tell which request a result
     * belongs to; bus and ride results are ignored.
     */
    private void setRouteSearchListener(RouteSearch routeSearch, final int searchType) {
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
                // A null list skips delivery of drive results. Otherwise each listener in the list
                // gets the same result, result code and searchType.
                if (ListenerManager.instance().getOnRouteSearchedListeners() != null) {
                    for (OnRouteSearchedListener onRouteSearchedListener : ListenerManager.instance().getOnRouteSearchedListeners()) {
                        onRouteSearchedListener.onDriveRouteSearched(driveRouteResult, rCode, searchType);
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
                for (OnRouteSearchedListener onRouteSearchedListener : ListenerManager.instance().getOnRouteSearchedListeners()) {
                    onRouteSearchedListener.onWalkRouteSearched(walkRouteResult, rCode, searchType);
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    /**
     * Returns the activity last stored by the constructor or showNaviChooseDialog.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the engine fetched in the constructor, or null if no instance has been built yet.
     */
    public AMapNavi getAmapNavi() {
        return aMapNavi;
    }
}
