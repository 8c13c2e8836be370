/*
 * Shows a list of service points passed in the launching intent as markers on a map, frames them
 * together with the user's last known location, and lets the user pick one in one of two modes.
 * The map callback onMapLoaded calls getData, which builds the markers into partsetMarkerMap keyed
 * by node id and, in mode 1, puts a list fragment in the bottom container. In mode 1, a selection
 * from the list arrives through ListenerManager and starts a walking route search. The result
 * comes back in onRouteSearchedListener, which draws a dotted route and shows the walking distance
 * in an info window on choosedMarker. In mode 2, tapping a marker highlights it and slides a
 * detail fragment into the same bottom container. The choosedMarker, walkRouteOverlay and
 * choosedPartSetInfoFragment fields carry state between these callbacks. The listeners registered
 * in initListener are unregistered in onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationPointTrack;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.fragment.ChoosedPartSetInfoFragment;
import com.valvavo.ucarselfdrive.fragment.PartSetListFragment;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPartSetListItemOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnRouteSearchedListener;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.navi.overlay.WalkRouteOverlay;
import com.valvavo.ucarselfdrive.utils.CustemMarkerUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 网点选择的界面
 *
 */
public class ChoosePartsetActivty extends BaseMapActivity {
    private ImageButton mBackImageButton;
    private LinearLayout llSearchAddress;
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    private LocationPointTrack locationPointTrack;
    /**
     * A new instance is created on every mode-2 marker tap; whether it is currently attached to
     * the fragment manager decides whether a map click or the back key closes the panel.
     */
    private ChoosedPartSetInfoFragment choosedPartSetInfoFragment;
    private LinearLayout bottomViewContain;
    /**
     * The walking route currently drawn; it is removed before a new one is drawn and whenever a
     * searched place or the current location becomes the selection.
     */
    private WalkRouteOverlay walkRouteOverlay;
    /**
     * Rebuilt by showPartset and looked up when a node is picked from the list; nodes without a
     * LatLng get no entry, so a lookup for them returns null.
     */
    private HashMap<String, Marker> partsetMarkerMap;
    /**
     * The marker last tapped or picked from the list; in mode 2 it carries the highlighted icon,
     * and the walking distance info window is shown on it.
     */
    private Marker choosedMarker;
    private OnRouteSearchedListener onRouteSearchedListener;
    /**
     * 这个模式用来标志这个模式是用来选择用户要去的地方的网点，还是点击marker之后底部出现dialog的类型
     * 1：网点列表选择，2：点击marker显示网点信息
     */
    private int chooseMode = 1;

    // 用户车辆类型
    private int userCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationPointTrack = new LocationPointTrack(this, mapView.getMap());

        locationPointTrack.setCirlceARGB(20, 68, 121, 210);
        locationPointTrack.setAnchor(0.5f, 0.5f);
        locationPointTrack.setLocatonMarkerStyle(R.drawable.map_location_arrow, false, false);

