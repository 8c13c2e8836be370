/*
 * Shows a car being delivered to the user on a map. initView reads the delivery bundle from the
 * intent, fills in the pick-up address and time, and sends the first status request with a loading
 * dialog. A Handler then repeats the same request every 180000 ms (3 × 60 × 1000) until onDestroy
 * removes the callback. Each successful response replaces carDeliveryStatusInfo, and setViewData
 * turns it into the title text, two reused markers and a camera move framing the pick-up point,
 * the car and the user's last location. Click listeners take phone numbers from the bundle and the
 * navigation target from the latest response.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationPointTrack;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.CarDeliveryBundleInfo;
import com.valvavo.ucarselfdrive.bean.CarDeliveryStatusInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CarDeliveryStatusRequest;
import com.valvavo.ucarselfdrive.bean.response.CarDeliveryStatusResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 描述：送车中界面
 */

public class CarDeliveryStatusActivity extends BaseMapActivity {

    //刷新调度信息状态
    private final long INTEVAL_TIME = 3 * 60 * 1000;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, the same thread that owns the views the refresh updates.
     */
    private Handler handler = new Handler();
    /**
     * Polls once and then reposts itself, so each refresh is scheduled a fixed delay after the
     * previous request is sent rather than after its response arrives. Passing false keeps the
     * loading dialog off for these background refreshes.
     */
    private Runnable carDeliveryStatusRunnable = new Runnable() {
        @Override
        public void run() {
            updataDeliveryStatusInfo(false);
            handler.postDelayed(this, INTEVAL_TIME);
        }
    };

    //传递过来的参数
    private CarDeliveryBundleInfo carDeliveryBundleInfo; //调度信息
    /**
     * Stays null until the first successful response, and the navigation click checks it, so
     * navigation does nothing before data has loaded.
     */
    private CarDeliveryStatusInfo carDeliveryStatusInfo; //地图显示信息

    private TextView mTitleTextView;
    private TextView tvCarDeliveryInfo;
    private TextView tvPickCarAddress;
    private TextView tvPickCarTime;
    private TextView tvCustomServerNumber;
    private TextView tvCallDevliveryLittleBrother;
    private ImageView ivLocationTrack;
    private ImageView ivNavi;

    //Marker
    private Marker carCurrentLocationMarker;
    /**
     * Both markers start null, are created on the first response and are only moved with
     * setPosition afterwards, so repeated refreshes never add duplicate markers.
     */
    private Marker carPickAddressMarker;

