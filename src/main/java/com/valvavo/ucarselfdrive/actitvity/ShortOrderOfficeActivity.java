/*
 * Confirmation and payment screen for either a new short-term rental booking or a renewal of an
 * existing order; initView picks the mode by whether the launching intent carries an "endTime"
 * extra. Both modes run the same loop: a price request goes to the server, the response fills the
 * car, discount, coupon and fee sections, and each change of discount or coupon sends a new price
 * request with the current choice. That change can come from the discount dialog, from a Coupon
 * posted on EventBus, or from the coupon pay-failure listener. Shared fields carry state between
 * calls: autoSelect stays "1" until the first successful response, orderDiscountBeanList is built
 * once, and chooseOrderDiscountBean and currentCoupon are made mutually exclusive before each
 * price request. The order button then submits a booking, which opens a result screen, or a
 * renewal order, which goes on to balance or dialog payment, in both cases sending resultPrice
 * from the last price response.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForTestDriveAdapter;
import com.valvavo.ucarselfdrive.adapter.CarInfoAdapter;
import com.valvavo.ucarselfdrive.bean.ActivitysDiscountBean;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.FreeLongBean;
import com.valvavo.ucarselfdrive.bean.LongCar;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.PreBookOrderPriceMsg;
import com.valvavo.ucarselfdrive.bean.ReRentOrderPriceMsg;
import com.valvavo.ucarselfdrive.bean.ShortReRentOrderBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetPreBookOrderPriceMsgParams;
import com.valvavo.ucarselfdrive.bean.request.PreBookOrderParams;
import com.valvavo.ucarselfdrive.bean.request.ReRentMsgParams;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.FreeLongOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.GetPreBookOrderPriceMsgResponse;
import com.valvavo.ucarselfdrive.bean.response.GetReRentMsgResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ReRentOrderResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnFayFailedForCouponListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc：短租/续租权益界面
 */
