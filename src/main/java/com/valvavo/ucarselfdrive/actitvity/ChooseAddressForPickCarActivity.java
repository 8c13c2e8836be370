/*
 * Lets the user pick a car pickup or return point on a map that is limited to service areas.
 * initView reads the intent extras and requests the areas from the server. The response is drawn
 * as polygons, the area keys are sorted by distance and the camera fits the nearest area. After
 * the areas have loaded, each time the camera stops the centre pin bounces and the centre point is
 * tested against the polygons; if it is inside, a POI search fills the address panel and
 * mapCentPoiInfo. The confirm button, or a POI chosen in SearchAddressActivity, hands a PoiInfo to
 * the listener held by ListenerManager and finishes the activity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.help.PoiSearchHelp;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationPointTrack;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PickCarAddressAreaRequest;
import com.valvavo.ucarselfdrive.bean.response.PickCarAddressAreaResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseAddressForPickCarActivity extends BaseMapActivity {
    /**
     * Stays false until the area request returns, with success or error; until then
     * onCameraChangeFinish ignores camera stops, so no point is judged against a polygon list that
     * is still empty.
     */
    private boolean hasAreaInited = false;
    private String orderType = "";// 用车类型
    private String cityOperatorId; //城市运营商的id
    /**
     * Set only by a POI search for an in-area centre point and cleared on every camera move, so
     * the confirm button only ever sends an address that matches the current map centre.
     */
    private PoiInfo mapCentPoiInfo = null;//地图中心点搜索到的第一个地址

    private TextView mTitleTextView;
    private ImageView ivLocationTrack;
    private LinearLayout llSearchAddress;
    private LinearLayout llCenterAddressInfo;
    private ImageView ivPickCarAddressCenterLocation;
    private TextView tvAddressSimple;
    private TextView tvInputAddressDescription;//在这里取车或还车
    private TextView tvPickCarPop;
    private TextView tvAddressDetail;
    private TextView tvSureButton;

    //draw area
    private HashMap<String, ArrayList<LatLng>> pickCarLatLngAreas = new HashMap<>();
    /**
     * Keys of the drawn areas, in insertion order until drawStationArea sorts them nearest first;
     * index 0 is the area that showBestArea frames. The comparator parses each key as
     * "longitude,latitude".
     */
    private ArrayList<String> pickCarLatLngKes = new ArrayList<>();
    /**
     * One polygon per non-empty area added to the map; isPointInAreas tests only these polygons.
     */
    private ArrayList<Polygon> polygons = new ArrayList<>();

    private LocationPointTrack locationPointTrack;
    /**
     * Replaced in initView by the intent extra of the same role, which can be null if the extra is
     * absent.
     */
    private String pickAddressDescription = "在这里取车";

    /**
     * The current bounce animation, kept so that onCameraChange can cancel it when the map starts
     * moving again.
     */
    private AnimatorSet animSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mapView to be set once super.onCreate returns; the tracker draws the user position
        // as the arrow icon centred on its point, with a faint accuracy circle.
        locationPointTrack = new LocationPointTrack(this, mapView.getMap());
        locationPointTrack.setCirlceARGB(20, 68, 121, 210);
        locationPointTrack.setAnchor(0.5f, 0.5f);

        locationPointTrack.setLocatonMarkerStyle(R.drawable.map_location_arrow, false, false);
    }

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_choose_address_for_pick_car_layout;
    }

    @Override
    public void initView() {
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        mapView = (TextureMapView) findViewById(R.id.map_view);

        LocationAndMapManager.instance().setMapUiSettings(mapView.getMap());
        LocationAndMapManager.instance().setCustomMapSytle(mapView.getMap(), this);

        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(R.string.please_choose_pick_car_address_str);

        ivLocationTrack = (ImageView) findViewById(R.id.iv_location);

        llSearchAddress = (LinearLayout) findViewById(R.id.ll_search_address);
        llCenterAddressInfo = (LinearLayout) findViewById(R.id.ll_center_address_info);
        ivPickCarAddressCenterLocation = (ImageView) findViewById(R.id.iv_pick_car_address_center_location);
        tvAddressSimple = (TextView) findViewById(R.id.tv_address_simple);
        tvPickCarPop = (TextView) findViewById(R.id.tv_pick_car_pop);
        tvSureButton = (TextView) findViewById(R.id.tv_sure_button);
        tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
        tvInputAddressDescription = (TextView) findViewById(R.id.tv_input_addess_description);

        // The order type selects which areas are fetched; pick_address_description "1" switches
        // the texts to pickup and "2" to return, and any other value keeps the layout texts and
        // the title set above.
        orderType = getIntent().getStringExtra("order_type_for_pick_car_address");
        cityOperatorId = getIntent().getStringExtra("city_operator_id");
        pickAddressDescription = getIntent().getStringExtra("pick_address_description");
        if ("1".equals(pickAddressDescription)) {//取车
            tvPickCarPop.setText(R.string.adress_pick_car_pick_here_str);
            mTitleTextView.setText(R.string.please_choose_pick_car_address_str);
            tvInputAddressDescription.setText(R.string.input_adress_pick_car_str);
        } else if ("2".equals(pickAddressDescription)) {//还车
            tvPickCarPop.setText(R.string.adress_pick_car_return_back_here_str);
            mTitleTextView.setText(R.string.please_choose_return_car_address_str);
            tvInputAddressDescription.setText(R.string.input_adress_return_car_str);
        }

        // With no order type, no areas are requested, hasAreaInited stays false, and camera moves
        // never fill the address panel.
        if (!Utils.isEmpty(orderType)) {//请求接口 得到 可使用区域
            getPickCarAddressArea(orderType);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Search results do not come back as an activity result; they arrive through the
        // OnPoiSelectListener registered below.
        llSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChooseAddressForPickCarActivity.this, SearchAddressActivity.class);
                intent.putExtra("should_Show_Common_Address", false);
                intent.putExtra("should_auto_close_activity", false);
                intent.putExtra("poi_choose_type_key", 1);
                startActivity(intent);
            }
        });
        tvSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while no in-area address has been resolved for the current centre.
                if (mapCentPoiInfo != null) {
                    if (ListenerManager.instance().getOnPickCarAddressChooseListener() != null) {
                        ListenerManager.instance().getOnPickCarAddressChooseListener().onChoose(mapCentPoiInfo);
                    }
                    finish();
                }

            }
        });

        // A chosen POI inside an area is handed to the listener, any activity registered to be
        // closed is closed, and this one finishes. Outside an area the user gets a toast, and for
        // fromType 1 with a title the map pans there at the current zoom, which then runs the
        // usual camera-stop handling. A null poiInfo is ignored.
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int fromType) {
                if (poiInfo != null && isPointInAreas(poiInfo.getLatLng())) {
                    if (ListenerManager.instance().getOnPickCarAddressChooseListener() != null) {
                        ListenerManager.instance().getOnPickCarAddressChooseListener().onChoose(poiInfo);
                    }
                    if (LibListenerManager.instance().getCloseOtherActivityInActivity() != null) {
                        LibListenerManager.instance().getCloseOtherActivityInActivity().onCloseActivity();
                    }
                    finish();
                } else {
                    if (poiInfo != null && !isPointInAreas(poiInfo.getLatLng())) {
                        ToastUtils.show(ChooseAddressForPickCarActivity.this, getResources().getString(R.string.current_location_not_in_server_area_str));
                    }

                    if (poiInfo != null && !TextUtils.isEmpty(poiInfo.getPoiTitle()) && fromType == 1) {
                        LocationAndMapManager.instance().animateToLocation(mapView.getMap(), poiInfo.getLatLng(), mapView.getMap().getCameraPosition().zoom, new AMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }
        });

        ivLocationTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationPointTrack.animateToCurrentLocation();
            }
        });

        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Clearing the centre POI and hiding the pop as soon as the map moves stops a
                // stale address from being confirmed mid-drag.
                mapCentPoiInfo = null;

                tvPickCarPop.setVisibility(View.GONE);
                if (animSet != null && animSet.isRunning()) {
                    animSet.cancel();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (hasAreaInited) {
                    showPoiInfoWhenCamerChangeFinish(cameraPosition);
                }
            }
        });
    }

    /**
     * 地图移动结束后，播放中心点动画并展示中心点的地址信息
     */
    private void showPoiInfoWhenCamerChangeFinish(final CameraPosition cameraPosition) {
        final LatLng target = cameraPosition.target;
        showCenterPointMarkerAnimtion(target);
        setPoiInfo(target);
    }

    private void setPoiInfo(final LatLng latLng) {
        // Out of area: the confirm and detail views are hidden and the title text is replaced, so
        // confirm cannot be pressed, and mapCentPoiInfo stays null from the camera move.
        if (!isPointInAreas(latLng)) {
            ToastUtils.show(this, getResources().getString(R.string.please_choose_address_in_server_area_str));
            tvAddressSimple.setText(getResources().getString(R.string.over_the_pick_car_area_str));
            tvSureButton.setVisibility(View.GONE);
            tvAddressDetail.setVisibility(View.GONE);
            tvPickCarPop.setVisibility(View.GONE);
        } else {
            ToastUtils.cancleToast();
            // Asynchronous search around the centre with a radius argument of 300.
            PoiSearchHelp.instance().doSearch(getApplicationContext(), latLng, 300, new PoiSearchHelp.OnPoiSearchedListener() {
                @Override
                public void onPoiSearched(ArrayList<PoiItem> poiItems) {
                    // Drops results that arrive after the camera has moved on; otherwise an older
                    // search could overwrite the panel for the new centre.
                    if (!latLng.equals(mapView.getMap().getCameraPosition().target)) {
                        return;
                    }
                    if (poiItems != null && !poiItems.isEmpty()) {
                        // Only the first result is used, with its full address built by AMapUtil.
                        PoiItem poiItem = poiItems.get(0);
                        mapCentPoiInfo = PoiInfo.transPoiInfo(poiItem);
                        mapCentPoiInfo.setPoiAddress(AMapUtil.getFullPoiAddress(poiItem));
                        tvAddressSimple.setText(poiItem.getTitle());
                        if (!Utils.isEmpty(mapCentPoiInfo.getPoiAddress())) {
                            tvAddressDetail.setVisibility(View.VISIBLE);
                            tvAddressDetail.setText(mapCentPoiInfo.getPoiAddress());
                        } else {
                            tvAddressDetail.setVisibility(View.GONE);
                        }
                        tvSureButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNoResult(String result) {
                    // Here the confirm button keeps its previous visibility, but mapCentPoiInfo
                    // stays null, so pressing it does nothing.
                    tvAddressSimple.setText(getResources().getString(R.string.poi_no_address_please_charge_location_str));
                }

                @Override
                public void onSuggestionCitySearched(
                        List<SuggestionCity> suggestionCities) {

                }
            });
        }
    }

    /**
     * 获取可用区域
     *
     * @param applicationType 用车类型
     */
    private void getPickCarAddressArea(final String applicationType) {
        // Requires UserDataManager to hold user info, because its fields are read directly.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        PickCarAddressAreaRequest pickCarAddressAreaRequest = new PickCarAddressAreaRequest();
        pickCarAddressAreaRequest.setUserId(userInfo.getUserId());
        pickCarAddressAreaRequest.setPhone(userInfo.getPhone());
        pickCarAddressAreaRequest.setCityOperatorId(cityOperatorId);
        pickCarAddressAreaRequest.setOrderType(applicationType);
        // showDialog is paired with dismissDialog in both callbacks.
        showDialog("");
        NetworkManager.instance().doPost(pickCarAddressAreaRequest, UrlConstants.PICK_CAR_ADDRESS_ADDRESS_AREA_URL, PickCarAddressAreaResponse.class, new ResultCallBack<PickCarAddressAreaResponse>() {
            @Override
            public void onDataReturn(PickCarAddressAreaResponse pickCarAddressAreaResponse) {
                dismissDialog();
                // A failed or empty response draws nothing but still marks the areas as loaded, so
                // every later centre point counts as outside the service area.
                if (NetworkManager.instance().isSucess(pickCarAddressAreaResponse)) {
                    if (pickCarAddressAreaResponse.getData() != null && !pickCarAddressAreaResponse.getData().isEmpty()) {
                        drawStationArea(pickCarAddressAreaResponse.getData());
                    }
                }
                hasAreaInited = true;
            }

            @Override
            public void onError(VolleyError volleyError, String s) {
                super.onError(volleyError, s);
                dismissDialog();
                hasAreaInited = true;
            }
        });
    }

    /**
     * 画区域
     */
    private void drawStationArea(final HashMap<String, String> pickCarAreas) {
        // Each value is a comma-separated coordinate list that AMapUtil turns into LatLngs; empty
        // values are skipped and get no key, area or polygon.
        Set<Map.Entry<String, String>> set = pickCarAreas.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pickCarArea = iterator.next();
            String key = pickCarArea.getKey();
            String value = pickCarArea.getValue();
            if (!Utils.isEmpty(value)) {
                String lonlats[] = (String[]) value.split(",");
                ArrayList<LatLng> mylatLngs = (ArrayList<LatLng>) AMapUtil.getLatLngsByArray(Arrays.asList(lonlats));
                PolygonOptions polygonOptions = new PolygonOptions();
                // Key, points and polygon are stored together, so the key list, the area map and
                // the polygon list describe the same areas.
                pickCarLatLngKes.add(key);
                pickCarLatLngAreas.put(key, mylatLngs);
                polygonOptions.addAll(mylatLngs);
                polygonOptions.fillColor(getResources().getColor(R.color.tran_10_theme_color));
                polygonOptions.strokeColor(getResources().getColor(R.color.theme_color));
                polygonOptions.strokeWidth(DisplayUtil.dip2px(this, 2));
                Polygon polygon = aMap.addPolygon(polygonOptions);
                polygons.add(polygon);
            }
        }
        //排序：按与当前位置的距离由近到远，并展示最近的区域
        try {
            // Orders keys by their distance from the current location, nearest first. For example,
            // keys at 800 and 300 compare as 1, so the 300 one moves ahead, and equal distances
            // return 0. A key that is not two comma-separated numbers throws; the catch logs it
            // and the nearest area is still framed afterwards.
            Collections.sort(pickCarLatLngKes, new Comparator<String>() {
                @Override
                public int compare(String p1, String p2) {
                    LatLng lat1 = new LatLng(Double.valueOf(p1.split(",")[1]), Double.valueOf(p1.split(",")[0]));
                    LatLng lat2 = new LatLng(Double.valueOf(p2.split(",")[1]), Double.valueOf(p2.split(",")[0]));
                    int distance1 = AMapUtil.getDistanceFromCurrentLocation(lat1);
                    int distance2 = AMapUtil.getDistanceFromCurrentLocation(lat2);
                    if (distance2 >= distance1) {
                        if (distance2 > distance1) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("pick_car_point", "pick_car E = " + e.getMessage());
        }

        showBestArea();
    }

    /**
     * 展示距离最近的区域
     */
    private void showBestArea() {
        // Returns without moving the camera when no area was drawn.
        if (pickCarLatLngKes == null || pickCarLatLngKes.isEmpty() || pickCarLatLngAreas == null || pickCarLatLngAreas.isEmpty()) {
            return;
        }
        String keyPoint = pickCarLatLngKes.get(0);
        ArrayList<LatLng> pickCarLatLngs = pickCarLatLngAreas.get(keyPoint);
        if (pickCarLatLngs != null && !pickCarLatLngs.isEmpty()) {
            animationToCurrentRect(pickCarLatLngs, 0, 0);
        }
    }

    /**
     * 选择地址，提示框的动画，以及其他动画
     */
    private void showCenterPointMarkerAnimtion(final LatLng latLng) {
        // Both animators drop the centre pin from 26 pixels above its spot back into place over
        // 400 ms; when the set ends, the pop is shown only if the point lies in an area.
        PropertyValuesHolder pvhPanleLine = PropertyValuesHolder.ofFloat("translationY", -26f, 0f);
        PropertyValuesHolder pvhPanleOk = PropertyValuesHolder.ofFloat("translationY", -26f, 0f);
        animSet = new AnimatorSet();
        ObjectAnimator objectAnimatorLine = ObjectAnimator.ofPropertyValuesHolder(ivPickCarAddressCenterLocation, pvhPanleLine).setDuration(400);
        ObjectAnimator objectAnimatorOk = ObjectAnimator.ofPropertyValuesHolder(ivPickCarAddressCenterLocation, pvhPanleOk).setDuration(400);
        animSet.play(objectAnimatorLine).with(objectAnimatorOk);
        animSet.start();
        animSet.addListener(new AbstractAnimator() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (isPointInAreas(latLng)) {
                    tvPickCarPop.setVisibility(View.VISIBLE);
                } else {
                    tvPickCarPop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 把当前位置和区域集合到一起
     */
    private void animationToCurrentRect(ArrayList<LatLng> latLngs, int left, int top) {
        // Builds bounds around every area point plus the last known location, if there is one, and
        // animates the camera to fit them with 150 px padding, so the user sees both their own
        // position and the area.
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            builder.include(lastLocation.getLastLatLng());
        }
        LatLngBounds bounds = builder.build();
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }

    /**
     * 判断某点是否包含在可使用区域内
     */
    private boolean isPointInAreas(LatLng lat) {
        // With no polygons every point counts as outside, which blocks confirming before the areas
        // load or when the server returns none.
        if (polygons == null || polygons.isEmpty()) {
            return false;
        }
        for (Polygon polygon : polygons) {
            if (AMapUtil.isPointInPolygonn(polygon, lat)) {
                return true;
            }
        }
        return false;
    }
}
