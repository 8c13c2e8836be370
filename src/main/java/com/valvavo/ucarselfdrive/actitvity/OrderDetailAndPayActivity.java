/*
 * Shows one finished or unpaid trip order and lets the user pay for it, driven by the order id
 * passed in the launching intent. initListener starts the first getOrderDetail request, and each
 * successful response goes through setData, which switches dozens of views by status code,
 * fixed-price type, apply-order flag and pay-object type. A chosen coupon (arriving as an EventBus
 * event) and a chosen discount (from a dialog) are kept in fields and sent with the next detail
 * request, so every choice or payment ends in a fresh getOrderDetail call. Once the map has
 * loaded, the trip's GPS points are drawn as a polyline, and performAnim slides the detail panel
 * down or up to show or hide that map.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.DisCountBean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderDetail;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.OverTopChargeMstBean;
import com.valvavo.ucarselfdrive.bean.TripTrackPointDataAndTime;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyOrderCompanyBalancePayRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderTrackPointRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyOrderCompanyBalancePayReponse;
import com.valvavo.ucarselfdrive.bean.response.OrderDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderTrackPointResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnOrderStatusChangeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UmengStatisticsHelp;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map-based screen whose layout ids come from setTitleLayout and setContentView and whose views
 * are bound in initView; base-class hooks call initView, initListener and onMapLoaded, and the
 * shared aMap, mapView, showDialog and dismissDialog members come from BaseMapActivity.
 */