        // Defaults to 1, the list mode, when the extra is absent; the marker click handler and
        // getData both branch on this value.
        chooseMode = getIntent().getIntExtra("PART_CHOOSE_MODE_KEY", 1);
        userCarType = getIntent().getIntExtra("user_car_type",0);
    }

    @Override
    public int setTitleLayout() {
        return R.layout.base_title_for_long_rent_choose_partset;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_partset_meet_layout;
    }

    @Override
    public void initView() {
        mapView = (TextureMapView) findViewById(R.id.map_view);
        llSearchAddress = (LinearLayout) findViewById(R.id.ll_search_address);
        LocationAndMapManager.instance().setMapUiSettings(mapView.getMap());
        LocationAndMapManager.instance().setCustomMapSytle(mapView.getMap(), this);

        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);

        bottomViewContain = (LinearLayout) findViewById(R.id.rl_function_view_contain);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Markers and camera framing need a loaded map, so the intent data is only processed once
        // the map reports it has loaded.
        getData();
    }

    @Override
    public void initListener() {
        // 关闭当前界面
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 搜索地址
        llSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is registered before the search screen is started so the picked
                // place can be handled on return. It forwards the place to ListenerManager's POI
                // listener, moves the camera to zoom 14 and clears the route and info window. If
                // no downstream listener is set, nothing happens.
                LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
                    @Override
                    public void onPoiSelected(PoiInfo poiInfo, int poiType) {
                        if (poiInfo != null && ListenerManager.instance().getOnPoiSelectListener() != null) {
                            ListenerManager.instance().getOnPoiSelectListener().onPoiSelected(poiInfo, poiType);

                            /* 地图移动到所选位置 */
                            locationPointTrack.animateToLocation(poiInfo.getLatLng(), 14, null);

                            // 去除routeOverlay
                            if(walkRouteOverlay != null){
                                walkRouteOverlay.removeFromMap();
                            }

                            if(choosedMarker != null && choosedMarker.isInfoWindowShown()){
                                choosedMarker.hideInfoWindow();
                            }

                        }
                    }
                });

                Intent intent = new Intent(ChoosePartsetActivty.this, SearchAddressActivity.class);
                intent.putExtra("should_Show_Common_Address", false);
                intent.putExtra("poi_choose_type_key", 1);
                // The current place name, when known, is passed as the starting address; an empty
                // name is left out.
                AMapLocation currentAmapLocation = LocationAndMapManager.instance().getCurrentAmapLocation();
                if (currentAmapLocation != null) {
                    String poiName = currentAmapLocation.getPoiName();
                    if (!TextUtils.isEmpty(poiName)) {
                        intent.putExtra("origin_address_key", poiName);
                    }
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // Location updates only move the user's position marker; this listener is removed again in
        // onDestroy.
        locationChangeListener = new LocationAndMapManager.LocationChangeListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {
                locationPointTrack.setCurrentLocationMarker(location);
            }
        };
        LocationAndMapManager.instance().registLocationChangeListener(locationChangeListener);

        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Mode 2 highlights the tapped marker and shows its details; markers whose object
                // is not a NodeBean are ignored here.
                if(chooseMode == 2){
                    if(marker.getObject() != null && marker.getObject() instanceof NodeBean){
                        // Records whether a detail panel is already attached. A first show slides
                        // the panel in from below, while swapping to another marker only gives it
                        // a small bounce.
                        boolean hasChoosed = false;
                        if(getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().contains(choosedPartSetInfoFragment)){
                            hasChoosed = true;
                        }
                        // The previous marker is reset to the normal icon. Both the live icon and
                        // the stored options are updated so the two stay consistent.
                        if(choosedMarker != null && choosedMarker != marker){
                            choosedMarker.setIcon(CustemMarkerUtils.getPartSetMeet(ChoosePartsetActivty.this, (NodeBean) choosedMarker.getObject(), false));
                            choosedMarker.getOptions().icon(CustemMarkerUtils.getPartSetMeet(ChoosePartsetActivty.this, (NodeBean) choosedMarker.getObject(), false));
                        }

                        Bundle bundle = new Bundle();
                        choosedMarker = marker;
                        choosedPartSetInfoFragment = new ChoosedPartSetInfoFragment();
                        NodeBean partSetMeet = (NodeBean) marker.getObject();
                        marker.setIcon(CustemMarkerUtils.getPartSetMeet(ChoosePartsetActivty.this, partSetMeet, true));
                        marker.getOptions().icon(CustemMarkerUtils.getPartSetMeet(ChoosePartsetActivty.this, partSetMeet, true));
                        bundle.putSerializable("part_info", partSetMeet);
                        bundle.putInt("user_car_type",userCarType);
                        choosedPartSetInfoFragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.rl_function_view_contain, choosedPartSetInfoFragment);
                        // commitAllowingStateLoss keeps the commit from throwing if the activity's
                        // state has already been saved.
                        fragmentTransaction.commitAllowingStateLoss();

                        if (!hasChoosed) {
                            showDiffFragmentAnimation(bottomViewContain, R.layout.fragment_face_to_face_layout);
                        } else {
                            showSomeFragmentAnimation(bottomViewContain, R.layout.fragment_face_to_face_layout);
                        }

                        if(partSetMeet.getLatLng() != null){
                            LocationAndMapManager.instance().animateToLocation(mapView.getMap(), partSetMeet.getLatLng(), 16f, null);
                        }
                    }
                }else {
                    // Mode 1 hides any walking distance info window and drops its adapter, then
                    // hands the node to the list's marker listener.
                    NodeBean nodeBeanChoosedMarker = (NodeBean) marker.getObject();
                    if (nodeBeanChoosedMarker != null) {
                        if(choosedMarker != null && choosedMarker.isInfoWindowShown()){
                            choosedMarker.hideInfoWindow();
                            aMap.setInfoWindowAdapter(null);
                        }
                        choosedMarker = marker;
                        if (ListenerManager.instance().getOnPartsetMapMarkerChoosedListener() != null) {
                            ListenerManager.instance().getOnPartsetMapMarkerChoosedListener().onPartsetMapMarkerChoosed(nodeBeanChoosedMarker);
                        }
                    }
                }
                // Returning true consumes the click, so AMap does not run its default marker
                // handling on top of this one.
                return true;
            }
        });
        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map outside a marker closes the detail panel, but only while it is
                // attached.
                if(choosedPartSetInfoFragment != null && getSupportFragmentManager().getFragments().contains(choosedPartSetInfoFragment)){
                    closePartsetInfoFragment();
                }
            }
        });
        ListenerManager.instance().setOnPartSetListItemOperatorListener(new OnPartSetListItemOperatorListener() {
            @Override
            public void onNodeBeanChoosed(NodeBean nodeBean, float zoomLevel, AMap.CancelableCallback callback) {
                // A pick from the list moves the camera and starts a walking route search; the
                // "planning" dialog stays up until onWalkRouteSearched dismisses it.
                locationPointTrack.animateToLocation(nodeBean.getLatLng(), zoomLevel, callback);
                /* 路径规划 */
                NaviManager.instance().searchRouteResult(nodeBean.getLatLng(), 1, 2);
                showMessageDialog("路径规划中...");

                /* 选择marker */
                choosedMarker = partsetMarkerMap.get(nodeBean.getId());
            }

            @Override
            public void animationToCurrentLocation() {
                // The last known location is reported as the selected place with type 1, and only
                // when such a location exists. Any drawn route and its info window are cleared as
                // well.
                locationPointTrack.animateToCurrentLocation();
                /* 以当前位置作为选中的POI */
                if (ListenerManager.instance().getOnPoiSelectListener() != null) {
                    LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
                    if (lastLocation != null) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.setPoiLat(lastLocation.getLastLat());
                        poiInfo.setPoiLon(lastLocation.getLastLon());
                        ListenerManager.instance().getOnPoiSelectListener().onPoiSelected(poiInfo, 1);
                    }
                }

                // 去除routeOverlay
                if(walkRouteOverlay != null){
                    walkRouteOverlay.removeFromMap();
                }
                if(choosedMarker != null && choosedMarker.isInfoWindowShown()){
                    choosedMarker.hideInfoWindow();
                }
            }
        });

        // 只处理步行路径规划结果
        onRouteSearchedListener = new OnRouteSearchedListener(2) {

            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode, int naviMod) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode, int naviMod) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode, int naviMod) {
                // The dialog is dismissed for every walking result, whether the search succeeded
                // or failed.
                dismissMessageDialog();
                if (naviMod == 2) {
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    // 1000 is the AMap search success code; only then is a route drawn, otherwise
                    // a failure toast is shown and any info window is hidden.
                    if (1000 == errorCode) {
                        // Only the first returned path is drawn.
                        WalkPath walkPath = result.getPaths().get(0);
                        if (walkPath != null) {
                            walkRouteOverlay = new WalkRouteOverlay(ChoosePartsetActivty.this, aMap, walkPath,
                                    result.getStartPos(), result.getTargetPos());
                            walkRouteOverlay.setDottedLine(true);
                            walkRouteOverlay.setShowStartMarker(false);
                            walkRouteOverlay.setShowEndMarker(false);
                            walkRouteOverlay.addToMap();
                            // This frames the route with paddings of 50, 50, 100 and 230 dp
                            // converted to pixels, leaving more room where the bottom panel and
                            // the title cover the map.
                            walkRouteOverlay.zoomToSpanBoundsRect(DisplayUtil.dip2px(getApplicationContext(), 50),
                                    DisplayUtil.dip2px(getApplicationContext(), 50),
                                    DisplayUtil.dip2px(getApplicationContext(), 100),
                                    DisplayUtil.dip2px(getApplicationContext(), 230));

                            // The adapter must be set before showInfoWindow so the window renders
                            // this route's distance.
                            aMap.setInfoWindowAdapter(new WalkInfoWindowAdapter(walkPath.getDistance()));
                            if(ChoosePartsetActivty.this.choosedMarker != null){
                                choosedMarker.showInfoWindow();
                            }
                        }
                    } else {
                        ToastUtils.showCenter(ChoosePartsetActivty.this, "路径规划失败...", 0);
                        if(choosedMarker != null && choosedMarker.isInfoWindowShown()){
                            choosedMarker.hideInfoWindow();
                        }
                    }
                }
            }
        };
        ListenerManager.instance().registOnRouteSearchListener(onRouteSearchedListener);
    }


    /**
     * The marker icon is reset at once. The fragment is only removed after the slide-down
     * animation ends, and executePendingTransactions applies that removal immediately so later
     * contains() checks see the panel as gone.
     */
    private void closePartsetInfoFragment(){
        if(choosedMarker != null){
            choosedMarker.setIcon(CustemMarkerUtils.getPartSetMeet(ChoosePartsetActivty.this, (NodeBean) choosedMarker.getObject(), false));
            choosedMarker.getOptions().icon(CustemMarkerUtils.getPartSetMeet(ChoosePartsetActivty.this, (NodeBean) choosedMarker.getObject(), false));
        }
        closeFragmentAnimation(bottomViewContain, choosedPartSetInfoFragment, new AbstractAnimator() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.remove(choosedPartSetInfoFragment);
                fragmentTransaction1.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        });
    }

    /**
     * @Description: 用于初始化的数据处理
     */
    private void getData() {
        // This expects a non-null list of NodeBean under "part_sets"; the same list feeds the
        // markers, the camera framing and, in mode 1, the list fragment.
        ArrayList<NodeBean> nodeBeens = (ArrayList<NodeBean>) getIntent().getSerializableExtra("part_sets");
        showPartset(nodeBeens);

        /* 缩放到合适的位置 */
        animationToCurrentPointRect(nodeBeens);

        // Only mode 1 shows the list. In mode 2 the bottom container stays empty until a marker is
        // tapped.
        if(chooseMode == 1){
            PartSetListFragment partSetListFragment = new PartSetListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("part_sets", nodeBeens);
            bundle.putInt("user_car_type",userCarType);
            partSetListFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.rl_function_view_contain, partSetListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * @param nodeBeens
     * @Description: 在地图上显示所有的网点
     */
    private void showPartset(ArrayList<NodeBean> nodeBeens) {
        // The map is replaced on each call, so only the markers from the latest list can be looked
        // up by id.
        partsetMarkerMap = new HashMap<>();
        for (NodeBean nodeBeen : nodeBeens) {
            LatLng latLng = nodeBeen.getLatLng();
            if (latLng != null) {
                BitmapDescriptor bitmapDescriptor = CustemMarkerUtils.getPartSetMeet(this, nodeBeen, false);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                // A bottom-centre anchor puts the tip of the pin on the node's position; z-index 5
                // keeps the markers at that layer.
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.position(latLng);
                // The title holds the node id, which is the same key used in partsetMarkerMap.
                markerOptions.title(nodeBeen.getId());
                Marker marker = aMap.addMarker(markerOptions);
                AMapUtil.startMarkerAnimation(marker);
                marker.setFlat(true);
                marker.setVisible(true);
                marker.setBelowMaskLayer(false);
                marker.setObject(nodeBeen);
                marker.setZIndex(5);
                partsetMarkerMap.put(nodeBeen.getId(), marker);
            }
        }
    }

    /**
     * This moves the camera to the last known location at zoom 16, and does nothing when no
     * location is known.
     */
    private void anitionToCurrentLocation() {
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            LocationAndMapManager.instance().animateToLocation(mapView.getMap(), lastLocation.getLastLatLng(), 16f, null);
        }
    }

    /**
     * @Description: 在地图上缩放显示出所有的网点以及用户位置
     */
    private void animationToCurrentPointRect(ArrayList<NodeBean> nodeBeens) {
        // Three quarters of the screen is used as the area the bounds must fit into, for example
        // 810 by 1440 pixels on a 1080 by 1920 screen, with a 20-pixel padding.
        int width = (ScreenUtils.getScreenWidth(getApplicationContext())) * 3 / 4;
        int height = (ScreenUtils.getScreenHeight(getApplicationContext())) * 3 / 4;
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (NodeBean nodeBean : nodeBeens) {
            builder.include(nodeBean.getLatLng());
        }
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        // The user's last location is included so the first view shows both the user and the
        // nodes.
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            builder.include(lastLocation.getLastLatLng());
        }

        if (builder != null) {
            LatLngBounds latLngBounds = builder.build();
            // A single node has no useful bounds, so the camera centres on it at zoom 15; the
            // user's location is then not framed.
            if (nodeBeens.size() == 1) {
                LatLng latLng = nodeBeens.get(0).getLatLng();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, 20));
            }
        }
    }

    /**
     * The container slides up from an offset equal to the detail layout's height down to 0 over
     * 300 ms.
     */
    private void showDiffFragmentAnimation(View view, int fragmentViewId) {
        int height = ScreenUtils.getViewHeight(this, fragmentViewId);
        PropertyValuesHolder transYPanel = PropertyValuesHolder.ofFloat("translationY", height, 0f);
        ObjectAnimator objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(view, transYPanel)
                .setDuration(300);
        objectAnimatorPanel.start();
    }

    private void showSomeFragmentAnimation(View view, int fragmentViewId) {
        // Moving 10, 0, 10, 0 pixels over 300 ms gives a short bounce to show that the already
        // visible panel changed content.
        PropertyValuesHolder transYPanel = PropertyValuesHolder.ofFloat("translationY", 10f, 0f, 10f, 0f);
        ObjectAnimator objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(view, transYPanel)
                .setDuration(300);
        objectAnimatorPanel.start();
    }

    /**
     * The container slides down by the fragment view's height, and the caller's listener runs only
     * when the animation ends.
     */
    private void closeFragmentAnimation(View view, Fragment fragment, final AbstractAnimator lister) {
        int height = ScreenUtils.getViewHeight(this, fragment.getView());
        PropertyValuesHolder transYPanel = PropertyValuesHolder.ofFloat("translationY", 0f, height);
        ObjectAnimator objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(view, transYPanel)
                .setDuration(300);
        objectAnimatorPanel.addListener(new AbstractAnimator() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (lister != null) {
                    lister.onAnimationEnd(animation);
                }

            }
        });
        objectAnimatorPanel.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the detail panel is attached, back closes it and the key is consumed by returning
        // true. Otherwise the default handling runs, which may finish the activity.
        boolean onKeyDown = true;
        if (choosedPartSetInfoFragment != null && getSupportFragmentManager().getFragments().contains(choosedPartSetInfoFragment)) {
            closePartsetInfoFragment();
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are removed from the singleton managers so they stop calling into this
        // activity after it is destroyed.
        LocationAndMapManager.instance().unRegistLocationChangeListener(locationChangeListener);
        ListenerManager.instance().unRegistOnRouteSearchListener(onRouteSearchedListener);
        locationPointTrack.unRegistSensorChargeListener();
    }

    /**
     * Renders the walking distance captured when the route result arrived. Both callbacks build
     * the same inflated view, so whichever one AMap uses shows the same content.
     */
    public class WalkInfoWindowAdapter implements AMap.InfoWindowAdapter{
        /**
         * Starts at -1 and is always replaced by the constructor with the distance of the route's
         * first path.
         */
        private float walkDistance = -1f;
        private LatLng endLatLng = null;
        public WalkInfoWindowAdapter(float walkDistance){
            this.walkDistance = walkDistance;
        }
        /**
         * 监听自定义infowindow窗口的infowindow事件回调。
         */
        @Override
        public View getInfoWindow(Marker marker) {
            View view = render(marker);
            return view;
        }

        /**
         * 监听自定义infowindow窗口的infocontents事件回调。
         */
        @Override
        public View getInfoContents(Marker marker) {

            View view = render(marker);
            return view;
        }

        /**
         * 自定义infowinfow窗口
         */
        private View render(Marker marker) {
            View infoWindow = View.inflate(ChoosePartsetActivty.this, R.layout.part_choose_marker_infowindow_layout, null);
            TextView tvDistance = (TextView)infoWindow.findViewById(R.id.tv_distance);
            TextView tvDistanceUnit = (TextView)infoWindow.findViewById(R.id.tv_distance_unit);
            // The number and its unit are both derived from the same distance truncated to an int,
            // for example 1234.7 becomes 1234 before formatting.
            tvDistance.setText(AMapUtil.getDistanceNumber((int) this.walkDistance));
            tvDistanceUnit.setText(AMapUtil.getDistanceUnit((int) this.walkDistance));
            return infoWindow;
        }

    }
}