public class ShortOrderOfficeActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ibtitleleft;
    private TextView tvTitle;
    private TextView tv_title_right;
    private View title_under_line;
    private TextView tvPackageKm;
    private TextView tvStartDate;
    private TextView tvPickcarNode;
    private TextView tvReturnCarDate;
    private TextView tvReturnCarNode;
    private TextView tvPackageOverDescripiton;
    private TextView tvSentcarTitle;
    private TextView tvReturncarTitle;
    private LinearLayout linShortLayout;
    /**
     * Booking input read from the "short_params" intent extra; only set in short-rent mode, and
     * getResultCost and goRentCar read it without a null check, so the short-rent flow needs that
     * extra.
     */
    private ShortRentDataParams shortRentDataParams;
    /**
     * Latest price response; replaced by every successful price request and read when building
     * discount rows and help dialogs, so help icons show the text of the most recent response.
     */
    private PreBookOrderPriceMsg priceBean;
    /**
     * "1" on the first price request of this screen and "0" after the first successful response;
     * in short-rent mode the car section is only filled while it is still "1".
     */
    private String autoSelect = "1";
    private RelativeLayout rlChooseDiscount;
    private TextView tvCallCustomServer;
    private TextView tvFinalPay;
    private CheckBox cbAgree;
    private TextView tvGoProtocol;
    private TextView tvOfficeCar;
    private RelativeLayout rlChooseCoupone;
    private LinearLayout linDiscountContant;
    private LayoutInflater inflater;
    private TextView tvPackageFee;
    private TextView tvDiscountChooseInfo;
    /**
     * Protocol page address and title from the last response; an empty address makes the protocol
     * link do nothing.
     */
    private String rentUrl = "";
    private String rentTitle = "";
    private TextView tvCarPlate;
    private TextView tvCarDetail;
    private TextView tvPayForMonth;
    private TextView tvLongRentCarAddMonthDiscount;
    private RelativeLayout rlCarPriceDiscount;
    private TextView tvCarCommonPrice;
    private TextView tvOilCar;
    private AutoSwitchForTestDriveAdapter autoSwitchForTestDriveAdapter;
    private AutoSwitchForBView loopswitch;
    private TextView tv_nums;
    private ListView lvCarConfiguration;
    private LinearLayout linCarinfo;
    /**
     * Coupons offered to the coupon picker; only replaced when a response has an empty P4, so
     * after a coupon is applied the previous list stays on offer.
     */
    private ArrayList<Coupon> couponsList;
    /**
     * Applied coupon, or null; cleared whenever a real discount is chosen, because the price
     * requests send either a discount or a coupon, not both.
     */
    private Coupon currentCoupon;
    /**
     * Discount choices, built once from the first response that reaches this point with a "-100"
     * entry named "不使用折扣" prepended; later responses do not rebuild it, so the dialog keeps the
     * first list.
     */
    private List<OrderDiscountBean> orderDiscountBeanList;
    /**
     * Selected discount entry, or null; the "-100" entry counts as no discount everywhere it is
     * sent to the server.
     */
    private OrderDiscountBean chooseOrderDiscountBean;
    /**
     * Created lazily on the first tap of the discount label and reused afterwards, so its list and
     * selection must be kept in step through setSelect and setSelectNull.
     */
    private ChooseDiscountDialog chooseDiscountDialog;
    private ArrayList<ActivitysDiscountBean> activityDiscount;
    private TextView tv_coupon_choose_info;
    private ImageView ivHasdiscount;
    /**
     * Total from the last price response, sent as the order price by goRentCar and goReRentCar;
     * null until a price response has arrived.
     */
    private String resultPrice;
    private LinearLayout linRerentLayout;
    private String endTime;
    /**
     * Set once in initView; decides which price request (getReRentCost or getResultCost) and which
     * submit method (goReRentCar or goRentCar) every later action uses.
     */
    private boolean isReRent = false;//是否是续租权益
    /**
     * Renewal order id from the intent; used in the renewal price and submit requests and passed
     * to the payment dialog and balance payment.
     */
    private String orderId = "";
    private TextView tvRerentCarFlag;
    private TextView tvRerentCarType;
    private TextView tvRerentDays;
    private TextView tvRerentEndtime;
    private RelativeLayout rlRerentKm;
    private TextView tvRerentKm;
    /**
     * Renewal detail from the first renewal request; setReDate reads it without a null check, so
     * it must be set before that call.
     */
    private ReRentOrderPriceMsg reRentOrderPriceMsg;
    /**
     * Kept after the first pre-authorisation notice so the notice is shown at most once per
     * screen, however many price responses follow.
     */
    private CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog;//预授权提示弹出框
    /**
     * Values handed to the payment dialog and balance payment: index 0 is the user's balance
     * captured in initView, index 1 is empty, and index 2 is filled with the order id returned by
     * the renewal submit.
     */
    private String[] balance = new String[3];
    private ImageView ivHelp;
    /**
     * Renewal order returned by goReRentCar; toPay reads its amount to choose between balance
     * payment and the payment dialog.
     */
    private ShortReRentOrderBean shortReRentOrderBean;
    private TextView tvPackageTitle;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_longoffice_des;
    }

    /**
     * Binds all views, then branches by mode: renewal mode shows the renewal block and calls
     * initReRentDetail, short-rent mode fills the trip block from the intent parameters and calls
     * getResultCost. The first price request in both modes goes out with autoSelect "1".
     */
    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroy undoes this.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        inflater = LayoutInflater.from(this);
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right2);
        title_under_line = findViewById(R.id.title_under_line);

        tvPackageKm = (TextView) findViewById(R.id.tv_package_km);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvPickcarNode = (TextView) findViewById(R.id.tv_pickcar_node);
        tvReturnCarDate = (TextView) findViewById(R.id.tv_return_car_date);

        tvPackageOverDescripiton = (TextView) findViewById(R.id.tv_package_over_description);
        tvSentcarTitle = (TextView) findViewById(R.id.tv_sentcar_title);
        tvReturncarTitle = (TextView) findViewById(R.id.tv_returncar_title);
        linShortLayout = (LinearLayout) findViewById(R.id.lin_short_layout);
        linRerentLayout = (LinearLayout) findViewById(R.id.lin_rerent_layout);
        rlChooseDiscount = (RelativeLayout) findViewById(R.id.rl_choose_discount);
        tvCallCustomServer = (TextView) findViewById(R.id.tv_call_custom_server);
        tvFinalPay = (TextView) findViewById(R.id.tv_final_pay);
        tvPackageFee = (TextView) findViewById(R.id.tv_package_fee);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvGoProtocol = (TextView) findViewById(R.id.tv_go_protocol);
        tvOfficeCar = (TextView) findViewById(R.id.tv_office_car);
        rlChooseCoupone = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        linDiscountContant = (LinearLayout) findViewById(R.id.lin_discount_contant);
        tvDiscountChooseInfo = (TextView) findViewById(R.id.tv_discount_choose_info);
        ivHasdiscount = (ImageView) findViewById(R.id.iv_hasdiscount);
        tv_coupon_choose_info = (TextView) findViewById(R.id.tv_coupon_choose_info);
        //车型相关布局
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        tvCarDetail = (TextView) findViewById(R.id.tv_car_detail);
        tvPayForMonth = (TextView) findViewById(R.id.tv_pay_for_month);
        tvLongRentCarAddMonthDiscount = (TextView) findViewById(R.id.tv_long_rent_car_add_month_discount);
        rlCarPriceDiscount = (RelativeLayout) findViewById(R.id.rl_car_price_discount);
        tvCarCommonPrice = (TextView) findViewById(R.id.tv_car_common_price);
        tvOilCar = (TextView) findViewById(R.id.tv_oil_car);
        loopswitch = (AutoSwitchForBView) findViewById(R.id.loopswitch);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        lvCarConfiguration = (ListView) findViewById(R.id.lv_car_configuration);
        linCarinfo = (LinearLayout) findViewById(R.id.lin_carinfo);
        // One banner adapter serves both modes; setReDate and the first short-rent price response
        // feed it image lists through setData.
        autoSwitchForTestDriveAdapter = new AutoSwitchForTestDriveAdapter(this,tv_nums);
        loopswitch.setAdapter(autoSwitchForTestDriveAdapter);
        //续租权益相关的布局
        tvRerentCarFlag = (TextView) findViewById(R.id.tv_rerent_car_flag);
        tvRerentCarType = (TextView) findViewById(R.id.tv_rerent_car_type);
        tvRerentDays = (TextView) findViewById(R.id.tv_rerent_days);
        tvRerentEndtime = (TextView) findViewById(R.id.tv_rerent_endtime);
        rlRerentKm = (RelativeLayout) findViewById(R.id.rl_rerent_km);
        tvRerentKm = (TextView) findViewById(R.id.tv_rerent_km);

        ivHelp = (ImageView) findViewById(R.id.iv_help);

        tvPackageTitle = (TextView) findViewById(R.id.tv_package_title);
        tvTitle.setText("");

        title_under_line.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.GONE);

        // The balance is read once here, so a balance change made on another screen while this one
        // is open is not reflected in what the payment dialog receives.
        balance[0] = String.valueOf(UserDataHelper.instance(this).getBalance());
        balance[1] = "";

        // Only the renewal caller passes "endTime"; orderId is read alongside it and stays "" if
        // that extra is missing.
        if (getIntent().hasExtra("endTime")) {
            endTime = getIntent().getStringExtra("endTime");
            orderId =  getIntent().getStringExtra("orderId");
            isReRent = true;
            tvPackageTitle.setText("续租费用");
            linShortLayout.setVisibility(View.GONE);
            linRerentLayout.setVisibility(View.VISIBLE);
            initReRentDetail();
        } else {
            tvPackageTitle.setText("套餐费用");
            linShortLayout.setVisibility(View.VISIBLE);
            linRerentLayout.setVisibility(View.GONE);
            //获取页面初始化参数
            shortRentDataParams = (ShortRentDataParams)getIntent().getSerializableExtra("short_params");
            // An empty or zero limit means unlimited mileage: "200" shows "200公里", while "0" or ""
            // shows the unlimited text plus the matching over-cost note. A non-numeric value makes
            // Double.valueOf throw NumberFormatException.
            if(!Utils.isEmpty(shortRentDataParams.getLimitKm()) && 0!=Double.valueOf(shortRentDataParams.getLimitKm())){
                tvPackageKm.setText(shortRentDataParams.getLimitKm()+"公里");
            }else{
                tvPackageKm.setText(R.string.no_limted_drive_distance_str);
                tvPackageOverDescripiton.setText(R.string.over_cost_str_for_no_limted_distance_package_str1);
            }

            // This view is only looked up in short-rent mode, so renewal mode must not touch it.
            tvReturnCarNode = (TextView) findViewById(R.id.tv_return_car_node);
            //给界面赋值
            tvStartDate.setText(shortRentDataParams.getBeginTime());
            tvReturnCarDate.setText(shortRentDataParams.getEndTime());


            // "1" means the car is delivered to the customer, so the pickup line shows the
            // delivery address instead of a station name; any other value, including null, falls
            // to the station branch.
            if("1".equals(shortRentDataParams.getSendCarService())){//送车上门服务
                tvPickcarNode.setText(shortRentDataParams.getSendCarServicePlace());
                tvSentcarTitle.setText("取车地点");
            }else{
                tvPickcarNode.setText(shortRentDataParams.getChoseNodeName());
                tvSentcarTitle.setText("取车网点");
            }

            // Same rule for return: "1" shows the collection address, anything else shows the
            // return station name.
            if("1".equals(shortRentDataParams.getTakeCarService())){//上门取车服务
                tvReturnCarNode.setText(shortRentDataParams.getTakeCarServicePlace());
                tvReturncarTitle.setText("还车地点");
            }else{
                tvReturnCarNode.setText(shortRentDataParams.getEndRailName());
                tvReturncarTitle.setText("还车网点");
            }

            // ParseException is declared by getResultCost; if it is thrown, no price request is
            // made and the screen keeps its empty price fields.
            try {
                getResultCost();//获取价格和车型
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取套餐信息
     */
    private void initReRentDetail() {
        // Loads the renewal detail with the selected car, days, end time, protocol and an embedded
        // price (P), then hands it to setReDate. It is also called again after a pay order is
        // obtained in toPay; by then autoSelect is "0".
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final ReRentMsgParams requestParams = new ReRentMsgParams();
        requestParams.setOrderId(orderId);
        requestParams.setEndTime(endTime);
        requestParams.setAutoSelect(autoSelect);
        // Without a logged-in user the request still goes out, only without phone and user id.
        if (null != userInfo) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }

        NetworkManager.instance().doPost(requestParams, UrlConstants.GETRELETORDERMSG_URL, GetReRentMsgResponse.class,
                new ResultCallBack<GetReRentMsgResponse>() {
                    @Override
                    public void onDataReturn(GetReRentMsgResponse response) {
                        dismissDialog();
                        // On failure the loading dialog closes and nothing else changes, so the
                        // renewal sections stay empty.
                        if (NetworkManager.instance().isSucess(response) && null != response.getData()) {
                            reRentOrderPriceMsg = response.getData();
                            if(null != reRentOrderPriceMsg){
                                // The embedded price becomes priceBean so that setReDate and later
                                // getReRentCost calls share the same discount and coupon logic.
                                priceBean = reRentOrderPriceMsg.getP();
                            }
                            autoSelect = "0";//首次请求后置为0
                            setReDate();
                        }
                    }
                });
    }
    //初始化续租相关数据
    private void setReDate() {
        // Fills the renewal header, car card, protocol link and the shared price sections from
        // reRentOrderPriceMsg and priceBean. The price part repeats the logic of the
        // price-response callbacks, so a change to one should be mirrored in the others.
        tvRerentCarFlag.setText(reRentOrderPriceMsg.getCarFlag());
        tvRerentCarType.setText(reRentOrderPriceMsg.getCarType());
        tvRerentDays.setText(reRentOrderPriceMsg.getReRentDays());
        tvRerentEndtime.setText(reRentOrderPriceMsg.getEndTime());

        // A limit of "" or "0" hides the mileage row; any other string is shown as given.
        if(!Utils.isEmpty(reRentOrderPriceMsg.getKMLimit()) && !"0".equals(reRentOrderPriceMsg.getKMLimit())){
            rlRerentKm.setVisibility(View.VISIBLE);
            tvRerentKm.setText(reRentOrderPriceMsg.getKMLimit());
        }else{
            rlRerentKm.setVisibility(View.GONE);
        }

        LongCar longCar = reRentOrderPriceMsg.getCt();
        //车型信息
        if(null != longCar){
            //如果图片列表不为空，进行设置
            ArrayList<String> bananerList = longCar.getBannerList();
            if(null != bananerList && bananerList.size() > 0){
                autoSwitchForTestDriveAdapter.setData(bananerList);
            }

            // With an add-month discount and a non-empty discounted amount, the discounted amount
            // is the main price and the regular monthly price is shown beside it; otherwise only
            // the monthly price is shown.
            if(longCar.isAddMonthDiscount() && !Utils.isEmpty(longCar.getDiscountMoney())){//有加月优惠的价格和平价
                tvLongRentCarAddMonthDiscount.setVisibility(View.VISIBLE);
                tvPayForMonth.setText(longCar.getDiscountMoney());
                rlCarPriceDiscount.setVisibility(View.VISIBLE);
                tvCarCommonPrice.setText(longCar.getMonthMoney());//原价
            }else{
                rlCarPriceDiscount.setVisibility(View.GONE);
                tvLongRentCarAddMonthDiscount.setVisibility(View.GONE);
                tvPayForMonth.setText(longCar.getMonthMoney());
            }

            // Fuel cars take brand and detail from getOilCarInfo, which is used without a null
            // check; electric cars join branch and plate, and seats, type and distance.
            if(longCar.isOilCar()){
                tvOilCar.setText("燃油");
                tvCarPlate.setText(longCar.getOilCarInfo().getBrand());
                tvCarDetail.setText(longCar.getOilCarInfo().getCarInfoStr());
            }else{
                tvOilCar.setText("纯电动");
                tvCarPlate.setText(longCar.getCarBranch()+longCar.getCarPlate());
                tvCarDetail.setText(longCar.getSeats()+"/"+longCar.getCarTypeForDetail()+longCar.getDistance());
            }

            //如果车辆配置信息不为空，进行设置
            if(null != longCar.getInfoList() && longCar.getInfoList().size() > 0 ){
                linCarinfo.setVisibility(View.VISIBLE);
                CarInfoAdapter carInfoAdapter = new CarInfoAdapter(this,longCar.getInfoList());

                //计算出item的总高度
                int totalHeight = 0;
                for (int i = 0; i < carInfoAdapter.getCount(); i++) {
                    View listItem = carInfoAdapter.getView(i, null, lvCarConfiguration);
                    // 计算子项的宽高
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }
                //获得ListView对象的布局参数，并将总高度和分割线的高度传入
                ViewGroup.LayoutParams params = lvCarConfiguration.getLayoutParams();
                // Height = rows + dividers between them: for 3 rows of 40 px and a 1 px divider,
                // 120 + 1 × 2 = 122 px. With a single row no divider is added.
                params.height = lvCarConfiguration.getDividerHeight() * (carInfoAdapter.getCount() - 1) + totalHeight;
                //设置给对应的ListView组件
                lvCarConfiguration.setLayoutParams(params);
                lvCarConfiguration.setAdapter(carInfoAdapter);
                carInfoAdapter.notifyDataSetChanged();
            }else{
                linCarinfo.setVisibility(View.GONE);
            }
        }

        // Protocol link text is the title in book-title marks, for example a title "X" becomes
        // "《X》"; goReRentCar repeats this text in its reminder toast.
        rentUrl = reRentOrderPriceMsg.getUrl();
        rentTitle = reRentOrderPriceMsg.getTitle();
        tvGoProtocol.setText("《" + rentTitle+"》");

        if (null != priceBean) {
            // The null check makes the list a one-time build: the "-100" placeholder is added only
            // once, and later responses neither add it again nor refresh the discount choices.
            if (orderDiscountBeanList == null) {
                orderDiscountBeanList = priceBean.getOrderDiscountList();
                if (null != orderDiscountBeanList && orderDiscountBeanList.size() > 0) {
                    rlChooseDiscount.setVisibility(View.VISIBLE);
                    OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
                    orderDiscountBean.setIndex("-100");
                    orderDiscountBean.setName("不使用折扣");
                    // The placeholder goes first so that size > 1 below means at least one real
                    // discount; with two server discounts the list holds three entries.
                    orderDiscountBeanList.add(0, orderDiscountBean);
                } else {
                    rlChooseDiscount.setVisibility(View.GONE);
                }
            }
            // With only the placeholder or no list, the label is disabled and the arrow hidden, so
            // the dialog cannot be opened with nothing to choose.
            if (null != orderDiscountBeanList && 1 < orderDiscountBeanList.size()) {//当折扣数量大于1时，才显示折扣
                tvDiscountChooseInfo.setEnabled(true);
                ivHasdiscount.setVisibility(View.VISIBLE);
                // The server's best discount index preselects a matching entry; if no entry
                // matches, both the label and chooseOrderDiscountBean keep their earlier values.
                if (!Utils.isEmpty(priceBean.getBestDiscount())) {//如果有最优组合，默认显示最优组合
                    for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                        if (priceBean.getBestDiscount().equals(orderDiscountBean.getIndex())) {
                            chooseOrderDiscountBean = orderDiscountBean;
                            tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                            break;
                        }
                    }

                } else {
                    tvDiscountChooseInfo.setText("不使用折扣");
                }
            } else {
                tvDiscountChooseInfo.setEnabled(false);
                ivHasdiscount.setVisibility(View.GONE);
            }

            //如果优惠券是空的。就显示服务器下发的可用优惠券
            if(Utils.isEmpty(priceBean.getP4())){
                couponsList = priceBean.getCouponsList();
            }

            // Three coupon label states: a coupon applied shows its deduction, coupons available
            // shows their count, none available disables the row.
            if (null != currentCoupon) {
            	tv_coupon_choose_info.setText("￥-" + priceBean.getP4());
                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);//设置背景颜色
                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
            } else if (couponsList != null && couponsList.size() > 0) {
                // When a real discount is active the count is drawn with a different background,
                // since picking a coupon will drop that discount.
                if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_able_background);
                } else {
                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                }
                rlChooseCoupone.setEnabled(true);
                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                tv_coupon_choose_info.setText("您有" + couponsList.size() + "张可用优惠券");
            } else {
                rlChooseCoupone.setEnabled(false);
                tv_coupon_choose_info.setText("无可用优惠券");
                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.black_gray_color));
            }

            //设置套餐信息
            tvPackageFee.setText("￥" + priceBean.getPackagePrice());
            //设置最终需要支付的钱
            resultPrice = priceBean.getResultCost();
            activityDiscount = priceBean.getActivityDiscountList();
            tvFinalPay.setText("￥" + priceBean.getResultCost());
            // Clearing first keeps repeated price responses from stacking duplicate fee rows.
            linDiscountContant.removeAllViews();
            if (null != activityDiscount && activityDiscount.size() > 0) {
                linDiscountContant.setVisibility(View.VISIBLE);
                for (ActivitysDiscountBean disCountBean : activityDiscount) {
                    // Each fee row is inflated from its own layout; the name comes from P9_3 and
                    // the amount from P9_2, both drawn at 13 dp.
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                    linDiscountContant.addView(view);
                    TextView txDiscountName = (TextView) view.findViewById(R.id.tx_discount_name);
                    TextView tvOfficialDiscount = (TextView) view.findViewById(R.id.tv_official_discount);
                    // This local help icon belongs to the row and hides the screen-level ivHelp
                    // field inside the loop.
                    ImageView ivHelp = (ImageView) view.findViewById(R.id.iv_help);
                    txDiscountName.setText(disCountBean.getP9_3());
                    tvOfficialDiscount.setText(disCountBean.getP9_2());
                    txDiscountName.setTextColor(getResources().getColor(R.color.black_gray_color));
                    txDiscountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);//设置textview文字的大小(度量单位:dp)
                    tvOfficialDiscount.setTextColor(getResources().getColor(R.color.middle_gray_color));
                    tvOfficialDiscount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);

                    // A row gets a help icon only when its name contains "不计免赔" and the response
                    // carries help text; the dialog then shows that text under the same title. All
                    // other rows hide the icon.
                    if (!Utils.isEmpty(priceBean.getSafePriceHelp()) && disCountBean.getP9_3().contains("不计免赔")) {
                        ivHelp.setVisibility(View.VISIBLE);
                        ivHelp.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(ShortOrderOfficeActivity.this, "不计免赔", priceBean.getSafePriceHelp());
                               longRentInfoDialog.show();
                           }
                        });
                    } else {
                        ivHelp.setVisibility(View.GONE);
                    }
                }
            } else {
                linDiscountContant.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Main-thread EventBus handler for a chosen Coupon. An id of "-100" clears the coupon and
     * keeps any chosen discount; any other coupon replaces the discount and resets the dialog's
     * selection. Both paths reprice with the request for the current mode, and ParseException
     * propagates to EventBus.
     */
    @Subscribe(priority = 20,threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        if(null != coupon && "-100".equals(coupon.getId())){
            coupon = null;
            currentCoupon = coupon;

            if(isReRent){
                getReRentCost();
            }else{
                getResultCost();
            }
        }else{
            currentCoupon = coupon;
            // Coupon and discount are exclusive, so choosing a coupon drops the discount here and
            // in the dialog before repricing.
            chooseOrderDiscountBean = null;
            if(null != chooseDiscountDialog){
                chooseDiscountDialog.setSelectNull();
            }


            if(isReRent){ //续租
                getReRentCost();
            }else{
                getResultCost();
            }

        }



    }

    /**
     * Wires the screen's clicks and installs a global handler that, after a coupon-related payment
     * failure, drops the coupon and reprices. The handler lives in ListenerManager and is cleared
     * in onDestroy.
     */
    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(this);
        tvGoProtocol.setOnClickListener(this);
        tvOfficeCar.setOnClickListener(this);
        rlChooseCoupone.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tvDiscountChooseInfo.setOnClickListener(this);

        tvCallCustomServer.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        //设置优惠券支付失败后给予处理
        ListenerManager.instance().setOnFayFailedForCouponListener(new OnFayFailedForCouponListener() {
            @Override
            public void onPayFailed() {
                try {
                    currentCoupon = null;
                    if(isReRent){
                        getReRentCost();
                    }else{
                        getResultCost();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Renewal price request with user, order id, end time and the current discount or coupon. The
     * response updates priceBean, discounts, coupons, fee rows and total, and shows the
     * pre-authorisation notice once. It does not touch the car card, which stays as set by
     * setReDate.
     */
    private void getReRentCost() throws ParseException {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        GetPreBookOrderPriceMsgParams getPreBookOrderPriceMsgParams = new GetPreBookOrderPriceMsgParams();
        getPreBookOrderPriceMsgParams.setUserId(userInfo.getUserId());
        getPreBookOrderPriceMsgParams.setPhone(userInfo.getPhone());
        getPreBookOrderPriceMsgParams.setAutoSelect(autoSelect);

        getPreBookOrderPriceMsgParams.setEndTime(endTime);
        getPreBookOrderPriceMsgParams.setOrderId(orderId);

        //判断是否选择了选择折扣或者优惠券
        if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
            currentCoupon = null;
            getPreBookOrderPriceMsgParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
        }
        if (null != currentCoupon) {
            chooseOrderDiscountBean = null;
            getPreBookOrderPriceMsgParams.setCouponId(currentCoupon.getId());
        }
        NetworkManager.instance().doPost(getPreBookOrderPriceMsgParams, UrlConstants.GETRELETORDERPRICEMSG_URL, GetPreBookOrderPriceMsgResponse.class,
                new ResultCallBack<GetPreBookOrderPriceMsgResponse>() {
                    @Override
                    public void onDataReturn(GetPreBookOrderPriceMsgResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response) && null != response.getData()) {
                            // The notice is created only while the field is null, so after the
                            // first pre-authorisation response no further notice appears.
                            if(response.getData().hasAlipayPreAuthor() && null == commonCustomerCenterNoticeDialog){
                                //是预授权显示提示弹出框
                                commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(ShortOrderOfficeActivity.this,getResources().getString(R.string.ali_pre_author_is_in_projected_str));
                                commonCustomerCenterNoticeDialog.show();
                            }

                            priceBean = response.getData();
                            // Later requests go out with "0", so the server no longer picks
                            // defaults on its own.
                            autoSelect = "0";//首次请求后置为0
                            //折扣信息相关
                            if (orderDiscountBeanList == null) {
                                orderDiscountBeanList = priceBean.getOrderDiscountList();
                                if (null != orderDiscountBeanList && orderDiscountBeanList.size() > 0) {
                                    rlChooseDiscount.setVisibility(View.VISIBLE);
                                    OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
                                    orderDiscountBean.setIndex("-100");
                                    orderDiscountBean.setName("不使用折扣");
                                    orderDiscountBeanList.add(0, orderDiscountBean);
                                } else {
                                    rlChooseDiscount.setVisibility(View.GONE);
                                }
                            }
                            if (null != orderDiscountBeanList && 1 < orderDiscountBeanList.size()) {//多余一个折扣才显示
                                tvDiscountChooseInfo.setEnabled(true);
                                ivHasdiscount.setVisibility(View.VISIBLE);
                                if (!Utils.isEmpty(priceBean.getBestDiscount())) {//如果有最优组合，默认显示最优组合
                                    for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                                        if (priceBean.getBestDiscount().equals(orderDiscountBean.getIndex())) {
                                            chooseOrderDiscountBean = orderDiscountBean;
                                            tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                                            // Keeps the already-created dialog's highlighted entry
                                            // in step with the server's best discount.
                                            if(null != chooseDiscountDialog){
                                                chooseDiscountDialog.setSelect(chooseOrderDiscountBean.getIndex());
                                            }
                                            break;
                                        }
                                    }

                                } else {
                                    tvDiscountChooseInfo.setText("不使用折扣");
                                }
                            } else {
                                tvDiscountChooseInfo.setEnabled(false);
                                ivHasdiscount.setVisibility(View.GONE);
                            }

                            //如果优惠券是空的。就显示服务器下发的可用优惠券
                            if(Utils.isEmpty(priceBean.getP4())){
                                couponsList = priceBean.getCouponsList();
                            }

                            if (null != currentCoupon) {
                                tv_coupon_choose_info.setText("￥-" + priceBean.getP4());
                                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);//设置背景颜色
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                            } else if (couponsList != null && couponsList.size() > 0) {
                                if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
                                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_able_background);
                                } else {
                                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                }
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                                rlChooseCoupone.setEnabled(true);
                                tv_coupon_choose_info.setText("您有" + couponsList.size() + "张可用优惠券");
                            } else {
                                rlChooseCoupone.setEnabled(false);
                                tv_coupon_choose_info.setText("无可用优惠券");
                                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.black_gray_color));
                            }

                            //设置套餐信息
                            tvPackageFee.setText("￥" + priceBean.getPackagePrice());
                            //设置最终需要支付的钱
                            resultPrice = priceBean.getResultCost();
                            activityDiscount = priceBean.getActivityDiscountList();
                            tvFinalPay.setText("￥" + priceBean.getResultCost());
                            // Renewal fee rows do not configure the row help icon, so it keeps
                            // whatever visibility the row layout declares.
                            linDiscountContant.removeAllViews();
                            if (null != activityDiscount && activityDiscount.size() > 0) {
                                linDiscountContant.setVisibility(View.VISIBLE);
                                for (ActivitysDiscountBean disCountBean : activityDiscount) {
                                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                                    linDiscountContant.addView(view);
                                    TextView txDiscountName = (TextView) view.findViewById(R.id.tx_discount_name);
                                    TextView tvOfficialDiscount = (TextView) view.findViewById(R.id.tv_official_discount);
                                    ImageView ivHelp = (ImageView) view.findViewById(R.id.iv_help);
                                    txDiscountName.setText(disCountBean.getP9_3());
                                    tvOfficialDiscount.setText(disCountBean.getP9_2());
                                    txDiscountName.setTextColor(getResources().getColor(R.color.black_gray_color));
                                    txDiscountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);//设置textview文字的大小(度量单位:dp)
                                    tvOfficialDiscount.setTextColor(getResources().getColor(R.color.middle_gray_color));
                                    tvOfficialDiscount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);

                                }
                            } else {
                                linDiscountContant.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Errors only reach the base callback; the screen keeps its previous prices.
                    @Override
                    public void onError(VolleyError volleyError, String msg) {
                        super.onError(volleyError, msg);
                    }
                });
    }

    /**
     * 获取价格和车型
     *
     * @throws ParseException
     */
    private void getResultCost() throws ParseException {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final GetPreBookOrderPriceMsgParams getPreBookOrderPriceMsgParams = new GetPreBookOrderPriceMsgParams();
        getPreBookOrderPriceMsgParams.setUserId(userInfo.getUserId());
        getPreBookOrderPriceMsgParams.setPhone(userInfo.getPhone());
        getPreBookOrderPriceMsgParams.setAutoSelect(autoSelect);


        getPreBookOrderPriceMsgParams.setCityOperatorId(shortRentDataParams.getCityOperatorId());//运营商id
        getPreBookOrderPriceMsgParams.setBeginTime(shortRentDataParams.getBeginTime());//开始时间
        getPreBookOrderPriceMsgParams.setEndTime(shortRentDataParams.getEndTime());//结束时间
        getPreBookOrderPriceMsgParams.setCarTypeId(shortRentDataParams.getCarTypeId());//车型id

        // The raw flag is set first and then overwritten with "0" when it is not "1", so the
        // server always receives "1" or "0".
        getPreBookOrderPriceMsgParams.setTakeCarService(shortRentDataParams.getTakeCarService());//上门服务开关
        // With collection service the client location is sent; without it the return station id is
        // sent instead.
        if ("1".equals(shortRentDataParams.getTakeCarService())) {
            getPreBookOrderPriceMsgParams.setTakeCarServiceGps(shortRentDataParams.getTakeCarServiceGps());//客户端经纬度
            getPreBookOrderPriceMsgParams.setTakeCarServiceGpsName(shortRentDataParams.getTakeCarServiceGpsName());
        } else {
            getPreBookOrderPriceMsgParams.setTakeCarService("0");//必传,不能为空
            getPreBookOrderPriceMsgParams.setEndRailId(shortRentDataParams.getEndRailId());//还车网点id
        }

        getPreBookOrderPriceMsgParams.setSendCarService(shortRentDataParams.getSendCarService());//送车上门开关
        // Same pattern for delivery: "1" sends the delivery location, otherwise "0" and the pickup
        // station id.
        if ("1".equals(shortRentDataParams.getSendCarService())) {
            getPreBookOrderPriceMsgParams.setSendCarServiceGps(shortRentDataParams.getSendCarServiceGps());//客户端经纬度
            getPreBookOrderPriceMsgParams.setSendCarServiceGpsName(shortRentDataParams.getSendCarServiceGpsName());
        } else {
            getPreBookOrderPriceMsgParams.setSendCarService("0");//送车上门   不能为空必传，传0
            getPreBookOrderPriceMsgParams.setRailId(shortRentDataParams.getChoseNodeId());//取车网点id
        }

        //判断是否选择了选择折扣或者优惠券
        if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
            currentCoupon = null;
            getPreBookOrderPriceMsgParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
        }
        if (null != currentCoupon) {
            chooseOrderDiscountBean = null;
            getPreBookOrderPriceMsgParams.setCouponId(currentCoupon.getId());
        }

        NetworkManager.instance().doPost(getPreBookOrderPriceMsgParams, UrlConstants.GETPREBOOKORDERPRICEMSG_URL, GetPreBookOrderPriceMsgResponse.class,
                new ResultCallBack<GetPreBookOrderPriceMsgResponse>() {
                    @Override
                    public void onDataReturn(GetPreBookOrderPriceMsgResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response) && null != response.getData()) {
                            if(response.getData().hasAlipayPreAuthor() && null == commonCustomerCenterNoticeDialog){
                                //是预授权显示提示弹出框
                                commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(ShortOrderOfficeActivity.this,getResources().getString(R.string.ali_pre_author_is_in_projected_str));
                                commonCustomerCenterNoticeDialog.show();
                            }
                            priceBean = response.getData();
                            rentUrl = priceBean.getUrl();
                            rentTitle = priceBean.getTitle();
                            tvGoProtocol.setText("《" + rentTitle+"》");
                            // The car card depends only on the booking, not on discounts or
                            // coupons, so it is filled once from the first response;
                            // priceBean.getCt() is used without a null check here.
                            if ("1".equals(autoSelect)) {
                                LongCar longCar = priceBean.getCt();
                                if(longCar.isOilCar()){
                                    tvOilCar.setText("燃油");
                                    // Padding is read before setBackgroundResource because setting
                                    // a background drawable can replace the view's padding with
                                    // the drawable's; it is restored right after.
                                    int padding10Right = tvOilCar.getPaddingRight();
                                    int paddingTop = tvOilCar.getPaddingTop();
                                    int padding5Left = tvOilCar.getPaddingLeft();
                                    int paddingBottom = tvOilCar.getPaddingBottom();
                                    tvOilCar.setBackgroundResource(R.drawable.blue_round_background);
                                    tvOilCar.setPadding(padding5Left, paddingTop, padding10Right, paddingBottom);
                                    tvCarPlate.setText(longCar.getOilCarInfo().getBrand());
                                    tvCarDetail.setText(longCar.getOilCarInfo().getCarInfoStr());
                                }else{
                                    tvOilCar.setText("纯电动");
                                    int padding10Right = tvOilCar.getPaddingRight();
                                    int paddingTop = tvOilCar.getPaddingTop();
                                    int padding5Left = tvOilCar.getPaddingLeft();
                                    int paddingBottom = tvOilCar.getPaddingBottom();
                                    tvOilCar.setBackgroundResource(R.drawable.green_round_background2);
                                    tvOilCar.setPadding(padding5Left, paddingTop, padding10Right, paddingBottom);
                                    if(null != longCar){
                                        tvCarPlate.setText(longCar.getCarBranch()+longCar.getCarPlate());
                                        tvCarDetail.setText(longCar.getSeats()+"/"+longCar.getCarTypeForDetail()+longCar.getDistance());
                                    }
                                }

                                // Same price display rule as in setReDate: discounted amount plus
                                // struck regular price, or only the monthly price.
                                if(longCar.isAddMonthDiscount() && !Utils.isEmpty(longCar.getDiscountMoney())){//有加月优惠的价格和平价
                                    tvLongRentCarAddMonthDiscount.setVisibility(View.VISIBLE);
                                    tvPayForMonth.setText(longCar.getDiscountMoney());
                                    rlCarPriceDiscount.setVisibility(View.VISIBLE);
                                    tvCarCommonPrice.setText(longCar.getMonthMoney());//原价
                                }else{
                                    rlCarPriceDiscount.setVisibility(View.GONE);
                                    tvLongRentCarAddMonthDiscount.setVisibility(View.GONE);
                                    tvPayForMonth.setText(longCar.getMonthMoney());
                                }

                                //如果图片列表不为空，进行设置
                                ArrayList<String> bananerList = longCar.getBannerList();
                                if(null != bananerList && bananerList.size() > 0){
                                    autoSwitchForTestDriveAdapter.setData(bananerList);
                                }

                                //如果车辆配置信息不为空，进行设置
                                if(null != longCar.getInfoList() && longCar.getInfoList().size() > 0 ){
                                    linCarinfo.setVisibility(View.VISIBLE);
                                    CarInfoAdapter carInfoAdapter = new CarInfoAdapter(ShortOrderOfficeActivity.this,longCar.getInfoList());

                                    //计算出item的总高度
                                    int totalHeight = 0;
                                    // Same full-height sizing as in setReDate, so the
                                    // configuration list shows every row at once.
                                    for (int i = 0; i < carInfoAdapter.getCount(); i++) {
                                        View listItem = carInfoAdapter.getView(i, null, lvCarConfiguration);
                                        // 计算子项的宽高
                                        listItem.measure(0, 0);
                                        // 统计所有子项的总高度
                                        totalHeight += listItem.getMeasuredHeight();
                                    }
                                    //获得ListView对象的布局参数，并将总高度和分割线的高度传入
                                    ViewGroup.LayoutParams params = lvCarConfiguration.getLayoutParams();
                                    params.height = lvCarConfiguration.getDividerHeight() * (carInfoAdapter.getCount() - 1) + totalHeight;
                                    //设置给对应的ListView组件
                                    lvCarConfiguration.setLayoutParams(params);
                                    lvCarConfiguration.setAdapter(carInfoAdapter);
                                    carInfoAdapter.notifyDataSetChanged();
                                }else{
                                    linCarinfo.setVisibility(View.GONE);
                                }
                            }
                            // Reset after the car card so that only the first response fills it.
                            autoSelect = "0";//首次请求后置为0
                            //折扣信息相关
                            if (orderDiscountBeanList == null) {
                                orderDiscountBeanList = priceBean.getOrderDiscountList();
                                if (null != orderDiscountBeanList && orderDiscountBeanList.size() > 0) {
                                    rlChooseDiscount.setVisibility(View.VISIBLE);
                                    OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
                                    orderDiscountBean.setIndex("-100");
                                    orderDiscountBean.setName("不使用折扣");
                                    orderDiscountBeanList.add(0, orderDiscountBean);
                                } else {
                                    rlChooseDiscount.setVisibility(View.GONE);
                                }
                            }
                            if (null != orderDiscountBeanList && 1 < orderDiscountBeanList.size()) {//多余一个折扣才显示
                                tvDiscountChooseInfo.setEnabled(true);
                                ivHasdiscount.setVisibility(View.VISIBLE);
                                if (!Utils.isEmpty(priceBean.getBestDiscount())) {//如果有最优组合，默认显示最优组合
                                    for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                                        if (priceBean.getBestDiscount().equals(orderDiscountBean.getIndex())) {
                                            chooseOrderDiscountBean = orderDiscountBean;
                                            tvDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                                            if(null != chooseDiscountDialog){
                                                chooseDiscountDialog.setSelect(chooseOrderDiscountBean.getIndex());
                                            }
                                            break;
                                        }
                                    }

                                } else {
                                    tvDiscountChooseInfo.setText("不使用折扣");
                                }
                            } else {
                                tvDiscountChooseInfo.setEnabled(false);
                                ivHasdiscount.setVisibility(View.GONE);
                            }

                            //如果优惠券是空的。就显示服务器下发的可用优惠券
                            if(Utils.isEmpty(priceBean.getP4())){
                                couponsList = priceBean.getCouponsList();
                            }

                            if (null != currentCoupon) {
                                tv_coupon_choose_info.setText("￥-" + priceBean.getP4());
                                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);//设置背景颜色
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                            } else if (couponsList != null && couponsList.size() > 0) {
                                if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
                                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_able_background);
                                } else {
                                    tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                }
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.white));
                                rlChooseCoupone.setEnabled(true);
                                tv_coupon_choose_info.setText("您有" + couponsList.size() + "张可用优惠券");
                            } else {
                                rlChooseCoupone.setEnabled(false);
                                tv_coupon_choose_info.setText("无可用优惠券");
                                tv_coupon_choose_info.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                tv_coupon_choose_info.setTextColor(getResources().getColor(R.color.black_gray_color));
                            }

                            //设置套餐信息
                            tvPackageFee.setText("￥" + priceBean.getPackagePrice());
                            //设置最终需要支付的钱
                            resultPrice = priceBean.getResultCost();
                            activityDiscount = priceBean.getActivityDiscountList();
                            tvFinalPay.setText("￥" + priceBean.getResultCost());
                            linDiscountContant.removeAllViews();
                            if (null != activityDiscount && activityDiscount.size() > 0) {
                                linDiscountContant.setVisibility(View.VISIBLE);
                                for (ActivitysDiscountBean disCountBean : activityDiscount) {
                                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                                    linDiscountContant.addView(view);
                                    TextView txDiscountName = (TextView) view.findViewById(R.id.tx_discount_name);
                                    TextView tvOfficialDiscount = (TextView) view.findViewById(R.id.tv_official_discount);
                                    ImageView ivHelp = (ImageView) view.findViewById(R.id.iv_help);
                                    txDiscountName.setText(disCountBean.getP9_3());
                                    tvOfficialDiscount.setText(disCountBean.getP9_2());
                                    txDiscountName.setTextColor(getResources().getColor(R.color.black_gray_color));
                                    txDiscountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);//设置textview文字的大小(度量单位:dp)
                                    tvOfficialDiscount.setTextColor(getResources().getColor(R.color.middle_gray_color));
                                    tvOfficialDiscount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);

                                    // Four fee names get help text: collection fee, delivery fee,
                                    // names containing "不计免赔", and the vehicle preparation fee.
                                    // Each takes its text from priceBean; for example a row named
                                    // "送车上门服务费" takes getReturnHomeDes.
                                    if (("上门取车服务费".equals(disCountBean.getP9_3()) || "送车上门服务费".equals(disCountBean.getP9_3())
                                            || "车辆整备费".equals(disCountBean.getP9_3()) || disCountBean.getP9_3().contains("不计免赔"))) {
                                        // Final locals let the click listener keep this row's text
                                        // and title after the loop moves on.
                                        final String url;
                                        if ("上门取车服务费".equals(disCountBean.getP9_3())) {
                                            url = priceBean.getToHomeDes();//上门取车服务费
                                        } else if ("送车上门服务费".equals(disCountBean.getP9_3())) {
                                            url = priceBean.getReturnHomeDes();//送车上门服务费
                                        } else if (disCountBean.getP9_3().contains("不计免赔")) {
                                            url = priceBean.getSafePriceHelp();//不计免赔
                                        } else {
                                            url = priceBean.getServicingFeeDes();//车辆整备费
                                        }
                                        final String dialogTitle = disCountBean.getP9_3();
                                        // An empty text hides the icon, so a fee row only offers
                                        // help when the response provides something to show.
                                        if (Utils.isEmpty(url)) {
                                            ivHelp.setVisibility(View.GONE);
                                        } else {
                                            ivHelp.setVisibility(View.VISIBLE);
                                            ivHelp.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!Utils.isEmpty(url)) {
                                                        LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(ShortOrderOfficeActivity.this, dialogTitle, url);
                                                        longRentInfoDialog.show();
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        ivHelp.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                linDiscountContant.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String msg) {
                        super.onError(volleyError, msg);
                    }
                });
    }

    /**
     * Dispatches the screen's taps. The order button submits in the current mode, and the coupon
     * row opens the coupon picker only while coupons are on offer; ParseException from either
     * submit path is printed and dropped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_office_car://办公租车
                try {
                    if(isReRent){ //续租
                        goReRentCar();
                    }else{
                        goRentCar();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tv_call_custom_server:
                // The service number comes from stored preferences; if none is stored the tap does
                // nothing.
                String phone = PreferencesUtils.getString(this, "service_phone");
                if (!Utils.isEmpty(phone)) {
                    UserDataHelper.instance(this).showCallPhoneDialog(this, phone);
                }
                break;
            // Only the screen-level help icon reaches here; fee row icons have their own
            // listeners.
            case R.id.iv_help:
                CouponHelpDialog couponHelpDialog = new CouponHelpDialog(this);
                couponHelpDialog.show();
                break;

            case R.id.tv_go_protocol://协议
                // Opens the protocol in WebActivity with the title as extra and the address as
                // intent data; with no address the tap is ignored.
                if (!Utils.isEmpty(rentUrl)) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("TITLE", rentTitle);
                    String url = rentUrl;
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            case R.id.tv_discount_choose_info:
                chooseDiscount();
                break;
            case R.id.rl_choose_coupone:
                // Guard matches the disabled row: with no coupons the picker is not opened.
                if (null == couponsList || couponsList.isEmpty()) {
                    return;
                }
                Intent intent_2 = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                // The list is an ArrayList of Coupon, passed whole as the "coupons" extra.
                intent_2.putExtra("coupons", couponsList);
                startActivity(intent_2);
                break;
        }
    }

    /**
     * 选择折扣
     */
    private void chooseDiscount() {
        // No list means no first response has arrived yet, so there is nothing to choose.
        if (null == orderDiscountBeanList || orderDiscountBeanList.size() <= 0) {
            return;
        }
        if (null == chooseDiscountDialog) {
            chooseDiscountDialog = new ChooseDiscountDialog(this, chooseOrderDiscountBean, orderDiscountBeanList, new ChooseDiscountDialog.DiscountPickListener() {
                @Override
                public void onChoose(OrderDiscountBean orderDiscountBean) {
                    try {
                        chooseOrderDiscountBean = orderDiscountBean;
                        if(isReRent){ //续租
                            getReRentCost();
                        }else{
                            getResultCost();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dismissed after the reprice request is sent; the request itself runs on with
                    // its own loading dialog.
                    chooseDiscountDialog.dismiss();
                }
            });
        }
        chooseDiscountDialog.show();
    }

    /**
     * 办理续租
     */
    private void goReRentCar() throws ParseException{
        // The reminder names the protocol by the link's current text, for example "请先仔细阅读并同意《X》".
        if (!cbAgree.isChecked()) {
            ToastUtils.show(ShortOrderOfficeActivity.this, "请先仔细阅读并同意" + tvGoProtocol.getText().toString());
            return;
        }
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final PreBookOrderParams preBookOrderParams = new PreBookOrderParams();
        preBookOrderParams.setUserId(userInfo.getUserId());
        preBookOrderParams.setPhone(userInfo.getPhone());
        preBookOrderParams.setOrderId(orderId);
        preBookOrderParams.setEndTime(endTime);


        preBookOrderParams.setPrice(resultPrice);
        // No exclusivity step here: the values sent are those left by the last price request,
        // which already enforced coupon or discount.
        if (null != currentCoupon) {
            preBookOrderParams.setCouponId(currentCoupon.getId());
        }
        if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
            preBookOrderParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
        }

        NetworkManager.instance().doPost(preBookOrderParams, UrlConstants.FIXED_PRICE_B_NEW_PRERELETORDER_URL, ReRentOrderResponse.class,
                new ResultCallBack<ReRentOrderResponse>() {
                    @Override
                    public void onDataReturn(ReRentOrderResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response) && null != response.getData()) {

                            shortReRentOrderBean = response.getData();
                            balance[2] = shortReRentOrderBean.getOrderId();
                            toPay();
                        } else {
                            // Failures show the server message when there is one; a null response
                            // or empty message stays silent.
                            if (null != response && !Utils.isEmpty(response.getMessage())) {
                                ToastUtils.show(ShortOrderOfficeActivity.this, response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String msg) {
                        // Network errors show the error text when present.
                        super.onError(volleyError, msg);
                        if (!Utils.isEmpty(msg)) {
                            ToastUtils.show(ShortOrderOfficeActivity.this, msg);
                        }
                    }
                });
    }

    /**
     * 去续租支付
     */
    private void toPay() {
        if (null != shortReRentOrderBean) {
            // The amount is parsed as a number, so "0", "0.0" and "0.00" all take the balance
            // path; an empty amount goes to the dialog, and a non-numeric one throws
            // NumberFormatException.
            if (!Utils.isEmpty(shortReRentOrderBean.getOrderMoney()) && Double.valueOf(shortReRentOrderBean.getOrderMoney()) == 0) {//需要支付的金额为0直接用余额支付
                intSurePayWithBalance();
            } else {
                // The dialog is given the original renewal order id, the amount to pay and the
                // balance array from initView.
                final PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(this, orderId, "pay", shortReRentOrderBean.getOrderMoney(), balance);
                payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);
                payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
                    @Override
                    public void onStartGetPay() {
                        showDialog("");
                    }

                    @Override
                    public void onGetPaySucessed(boolean isSucessed) {
                        dismissDialog();
                    }
                });
                payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {
                        showDialog("");
                    }

                    @Override
                    public void onOrderPaySucess(int resultStatus) {
                        dismissDialog();
                        // Every registered renewal listener is told before the screen closes.
                        if ((null != ListenerManager.instance().getOnReRentSucListener()) && ListenerManager.instance().getOnReRentSucListener().size() > 0) {
                            for (OnReRentSucListener onReRentSucListener : ListenerManager.instance().getOnReRentSucListener()) {
                                onReRentSucListener.onReRentSuc();
                            }
                        }
                        finish();
                        ToastUtils.show(ShortOrderOfficeActivity.this, getResources().getText(R.string.pay_sucess_str));

                    }

                    @Override
                    public void onOrderPayFaild(String flag, String errorMsg) {
                        // Failure flags: "1" shows the message; "2" shows it, runs the coupon
                        // pay-failure handler and closes; "3" closes silently; any other flag only
                        // closes the loading dialog.
                        if ("1".equals(flag)) {
                            ToastUtils.show(ShortOrderOfficeActivity.this, errorMsg);
                        } else if ("2".equals(flag)) {
                            ToastUtils.show(ShortOrderOfficeActivity.this, errorMsg);
                            if (ListenerManager.instance().getOnFayFailedForCouponListener() != null) {
                                ListenerManager.instance().getOnFayFailedForCouponListener().onPayFailed();
                            }
                            finish();
                        } else if ("3".equals(flag)) {
                            finish();
                        }

                        dismissDialog();
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        dismissDialog();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                        // Once a pay order exists, the renewal detail is reloaded with autoSelect
                        // "0" so the screen matches the server's current state.
                        initReRentDetail();
                    }
                });
            }
        }
    }

    //使用余额全额支付
    private void intSurePayWithBalance() {
        PayManager.inSurePayWithBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showDialog("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse payInfoResponse) {
                dismissDialog();
                // An unsuccessful response or missing data ends here without any message.
                if(NetworkManager.instance().isSucess(payInfoResponse) && null != payInfoResponse.getData()){
                    if("1".equals(payInfoResponse.getData().getIsBalancePay())){//使用余额支付成功
                        ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.pay_sucess_str));
                        if ((null != ListenerManager.instance().getOnReRentSucListener()) && ListenerManager.instance().getOnReRentSucListener().size() > 0) {
                            for (OnReRentSucListener onReRentSucListener : ListenerManager.instance().getOnReRentSucListener()) {
                                onReRentSucListener.onReRentSuc();
                            }
                        }
                        finish();
                    }else if("1".equals(payInfoResponse.getData().getCouponStatus())){
                        ToastUtils.show(getApplicationContext(), payInfoResponse.getData().getCouponMsg());
                    }else if("2".equals(payInfoResponse.getData().getCouponStatus())) {
                        ToastUtils.show(getApplicationContext(), payInfoResponse.getData().getCouponMsg());
                        if(ListenerManager.instance().getOnFayFailedForCouponListener() != null) {
                            ListenerManager.instance().getOnFayFailedForCouponListener().onPayFailed();
                        }
                        finish();
                    }else if(null != payInfoResponse  && !Utils.isEmpty(payInfoResponse.getMessage())){
                        if(payInfoResponse.getMessage().contains("[-802]")){
                            finish();
                        }
                    }else{
                        ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.order_pay_faild_str));
                    }
                }
            }
        }, balance[2]);
    }


    /**
     * 办理提车
     *
     * @throws ParseException
     */
    private void goRentCar() throws ParseException {
        // With GPS off, the helper is asked to check location permission and operator info, and
        // the booking is not sent.
        if (!LocationAndMapManager.instance().isGpsOPen(this)) {
            UserDataHelper.instance(this).checkerLocationPerimissionAndOperatorInfo(this, true);
            return;
        }
        if (!cbAgree.isChecked()) {
            ToastUtils.show(ShortOrderOfficeActivity.this, "请先仔细阅读并同意" + tvGoProtocol.getText().toString());
            return;
        }

        UmengEventStatisticsManager.instance().onEvent("0000800");
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final PreBookOrderParams preBookOrderParams = new PreBookOrderParams();
        preBookOrderParams.setCityOperatorId(shortRentDataParams.getCityOperatorId());// 运营商id
        preBookOrderParams.setCarTypeId(shortRentDataParams.getCarTypeId());//车型id
        preBookOrderParams.setUserId(userInfo.getUserId());//用户id
        preBookOrderParams.setPhone(userInfo.getPhone());//用户手机号
        preBookOrderParams.setPrice(resultPrice);//总价格
        // Mirrors the price request: "1" sends the delivery location, address and name; otherwise
        // "0" and the pickup station id.
        if ("1".equals(shortRentDataParams.getSendCarService())) {
            preBookOrderParams.setSendCarService("1");//送车上门开关
            preBookOrderParams.setSendCarServiceGps(shortRentDataParams.getSendCarServiceGps());//客户端经纬度
            preBookOrderParams.setSendCarServicePlace(shortRentDataParams.getSendCarServicePlace());
            preBookOrderParams.setSendCarServiceGpsName(shortRentDataParams.getSendCarServiceGpsName());
        } else {
            preBookOrderParams.setSendCarService("0");//送车上门  不能为空必传，传0
            preBookOrderParams.setRailId(shortRentDataParams.getChoseNodeId());//取车网点id
        }

        // Collection service "1" sends the collection location, address and name; otherwise "0"
        // and the return station id.
        if ("1".equals(shortRentDataParams.getTakeCarService())) {
            preBookOrderParams.setTakeCarService("1");//上门取车开关
            preBookOrderParams.setTakeCarServiceGps(shortRentDataParams.getTakeCarServiceGps());//客户端经纬度
            preBookOrderParams.setTakeCarServicePlace(shortRentDataParams.getTakeCarServicePlace());//上门取车地点
            preBookOrderParams.setTakeCarServiceGpsName(shortRentDataParams.getTakeCarServiceGpsName());
        } else {
            preBookOrderParams.setTakeCarService("0");//必传,不能为空
            preBookOrderParams.setEndRailId(shortRentDataParams.getEndRailId());//还车网点id
        }

        if (null != currentCoupon) {
            preBookOrderParams.setCouponId(currentCoupon.getId());
        }
        if (null != chooseOrderDiscountBean && !"-100".equals(chooseOrderDiscountBean.getIndex())) {
            preBookOrderParams.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
        }
        // The displayed date strings are turned into stamps here; a ParseException propagates to
        // onClick, where it is printed.
        preBookOrderParams.setPrebookTimeBegin(TimeUtils.dateToStamp(shortRentDataParams.getBeginTime()));
        preBookOrderParams.setPrebookTimeEnd(TimeUtils.dateToStamp(shortRentDataParams.getEndTime()));

        NetworkManager.instance().doPost(preBookOrderParams, UrlConstants.PREBOOKORDER_URL, FreeLongOrderResponse.class,
                new ResultCallBack<FreeLongOrderResponse>() {
                    @Override
                    public void onDataReturn(FreeLongOrderResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response) && null != response.getData()) {
                            UmengEventStatisticsManager.instance().onEvent("0000801");
                            FreeLongBean bean = response.getData();
                            ToastUtils.show(ShortOrderOfficeActivity.this, "预约成功！");
                            Intent intent = new Intent(ShortOrderOfficeActivity.this, OfficeForBResultActivity.class);
                            intent.putExtra("orderId", bean.getOrderId());
                            startActivity(intent);
                            // Refreshes the unpaid-order state and tells the long-rent and renewal
                            // listeners that an order was placed, before the screen closes.
                            OrderManager.instance().queryNotPayOrder();
                            if (ListenerManager.instance().getOnLongRentCarOperatorListener() != null) {
                                ListenerManager.instance().getOnLongRentCarOperatorListener().onOrderSubmited();
                            }

                            if ((null != ListenerManager.instance().getOnReRentSucListener()) && ListenerManager.instance().getOnReRentSucListener().size() > 0) {
                                for (OnReRentSucListener onReRentSucListener : ListenerManager.instance().getOnReRentSucListener()) {
                                    onReRentSucListener.onReRentSuc();
                                }
                            }

                            finish();
                            return;
                        } else {
                            if (null != response) {
                                // Messages the helper classes as booking errors are handled first,
                                // so any code it recognises never reaches the later branches.
                                // "[-17]" refreshes user info and then starts authentication with
                                // car type, end stamp and operator; other booking errors go to the
                                // helper with "600" and the end stamp.
                                if (UserDataHelper.instance(ShortOrderOfficeActivity.this).isBookCarError(response.getMessage())) {
                                    if (response.getMessage().contains("[-17]")) {
                                        showDialog("");
                                        UserDataHelper.instance(ShortOrderOfficeActivity.this).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                                            @Override
                                            public void onDataUpdateFinished() {
                                                dismissDialog();
                                                UserDataHelper.instance(ShortOrderOfficeActivity.this).startAuthenticationForShortActivity(ShortOrderOfficeActivity.this, shortRentDataParams.getCarTypeId(), preBookOrderParams.getPrebookTimeEnd(),shortRentDataParams.getCityOperatorId());
                                            }
                                        }, true);
                                    } else {
                                        UserDataHelper.instance(getApplicationContext()).handleSubmitBookcarErrorMessage(ShortOrderOfficeActivity.this, response.getMessage(), "600", preBookOrderParams.getPrebookTimeEnd());
                                    }
                                } else if (response.getMessage().contains("[-315]") || response.getMessage().contains("[-316]")) {
                                    //预约返回-315或者-316错误
                                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(ShortOrderOfficeActivity.this, "去选车", response.getMessage());
                                    shortRentFailedDialog.show();
                                    shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                                        @Override
                                        public void onSure() {
                                            if (ListenerManager.instance().getOnLongRentCarOperatorListener() != null) {
                                                ListenerManager.instance().getOnLongRentCarOperatorListener().onRefresh();
                                            }
                                            finish();
                                        }
                                    });
                                } else if (response.getMessage().contains("[-315_1]")) {
                                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(ShortOrderOfficeActivity.this, "重选时间", response.getMessage());
                                    shortRentFailedDialog.show();
                                    shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                                        @Override
                                        public void onSure() {
                                            // Returns to MainActivity with CLEAR_TOP, loading the
                                            // incomplete order first when none is held, then tells
                                            // the long-rent listener and closes.
                                            Intent intent = new Intent(ShortOrderOfficeActivity.this, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            if (OrderManager.instance().getOrder() == null) {
                                                OrderManager.instance().initNoCompleteOrder();
                                            }
                                            startActivity(intent);

                                            if (ListenerManager.instance().getOnLongRentCarOperatorListener() != null) {
                                                ListenerManager.instance().getOnLongRentCarOperatorListener().onOrderSubmited();
                                            }
                                            finish();
                                        }
                                    });
                                } else if (response.getMessage().contains("[-317]")) {
                                    //预约返回-317错误，跳转订单列表
                                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(ShortOrderOfficeActivity.this, "查看", response.getMessage());
                                    shortRentFailedDialog.show();
                                    shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                                        @Override
                                        public void onSure() {
                                            Intent intent = new Intent(ShortOrderOfficeActivity.this, OrderListActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // Any other message is shown as is; the "" prefix turns a null
                                    // message into the text "null" rather than failing.
                                    ToastUtils.show(ShortOrderOfficeActivity.this, "" + response.getMessage());
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String msg) {
                        super.onError(volleyError, msg);
                    }
                });


    }

    /**
     * Unregisters from EventBus and clears the global coupon pay-failure handler, so
     * ListenerManager no longer calls back into this closed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        ListenerManager.instance().setOnFayFailedForCouponListener(null);
    }
}