    /**
     * Draws the user's own position on the same map as the delivery markers.
     */
    private LocationPointTrack locationPointTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on mapView already being non-null once super.onCreate returns.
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
        return R.layout.activity_car_delivery_status_layout;
    }

    @Override
    public void initView() {
        // The key must match the one used by the screen that starts this activity. If the extra is
        // missing, the bundle stays null, the text fields keep their layout defaults and
        // updataDeliveryStatusInfo never sends a request.
        carDeliveryBundleInfo = (CarDeliveryBundleInfo) getIntent().getSerializableExtra("delivery_bundle_info");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        mapView = (TextureMapView) findViewById(R.id.map_view);
        LocationAndMapManager.instance().setMapUiSettings(mapView.getMap());
        LocationAndMapManager.instance().setCustomMapSytle(mapView.getMap(), this);

        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        tvCarDeliveryInfo = (TextView) findViewById(R.id.tv_car_delivery_info);
        tvPickCarAddress = (TextView) findViewById(R.id.tv_pick_car_address);
        tvPickCarTime = (TextView) findViewById(R.id.tx_pick_car_time);
        tvCustomServerNumber = (TextView) findViewById(R.id.tv_custom_server_number);
        tvCallDevliveryLittleBrother = (TextView) findViewById(R.id.tv_call_delivery_little_brother);
        ivLocationTrack = (ImageView) findViewById(R.id.iv_location);
        ivNavi = (ImageView) findViewById(R.id.navi);
        if (carDeliveryBundleInfo != null) {
            // An empty address or time leaves the layout's own text in place.
            if (!Utils.isEmpty(carDeliveryBundleInfo.getPickCarAddress())) {
                tvPickCarAddress.setText(carDeliveryBundleInfo.getPickCarAddress());
            }
            if (!Utils.isEmpty(carDeliveryBundleInfo.getPickCarTime())) {
                tvPickCarTime.setText(carDeliveryBundleInfo.getPickCarTime());
            }
            //车辆送车状态（0：送车中；1：送达）
            setDeliveryStatusInfo(carDeliveryBundleInfo.getDeliveryStatus());
        }
        //首次更新车辆送车信息
        updataDeliveryStatusInfo(true);
        //每3分钟刷新一次车辆送车信息
        startUpdataDeliveryStatus();
    }

    /**
     * Maps the status code to the title and info text: "0" means delivering and "1" means
     * delivered. Any other value, null included, blanks only the title and leaves
     * tvCarDeliveryInfo showing its previous text.
     */
    private void setDeliveryStatusInfo(String deliveryStatus) {
        if ("0".equals(deliveryStatus)) {
            mTitleTextView.setText("送车中");
            tvCarDeliveryInfo.setText("送车小哥正奔向目的地");
        } else if ("1".equals(deliveryStatus)) {
            mTitleTextView.setText("车辆已送达");
            tvCarDeliveryInfo.setText("送车小哥已到达目的地");
        } else {
            mTitleTextView.setText("");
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

        ivLocationTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the user's location while keeping the zoom read from the camera at
                // the moment of the click. Both animation callbacks do nothing.
                LocationAndMapManager.instance().animateToCurrentLocation(
                        mapView.getMap(), new AMap.CancelableCallback() {
                            @Override
                            public void onCancel() {
                                //动画取消
                            }

                            @Override
                            public void onFinish() {

                            }
                        }, mapView.getMap().getCameraPosition().zoom);
            }
        });

        //呼叫客服
        tvCustomServerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number stored in preferences under "service_phone". A null or empty
                // value becomes "", so the dialog always receives a non-null string.
                String servicePhone = PreferencesUtils.getString(CarDeliveryStatusActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.instance(CarDeliveryStatusActivity.this).showCallPhoneDialog(CarDeliveryStatusActivity.this, servicePhone);
            }
        });

        //呼叫送车小弟
        tvCallDevliveryLittleBrother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bundle or a stored courier number the tap does nothing.
                if (carDeliveryBundleInfo != null && !Utils.isEmpty(carDeliveryBundleInfo.getDeliveryLitterBrotherPhoneNumber())) {
                    String deliveryBrotherPhoneNumber = carDeliveryBundleInfo.getDeliveryLitterBrotherPhoneNumber();
                    UserDataHelper.instance(CarDeliveryStatusActivity.this).showCallPhoneDialog(CarDeliveryStatusActivity.this, deliveryBrotherPhoneNumber);
                }
            }
        });

        //导航到取车地点
        ivNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the pick-up coordinate from a server response. The destination label falls
                // back to the fixed text when the bundle has no address.
                if (carDeliveryStatusInfo != null && carDeliveryStatusInfo.getCarPickLocation() != null) {
                    String finalAddress = "取车地点";
                    if (carDeliveryBundleInfo != null && !Utils.isEmpty(carDeliveryBundleInfo.getPickCarAddress())) {
                        finalAddress = carDeliveryBundleInfo.getPickCarAddress();
                    }
                    NaviManager.instance().calculateRoute(CarDeliveryStatusActivity.this, 1, carDeliveryStatusInfo.getCarPickLocation(), finalAddress);
                }
            }
        });
    }

    //每三分钟刷新一次订单信息
    private void startUpdataDeliveryStatus() {
        // Removing first keeps at most one pending callback, so calling this twice does not double
        // the polling rate.
        handler.removeCallbacks(carDeliveryStatusRunnable);
        handler.postDelayed(carDeliveryStatusRunnable, INTEVAL_TIME);
    }

    private void stopUpdataDeliveryStatus() {
        // Called from onDestroy so the runnable cannot fire again and touch views of a destroyed
        // activity.
        handler.removeCallbacks(carDeliveryStatusRunnable);
    }

    /**
     * 更新接车地点和小车的位置等信息
     *
     * @param isFirstTime
     */
    private void updataDeliveryStatusInfo(final boolean isFirstTime) {
        // The current user is read on every call, but the request is sent only when the bundle
        // carries an order id; otherwise the method ends without any request or dialog.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CarDeliveryStatusRequest carDeliveryStatusRequest = new CarDeliveryStatusRequest();
        carDeliveryStatusRequest.setUserId(userInfo.getUserId());
        carDeliveryStatusRequest.setPhone(userInfo.getPhone());
        if (carDeliveryBundleInfo != null && !Utils.isEmpty(carDeliveryBundleInfo.getOrderId())) {
            // Only the first call shows the loading dialog, and the callback dismisses it under
            // the same captured flag, which keeps show and dismiss paired.
            if (isFirstTime) {
                showDialog("");
            }
            carDeliveryStatusRequest.setOrderId(carDeliveryBundleInfo.getOrderId());
            NetworkManager.instance().doPost(carDeliveryStatusRequest, UrlConstants.SEND_CAR_INFO_URL, CarDeliveryStatusResponse.class, new ResultCallBack<CarDeliveryStatusResponse>() {
                @Override
                public void onDataReturn(CarDeliveryStatusResponse carDeliveryStatusResponse) {
                    if (isFirstTime) {
                        dismissDialog();
                    }
                    // Only a successful response with non-null data replaces carDeliveryStatusInfo
                    // and redraws. Otherwise the previous data and map state stay unchanged.
                    if (NetworkManager.instance().isSucess(carDeliveryStatusResponse)) {
                        if (carDeliveryStatusResponse.getData() != null) {
                            carDeliveryStatusInfo = carDeliveryStatusResponse.getData();
                            setViewData();
                        }
                    }
                }
            });
        }

    }

    /**
     * 为地图View设置数据
     */
    private void setViewData() {
        // The status here comes from the server response and overrides the text initView set from
        // the intent value.
        setDeliveryStatusInfo(carDeliveryStatusInfo.getDeliveryStatus());
        //更新当前车辆的位置为Marker
        updataCurrentCarLocationMarker();
        //显示取车地点Marker
        showPickAddressMarker();
        //三个点位将所有点位放置地图可视范围之中
        LatLng pickCarLatLng = carDeliveryStatusInfo.getCarPickLocation();
        LatLng currentCarLatLng = carDeliveryStatusInfo.getCarCurrentLocation();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        // The bounds cover the pick-up point and the car, plus the user's last known location when
        // one exists, so the camera frames two or three points.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(pickCarLatLng);
        builder.include(currentCarLatLng);
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            builder.include(lastLocation.getLastLatLng());
        }
        LatLngBounds latLngBounds = builder.build();
        // The 150 is the padding kept between the fitted bounds and the map edges.
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));
    }

    /**
     * 更新用户取车位置为Marker
     */
    private void showPickAddressMarker() {
        LatLng pickLatlng = carDeliveryStatusInfo.getCarPickLocation();
        if (carPickAddressMarker != null) {
            carPickAddressMarker.setPosition(pickLatlng);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            BitmapDescriptor bitmapDescriptor = AMapUtil.getMapLayoutMarkerView(CarDeliveryStatusActivity.this, R.layout.car_delivery_map_pick_car_location);
            markerOptions.icon(bitmapDescriptor);
            // Anchor (0.5, 1) puts the icon's bottom centre on the coordinate. This icon is built
            // from a layout, whereas the car marker uses a drawable.
            markerOptions.anchor(0.5f, 1);
            markerOptions.position(pickLatlng);
            markerOptions.title("pick_car_position");
            carPickAddressMarker = mapView.getMap().addMarker(markerOptions);
            // Both markers share z-index 7 and ignore taps.
            carPickAddressMarker.setZIndex(7);
            carPickAddressMarker.setClickable(false);
        }
    }

    /**
     * 更新小车实时位置为Marker
     */
    private void updataCurrentCarLocationMarker() {
        LatLng currentLatLng = carDeliveryStatusInfo.getCarCurrentLocation();
        if (carCurrentLocationMarker != null) {
            carCurrentLocationMarker.setPosition(currentLatLng);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            BitmapDescriptor bitmapDescriptor = AMapUtil.getMapMarkerDrawableIconView(CarDeliveryStatusActivity.this, R.drawable.marker_car_normal);
            markerOptions.icon(bitmapDescriptor);
            markerOptions.anchor(0.5f, 1);
            markerOptions.position(currentLatLng);
            markerOptions.title("current_position");
            carCurrentLocationMarker = mapView.getMap().addMarker(markerOptions);
            carCurrentLocationMarker.setZIndex(7);
            carCurrentLocationMarker.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending refresh so no further requests are started after the activity is
        // destroyed.
        stopUpdataDeliveryStatus();
    }
}