public class OrderDetailAndPayActivity extends BaseMapActivity {
    private TextView mTvOrderPay;    //支付
    private TextView mTvCallCustomServer;    //联系客服
    private TextView mCenterTitle;
    /**
     * Copy of the last order bound by setData; the pay-account checkboxes read its total and final
     * cost to relabel the amount rows without a new request.
     */
    private OrderDetail mData;
    /**
     * Coupon picked on the coupon screen and delivered through getCoupon; while non-null its id is
     * sent with the detail request, and it is cleared whenever a discount is chosen or the server
     * reports the coupon as no longer valid.
     */
    private Coupon coupon;
    private ImageButton ibTitleRight;
    private RelativeLayout rl_move_scrollview;
    /**
     * Set on the first performAnim call so firstHight is measured once, after the layout has real
     * sizes, and not recomputed on later toggles.
     */
    private boolean hasLunchedDataOnce = false;
    /**
     * True while the track map is covered by the detail panel; performAnim flips it on every
     * toggle, and payment success and setData read it to decide whether the panel is currently
     * pushed down.
     */
    private boolean isCommonHide = true;
    private TextView tv_track_line;
    private RelativeLayout rl_bottom_view;
    private ScrollView sl_all_view;
    private TextView tvTotalCoast;
    private TextView tvDistance;
    private TextView tvDistanceCost;
    private TextView tvTimeCost;
    private TextView tvOrderStartTime;
    private TextView tvOrderEndTime;
    private TextView tvCartype;
    private TextView tvCarPlate;
    private RelativeLayout rlTrackLine;
    private RelativeLayout rlCarStartingPrice;
    private TextView tvCarStartingPrice;
    private TextView tvPackageFee;
    private TextView tvFinalTotalCoast;
    private TextView tvPayType;
    private TextView tvAllCost;
    private RelativeLayout rlChargeDiscount;
    private RelativeLayout rlFinalCost;
    private TextView tvChargeDiscout;
    private LinearLayout ll_drive_line;
    private RelativeLayout rlAdjustPrice;
    private TextView tvAdjustPrice;
    private RelativeLayout rlChooseCoupon;
    private TextView tvCouponChooseInfo;
    private LinearLayout linNomalUsecar;
    private LinearLayout rlOfficialDiscount;
    private LinearLayout linForPayDiscount;
    private RelativeLayout rlActivityUsecar;
    private LinearLayout linMorePackage;
    private TextView tvMoneyPayed;
    private LinearLayout rlPayLayout;
    private TextView tvPayStringLable;
    private TextView tvFinalCostWhenFinished;
    private TextView tvOrderStatus;
    /**
     * Top margin, in pixels, that the sliding panel takes while the track is shown; measured once
     * in performAnim and raised by 38dp after each successful payment.
     */
    private int firstHight;
    private LayoutInflater inflater;
    private TextView tvOutTotalCost;
    private RelativeLayout rlTakeOrReturnCarPicture;
    private RelativeLayout rlTakeOrReturnCarPicture1;
    private LinearLayout llCommonOrderInfo;
    private LinearLayout llOfficeOrderInfo;
    private LinearLayout llOutOrderDetail;
    private TextView tvOfficeOrderStartTime;
    private TextView tvOfficeOrderEndTime;
    private TextView tvOfficeOrderDistanceLimted;
    private TextView tvOrderTotalTime;
    private TextView tvOrderTotalDistance;
    private RelativeLayout rlOutFinalCost;
    private TextView tvOutCostMoney;
    private LinearLayout linMoreOutDiscount;
    private LinearLayout linOutDiscount;
    private TextView tvOutDiscountLable;
    private RelativeLayout rlTotalCostFirst;
    private RelativeLayout rlPayedFirst;
    private RelativeLayout rlOutChooseDiscount;
    private TextView tvOutCouponChooseInfo;
    private RelativeLayout rlChooseOutCoupone;
    private TextView tvTime;
    private ImageView ivCarImage;
    private RelativeLayout rlFinalPayed;
    private RelativeLayout rlCarSafePrice;
    private TextView tvCarSafePrice;
    private RelativeLayout rlPayType;
    private RelativeLayout rlPayTypeOutOfOffical;
    private TextView tvOrderPayType;
    private TextView tvOrderPayTypeOutOfOffical;
    private ImageView ivHasdiscount;
    private ImageView ivOutHasdiscount;
    private LinearLayout llFirstOrderPartLayout;
    private TextView tvFinalTotalCosted;
    private TextView tvOrderIll;
    private TextView tvOrderDetailTitle;
    private RelativeLayout rlCarRiskPrice;
    private TextView tvRiskUnit;
    private TextView tvRiskPrice;
    private ImageView ivRiskProtect;
    private TextView tvDiscountChooseInfo;
    private LinearLayout linDiscount;
    private RelativeLayout rlChooseDiscount;
    /**
     * Created lazily on the first discount tap and reused after that, so the list and the pick
     * listener it was built with stay in place for the life of the screen.
     */
    private ChooseDiscountDialog chooseDiscountDialog;
    /**
     * Discount options for this order, filled from the first response that carries a non-empty
     * list, with a "no discount" entry put in front.
     */
    private List<OrderDiscountBean> orderDiscountBeanList;
    /**
     * Discount the user chose, or that the server reports as applied; its index is sent with the
     * detail request unless it is the "no discount" entry.
     */
    private OrderDiscountBean chooseOrderDiscountBean;
    /**
     * Sentinel id and index meaning "no selection": a coupon with this id clears the coupon, and a
     * discount with this index sends no discount.
     */
    private static final String NODISCOUNT = "-100";
    private TextView tvOutDiscountChooseInfo;
    private RelativeLayout rlOutAdjustPrice;
    private TextView tvOutAdjustPrive;
    private LinearLayout linOverDiscount;
    private OrderDetail orderDetail;
    private ImageView ivSafeHelp;
    private RelativeLayout rlApplyUseCarPriceLable;
    private TextView tvApplyUseCarPrice;
    private RelativeLayout rlApplyUseCompanyInfo;
    private RelativeLayout rlPayAccountLayout;
    private ImageView ivCouponHelp;
    private ImageView ivOutCouponHelp;
    private CouponHelpDialog couponHelpDialog;
    private TextView tvApplyPayAccountType;
    private LinearLayout llApplyPayAccountChoose;
    private CheckBox cbApplyUseCarPayByCompany;
    private CheckBox cbApplyUseCarPayByUser;
    private TextView tvApplyPayOrginationName;
    private LinearLayout llApplyOrderPayInfo;
    private LinearLayout llPayTypeAndVillationInfo;
    /**
     * May be null or empty when the intent carries no "order_id"; the detail, track and refresh
     * calls all check it before they run.
     */
    private String orderId;
    /**
     * Sent as the request's auto-select flag; "1" only until the first detail response with data
     * arrives, then "0" for every later request.
     */
    private String autoSelect = "1";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_order_detail_and_order_pay;
    }

    @Override
    public void initView() {
        // Guarded so that a second initView on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The id is read as a Serializable extra, so the caller must have put it in as a String
        // under "order_id".
        orderId = (String) getIntent().getSerializableExtra("order_id");
        inflater = LayoutInflater.from(this);
        // Hides the base title's underline so the title bar meets the map without a divider.
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        mTvOrderPay = (TextView) findViewById(R.id.tv_order_pay);
        mCenterTitle = (TextView) findViewById(R.id.tv_title);
        mTvCallCustomServer = (TextView) findViewById(R.id.tv_call_custom_server);
        rl_move_scrollview = (RelativeLayout) findViewById(R.id.rl_move_scrollview);
        mCenterTitle.setText("行程详情");

        rlTrackLine = (RelativeLayout) findViewById(R.id.rl_track_line);
        tv_track_line = (TextView) findViewById(R.id.tv_track_line);
        ibTitleRight = (ImageButton) findViewById(R.id.ib_title_right);
        // The right title button becomes the share entry; setData only makes it visible for status
        // 6 or 9.
        ibTitleRight.setImageResource(R.drawable.share_icon);
        rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        sl_all_view = (ScrollView) findViewById(R.id.sl_all_view);
        rlChargeDiscount = (RelativeLayout) findViewById(R.id.rl_charge_discount);
        rlFinalCost = (RelativeLayout) findViewById(R.id.rl_final_cost);
        tvChargeDiscout = (TextView) findViewById(R.id.tv_charge_discount);
        tvOrderIll = (TextView) findViewById(R.id.tv_order_ill);
        ll_drive_line = (LinearLayout) findViewById(R.id.ll_drive_line);
        rlAdjustPrice = (RelativeLayout) findViewById(R.id.rl_adjust_price);
        tvAdjustPrice = (TextView) findViewById(R.id.tv_adjust_price);
        // Divider that setData shows or hides together with the official discount list.
        viewSpitLineOfficialDiscount = (View) findViewById(R.id.view_spit_line_official_discount);
        rlPayAccountLayout = (RelativeLayout) findViewById(R.id.rl_pay_account_layout);
        ivCouponHelp = (ImageView) findViewById(R.id.iv_coupon_help);
        ivOutCouponHelp = (ImageView) findViewById(R.id.iv_out_coupon_help);
        rlOutAdjustPrice = (RelativeLayout) findViewById(R.id.rl_out_adjust_price);
        tvOutAdjustPrive = (TextView) findViewById(R.id.tv_out_adjust_prive);
        tvOrderDetailTitle = (TextView) findViewById(R.id.tv_order_detail_title);
        rlCarRiskPrice = (RelativeLayout) findViewById(R.id.rl_car_risk_price);
        tvRiskUnit = (TextView) findViewById(R.id.tv_risk_unit);
        tvRiskPrice = (TextView) findViewById(R.id.tv_risk_price);
        ivRiskProtect = (ImageView) findViewById(R.id.iv_risk_protect);
        rlChooseDiscount = (RelativeLayout) findViewById(R.id.rl_choose_discount);
        linDiscount = (LinearLayout) findViewById(R.id.lin_discount);
        tvDiscountChooseInfo = (TextView) findViewById(R.id.tv_discount_choose_info);
        ivHasdiscount = (ImageView) findViewById(R.id.iv_hasdiscount);
        linOverDiscount = (LinearLayout) findViewById(R.id.lin_over_discount);
        rlTotalCostFirst = (RelativeLayout) findViewById(R.id.rl_total_cost_first);
        rlPayedFirst = (RelativeLayout) findViewById(R.id.rl_payed_first);
        rlCarStartingPrice = (RelativeLayout) findViewById(R.id.rl_car_starting_price);
        tvCarStartingPrice = (TextView) findViewById(R.id.tv_car_order_starting_price);
        rlCarSafePrice = (RelativeLayout) findViewById(R.id.rl_car_safe_price);
        tvCarSafePrice = (TextView) findViewById(R.id.tv_car_safe_price);
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        tvCartype = (TextView) findViewById(R.id.tv_car_type);
        tvOrderStatus = (TextView) findViewById(R.id.tv_detail_order_status);
        tvOrderStartTime = (TextView) findViewById(R.id.tv_order_start_time);
        tvOrderEndTime = (TextView) findViewById(R.id.tv_order_end_time);
        tvDistanceCost = (TextView) findViewById(R.id.tv_distance_cost);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTimeCost = (TextView) findViewById(R.id.tv_time_cost);
        tvTotalCoast = (TextView) findViewById(R.id.tv_total_cost);
        tvFinalTotalCoast = (TextView) findViewById(R.id.tv_final_total_cost);
        rlChooseCoupon = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        rlPayLayout = (LinearLayout) findViewById(R.id.ll_order_pay);
        tvCouponChooseInfo = (TextView) findViewById(R.id.tv_coupon_choose_info);
        linNomalUsecar = (LinearLayout) findViewById(R.id.lin_nomal_usecar);
        rlOfficialDiscount = (LinearLayout) findViewById(R.id.rl_official_discount);
        linForPayDiscount = (LinearLayout) findViewById(R.id.lin_for_pay_discount);
        tvPackageFee = (TextView) findViewById(R.id.tv_package_fee);
        rlActivityUsecar = (RelativeLayout) findViewById(R.id.rl_activity_usecar);
        linMorePackage = (LinearLayout) findViewById(R.id.lin_more_package);
        tvMoneyPayed = (TextView) findViewById(R.id.tv_money_payed);
        tvAllCost = (TextView) findViewById(R.id.tv_all_cost);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvFinalCostWhenFinished = (TextView) findViewById(R.id.tv_final_total_cost_when_finished);
        tvPayStringLable = (TextView) findViewById(R.id.tv_pay_lable);
        rlOutFinalCost = (RelativeLayout) findViewById(R.id.rl_out_final_cost);
        rlTakeOrReturnCarPicture = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture);
        rlTakeOrReturnCarPicture1 = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture_1);
        llCommonOrderInfo = (LinearLayout) findViewById(R.id.ll_common_order_info);
        llOfficeOrderInfo = (LinearLayout) findViewById(R.id.ll_office_order_info);
        tvOfficeOrderStartTime = (TextView) findViewById(R.id.tv_offical_order_start_time);
        tvOfficeOrderDistanceLimted = (TextView) findViewById(R.id.tv_offical_order_distance_limted);
        tvOfficeOrderEndTime = (TextView) findViewById(R.id.tv_offical_order_end_time);
        tvOrderTotalTime = (TextView) findViewById(R.id.tv_order_total_time);
        tvOrderTotalDistance = (TextView) findViewById(R.id.tv_order_total_distance);
        ivCarImage = (ImageView) findViewById(R.id.iv_car_image);
        llFirstOrderPartLayout = (LinearLayout) findViewById(R.id.ll_first_order_part_layout);
        llPayTypeAndVillationInfo = (LinearLayout) findViewById(R.id.ll_pay_type_and_violation_info);
        tvOrderPayType = (TextView) findViewById(R.id.tv_order_pay_type);
        tvOrderPayTypeOutOfOffical = (TextView) findViewById(R.id.tv_order_pay_type_out_of_offical);
        rlPayType = (RelativeLayout) findViewById(R.id.rl_pay_type);
        rlPayTypeOutOfOffical = (RelativeLayout) findViewById(R.id.rl_pay_type_out_of_offical);

        llOutOrderDetail = (LinearLayout) findViewById(R.id.ll_out_order_detail);
        tvOutTotalCost = (TextView) findViewById(R.id.tv_out_total_cost);
        tvOutDiscountChooseInfo = (TextView) findViewById(R.id.tv_out_discount_choose_info);
        tvOutDiscountLable = (TextView) findViewById(R.id.tv_out_discount_lable);
        ivOutHasdiscount = (ImageView) findViewById(R.id.iv_out_hasdiscount);
        rlChooseOutCoupone = (RelativeLayout) findViewById(R.id.rl_choose_out_coupone);
        rlOutChooseDiscount = (RelativeLayout) findViewById(R.id.rl_out_choose_discount);
        tvOutCouponChooseInfo = (TextView) findViewById(R.id.tv_out_coupon_choose_info);
        tvOutCostMoney = (TextView) findViewById(R.id.tv_out_cost_money);
        linMoreOutDiscount = (LinearLayout) findViewById(R.id.lin_more_out_discount);
        linOutDiscount = (LinearLayout) findViewById(R.id.lin_out_discount);
        rlFinalPayed = (RelativeLayout) findViewById(R.id.rl_final_payed);
        tvFinalTotalCosted = (TextView) findViewById(R.id.tv_final_total_costed);

        // The map view must be bound before initListener, which sets the marker click listener on
        // mapView.getMap().
        mapView = (TextureMapView) findViewById(R.id.map_view);
        LocationAndMapManager.instance().setMapUiSettings(mapView.getMap());
        // Applies the shared map UI settings and custom style before any track is drawn, so the
        // polyline is drawn onto the styled map.
        LocationAndMapManager.instance().setCustomMapSytle(mapView.getMap(), this);

        llApplyOrderPayInfo = (LinearLayout) findViewById(R.id.ll_apply_order_pay_info);
        rlApplyUseCompanyInfo = (RelativeLayout) findViewById(R.id.rl_apply_use_company_info);
        tvApplyPayAccountType = (TextView) findViewById(R.id.tv_apply_pay_account_type);
        llApplyPayAccountChoose = (LinearLayout) findViewById(R.id.ll_apply_pay_account_choose);
        cbApplyUseCarPayByCompany = (CheckBox) findViewById(R.id.cb_apply_use_car_pay_by_company);
        cbApplyUseCarPayByUser = (CheckBox) findViewById(R.id.cb_apply_use_car_pay_by_user);
        tvApplyPayOrginationName = (TextView) findViewById(R.id.tv_apply_pay_orgination_name);
        rlApplyUseCarPriceLable = (RelativeLayout) findViewById(R.id.rl_apply_use_car_price);
        tvApplyUseCarPrice = (TextView) findViewById(R.id.tv_apply_use_car_price);
        ivSafeHelp = (ImageView) findViewById(R.id.iv_safe_help);

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // The track is requested only after the map reports loaded, because showMarker adds
        // markers and a polyline to aMap and animates its camera.
        if (!Utils.isEmpty(orderId)) {
            getMapData(orderId);
        }
    }

    /**
     * 获取订单轨迹点
     */

    private void getMapData(String orderId) {
        // Builds the track request from the stored user (assumed non-null here) plus the order id,
        // and draws it only on a successful, non-empty response.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OrderTrackPointRequest orderTrackPointRequest = new OrderTrackPointRequest();
        orderTrackPointRequest.setUserId(userInfo.getUserId());
        orderTrackPointRequest.setPhone(userInfo.getPhone());
        orderTrackPointRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        orderTrackPointRequest.setOrderId(orderId);
        NetworkManager.instance().doPost(orderTrackPointRequest, UrlConstants.GET_ORDER_GPS_POINT_URL, OrderTrackPointResponse.class, new ResultCallBack<OrderTrackPointResponse>() {
            @Override
            public void onDataReturn(OrderTrackPointResponse response) {
                // A failed request or an empty point list leaves the map as it is, with no message
                // to the user.
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        showMarker(response);
                    }
                }
            }
        });
    }

    /**
     * Adds a marker only on the first and last GPS points, puts every point into the bounds
     * builder, draws one polyline through all points and then fits the camera to the track.
     */
    private void showMarker(OrderTrackPointResponse response) {
        //创建范围对象
        LatLngBounds.Builder builder = LatLngBounds.builder();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Both gradient stops use the same ARGB value, so with useGradient on the line still looks
        // one solid colour.
        int beginColor = Color.argb(255, 167, 157, 113);
        int endColor = Color.argb(255, 167, 157, 113);
        colors.add(beginColor);
        colors.add(endColor);
        for (int i = 0; i < response.getData().size(); i++) {
            LatLng latLng = response.getData().get(i).getLatLng();
            Bitmap textBitmapImage = null;
            // With a single point, index 0 is also the last index; the begin branch is tested
            // first, so only the begin icon is drawn.
            if (i == 0 || i == response.getData().size() - 1) {
                if (i == 0) {
                    textBitmapImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.track_line_begin);
                } else if (i == response.getData().size() - 1) {
                    textBitmapImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.track_line_end);
                }
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(textBitmapImage);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                // Centre anchor puts the icon's middle on the coordinate instead of its bottom
                // edge, and the info window is raised 5dp above it.
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.title("");
                markerOptions.setInfoWindowOffset(0, DisplayUtil.dip2px(getApplicationContext(), 5));
                markerOptions.position(latLng);
                aMap.addMarker(markerOptions);
            }
            // Every point, not just the two marked ends, goes into the bounds, so the camera
            // frames the whole route.
            builder.include(latLng);
        }
        //创建轨迹坐标对象
        PolylineOptions polylineOptions = new PolylineOptions();
        // A very large z-index keeps the track above other overlays on the map.
        polylineOptions.zIndex(100000000);
        polylineOptions.width(16);
        polylineOptions.useGradient(true);
        polylineOptions.setPoints(response.getLatLngs());
        polylineOptions.colorValues(colors);
        aMap.addPolyline(polylineOptions);
        //动画至当前订单轨迹范围区域
        int width = ScreenUtils.getScreenWidth(getApplicationContext()) * 3 / 4;
        int height = ScreenUtils.getScreenHeight(getApplicationContext()) * 3 / 4;
        animationToCurrentTrackRect(builder, response, width, height);
    }

    /**
     * Moves the camera to show the track: a single point is zoomed to level 15, since bounds built
     * from one point have no extent; otherwise the bounds are fitted into the width by height box
     * with 150 px padding.
     */
    private void animationToCurrentTrackRect(LatLngBounds.Builder builder, OrderTrackPointResponse response, int width, int height) {
        if (builder != null) {
            LatLngBounds build = builder.build();
            if (response.getData().size() == 1) {
                LatLng latLng = response.getData().get(0).getLatLng();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(build, width, height, 150));
            }
        }
    }

    /**
     * 显示选中的信息窗体
     *
     * @param marker 当前选中的marker的信息
     */
    private void showInfoWindow(Marker marker) {
        // Installs the adapter before showing, so every opened window is built by
        // TripPointsInfowindowAdapter.
        aMap.setInfoWindowAdapter(new TripPointsInfowindowAdapter());
        marker.showInfoWindow();
    }

    /**
     * 行程轨迹点的信息窗体
     */
    public class TripPointsInfowindowAdapter implements AMap.InfoWindowAdapter {
        private LatLng endLatLng = null;

        /**
         * Returning null from getInfoWindow makes the map keep its default window frame and fill
         * it with getInfoContents.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        /**
         * 显示轨迹点的日期和时间
         */
        @Override
        public View getInfoContents(Marker marker) {
            View view = null;
            // A new view is inflated on every call, so no view is shared between markers.
            view = View.inflate(getApplicationContext(), R.layout.order_trip_point_infowindow, null);
            TextView tvData = (TextView) view.findViewById(R.id.tv_data);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

            // Uses the marker's attached TripTrackPointDataAndTime when one is present.
            TripTrackPointDataAndTime tripTrackPointDataAndTime = (TripTrackPointDataAndTime) marker.getObject();
            // Markers that carry no attached object show the layout's default texts.
            if (tripTrackPointDataAndTime != null) {
                tvData.setText(tripTrackPointDataAndTime.getData());
                tvTime.setText(tripTrackPointDataAndTime.getTime());
            }
            return view;
        }
    }

    /**
     * EventBus delivers the chosen coupon on the main thread with priority 20. The sentinel id
     * drops the coupon; any other coupon clears the chosen discount and the dialog's selection,
     * because a coupon and a discount are not sent together. Both paths refetch the detail so the
     * totals are recomputed by the server.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        this.coupon = coupon;
        if (coupon != null && NODISCOUNT.equals(coupon.getId())) {
            this.coupon = null;
            getOrderDetail(orderId);
        } else {
            chooseOrderDiscountBean = null;
            if (chooseDiscountDialog != null) {
                chooseDiscountDialog.setSelectNull();
            }
            getOrderDetail(orderId);
        }
    }

    @Override
    public void initListener() {
        // The first detail load starts here; later loads come from coupon, discount, payment and
        // refresh events.
        if (!Utils.isEmpty(orderId)) {
            getOrderDetail(orderId);
        }
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivSafeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help dialog opens only when a detail has loaded and it has help text;
                // otherwise the tap does nothing.
                if (orderDetail != null && !Utils.isEmpty(orderDetail.getSafePriceHelp())) {
                    LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(OrderDetailAndPayActivity.this, "不计免赔", orderDetail.getSafePriceHelp());
                    longRentInfoDialog.show();
                }
            }
        });
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showInfoWindow(marker);
                // Returning true marks the click as handled, so the map does not run its own
                // marker click behaviour after showInfoWindow.
                return true;
            }
        });
        ivRiskProtect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(orderDetail.getPolicyId())) {
                    Intent intent = new Intent(OrderDetailAndPayActivity.this, RiskDetailActivity.class);
                    intent.putExtra("RISK_DETAIL_ID", orderDetail.getPolicyId());
                    startActivity(intent);
                }
            }
        });
        UserDataHelper.instance(this).setUmengShareListener();
        ibTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then the share config is built and handed to
                // UserDataHelper, which drives the loading dialog through the three callbacks.
                ShareDialog shareDialog = new ShareDialog(OrderDetailAndPayActivity.this);
                shareDialog.show();
                ShareConfig shareConfig = new ShareConfig();
                shareConfig.setShareType("order");
                shareConfig.setShareParams(orderId);
                shareConfig.setNeedTakeParams(false);
                shareConfig.setType("0");
                // The operator id is appended as a query parameter to the share link built from
                // SHARERECORD_DETAIL_URL.
                shareConfig.setParmsString("&operatorId=" + UserDataHelper.instance(OrderDetailAndPayActivity.this).getOperatorInfo().getOperatorId());
                shareConfig.setSharerUrl(UrlConstants.SHARERECORD_DETAIL_URL);

                UserDataHelper.instance(OrderDetailAndPayActivity.this).setShareTypeChoosedListener(OrderDetailAndPayActivity.this, shareDialog, shareConfig, new UserDataHelper.OnGetShareConfigListner() {
                    @Override
                    public void onShareChanleChoosed() {
                        showDialog("");
                    }

                    @Override
                    public void onGetShareConfigSucess() {
                        dismissDialog();
                    }

                    @Override
                    public void onGetShareConfigFaild() {
                        dismissDialog();
                    }
                });
            }
        });
        mTvOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the payment path: pay-object type "0" goes to commonPay; an apply order
                // with type "1" follows whichever pay-account checkbox is checked, and does
                // nothing if neither is; any other case goes to commonPay. A tap before the first
                // detail arrives is ignored.
                if (orderDetail != null) {
                    if ("0".equals(orderDetail.getPayObjectType())) {
                        commonPay();
                    } else if (orderDetail.isApplyOrder() && "1".equals(orderDetail.getPayObjectType())) {
                        if (cbApplyUseCarPayByUser.isChecked()) {
                            commonPay();
                        } else if (cbApplyUseCarPayByCompany.isChecked()) {
                            payByCompany();
                        }
                    } else {
                        commonPay();
                    }
                }
            }
        });
        mTvCallCustomServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing service phone becomes an empty string so the call dialog still opens.
                String servicePhone = PreferencesUtils.getString(OrderDetailAndPayActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.instance(OrderDetailAndPayActivity.this).showCallPhoneDialog(OrderDetailAndPayActivity.this, servicePhone);
            }
        });

        rlChooseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon screen opens only when the loaded order lists at least one coupon;
                // the chosen coupon comes back through getCoupon.
                if (orderDetail != null && orderDetail.getList() != null && orderDetail.getList().size() > 0) {
                    Intent intents = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intents.putExtra("coupons", orderDetail.getList());
                    startActivity(intents);
                }
            }
        });
        rlChooseOutCoupone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the main coupon row, for the coupon row shown in the extra-charge
                // section of fixed-price orders.
                if (orderDetail != null && orderDetail.getList() != null && orderDetail.getList().size() > 0) {
                    Intent intents = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intents.putExtra("coupons", orderDetail.getList());
                    startActivity(intents);
                }
            }
        });
        linDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 writes the chosen name to the main discount label, type 1 to the label in
                // the extra-charge section.
                chooseDiscount(0);
            }
        });
        linOutDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDiscount(1);
            }
        });
        tvOrderIll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    Intent intent = new Intent(OrderDetailAndPayActivity.this, IllegalDriveListActivity.class);
                    // The violation list opens on tab 1 only when there is an undealt accident and
                    // no undealt violation; every other case opens tab 0.
                    if (orderDetail.hasUnDealAccident() && !orderDetail.hasUnDealIllegal()) {
                        intent.putExtra("currentType", 1);
                    } else {
                        intent.putExtra("currentType", 0);
                    }
                    startActivity(intent);
                }
            }
        });

        rlTrackLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAnim();
            }
        });

        ivCouponHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One help dialog is shared by both help icons; the isShowing check stops a second
                // show while it is open.
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(OrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });
        ivOutCouponHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(OrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });
        // Closes the screen when the order manager reports type "9" for the same order id as this
        // screen. The listener is removed before finish so it is not called again, and destroyed
        // screens, a null order or an empty id are ignored.
        OrderManager.instance().setOnOrderStatusChangeListener(new OnOrderStatusChangeListener() {
            @Override
            public void onOrderChanged(String type) {
                Order order = OrderManager.instance().getOrder();
                if (SystemUtils.isActivityDestory(OrderDetailAndPayActivity.this)) {
                    return;
                }
                if (order == null) {
                    return;
                }
                if (Utils.isEmpty(orderId)) {
                    return;
                }
                if ("9".equals(type)) {
                    if (order.getOrderID().equals(orderId)) {
                        OrderManager.instance().setOnOrderStatusChangeListener(null);
                        finish();
                    }
                }
            }
        });
        cbApplyUseCarPayByCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying by company hides the discount and coupon rows, shows the company info and
                // relabels both amount rows with the total cost instead of the final cost.
                rlChooseDiscount.setVisibility(View.GONE);
                rlChooseCoupon.setVisibility(View.GONE);
                rlApplyUseCompanyInfo.setVisibility(View.VISIBLE);
                // Both checkboxes are set by hand on each tap, so the pair acts as a two-way
                // choice with exactly one checked.
                cbApplyUseCarPayByCompany.setChecked(true);
                cbApplyUseCarPayByUser.setChecked(false);
                if (mData != null) {
                    tvFinalTotalCoast.setText("￥" + mData.getTotalCost());
                    tvAllCost.setText("￥" + mData.getTotalCost());
                }

            }
        });

        cbApplyUseCarPayByUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying personally brings back the coupon row, and the discount row only when
                // discounts exist, then shows the final cost that includes those reductions.
                if (orderDiscountBeanList != null && orderDiscountBeanList.size() != 0) {
                    rlChooseDiscount.setVisibility(View.VISIBLE);
                }
                rlChooseCoupon.setVisibility(View.VISIBLE);
                rlApplyUseCompanyInfo.setVisibility(View.GONE);
                cbApplyUseCarPayByCompany.setChecked(false);
                cbApplyUseCarPayByUser.setChecked(true);
                if (mData != null) {
                    tvFinalTotalCoast.setText("￥" + mData.getFinalCost());
                    tvAllCost.setText("￥" + mData.getFinalCost());
                }
            }
        });
        rlTakeOrReturnCarPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picture rows open the same history screen for this order; setData shows one
                // or the other depending on the fixed-price type.
                Intent intent = new Intent(OrderDetailAndPayActivity.this, OrderTakeOrReturnImageHistoryActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
        rlTakeOrReturnCarPicture1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailAndPayActivity.this, OrderTakeOrReturnImageHistoryActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server to charge the order to the company balance; on success the detail is
     * reloaded so setData shows the new status, and on failure only the loading dialog is closed.
     */
    private void payByCompany() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ApplyOrderCompanyBalancePayRequest applyOrderCompanyBalancePayRequest = new ApplyOrderCompanyBalancePayRequest();
        applyOrderCompanyBalancePayRequest.setPhone(userInfo.getPhone());
        applyOrderCompanyBalancePayRequest.setUserId(userInfo.getUserId());
        applyOrderCompanyBalancePayRequest.setOrderId(orderId);
        showDialog("");
        NetworkManager.instance().doPost(applyOrderCompanyBalancePayRequest, UrlConstants.APPLY_ORDER_COMPANY_BALANCE_PAY_URL, ApplyOrderCompanyBalancePayReponse.class, new ResultCallBack<ApplyOrderCompanyBalancePayReponse>() {
            @Override
            public void onDataReturn(ApplyOrderCompanyBalancePayReponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    getOrderDetail(orderId);
                }
            }
        });

    }

    /**
     * A final cost that parses to exactly zero, for example "0.00", skips the pay dialog and
     * settles through intSurePayWithBalance; any other amount opens the pay dialog with the cost
     * and the balance read at the last detail load.
     */
    private void commonPay() {
        if (!Utils.isEmpty(orderDetail.getFinalCost()) && Double.valueOf(orderDetail.getFinalCost()) == 0d) {
            //支付钱为0直接调支付
            intSurePayWithBalance();
        } else {
            final PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(OrderDetailAndPayActivity.this, orderId, "pay", orderDetail.getFinalCost(), String.valueOf(balance));
            // The dialog's pay-type caption is set before it is shown.
            payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);
            payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
                @Override
                public void onStartGetPay() {
                    showDialog("");
                }

                @Override
                public void onGetPaySucessed(boolean isSucess) {
                    dismissDialog();
                }
            });
            payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {

                @Override
                public void onGetpayOrderSucess() {

                }

                @Override
                public void onOrderStartPay() {
                    showDialog("");
                }

                @Override
                public void onOrderPaySucess(int payWay) {
                    // The layout grows by 38dp after payment, so the track-open margin is raised
                    // by the same amount; when the track is currently open, the margin is applied
                    // at once so the panel does not cover the map.
                    firstHight = firstHight + DisplayUtil.dip2px(OrderDetailAndPayActivity.this, 38);
                    if (!isCommonHide) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl_move_scrollview.getLayoutParams();
                        setMargins(rl_move_scrollview, lp.leftMargin, firstHight, lp.rightMargin,
                                lp.bottomMargin);
                    }
                    // Records which pay way succeeded, then closes the loading dialog before
                    // notifying the other screens.
                    UmengStatisticsHelp.instance().onPayEvent(payWay);
                    OrderDetailAndPayActivity.this.dismissDialog();
                    // After success the use-car listener is told, the detail is reloaded, the trip
                    // rating dialog opens and the order list, if it is listening, is asked to
                    // update.
                    if (ListenerManager.instance().getUseCarListener() != null) {
                        ListenerManager.instance().getUseCarListener().onOrderPaySucess();
                    }
                    if (!Utils.isEmpty(orderId)) {
                        getOrderDetail(orderId);
                    }
                    showJudgeDialog();

                    ToastUtils.show(OrderDetailAndPayActivity.this, getResources().getText(R.string.pay_sucess_str));
                    if (OrderManager.instance().getOrderListUpdateListener() != null) {
                        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                    }
                }

                @Override
                public void onOrderPayFaild(String couponStatus, String couponMsg) {
                    // Status "1" only shows the message. Status "2" also drops the coupon and the
                    // stored detail, so the next response does not reuse the old coupon list in
                    // getOrderDetail. Status "3" reloads the detail. The loading dialog closes in
                    // every case.
                    if ("1".equals(couponStatus)) {//支付失败
                        ToastUtils.show(OrderDetailAndPayActivity.this, couponMsg);
                    } else if ("2".equals(couponStatus)) {//优惠券失效
                        ToastUtils.show(OrderDetailAndPayActivity.this, couponMsg);
                        if (!Utils.isEmpty(orderId)) {
                            coupon = null;
                            orderDetail = null;
                            getOrderDetail(orderId);
                        }
                    } else if ("3".equals(couponStatus)) {
                        reflashOrderDetail();
                    }
                    OrderDetailAndPayActivity.this.dismissDialog();
                }

                @Override
                public void onPayDataGetSucess() {
                    OrderDetailAndPayActivity.this.dismissDialog();
                }
            });
        }
    }

    /**
     * Opens the discount picker only when discount options exist. The dialog is built on first use
     * with the current choice; picking a discount stores it, updates one label according to type,
     * closes the dialog and refetches so the server prices the order with that discount.
     */
    private void chooseDiscount(final int type) {
        if (orderDiscountBeanList != null && orderDiscountBeanList.size() > 0) {
            if (chooseDiscountDialog == null) {
                chooseDiscountDialog = new ChooseDiscountDialog(OrderDetailAndPayActivity.this, chooseOrderDiscountBean, orderDiscountBeanList, new ChooseDiscountDialog.DiscountPickListener() {
                    @Override
                    public void onChoose(OrderDiscountBean orderDiscountBean) {
                        chooseOrderDiscountBean = orderDiscountBean;
                        if (type == 0) {
                            tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                        } else {
                            tvOutDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                        }
                        chooseDiscountDialog.dismiss();
                        if (!Utils.isEmpty(orderId)) {
                            getOrderDetail(orderId);
                        }
                    }
                });
            }
            chooseDiscountDialog.show();
        }
    }

    /**
     * 执行动画
     */
    private void performAnim() {
        // The open margin is measured once: screen height minus the bottom bar, minus the panel's
        // current top, minus 245dp. For example 1920 - 150 - 200 - 735 (245dp at density 3) gives
        // 835 px.
        if (!hasLunchedDataOnce) {
            hasLunchedDataOnce = true;
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            firstHight = height - ScreenUtils.getViewHeight(this, rl_bottom_view) - (int) rl_move_scrollview.getY() - DisplayUtil.dip2px(this, 245);
        }
        ValueAnimator va;
        // Opening the track: the panel's top margin grows from 10dp to firstHight, the drive-line
        // block replaces the fixed-price info, and a touch listener that returns true stops the
        // scroll view from scrolling while the map is shown.
        if (isCommonHide) {
            va = ValueAnimator.ofInt(DisplayUtil.dip2px(this, 10), firstHight);
            tv_track_line.setText("收起行驶轨迹");
            ll_drive_line.setVisibility(View.VISIBLE);
            llOfficeOrderInfo.setVisibility(View.GONE);
            // For fixed-price type "0" the first order part is shown with the track and hidden
            // again when it closes.
            if (orderDetail != null && "0".equals(orderDetail.getOrderFixedPriceType())) {
                llFirstOrderPartLayout.setVisibility(View.VISIBLE);
            }

            sl_all_view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
        } else {
            // Closing the track runs the same animation backwards, restores the info blocks and
            // gives touches back to the scroll view.
            va = ValueAnimator.ofInt(firstHight, DisplayUtil.dip2px(this, 10));
            tv_track_line.setText("查看行驶轨迹");
            ll_drive_line.setVisibility(View.GONE);
            llOfficeOrderInfo.setVisibility(View.VISIBLE);
            if (orderDetail != null && "0".equals(orderDetail.getOrderFixedPriceType())) {
                llFirstOrderPartLayout.setVisibility(View.GONE);
            }
            sl_all_view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return false;
                }
            });
        }
        // The flag flips before the animation starts, so a tap during the second of animation
        // starts the opposite toggle.
        isCommonHide = !isCommonHide;
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Every frame sets the panel's top margin to the current value and scrolls the
                // content back to its top.
                int h = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl_move_scrollview.getLayoutParams();
                setMargins(rl_move_scrollview, lp.leftMargin, h, lp.rightMargin,
                        lp.bottomMargin);
                sl_all_view.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        // One second with a decelerating curve, so the panel slows down as it reaches its end
        // position.
        va.setDuration(1000);
        va.start();
    }

    /**
     * Sets all four margins only when the view's layout params support margins, otherwise does
     * nothing; requestLayout makes the change take effect on the next layout pass.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     */
    public void getOrderDetail(String orderId) {
        // Before each detail request the order manager is asked to recheck unpaid orders and is
        // passed 5 for the apply-use-car step.
        OrderManager.instance().queryNotPayOrder();
        OrderManager.instance().onApplyUseCarOperator(5);
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        orderDetailRequest.setPhone(userInfo.getPhone());
        orderDetailRequest.setUserId(userInfo.getUserId());
        orderDetailRequest.setOrderID(orderId);
        // A real discount wins over a coupon: its index is sent and the coupon is cleared, so only
        // one reduction goes to the server. For example index "2" with a coupon set sends "2" and
        // no coupon id; the sentinel index sends neither from this branch.
        if (chooseOrderDiscountBean != null && !NODISCOUNT.equals(chooseOrderDiscountBean.getIndex())) {
            orderDetailRequest.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
            coupon = null;
        }
        // Reached with a coupon only when no real discount was chosen; the discount choice is then
        // cleared.
        if (coupon != null) {
            orderDetailRequest.setCouponId(coupon.getId());
            chooseOrderDiscountBean = null;
        }
        orderDetailRequest.setAutoSelect(autoSelect);
        // The loading dialog is closed at the start of the callback, whether or not the request
        // succeeded.
        showDialog("");
        NetworkManager.instance().doPost(orderDetailRequest, UrlConstants.TRIP_DETAIL_URL, OrderDetailResponse.class, new ResultCallBack<OrderDetailResponse>() {
            @Override
            public void onDataReturn(OrderDetailResponse response) {
                OrderDetailAndPayActivity.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() != null) {
                        // After the first response with data, later requests stop asking the
                        // server to auto-select.
                        autoSelect = "0";
                        balance = UserDataHelper.instance(OrderDetailAndPayActivity.this).getBalance();
                        // While a coupon is applied, the coupon list from the previous detail is
                        // kept on the new data, so the coupon screen still offers the full list.
                        if (coupon != null && orderDetail != null) {
                            response.getData().setList(orderDetail.getList());
                        }
                        orderDetail = response.getData();
                        // When the order manager holds the same order, its stored status is
                        // updated from this detail; status 6 also clears the wait-for-pay flag and
                        // marks the order completed.
                        if (OrderManager.instance().getOrder() != null && !Utils.isEmpty(OrderManager.instance().getOrder().getOrderID()) && !Utils.isEmpty(orderDetail.getId()) && (OrderManager.instance().getOrder().getOrderID().equals(orderDetail.getId()))) {
                            OrderManager.instance().getOrder().setOrderStatus(String.valueOf(orderDetail.getStatus()));
                            if ("6".equals(String.valueOf(orderDetail.getStatus()))) {
                                OrderManager.instance().setOrderInWaitForPayStatus(false);
                                OrderManager.instance().orderCompleted();
                            }
                        }
                        // The discount list is built only once. A non-empty server list gets a "no
                        // discount" entry with the sentinel index at position 0, so [A, B] becomes
                        // [no discount, A, B]; later responses do not replace it.
                        if (orderDiscountBeanList == null || orderDiscountBeanList.size() <= 0) {
                            orderDiscountBeanList = orderDetail.getOrderDiscountList();
                            if (orderDiscountBeanList != null && orderDiscountBeanList.size() > 0) {
                                OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
                                orderDiscountBean.setIndex("-100");
                                orderDiscountBean.setName("不使用折扣");
                                orderDiscountBeanList.add(0, orderDiscountBean);
                            }
                        }
                        // setData binds the response, which at this point is the same object as
                        // orderDetail.
                        setData(response.getData(), coupon);
                    }
                }
            }
        });
    }

    private double balance;
    private View viewSpitLineOfficialDiscount;

    /**
     * Rebinds every part of the screen from one detail response. It reads data for most fields but
     * orderDetail for pictures, help text and pay types, so it needs orderDetail set first, as
     * getOrderDetail does.
     */
    private void setData(OrderDetail data, Coupon coupon) {
        showDialog("");
        mData = data;
        // The track entry is shown for status 6, 5, 13 or 9 and is never hidden again here.
        if ("6".equals(String.valueOf(data.getStatus())) || "5".equals(String.valueOf(data.getStatus())) || "13".equals(String.valueOf(data.getStatus())) || "9".equals(String.valueOf(data.getStatus()))) {
            rlTrackLine.setVisibility(View.VISIBLE);//显示行驶轨迹入口
        }
        // An apply order whose pay-object type is "0" hides the account choice and checks the
        // personal-pay box, which later decides the pay path.
        if (data.isApplyOrder() && "0".equals(data.getPayObjectType())) {
            rlPayAccountLayout.setVisibility(View.GONE);
            cbApplyUseCarPayByUser.setChecked(true);
        }
        // Picks one of six badge captions from the four flags. Any undealt violation or accident
        // gets the undealt background; the dealt cases use the plain background, and the last
        // branch covers both dealt.
        if (data.hasAccident() || data.hasIllegal()) {
            tvOrderIll.setVisibility(View.VISIBLE);
            if (data.hasUnDealIllegal() && data.hasUnDealAccident()) {
                tvOrderIll.setText("有违章&事故待处理>");
                tvOrderIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (data.hasUnDealIllegal() && !data.hasUnDealAccident()) {
                tvOrderIll.setText("有违章待处理>");
                tvOrderIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (data.hasUnDealAccident() && !data.hasUnDealIllegal()) {
                tvOrderIll.setText("有事故待处理>");
                tvOrderIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (data.hasIllegal() && !data.hasAccident() && !data.hasUnDealIllegal() && !data.hasUnDealAccident()) {
                tvOrderIll.setText("有违章已处理>");
                tvOrderIll.setBackgroundResource(R.drawable.vice_round_background_5);
            } else if (!data.hasIllegal() && data.hasAccident() && !data.hasUnDealIllegal() && !data.hasUnDealAccident()) {
                tvOrderIll.setText("有事故已处理>");
                tvOrderIll.setBackgroundResource(R.drawable.vice_round_background_5);
            } else {
                tvOrderIll.setText("有违章&事故已处理>");
                tvOrderIll.setBackgroundResource(R.drawable.vice_round_background_5);
            }
        } else {
            tvOrderIll.setVisibility(View.GONE);
        }
        // Fixed-price orders, with a type other than "0", use the second picture row; others use
        // the first.
        if (orderDetail.hasOrderPicture()) {
            if (!Utils.isEmpty(data.getOrderFixedPriceType()) && !"0".equals(data.getOrderFixedPriceType())) {
                rlTakeOrReturnCarPicture1.setVisibility(View.VISIBLE);
            } else {
                rlTakeOrReturnCarPicture.setVisibility(View.VISIBLE);
            }
        } else {
            rlTakeOrReturnCarPicture.setVisibility(View.GONE);
            rlTakeOrReturnCarPicture1.setVisibility(View.GONE);
        }
        tvCarPlate.setText(data.getPlateNum());
        // Start and end times come as numeric strings and are parsed to long before formatting; an
        // empty value would fail to parse.
        tvOrderStartTime.setText(Utils.formatUcarDataToSecond(Long.valueOf(data.getStartUseTime())));
        tvOrderEndTime.setText(Utils.formatUcarDataToSecond(Long.valueOf(data.getEndUseTime())));
        if (!Utils.isEmpty(data.getCarTypeImg())) {
            NetworkManager.instance().loadImageForFile(data.getCarTypeImg(), ivCarImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }
        if (!Utils.isEmpty(data.getCarBrands()) && !Utils.isEmpty((data.getCarTypeName()))) {
            // The car caption is only set when both brand and type name are present; the seat
            // count is added after a slash.
            tvCartype.setText(data.getCarBrands() + data.getCarTypeName() + " / " + data.getCarSeatNum() + "座");
        }
        tvOrderStatus.setText(OrderManager.instance().getStatusInfo(OrderDetailAndPayActivity.this, String.valueOf(data.getStatus())));

        // The risk row needs both a price and a charge; either one missing hides it.
        if (!Utils.isEmpty(data.getRiskOfDrivingPrice())) {
            if (!Utils.isEmpty(data.getRiskOfDrivingCharge())) {
                rlCarRiskPrice.setVisibility(View.VISIBLE);
                tvRiskUnit.setText(String.format(getResources().getString(R.string.risk_drive_price), data.getRiskOfDrivingCharge()));
                tvRiskPrice.setText("￥" + data.getRiskOfDrivingPrice());
            } else {
                rlCarRiskPrice.setVisibility(View.GONE);
            }
        } else {
            rlCarRiskPrice.setVisibility(View.GONE);
        }

        // The safe-price row is hidden when the price is empty or exactly "0"; its help icon shows
        // only when help text exists.
        if (!Utils.isEmpty(data.getSafePrice()) && !"0".equals(data.getSafePrice())) {
            rlCarSafePrice.setVisibility(View.VISIBLE);
            tvCarSafePrice.setText("￥" + data.getSafePrice());
            if (Utils.isEmpty(data.getSafePriceHelp())) {
                ivSafeHelp.setVisibility(View.GONE);
            } else {
                ivSafeHelp.setVisibility(View.VISIBLE);
            }
        } else {
            rlCarSafePrice.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(data.getKilometre())) {
            // The first three characters of the distance caption are dark and the rest mid gray; a
            // missing distance is shown as "0.00".
            Spannable sp = new SpannableString(String.format(getString(R.string.drive_distance), (data.getKilometre())));
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), 3, String.format(getString(R.string.drive_distance), (data.getKilometre())).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvDistance.setText(sp);
            tvOrderTotalDistance.setText(String.format(getResources().getString(R.string.drive_using_car_distance), data.getKilometre()));
        } else {
            Spannable sp = new SpannableString(String.format(getString(R.string.drive_distance), "0.00"));
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), 3, String.format(getString(R.string.drive_distance), "0.00").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvDistance.setText(sp);
            tvOrderTotalDistance.setText(String.format(getResources().getString(R.string.drive_using_car_distance), "0.00"));
        }
        // Total time is divided by 1000 before it is formatted, so TimeUtils gets a whole-unit
        // count as a string.
        tvOrderTotalTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(data.getTotalTime() / 1000)));
        //优惠
        List<DisCountBean> disCountBeanList = data.getDisCountMap();
        // The official discount rows are rebuilt from scratch on every bind. A name with "(" is
        // coloured in two parts at the first "(": in "Member(10%)", "Member" is dark and "(10%)"
        // gray.
        if (disCountBeanList != null && disCountBeanList.size() > 0) {
            rlOfficialDiscount.setVisibility(View.VISIBLE);
            viewSpitLineOfficialDiscount.setVisibility(View.VISIBLE);
            rlOfficialDiscount.removeAllViews();
            for (DisCountBean disCountBean : disCountBeanList) {
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_discount_item, null);
                rlOfficialDiscount.addView(view);
                TextView tx_discount_name = (TextView) view.findViewById(R.id.tx_discount_name);
                TextView tv_official_discount = (TextView) view.findViewById(R.id.tv_official_discount);
                if (disCountBean.getDiscountName().contains("(")) {
                    Spannable sp = new SpannableString(disCountBean.getDiscountName());
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, disCountBean.getDiscountName().indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), disCountBean.getDiscountName().indexOf("("), disCountBean.getDiscountName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tx_discount_name.setText(sp);
                } else {
                    tx_discount_name.setText(disCountBean.getDiscountName());
                }
                tv_official_discount.setText(disCountBean.getDiscountMoney());
            }
        } else {
            rlOfficialDiscount.setVisibility(View.GONE);
            viewSpitLineOfficialDiscount.setVisibility(View.GONE);
        }
        // Fixed-price branch: any fixed-price type other than empty or "0" uses the package
        // layout, shows the package fee and hides the normal time and distance rows.
        if (!Utils.isEmpty(data.getOrderFixedPriceType()) && !"0".equals(data.getOrderFixedPriceType())) {//套餐订单
            tvOrderDetailTitle.setText(getResources().getString(R.string.order_detail_package_str));
            llOfficeOrderInfo.setVisibility(View.VISIBLE);
            rlActivityUsecar.setVisibility(View.VISIBLE);
            linNomalUsecar.setVisibility(View.GONE);
            rlCarStartingPrice.setVisibility(View.GONE);
            linForPayDiscount.setVisibility(View.GONE);
            tvPackageFee.setText("￥" + data.getFixedPrice());

            // The discount label shows the entry whose index equals the one the server applied,
            // and records it as the current choice; no applied index shows the "no discount"
            // caption.
            if (orderDiscountBeanList != null && orderDiscountBeanList.size() != 0) {
                rlOutChooseDiscount.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(data.getOrderDiscountIndex())) {
                    for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                        if (orderDiscountBean.getIndex().equals(data.getOrderDiscountIndex())) {
                            tvOutDiscountChooseInfo.setText(orderDiscountBean.getName());
                            chooseOrderDiscountBean = orderDiscountBean;
                            break;
                        }
                    }
                } else {
                    tvOutDiscountChooseInfo.setText("不使用折扣");
                }
                linOutDiscount.setEnabled(true);
                ivOutHasdiscount.setVisibility(View.VISIBLE);
            } else {
                rlOutChooseDiscount.setVisibility(View.GONE);
            }

            // Package times are shown only when present; an empty distance limit shows the "no
            // limit" text.
            if (data.getFixedPriceMap() != null) {
                if (!Utils.isEmpty(data.getFixedPriceMap().getCustomPrebookTimeBegin())) {
                    tvOfficeOrderStartTime.setText(Utils.formatUcarDataToSecond(Long.valueOf(data.getFixedPriceMap().getCustomPrebookTimeBegin())));
                }
                if (!Utils.isEmpty(data.getFixedPriceMap().getLimitKilom())) {
                    tvOfficeOrderDistanceLimted.setText(data.getFixedPriceMap().getLimitKilom());
                } else {
                    tvOfficeOrderDistanceLimted.setText(R.string.no_limted_drive_distance_str);
                }
                if (!Utils.isEmpty(data.getFixedPriceMap().getCustomPrebookTimeEnd())) {
                    tvOfficeOrderEndTime.setText(Utils.formatUcarDataToSecond(Long.valueOf(data.getFixedPriceMap().getCustomPrebookTimeEnd())));
                }
            }

            rlPayedFirst.setVisibility(View.VISIBLE);
            // For fixed-price orders only status 13 gets the pay button and the amount due; any
            // other status shows the paid total and the customer service button.
            if (!"13".equals(String.valueOf(data.getStatus()))) {
                rlPayLayout.setVisibility(View.GONE);
                mTvCallCustomServer.setVisibility(View.VISIBLE);
                mTvOrderPay.setVisibility(View.GONE);
                rlFinalCost.setVisibility(View.VISIBLE);
                linOverDiscount.setVisibility(View.GONE);
                rlFinalPayed.setVisibility(View.VISIBLE);
                rlTotalCostFirst.setVisibility(View.GONE);
                rlOutFinalCost.setVisibility(View.GONE);
                tvFinalTotalCosted.setText("￥" + data.getFinalCost());
            } else {
                rlOutFinalCost.setVisibility(View.VISIBLE);
                rlPayTypeOutOfOffical.setVisibility(View.GONE);
                linOverDiscount.setVisibility(View.VISIBLE);
                rlFinalPayed.setVisibility(View.GONE);
                rlPayLayout.setVisibility(View.VISIBLE);
                mTvCallCustomServer.setVisibility(View.GONE);
                mTvOrderPay.setVisibility(View.VISIBLE);
                rlFinalCost.setVisibility(View.GONE);
                tvPayStringLable.setText("需支付");
                tvOutCostMoney.setText("￥" + data.getFinalCost());

                llPayTypeAndVillationInfo.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(data.getOrderPrePayTypeDescription())) {
                    rlPayType.setVisibility(View.VISIBLE);
                    tvOrderPayType.setText(data.getOrderPrePayTypeDescription());
                } else {
                    rlPayType.setVisibility(View.GONE);
                }
            }
            // Both amount rows are first set to the prepaid price; later steps in this method may
            // overwrite tvAllCost.
            tvAllCost.setText("￥" + data.getPrePayPrice());
            tvMoneyPayed.setText("￥" + data.getPrePayPrice());
            List<OverTopChargeMstBean> overTopChargeMstBeanList = data.getOvertopChargeMsg();
            // Extra charges add one row each, with the same colour split at "(" as the discounts;
            // rows whose text contains the safe-price caption also get a help icon when help text
            // exists.
            if (overTopChargeMstBeanList != null && overTopChargeMstBeanList.size() > 0) {
                rlTotalCostFirst.setVisibility(View.GONE);
                llOutOrderDetail.setVisibility(View.VISIBLE);
                tvOutTotalCost.setText("￥" + data.getOvertopTotalCost());
                linMorePackage.removeAllViews();
                for (OverTopChargeMstBean bean : overTopChargeMstBeanList) {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_discount_item, null);
                    linMorePackage.addView(view);
                    TextView tx_discount_name = (TextView) view.findViewById(R.id.tx_discount_name);
                    ImageView iv_help = (ImageView) view.findViewById(R.id.iv_help);
                    TextView tv_official_discount = (TextView) view.findViewById(R.id.tv_official_discount);
                    if (bean.getMessage().contains("(")) {
                        Spannable sp = new SpannableString(bean.getMessage());
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, bean.getMessage().indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), bean.getMessage().indexOf("("), bean.getMessage().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tx_discount_name.setText(sp);
                    } else {
                        tx_discount_name.setText(bean.getMessage());
                    }

                    tv_official_discount.setText("￥" + bean.getPrice());

                    if (bean.getMessage().contains("不计免赔")) {
                        if (orderDetail != null && !Utils.isEmpty(orderDetail.getSafePriceHelp())) {
                            iv_help.setVisibility(View.VISIBLE);
                            iv_help.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(OrderDetailAndPayActivity.this, "不计免赔", orderDetail.getSafePriceHelp());
                                    longRentInfoDialog.show();
                                }
                            });
                        } else {
                            iv_help.setVisibility(View.GONE);
                        }
                    } else {
                        iv_help.setVisibility(View.GONE);
                    }
                }
                rlChooseCoupon.setVisibility(View.GONE);
                ivOutHasdiscount.setVisibility(View.VISIBLE);
                // The coupon label has three states: the applied amount when a coupon is chosen,
                // the count of valid coupons when there are any, or a disabled "none available"
                // state.
                if (coupon != null) {
                    rlChooseOutCoupone.setEnabled(true);
                    tvOutCouponChooseInfo.setText("￥-" + data.getDiscount());
                    tvOutCouponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                } else if (!TextUtils.isEmpty(data.getCouponNum()) && !data.getCouponNum().equals("0")) {
                    rlChooseOutCoupone.setEnabled(true);
                    tvOutCouponChooseInfo.setText(String.format(getResources().getString(R.string.coupon_valid_coupon_str), data.getCouponNum()));
                    tvOutCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                    tvOutCouponChooseInfo.setBackgroundResource(R.drawable.coupon_able_background);
                } else {
                    rlChooseOutCoupone.setEnabled(false);
                    tvOutCouponChooseInfo.setText(R.string.coupon_none_current_time_str);
                    tvOutCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                    tvOutCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                }

                // With extra charges, a price adjustment goes in the extra-charge section and the
                // main adjustment row is hidden.
                if (!Utils.isEmpty(data.getAdjustPrice())) {
                    rlOutAdjustPrice.setVisibility(View.VISIBLE);
                    rlAdjustPrice.setVisibility(View.GONE);
                    tvOutAdjustPrive.setText(data.getAdjustPrice());
                }
            } else {//无超时费用也无超时直接调整费用
                // Without extra charges, the adjustment goes in the main row instead.
                if (!Utils.isEmpty(data.getAdjustPrice())) {
                    rlAdjustPrice.setVisibility(View.VISIBLE);
                    rlOutAdjustPrice.setVisibility(View.GONE);
                    tvAdjustPrice.setText(data.getAdjustPrice());
                }
            }
            List<DisCountBean> overtopDisCountList = data.getOvertopDisCountMap();
            // Discounts on the extra charges get their own rebuilt list, coloured in the same way.
            if (overtopDisCountList != null && overtopDisCountList.size() > 0) {//超时后优惠清单
                linMoreOutDiscount.setVisibility(View.VISIBLE);
                linMoreOutDiscount.removeAllViews();
                for (DisCountBean disCountBean : overtopDisCountList) {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_discount_item, null);
                    linMoreOutDiscount.addView(view);
                    TextView tx_discount_name = (TextView) view.findViewById(R.id.tx_discount_name);
                    TextView tv_official_discount = (TextView) view.findViewById(R.id.tv_official_discount);
                    if (disCountBean.getDiscountName().contains("(")) {
                        Spannable sp = new SpannableString(disCountBean.getDiscountName());
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, disCountBean.getDiscountName().indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), disCountBean.getDiscountName().indexOf("("), disCountBean.getDiscountName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tx_discount_name.setText(sp);
                    } else {
                        tx_discount_name.setText(disCountBean.getDiscountName());
                    }
                    tv_official_discount.setText(disCountBean.getDiscountMoney());
                }
            }
        } else {
            // Normal order branch: time and distance costs are shown, each falling back to "￥0.00"
            // when empty.
            tvOrderDetailTitle.setText(getResources().getString(R.string.coast_price_detail_lable));
            llOfficeOrderInfo.setVisibility(View.GONE);
            linNomalUsecar.setVisibility(View.VISIBLE);
            rlActivityUsecar.setVisibility(View.GONE);
            llOutOrderDetail.setVisibility(View.GONE);
            if (!Utils.isEmpty(data.getAdjustPrice())) {
                rlAdjustPrice.setVisibility(View.VISIBLE);
                rlOutAdjustPrice.setVisibility(View.GONE);
                tvAdjustPrice.setText(data.getAdjustPrice());
            }
            if (!Utils.isEmpty((data.getKilometreCost()))) {
                tvDistanceCost.setText("￥" + data.getKilometreCost());
            } else {
                tvDistanceCost.setText("￥0.00");
            }
            tvTime.setText(TimeUtils.getDriveTimeStr(String.valueOf(data.getTotalTime() / 1000)));
            // The time caption shows the formatted duration inside brackets, with its first three
            // characters dark and the rest gray.
            String timeMoney = "时长费 (" + TimeUtils.getDriveTimeStr(String.valueOf(data.getTotalTime() / 1000)) + ")";
            Spannable sp1 = new SpannableString(timeMoney);
            sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), 3, timeMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTime.setText(sp1);

            if (!Utils.isEmpty(data.getTimeCost())) {
                tvTimeCost.setText("￥" + data.getTimeCost());
            } else {
                tvTimeCost.setText("￥0.00");
            }
            // The charge reduction is hidden when empty, the text "null" or "0", in any letter
            // case.
            if (TextUtils.isEmpty(data.getChargeamount()) || data.getChargeamount().equalsIgnoreCase("null") || data.getChargeamount().equalsIgnoreCase("0")) {
                rlChargeDiscount.setVisibility(View.GONE);
            } else {
                rlChargeDiscount.setVisibility(View.VISIBLE);
                tvChargeDiscout.setText("-" + data.getChargeamount());
            }

            // The start price is hidden when empty or when it parses to zero.
            if (!Utils.isEmpty(data.getStartCharge()) && 0 != Double.valueOf(data.getStartCharge())) {
                rlCarStartingPrice.setVisibility(View.VISIBLE);
                tvCarStartingPrice.setText("￥" + data.getStartCharge());
            } else {
                rlCarStartingPrice.setVisibility(View.GONE);
            }
            // Any status other than 5 is shown read-only: discount, coupon and pay controls are
            // hidden or disabled and the final cost is shown as paid.
            if (!"5".equals(String.valueOf(data.getStatus()))) {
                linForPayDiscount.setVisibility(View.GONE);
                rlChooseDiscount.setVisibility(View.GONE);
                linDiscount.setVisibility(View.GONE);
                rlPayLayout.setVisibility(View.GONE);
                mTvCallCustomServer.setVisibility(View.VISIBLE);
                rlTotalCostFirst.setVisibility(View.GONE);
                mTvOrderPay.setVisibility(View.GONE);
                rlChooseCoupon.setEnabled(false);
                tvMoneyPayed.setText("￥" + data.getFinalCost());
                rlPayedFirst.setVisibility(View.VISIBLE);
            } else {
                // Status 5 is payable: the total shows the final cost and the discount and coupon
                // rows follow the same rules as the fixed-price branch.
                tvAllCost.setText("￥" + data.getFinalCost());
                rlPayedFirst.setVisibility(View.GONE);
                rlPayType.setVisibility(View.GONE);
                linForPayDiscount.setVisibility(View.VISIBLE);
                rlTotalCostFirst.setVisibility(View.VISIBLE);
                // With no discount options, the row is hidden, its label says no discount and its
                // click is disabled.
                if (orderDiscountBeanList == null || orderDiscountBeanList.size() == 0) {
                    rlChooseDiscount.setVisibility(View.GONE);
                    tvDiscountChooseInfo.setText(getResources().getString(R.string.no_discount_str));
                    ivHasdiscount.setVisibility(View.GONE);
                    linDiscount.setEnabled(false);
                } else {
                    rlChooseDiscount.setVisibility(View.VISIBLE);
                    if (!Utils.isEmpty(data.getOrderDiscountIndex())) {
                        for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                            if (orderDiscountBean.getIndex().equals(data.getOrderDiscountIndex())) {
                                tvDiscountChooseInfo.setText(orderDiscountBean.getName());
                                chooseOrderDiscountBean = orderDiscountBean;
                                break;
                            }
                        }
                    } else {
                        tvDiscountChooseInfo.setText("不使用折扣");
                    }
                    linDiscount.setEnabled(true);
                    ivHasdiscount.setVisibility(View.VISIBLE);
                }
                if (coupon != null) {
                    rlChooseCoupon.setEnabled(true);
                    tvCouponChooseInfo.setText("￥-" + data.getDiscount());
                    tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                } else if (!TextUtils.isEmpty(data.getCouponNum()) && !data.getCouponNum().equals("0")) {
                    rlChooseCoupon.setEnabled(true);
                    tvCouponChooseInfo.setText(String.format(getResources().getString(R.string.coupon_valid_coupon_str), data.getCouponNum()));
                    tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                    tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_able_background);
                } else {
                    rlChooseCoupon.setEnabled(false);
                    tvCouponChooseInfo.setText(R.string.coupon_none_current_time_str);
                    tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                    tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                }
                rlPayLayout.setVisibility(View.VISIBLE);
                mTvCallCustomServer.setVisibility(View.GONE);
                mTvOrderPay.setVisibility(View.VISIBLE);
                tvPayStringLable.setText("需支付");
                rlFinalCost.setVisibility(View.VISIBLE);
                tvPayType.setText("总计");
            }
        }

        // Status 6 or 9 shows the share button and labels the total as paid, overriding the
        // caption set above.
        if ("6".equals(String.valueOf(data.getStatus())) || "9".equals(String.valueOf(data.getStatus()))) {
            ibTitleRight.setVisibility(View.VISIBLE);
            rlFinalCost.setVisibility(View.VISIBLE);
            tvPayType.setText("已支付");
        }
        // The totals fall back to "￥0.00" when empty; tvFinalTotalCoast set here is replaced again
        // for company payment below.
        if (!Utils.isEmpty(data.getTotalCost())) {
            tvTotalCoast.setText("￥" + data.getTotalCost());
        } else {
            tvTotalCoast.setText("￥0.00");
        }
        if (!Utils.isEmpty(data.getFinalCost())) {
            tvFinalTotalCoast.setText("￥" + data.getFinalCost());
        } else {
            tvFinalTotalCoast.setText("￥0.00");
        }
        if (!Utils.isEmpty(data.getOvertopPayedPrice())) {
            tvFinalCostWhenFinished.setText("￥" + data.getOvertopPayedPrice());
        } else {
            tvFinalCostWhenFinished.setText("￥0.00");
        }
        // For status 6 or 9, special-offer and A orders show both the final pay type (or "none")
        // and the prepay type; other orders show only the pay type.
        if ("6".equals(String.valueOf(data.getStatus())) || "9".equals(String.valueOf(data.getStatus()))) {
            llPayTypeAndVillationInfo.setVisibility(View.VISIBLE);
            if (orderDetail.isSpecialOffer() || orderDetail.isAOrder()) {
                if (!Utils.isEmpty(data.getPayTypeDescription())) {
                    rlPayTypeOutOfOffical.setVisibility(View.VISIBLE);
                    tvOrderPayTypeOutOfOffical.setText(data.getPayTypeDescription());
                } else {
                    rlPayTypeOutOfOffical.setVisibility(View.VISIBLE);
                    tvOrderPayTypeOutOfOffical.setText("无");

                }
                if (!Utils.isEmpty(data.getOrderPrePayTypeDescription())) {
                    rlPayType.setVisibility(View.VISIBLE);
                    tvOrderPayType.setText(data.getOrderPrePayTypeDescription());
                } else {
                    rlPayType.setVisibility(View.GONE);
                }
            } else {
                if (!Utils.isEmpty(data.getPayTypeDescription())) {
                    rlPayType.setVisibility(View.VISIBLE);
                    tvOrderPayType.setText(data.getPayTypeDescription());
                } else {
                    rlPayType.setVisibility(View.GONE);
                }
            }
        }
        // The apply-order section: the apply price row needs a non-zero time cost and an order
        // that is not an out-car order.
        if (data.isApplyOrder()) {
            llApplyOrderPayInfo.setVisibility(View.VISIBLE);
            rlApplyUseCarPriceLable.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetail.getTimeCost()) && 0 != Double.valueOf(orderDetail.getTimeCost()) && !data.isOutCar()) {
                tvApplyUseCarPrice.setText("￥" + orderDetail.getTimeCost());
            } else {
                rlApplyUseCarPriceLable.setVisibility(View.GONE);
            }
            // Pay-object type "1" with status 5 or 13 and company pay checked shows the company
            // name and the total cost, because the company pays the amount before discounts.
            if ("1".equals(data.getPayObjectType())) {
                if ("5".equals(String.valueOf(data.getStatus())) || "13".equals(String.valueOf(data.getStatus()))) {
                    if (cbApplyUseCarPayByCompany.isChecked()) {
                        llApplyPayAccountChoose.setVisibility(View.VISIBLE);
                        tvApplyPayAccountType.setVisibility(View.GONE);
                        rlChooseDiscount.setVisibility(View.GONE);
                        rlChooseCoupon.setVisibility(View.GONE);
                        if (cbApplyUseCarPayByCompany.isChecked()) {
                            rlApplyUseCompanyInfo.setVisibility(View.VISIBLE);
                            tvApplyPayOrginationName.setText(data.getOrginationName());
                            if (mData != null) {
                                tvFinalTotalCoast.setText("￥" + mData.getTotalCost());
                                tvAllCost.setText("￥" + mData.getTotalCost());
                            }
                        } else if (cbApplyUseCarPayByUser.isChecked()) {
                            rlApplyUseCompanyInfo.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // Status 6 with company payment shows the institution pay label and the
                    // company name, and reports the total cost as paid.
                    if ("6".equals(String.valueOf(data.getStatus()))) {
                        llApplyPayAccountChoose.setVisibility(View.GONE);
                        tvApplyPayAccountType.setVisibility(View.VISIBLE);
                        rlPayAccountLayout.setVisibility(View.VISIBLE);
                        tvApplyPayAccountType.setText("机构支付");
                        rlPayType.setVisibility(View.GONE);
                        rlApplyUseCompanyInfo.setVisibility(View.VISIBLE);
                        tvApplyPayOrginationName.setText(data.getOrginationName());
                        tvMoneyPayed.setText("￥" + data.getTotalCost());
                    }
                }
            } else {
                // Personal payment: status 6 shows the personal pay label; status 5 or 13 hides
                // the account row, and hides the whole apply info block when personal pay is
                // checked.
                if ("6".equals(String.valueOf(data.getStatus()))) {
                    llApplyPayAccountChoose.setVisibility(View.GONE);
                    tvApplyPayAccountType.setVisibility(View.VISIBLE);
                    rlPayAccountLayout.setVisibility(View.VISIBLE);
                    tvApplyPayAccountType.setText("个人支付");
                } else if ("5".equals(String.valueOf(data.getStatus())) || "13".equals(String.valueOf(data.getStatus()))) {
                    rlPayAccountLayout.setVisibility(View.GONE);
                    if (cbApplyUseCarPayByUser.isChecked()) {
                        llApplyOrderPayInfo.setVisibility(View.GONE);
                    }
                }
                rlApplyUseCompanyInfo.setVisibility(View.GONE);
            }
        } else {
            llApplyOrderPayInfo.setVisibility(View.GONE);
            rlApplyUseCarPriceLable.setVisibility(View.GONE);
        }
        // For fixed-price type "0" the first order part stays hidden while the track is closed,
        // matching performAnim; other types always show it.
        if ("0".equals(data.getOrderFixedPriceType())) {
            if (isCommonHide) {
                llFirstOrderPartLayout.setVisibility(View.GONE);
            }
        } else {
            llFirstOrderPartLayout.setVisibility(View.VISIBLE);
        }
        // Closes the loading dialog opened at the start of this method; setData runs entirely on
        // the main thread.
        dismissDialog();
    }

    /**
     * Settles a zero-amount order through PayManager. A balance-pay result of "1" runs the same
     * success steps as the pay dialog; coupon status "1" or "2" shows the server message, with "2"
     * also dropping the coupon and reloading, and anything else shows the generic failure text.
     */
    private void intSurePayWithBalance() {
        PayManager.inSurePayWithBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showDialog("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    if ("1".equals(response.getData().getIsBalancePay())) {
                        UmengEventStatisticsManager.instance().onEvent("0000601");
                        ToastUtils.show(OrderDetailAndPayActivity.this.getApplicationContext(), getApplicationContext().getString(R.string.pay_sucess_str));
                        // Same margin adjustment as after a dialog payment, so an open track stays
                        // visible after the layout grows.
                        firstHight = firstHight + DisplayUtil.dip2px(OrderDetailAndPayActivity.this, 38);
                        if (!isCommonHide) {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl_move_scrollview.getLayoutParams();
                            setMargins(rl_move_scrollview, lp.leftMargin, firstHight, lp.rightMargin,
                                    lp.bottomMargin);
                        }
                        showJudgeDialog();
                        if (!Utils.isEmpty(orderId)) {
                            getOrderDetail(orderId);
                        }
                        if (ListenerManager.instance().getUseCarListener() != null) {
                            ListenerManager.instance().getUseCarListener().onOrderPaySucess();
                        }
                    } else if ("1".equals(response.getData().getCouponStatus())) {
                        ToastUtils.show(OrderDetailAndPayActivity.this.getApplicationContext(), response.getData().getCouponMsg());
                    } else if ("2".equals(response.getData().getCouponStatus())) {//优惠券失效
                        ToastUtils.show(OrderDetailAndPayActivity.this.getApplicationContext(), response.getData().getCouponMsg());
                        if (!Utils.isEmpty(orderId)) {
                            coupon = null;
                            orderDetail = null;
                            getOrderDetail(orderId);
                        }
                    } else {
                        ToastUtils.show(OrderDetailAndPayActivity.this.getApplicationContext(), getApplicationContext().getString(R.string.order_pay_faild_str));
                    }
                }
                // This message check runs whether or not the request succeeded: a message
                // containing "[-802]" reloads the detail.
                if (response != null && !Utils.isEmpty(response.getMessage())) {
                    if (response.getMessage().contains("[-802]")) {
                        reflashOrderDetail();
                    }
                }
            }
        });
    }

    /**
     * 刷新订单详情
     */
    private void reflashOrderDetail() {
        // Reloads the detail for the current order; does nothing when the screen has no order id.
        if (!Utils.isEmpty(orderId)) {
            getOrderDetail(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the order-selected listener and unregisters from EventBus, so no coupon event
        // reaches this screen after it is destroyed.
        super.onDestroy();
        ListenerManager.instance().setOnOrderSelectedListener(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showJudgeDialog() {
        // Opens the trip rating dialog for this order; called after each successful payment.
        TripJudgeDialog tripJudgeDialog = new TripJudgeDialog(this, orderId);
        tripJudgeDialog.show();
    }
}
