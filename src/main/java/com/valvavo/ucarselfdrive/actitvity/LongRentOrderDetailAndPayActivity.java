/*
 * Shows one long-term rental order and lets the user pay its first fee or second deposit, sign its
 * contract, cancel it, start using the car or pick a return rail, while keeping the screen in step
 * with the server. initOrderData posts the order id and any chosen coupon, stores the reply in
 * longRentDetailBean, and setData rebuilds every section and picks the visible controls from the
 * order status string. Click handlers and payment helpers read that shared bean plus allMoney,
 * timeLeft and the countdown timer, so they rely on at least one successful fetch having happened.
 * Refetches come from onResume, coupon events, listener callbacks, payment results, the payment
 * countdown and a three-minute poll while the car is ready.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarDeliveryBundleInfo;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongOnePayedBean;
import com.valvavo.ucarselfdrive.bean.LongRentDetailBean;
import com.valvavo.ucarselfdrive.bean.LongRentReletOrderBean;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.ShortAndLongRentNodeBean;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentOrderDetailParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineGetNodeParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineSelectNodeParams;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.response.LongRentDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.NoMochineNodesResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.InsureTakePhotoListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentInstallmentListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长租的待预定 待支付  待预约状态界面 因为都是支付二押
 */
public class LongRentOrderDetailAndPayActivity extends BaseActivity {

    /**
     * Held as a field so the payment countdown's onFinish can dismiss the cancel dialog if it is
     * still open when the payment window runs out.
     */
    private AOrderAutoChargingCancleDialog aOrderAutoChargingCancleDialog;

    /**
     * Sent to the coupon picker as the "activityFrom" extra and compared with Coupon.getComFrom()
     * in getCoupon. Only coupons carrying this exact tag are applied here, so changing it on one
     * side without the other silently stops coupon selection from taking effect.
     */
    private String activityFrom = "LongRentOrderDetailAndPayActivity";
    private ImageButton ibtitleleft;
    private TextView tvTitle;
    private View titleUnderLine;
    private TextView tvTitleRight;
    /**
     * 订单状态
     */
    private TextView tvOrderStatus;
    /**
     * 车牌
     */
    private TextView tvCarPlate;
    /**
     * 车辆出险
     */
    private TextView ivCarAccIll;
    /**
     * 车名
     */
    private TextView tvCarDetail;
    /**
     * 车图片
     */
    private ImageView ivCarImage;
    /**
     * 第一次支付
     */
    private RelativeLayout rlFirstPay;
    /**
     * 订单金额
     */
    private TextView tvFinalPay;
    /**
     * 立即支付
     */
    private TextView tvGotoPay;
    /**
     * 开始用车
     */
    private LinearLayout llStartUseCar;
    /**
     * 联系客服
     */
    private TextView tvCallCustomServer;
    /**
     * 开始用车 状态12已预约时为开始用车
     */
    private TextView tvStartUseCar;
    /**
     * 帮助
     */
    private ImageView ivCouponHelp;
    /**
     * 订单总金额
     */
    private LinearLayout llSec;
    /**
     * Filled only for statuses 6 and 9, where it shows getAllFee(); other statuses keep its layout
     * value or an older render's text.
     */
    private TextView tvAllPay;
    /**
     * 订单详情
     */
    private RelativeLayout rlOrderDetail;
    private ImageView ivOrderDetailArrow;
    private LinearLayout llLongRentDetail;
    /**
     * 支付明细
     */
    private RelativeLayout rlOrderPayDetail;
    private ImageView ivOrderPayArrow;
    private LinearLayout llLongRentPayDetail;
    /**
     * 租后确认
     */
    private LinearLayout llOrderOutDetail;
    private RelativeLayout rlOrderOutDetail;
    private ImageView ivOrderOutArrow;
    private LinearLayout llLongRentOutDetail;
    /**
     * 取消记录
     */
    private LinearLayout llOrderCancelDetail;
    private RelativeLayout rlOrderCancelDetail;
    private ImageView ivOrderCancelArrow;
    private LinearLayout llLongRentCancelDetail;
    /**
     * 总金额
     */
    private LinearLayout llOrderAllPay;
    /**
     * 车牌部分
     */
    private LinearLayout llOrderCarPlate;
    /**
     * 联系客服部分
     */
    private RelativeLayout rlCallCustomService;
    /**
     * 二押订单的优惠券
     */
    private RelativeLayout rlCouponPayedSec;
    private TextView tvCouponMoneySec;
    /**
     * 订单详情
     */
    private LinearLayout linOrderDetail;
    /**
     * 二押支付
     */
    private TextView tvPaySec;
    private LinearLayout llPaySec;
    /**
     * 已支付的
     */
    private LinearLayout llLongRentPayedDetail;
    /**
     * 待支付
     */
    private TextView tvForPayInstallment;
    private LinearLayout llOrderForPay;
    /**
     * 已支付
     */
    private RelativeLayout rlOrderPayedDetail;
    private ImageView ivPayedArrow;
    private TextView tvForPayed;
    private LinearLayout linOrderPayedDetail;
    /**
     * 所有关联订单
     */
    private LinearLayout linAllAssociatedOrder;
    private RelativeLayout rlOrderReletTitle;
    /**
     * 关联订单列表
     */
    private LinearLayout linLongAssociatedOrder;
    private ImageView ivOrderReletArrow;
    /**
     * 调度状态
     */
    private RelativeLayout rlOrderForCallStand;
    /**
     * 首月还款
     */
    private LinearLayout llOrderFirstDetail;
    private TextView tvFirstPayTitle;
    private TextView tvFirstPayData;
    private LinearLayout llLongRentFirst;
    /**
     * 无人村布局
     */
    private RelativeLayout relNomachine;
    private TextView tvReturnNode;
    private TextView tvReturnNodeAddress;
    private TextView tvNavi;
    /**
     * 调度中
     */
    private RelativeLayout rlOrderForRrocess;
    /**
     * 租车车辆照片
     */
    private RelativeLayout rlTakeOrReturnCarPicture;

    /**
     * Countdown for the payment window of status "0". Null means no countdown is running. setData
     * creates one only when this is null, and the non-zero-status branch, onFinish and onDestroy
     * cancel it.
     */
    private CountDownTimer timer;
    /**
     * Self-reposting poll that refetches the order every refuseTime milliseconds. It is first
     * posted only from the status "12" branch of setData and removed in onDestroy.
     */
    private Runnable runnable;
    private Handler mHandler = new Handler();
    /**
     * 3 * 60 * 1000 = 180000 ms, so the poll fires every three minutes.
     */
    private long refuseTime =3*60*1000;
    /**
     * Starts true and is cleared the first time a status "12" render happens. The status "2"
     * branch hands off to the use-car flow and closes this screen only when this is false, so an
     * order first opened while already renting is shown normally instead of closing at once.
     */
    private boolean isShowFirst = true;
    /**
     * Toggled by the app front/back listener registered in initListener. While false the poll
     * skips the fetch but keeps rescheduling itself.
     */
    private boolean isLive = true;

    //数据
    private ArrayList<Coupon> couponList;
    /**
     * Order id from the launching intent; onResume refetches only when it is non-empty.
     */
    private String orderId = "";
    /**
     * Coupon picked in the coupon screen; its id is sent with every detail request so the server's
     * figures reflect it, and an empty id is sent when it is null.
     */
    private Coupon currentCoupon;
    /**
     * Read once in initView and passed as text to each payment dialog; it is not reread after a
     * payment.
     */
    private double balance;
    /**
     * Amount to charge for the current status, possibly prefixed with "￥". Each status branch in
     * setData assigns it, the last step of setData shows it, and the pay helpers strip "￥" before
     * parsing it.
     */
    private String allMoney = "";
    /**
     * Seconds left in the payment window as text, rewritten on every countdown tick and handed to
     * the timed payment dialog in hasTimePay.
     */
    private String timeLeft = "";
    private LongRentDetailBean longRentDetailBean;
    private PayOrRechargeDialog payOrRechargeDialog;
    private CouponHelpDialog couponHelpDialog;
    private ContractUploadUserHasAddressDialog contractUploadUserHasAddressDialog;
    /**
     * Return node used by the navigation link; set in the status "15" branch and by selectRail.
     * Navigation needs both this and endLatLng to be non-null.
     */
    private ShortAndLongRentNodeBean shortAndLongRentNodeBean;
    private LatLng endLatLng = null;
    private LayoutInflater inflater;
    private ImageButton ibTitleRight;
    private PopupWindow showMorePopWindow;
    /**
     * Optional message from the launching intent; when non-empty it is shown in a dialog as the
     * screen opens.
     */
    private String signInfo;
    /**
     * Kept so onDestroy can remove exactly this instance from ListenerManager's list of partset
     * listeners.
     */
    private OnPartsetChoosedListener partsetChoosedListener;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_longrent_order_detail_and_secpay;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        orderId = getIntent().getStringExtra("orderId");
        if (getIntent().hasExtra("signInfo")){
            signInfo = getIntent().getStringExtra("signInfo");
        }
        // Snapshot of the wallet balance used by both payment dialogs.
        balance = UserDataHelper.instance(this).getBalance();
        inflater = LayoutInflater.from(this);

        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        ibTitleRight = (ImageButton) findViewById(R.id.ib_title_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        titleUnderLine = findViewById(R.id.title_under_line);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        // The right title text and arrow start hidden; setData turns them on per status once data
        // arrives.
        tvTitleRight.setVisibility(View.GONE);
        tvTitle.setText("");
        titleUnderLine.setVisibility(View.GONE);


        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        ivCarAccIll = (TextView) findViewById(R.id.iv_car_acc_ill);
        tvCarDetail = (TextView) findViewById(R.id.tv_car_detail);
        ivCarImage = (ImageView) findViewById(R.id.iv_car_image);

        rlFirstPay = (RelativeLayout) findViewById(R.id.rl_first_pay);
        tvFinalPay = (TextView) findViewById(R.id.tv_final_pay);
        tvGotoPay = (TextView) findViewById(R.id.tv_goto_pay);
        llStartUseCar = (LinearLayout) findViewById(R.id.ll_start_use_car);
        tvCallCustomServer = (TextView) findViewById(R.id.tv_call_custom_server);
        tvStartUseCar = (TextView) findViewById(R.id.tv_start_use_car);
        ivCouponHelp = (ImageView) findViewById(R.id.iv_coupon_help);

        llSec = (LinearLayout) findViewById(R.id.ll_sec);
        tvAllPay = (TextView) findViewById(R.id.tv_all_pay);

        rlOrderDetail = (RelativeLayout) findViewById(R.id.rl_order_detail);
        ivOrderDetailArrow = (ImageView) findViewById(R.id.iv_order_detail_arrow);
        llLongRentDetail = (LinearLayout) findViewById(R.id.ll_long_rent_detail);

        rlOrderPayDetail = (RelativeLayout) findViewById(R.id.rl_order_pay_detail);
        ivOrderPayArrow = (ImageView) findViewById(R.id.iv_order_pay_arrow);
        llLongRentPayDetail = (LinearLayout) findViewById(R.id.ll_long_rent_pay_detail);

        llOrderOutDetail = (LinearLayout) findViewById(R.id.ll_order_out_detail);
        rlOrderOutDetail = (RelativeLayout) findViewById(R.id.rl_order_out_detail);
        ivOrderOutArrow = (ImageView) findViewById(R.id.iv_order_out_arrow);
        llLongRentOutDetail = (LinearLayout) findViewById(R.id.ll_long_rent_out_detail);

        llOrderCancelDetail = (LinearLayout) findViewById(R.id.ll_order_cancel_detail);
        rlOrderCancelDetail = (RelativeLayout) findViewById(R.id.rl_order_cancel_detail);
        ivOrderCancelArrow = (ImageView) findViewById(R.id.iv_order_cancel_arrow);
        llLongRentCancelDetail = (LinearLayout) findViewById(R.id.ll_long_rent_cancel_detail);

        llOrderAllPay = (LinearLayout) findViewById(R.id.ll_order_all_pay);
        llOrderCarPlate = (LinearLayout) findViewById(R.id.ll_order_car_plate);
        rlCallCustomService = (RelativeLayout) findViewById(R.id.rl_call_custom_service);
        rlCouponPayedSec = (RelativeLayout) findViewById(R.id.rl_coupon_payed_sec);
        tvCouponMoneySec = (TextView) findViewById(R.id.tv_coupon_money_sec);
        linOrderDetail = (LinearLayout) findViewById(R.id.lin_order_detail);
        tvPaySec = (TextView) findViewById(R.id.tv_pay_sec);
        llPaySec = (LinearLayout) findViewById(R.id.ll_pay_sec);
        llLongRentPayedDetail = (LinearLayout) findViewById(R.id.ll_long_rent_payed_detail);
        tvForPayInstallment = (TextView) findViewById(R.id.tv_for_pay_installment);
        llOrderForPay = (LinearLayout) findViewById(R.id.ll_order_for_pay);
        rlOrderPayedDetail = (RelativeLayout) findViewById(R.id.rl_order_payed_detail);
        ivPayedArrow = (ImageView) findViewById(R.id.iv_payed_arrow);
        tvForPayed = (TextView) findViewById(R.id.tv_for_payed);
        linOrderPayedDetail = (LinearLayout) findViewById(R.id.lin_order_payed_detail);
        linAllAssociatedOrder = (LinearLayout) findViewById(R.id.lin_all_associated_order);
        rlOrderReletTitle = (RelativeLayout) findViewById(R.id.rl_order_relet_title);
        linLongAssociatedOrder = (LinearLayout) findViewById(R.id.lin_long_associated_order);
        ivOrderReletArrow = (ImageView) findViewById(R.id.iv_order_relet_arrow);
        rlOrderForCallStand = (RelativeLayout) findViewById(R.id.rl_order_for_call_stand);
        llOrderFirstDetail = (LinearLayout) findViewById(R.id.ll_order_first_detail);
        tvFirstPayTitle = (TextView) findViewById(R.id.tv_first_pay_title);
        tvFirstPayData = (TextView) findViewById(R.id.tv_first_pay_data);
        llLongRentFirst = (LinearLayout) findViewById(R.id.ll_long_rent_first);

        relNomachine = (RelativeLayout) findViewById(R.id.rel_nomachine);
        tvReturnNode = (TextView) findViewById(R.id.tv_return_node);
        tvReturnNodeAddress = (TextView) findViewById(R.id.tv_return_node_address);
        tvNavi = (TextView) findViewById(R.id.tv_navi);

        rlOrderForRrocess = (RelativeLayout) findViewById(R.id.rl_order_for_process);
        rlTakeOrReturnCarPicture = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture);

        // The dialog is built with a non-empty signInfo only, so launches without that extra skip
        // it.
        if (!Utils.isEmpty(signInfo)){
            TestDriveRentFailedDialog testDriveRentFailedDialog = new TestDriveRentFailedDialog(this,"知道了",signInfo,false);
            testDriveRentFailedDialog.show();
        }

        // The runnable reposts itself after every run, even when the activity is gone or in the
        // background, so the loop stops only through removeCallbacks. The status "12" branch
        // removes it before reposting, which keeps one pending copy at most.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this) && isLive == true) {
                    initOrderData();

                }
                mHandler.postDelayed(this, refuseTime);
            }
        };
    }

    /**
     * Receives the coupon chosen in the coupon screen on the main thread, with priority 20 so it
     * runs before lower-priority subscribers of the same event. Events tagged for another screen
     * are ignored. A coupon whose id is "-100" clears the selection instead of applying. Either
     * way the order is refetched so the server returns amounts for the new choice.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        if (coupon == null || SystemUtils.isActivityDestory(this)) {
            return;
        }
        if (activityFrom.equals(coupon.getComFrom())) {
            currentCoupon = coupon;
            if ("-100".equals(coupon.getId())) {
                currentCoupon = null;
            }
            initOrderData();
        }
    }

    /**
     * 获取长租订单的详情
     */
    private void initOrderData() {
        // The loading dialog is dismissed in onDataReturn, whether or not the reply is usable.
        showDialog("");

        LongRentOrderDetailParams longRentOrderDetailParams = new LongRentOrderDetailParams();
        longRentOrderDetailParams.setOrderId(orderId);

        // The server gets an empty coupon id rather than no field when nothing is selected.
        if (currentCoupon != null) {
            longRentOrderDetailParams.setCouponId(currentCoupon.getId());
        } else {
            longRentOrderDetailParams.setCouponId("");
        }

        // Phone and user id are added only for a logged-in user; otherwise the request carries
        // just the order and coupon id.
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            longRentOrderDetailParams.setPhone(userInfo.getPhone());
            longRentOrderDetailParams.setUserId(userInfo.getUserId());
        }

        NetworkManager.instance().doPost(longRentOrderDetailParams, UrlConstants.LONG_RENT_ORDERDETAIL_URL,
                LongRentDetailResponse.class, new ResultCallBack<LongRentDetailResponse>() {
                    @Override
                    public void onDataReturn(LongRentDetailResponse response) {
                        dismissDialog();
                        // On a failed or empty reply nothing is stored and setData is not run, so
                        // the screen keeps its previous state.
                        if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                            longRentDetailBean = response.getData();
                            couponList = longRentDetailBean.getCouponList();

                            // The node GPS text holds two numbers separated by a comma. The part
                            // after the comma becomes the latitude and the part before it the
                            // longitude, so "116.40,39.90" gives LatLng(39.90, 116.40). This block
                            // fills the node texts but leaves relNomachine and
                            // shortAndLongRentNodeBean alone, so the navigation link stays inert
                            // until the status "15" branch or selectRail sets the node bean.
                            if (longRentDetailBean.getRmap() != null) {
                                //还车取车
                                tvReturnNodeAddress.setVisibility(View.VISIBLE);
                                tvNavi.setVisibility(View.VISIBLE);
                                tvReturnNode.setText(longRentDetailBean.getRmap().getNodeName());
                                tvReturnNodeAddress.setText(longRentDetailBean.getRmap().getNodeAddress());

                                endLatLng = new LatLng(Double.parseDouble(longRentDetailBean.getRmap().getNodeGps()
                                        .substring(longRentDetailBean.getRmap().getNodeGps().indexOf(",") + 1,
                                                longRentDetailBean.getRmap().getNodeGps().length())),
                                        Double.parseDouble(longRentDetailBean.getRmap().getNodeGps()
                                                .substring(0, longRentDetailBean.getRmap().getNodeGps().indexOf(","))));

                            }

                            //如果是主订单页面的订单 同时更新该订单的状态
                            if (OrderManager.instance().getOrder() != null && !Utils.isEmpty(OrderManager.instance().getOrder().getOrderID()) &&
                                    !Utils.isEmpty(longRentDetailBean.getOrderId()) && OrderManager.instance().getOrder().getOrderID().equals(longRentDetailBean.getOrderId())) {
                                OrderManager.instance().getOrder().setOrderStatus(String.valueOf(longRentDetailBean.getOrderStatus()));

                                //从待支付到用车 需要回调用车界面设置用车
                                if ("6".equals(String.valueOf(longRentDetailBean.getOrderStatus())) &&
                                        ListenerManager.instance().getUseCarListener() != null) {
                                    ListenerManager.instance().getUseCarListener().onOrderPaySucess();
                                }
                            }
                            // setData runs only after a successful fetch, so every path through it
                            // can read longRentDetailBean.
                            setData();
                        }
                    }
                });
    }

    /**
     * 设置数据
     */
    private void setData() {
        //先设置不管什么状态都不变的车辆示意图部分
        tvCarDetail.setText(longRentDetailBean.getCarDetail().getCarBranch() + longRentDetailBean.getCarDetail().getCarPlate() + "/" + longRentDetailBean.getCarDetail().getSeats());
        // With an empty image URL the view keeps whatever it showed before, so a refresh never
        // blanks an already loaded picture.
        if (!Utils.isEmpty(longRentDetailBean.getCarDetail().getCarImage())) {
            NetworkManager.instance().loadImageForFile(longRentDetailBean.getCarDetail().getCarImage(), ivCarImage,
                    R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }

        //车辆关联的所有订单
        if (longRentDetailBean.getOrderReletOrderListBean() != null) {
            final ArrayList<LongRentReletOrderBean> longRentReletOrderBeanArrayList = longRentDetailBean.getOrderReletOrderListBean().getList();
            if (longRentReletOrderBeanArrayList != null && longRentReletOrderBeanArrayList.size() > 0) {
                linAllAssociatedOrder.setVisibility(View.VISIBLE);
                //创建所有关联订单数据
                linLongAssociatedOrder.removeAllViews();
                for (final LongRentReletOrderBean lrroBean : longRentReletOrderBeanArrayList) {
                    LinearLayout dView = (LinearLayout) inflater.inflate(R.layout.long_relat_rent_item, null);
                    linLongAssociatedOrder.addView(dView);

                    TextView tv_title = (TextView) dView.findViewById(R.id.tv_title);
                    TextView tx_name = (TextView) dView.findViewById(R.id.tx_name);
                    TextView tv_value = (TextView) dView.findViewById(R.id.tv_value);

                    tv_title.setText(lrroBean.getOrderTitle());
                    tx_name.setText(lrroBean.getTime());

                    if (longRentDetailBean.getOrderId().equals(lrroBean.getOrderId())) {
                        tv_value.setVisibility(View.GONE);
                    } else {
                        tv_value.setVisibility(View.VISIBLE);
                    }

                    tv_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this, LongRentOrderDetailAndPayActivity.class);
                            intent.putExtra("orderId", lrroBean.getOrderId());
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                //默认是收回
                linLongAssociatedOrder.setVisibility(View.GONE);
            } else {
                linAllAssociatedOrder.setVisibility(View.GONE);
            }
        } else {
            linAllAssociatedOrder.setVisibility(View.GONE);
        }

        //订单详情 不管什么状态都有
        Map<String, String> obMap = sortMap(longRentDetailBean.getOb());
        addDetailView(llLongRentDetail, obMap);
        //租中支付 不管什么状态都有
        Map<String, String> ocMap = sortMap(longRentDetailBean.getOc());
        if (ocMap != null && !ocMap.isEmpty()) {
            linOrderDetail.setVisibility(View.VISIBLE);
            addDetailView(llLongRentPayDetail, ocMap);
        } else {
            linOrderDetail.setVisibility(View.GONE);
        }
        //租后详情
        if (longRentDetailBean.getOooc() != null && !longRentDetailBean.getOooc().isEmpty()) {
            llOrderOutDetail.setVisibility(View.VISIBLE);
            addDetailView(llLongRentOutDetail, sortMap(longRentDetailBean.getOooc()));
        } else {
            llOrderOutDetail.setVisibility(View.GONE);
        }

        //租车车辆照片记录
        if (longRentDetailBean.isHasPhoto()) {
            rlTakeOrReturnCarPicture.setVisibility(View.VISIBLE);
        } else {
            rlTakeOrReturnCarPicture.setVisibility(View.GONE);
        }

        //已支付部分
        if (longRentDetailBean.getLongPayedBean() != null && !Utils.isEmpty(longRentDetailBean.getLongPayedBean().getPayedNum())) {
            linOrderPayedDetail.setVisibility(View.VISIBLE);
            tvForPayed.setText(longRentDetailBean.getLongPayedBean().getPayedNum());

            //显示每一期已支付的金额
            if (longRentDetailBean.getLongPayedBean() != null && longRentDetailBean.getLongPayedBean().getLi() != null) {
                addPayedView(llLongRentPayedDetail, longRentDetailBean.getLongPayedBean().getLi());
            }
        } else {
            linOrderPayedDetail.setVisibility(View.GONE);
        }

        //根据状态显示其他项
        String orderStatus = longRentDetailBean.getOrderStatus();

        //默认
        llPaySec.setVisibility(View.GONE);
        //待支付期数
        if (Utils.isEmpty(longRentDetailBean.getUnPayedNums())) {
            llOrderForPay.setVisibility(View.GONE);
        } else {
            llOrderForPay.setVisibility(View.VISIBLE);
            tvForPayInstallment.setText(longRentDetailBean.getUnPayedNums());
        }

        llOrderFirstDetail.setVisibility(View.GONE);

        // With an empty status no branch runs and tvFinalPay is not rewritten.
        if (!Utils.isEmpty(orderStatus)) {
            //0.正在预定
            if ("0".equals(orderStatus)) {
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.VISIBLE);
                llStartUseCar.setVisibility(View.GONE);
                llOrderAllPay.setVisibility(View.GONE);
                llOrderCarPlate.setVisibility(View.INVISIBLE);
                rlCallCustomService.setVisibility(View.GONE);
                tvOrderStatus.setText("正在预订");
                tvTitleRight.setVisibility(View.VISIBLE);
                tvTitleRight.setText("取消订单");
                tvFinalPay.setText(longRentDetailBean.getFirstFee());
                allMoney = longRentDetailBean.getFirstFee();

                // The first-payment breakdown block appears only when the bean carries it, and its
                // rows only when its map is non-empty.
                if (longRentDetailBean.getLongFirstPayBean() != null) {
                    llOrderFirstDetail.setVisibility(View.VISIBLE);
                    tvFirstPayTitle.setText(longRentDetailBean.getLongFirstPayBean().getFirstPayMoney());
                    tvFirstPayData.setText(longRentDetailBean.getLongFirstPayBean().getFirstPayData());

                    if (longRentDetailBean.getLongFirstPayBean().getMp() != null && !longRentDetailBean.getLongFirstPayBean().getMp().isEmpty()) {
                        Map<String, String> mpMap = sortMap(longRentDetailBean.getLongFirstPayBean().getMp());
                        addDetailView(llLongRentFirst, mpMap);
                    }
                }

                // The button label follows isNeedSignContract, and the click handler in
                // initListener checks the same flag first, so label and action stay in step.
                if (longRentDetailBean.isNeedSignContract()) {
                    tvGotoPay.setText("签订合同");
                } else {
                    tvGotoPay.setText("立即支付");
                }

                // leftTime is in seconds. Zero or less means the payment window has already run
                // out, so if a countdown was still running the order is fetched again once to pick
                // up its new status. A value that is not numeric makes Long.valueOf throw.
                if (0 >= Long.valueOf(longRentDetailBean.getLeftTime())) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        initOrderData();
                    }
                } else {
                    // The countdown is created once per run of status "0". Later refreshes while
                    // it runs do not restart it, so a newer leftTime from the server is not
                    // applied. For leftTime "900" it runs 900000 ms and ticks every 1000 ms; a
                    // tick at 899500 ms gives timeLeft "899" through integer division.
                    if (timer == null) {
                        timer = new CountDownTimer(Long.valueOf(longRentDetailBean.getLeftTime()) * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                timeLeft = String.valueOf(millisUntilFinished / 1000);
                                if (payOrRechargeDialog != null && payOrRechargeDialog.getTimeListener() != null) {
                                    payOrRechargeDialog.getTimeListener().onTimeChanged(timeLeft);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (payOrRechargeDialog != null && payOrRechargeDialog.getTimeListener() != null) {
                                    payOrRechargeDialog.getTimeListener().onTimeFinished();
                                }
                                //更新父界面
                                if (OrderManager.instance().getOrderListUpdateListener() != null) {
                                    OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                                }
                                OrderManager.instance().queryNotPayOrder();
                                //关闭对话框
                                if (aOrderAutoChargingCancleDialog != null) {
                                    aOrderAutoChargingCancleDialog.dismiss();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                initOrderData();
                            }
                        }.start();
                    }
                }
            } else {
                //不是待定订单时关闭定时
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
            //1、14.预订成功
            if ("1".equals(orderStatus) || "14".equals(orderStatus)) {
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.GONE);
                llStartUseCar.setVisibility(View.GONE);
                llOrderAllPay.setVisibility(View.GONE);
                llOrderCarPlate.setVisibility(View.GONE);
                rlCallCustomService.setVisibility(View.VISIBLE);
                tvOrderStatus.setText("预订成功");
                tvTitleRight.setVisibility(View.VISIBLE);
                tvTitleRight.setText("取消订单");
                allMoney = longRentDetailBean.getFirstFee();
            } else if ("12".equals(orderStatus)) {
                //12.车辆已备好
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.GONE);
                llStartUseCar.setVisibility(View.VISIBLE);
                llOrderAllPay.setVisibility(View.GONE);
                llOrderCarPlate.setVisibility(View.VISIBLE);
                rlCallCustomService.setVisibility(View.GONE);
                ivCarAccIll.setVisibility(View.GONE);
                tvCarPlate.setText(longRentDetailBean.getPlate());
                tvOrderStatus.setText("车辆已备好");

                if (longRentDetailBean.isShowCarToHomePro()) {
                    //显示调度中
                    rlOrderForRrocess.setVisibility(View.VISIBLE);
                    rlOrderForCallStand.setVisibility(View.GONE);
                } else {
                    //不显示调度中 那么显示 调度状态
                    rlOrderForRrocess.setVisibility(View.GONE);

                    if (!Utils.isEmpty(longRentDetailBean.getBrotherPhone())) {
                        rlOrderForCallStand.setVisibility(View.VISIBLE);
                    } else {
                        rlOrderForCallStand.setVisibility(View.GONE);
                    }
                }

                allMoney = longRentDetailBean.getFirstFee();
                // Same priority as the click handler: contract signing first, then confirming car
                // photos, then starting use.
                if (longRentDetailBean.isNeedSignContract()) {
                    tvStartUseCar.setText("签订合同");
                } else if (longRentDetailBean.shouldInsureUseCarImage()) {
                    tvStartUseCar.setText("确认车辆照片");
                } else {
                    tvStartUseCar.setText("开始用车");
                }
                // With a contract available, the title shows the "more" menu, whose items include
                // viewing the contract; otherwise it shows the cancel text.
                if (longRentDetailBean.showContract()) {
                    tvTitleRight.setVisibility(View.GONE);
                    ibTitleRight.setImageResource(R.drawable.icon_more);
                    ibTitleRight.setVisibility(View.VISIBLE);
                } else {
                    ibTitleRight.setVisibility(View.GONE);
                    tvTitleRight.setText("取消订单");
                    tvTitleRight.setVisibility(View.VISIBLE);
                }

                //定时刷新订单状态
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, refuseTime);
                if (isShowFirst) {
                    isShowFirst = false;
                }

            } else if ("2".equals(orderStatus)) {
                //2.租赁中
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.GONE);
                llStartUseCar.setVisibility(View.GONE);
                llOrderAllPay.setVisibility(View.GONE);
                llOrderCarPlate.setVisibility(View.VISIBLE);
                rlCallCustomService.setVisibility(View.GONE);
                tvForPayed.setText(longRentDetailBean.getLongPayedBean().getPayedNum());
                tvCarPlate.setText(longRentDetailBean.getPlate());
                showIllAndAcc();
                tvOrderStatus.setText("租赁中");
                allMoney = longRentDetailBean.getFirstFee();
                tvTitleRight.setVisibility(View.GONE);
                ibTitleRight.setImageResource(R.drawable.icon_more);
                ibTitleRight.setVisibility(View.VISIBLE);

                //进入这个回个调用车界面
                if (!isShowFirst) {
                    OrderManager.instance().initNoCompleteOrder();
                    for (OnBOrderUseCarListener onBOrderUseCarListener : ListenerManager.instance().getOnBOrderUseCarListeners()) {
                        onBOrderUseCarListener.onUseCarSucess(OrderManager.instance().getOrder());
                    }
                    finish();
                }
            } else if ("6".equals(orderStatus) || "9".equals(orderStatus)) {
                //6、9 已完成
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.GONE);
                llStartUseCar.setVisibility(View.GONE);
                llOrderAllPay.setVisibility(View.VISIBLE);
                llOrderCarPlate.setVisibility(View.VISIBLE);
                rlCallCustomService.setVisibility(View.GONE);
                ibTitleRight.setVisibility(View.GONE);
                tvCarPlate.setText(longRentDetailBean.getPlate());
                showIllAndAcc();
                tvAllPay.setText(longRentDetailBean.getAllFee());
                tvOrderStatus.setText("已完成");
                allMoney = longRentDetailBean.getAllFee();
                tvTitleRight.setVisibility(View.GONE);
                ibTitleRight.setImageResource(R.drawable.icon_more);
                ibTitleRight.setVisibility(View.VISIBLE);
            } else if ("3".equals(orderStatus) || "4".equals(orderStatus) || "7".equals(orderStatus) || "8".equals(orderStatus)) {
                //3、4、7、8 已取消 加载取消详情数据
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.GONE);
                llStartUseCar.setVisibility(View.GONE);
                llOrderAllPay.setVisibility(View.GONE);
                rlCallCustomService.setVisibility(View.GONE);
                llOrderCarPlate.setVisibility(View.VISIBLE);

                if (!Utils.isEmpty(longRentDetailBean.getPlate())) {
                    llOrderCarPlate.setVisibility(View.VISIBLE);
                    tvCarPlate.setText(longRentDetailBean.getPlate());
                } else {
                    llOrderCarPlate.setVisibility(View.INVISIBLE);
                }
                tvOrderStatus.setText("已取消");
                ibTitleRight.setVisibility(View.GONE);

                showIllAndAcc();

                // The cancellation record appears only when the server sends cancel details.
                if (longRentDetailBean.getOcd() != null && !longRentDetailBean.getOcd().isEmpty()) {
                    llOrderCancelDetail.setVisibility(View.VISIBLE);
                    addDetailView(llLongRentCancelDetail, sortMap(longRentDetailBean.getOcd()));
                } else {
                    llOrderCancelDetail.setVisibility(View.GONE);
                }

                if (longRentDetailBean.showContract()) {
                    tvTitleRight.setText("查看合同");
                    tvTitleRight.setVisibility(View.VISIBLE);
                } else {
                    tvTitleRight.setVisibility(View.GONE);
                }
            } else if ("13".equals(orderStatus)) {
                //13.待支付（二押）
                llOrderCancelDetail.setVisibility(View.GONE);
                rlFirstPay.setVisibility(View.VISIBLE);
                llStartUseCar.setVisibility(View.GONE);
                llOrderAllPay.setVisibility(View.GONE);
                llOrderCarPlate.setVisibility(View.VISIBLE);
                rlCallCustomService.setVisibility(View.GONE);
                tvOrderStatus.setText("待支付");
                llPaySec.setVisibility(View.VISIBLE);
                tvPaySec.setText(longRentDetailBean.getSecFee());
                tvFinalPay.setText(longRentDetailBean.getSecFee());
                allMoney = longRentDetailBean.getSecFee();

                //二押订单状态
                showIllAndAcc();
                tvCarPlate.setText(longRentDetailBean.getPlate());
                //优惠券信息
                if (!Utils.isEmpty(longRentDetailBean.getCouponMoney())) {
                    tvCouponMoneySec.setText(longRentDetailBean.getCouponMoney());
                    tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                    tvCouponMoneySec.setTextColor(getResources().getColor(R.color.white));
                } else {
                    //没有选择优惠券
                    if (couponList != null && couponList.size() > 0) {
                        rlCouponPayedSec.setEnabled(true);
                        tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_able_background);
                        tvCouponMoneySec.setText("您有" + couponList.size() + "张可用优惠券");
                        tvCouponMoneySec.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        rlCouponPayedSec.setEnabled(false);
                        tvCouponMoneySec.setText("暂无可用优惠券");
                        tvCouponMoneySec.setTextColor(getResources().getColor(R.color.black_gray_color));
                        tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                    }
                }
                tvTitleRight.setVisibility(View.GONE);
                ibTitleRight.setImageResource(R.drawable.icon_more);
                ibTitleRight.setVisibility(View.VISIBLE);
            } else if ("15".equals(orderStatus)) {
                //验车确认 还车
                String bortherPhone = longRentDetailBean.getBrotherPhone();
                if (!Utils.isEmpty(bortherPhone)) {
                    tvStartUseCar.setText("联系验车小哥");
                    tvStartUseCar.setVisibility(View.VISIBLE);
                } else {
                    tvStartUseCar.setVisibility(View.GONE);
                }

                tvOrderStatus.setText("还车验车");
                llStartUseCar.setVisibility(View.VISIBLE);
                tvCarPlate.setText(longRentDetailBean.getPlate());
                llOrderCarPlate.setVisibility(View.VISIBLE);
                tvCarPlate.setVisibility(View.VISIBLE);
                // The photo confirmation dialog is shown on each render where the flag is set, so
                // every refresh in this status, including onResume, shows it again until the
                // server clears the flag.
                if (longRentDetailBean.shouldInsureUseCarImage()) {
                    showInsureUserImageDialog(orderId);
                }
                //验车状态下 查看是否显示调度架停车点
                if (longRentDetailBean.getRmap() != null) {
                    relNomachine.setVisibility(View.VISIBLE);
                    shortAndLongRentNodeBean = longRentDetailBean.getRmap();
                    tvReturnNodeAddress.setVisibility(View.VISIBLE);
                    tvNavi.setVisibility(View.VISIBLE);
                    tvReturnNode.setText(longRentDetailBean.getRmap().getNodeName());
                    tvReturnNodeAddress.setText(longRentDetailBean.getRmap().getNodeAddress());
                }

                //查看合同
                if (longRentDetailBean.showContract()) {
                    tvTitleRight.setText("查看合同");
                    tvTitleRight.setVisibility(View.VISIBLE);
                } else {
                    tvTitleRight.setVisibility(View.GONE);
                }
            }
            //设置订单总金额
            tvFinalPay.setText(allMoney);
        }
    }

    /**
     * 显示确认车辆照片对话框
     *
     * @param orderID
     */
    private void showInsureUserImageDialog(final String orderID) {
        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(this, "车辆照片已拍完，为保证订单顺利结束，请先前往确认");
        commonCustomerCenterNoticeDialog.setTitle("确认照片");
        commonCustomerCenterNoticeDialog.setLeftShow(true);
        commonCustomerCenterNoticeDialog.setRightShow(false);
        commonCustomerCenterNoticeDialog.setLeftButton("确认照片", 0);
        commonCustomerCenterNoticeDialog.show();

        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                Intent inSureImageIntent = new Intent(LongRentOrderDetailAndPayActivity.this, InsureUseCarTakeImageActivity.class);
                inSureImageIntent.putExtra("orderId", orderID);
                startActivity(inSureImageIntent);
            }
        });

    }

    /**
     * 显示订单的违章和事故状态
     */
    private void showIllAndAcc() {
        if (longRentDetailBean.hasAccident() || longRentDetailBean.hasIllegal()) {
            ivCarAccIll.setVisibility(View.VISIBLE);

            if (longRentDetailBean.hasUnDealIllegal() && longRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有违章&事故待处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (longRentDetailBean.hasUnDealIllegal() && !longRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有违章待处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (longRentDetailBean.hasUnDealAccident() && !longRentDetailBean.hasUnDealIllegal()) {
                ivCarAccIll.setText("有事故待处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (longRentDetailBean.hasIllegal() && !longRentDetailBean.hasAccident() && !longRentDetailBean.hasUnDealIllegal() && !longRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有违章已处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.vice_round_background_5);
            } else if (!longRentDetailBean.hasIllegal() && longRentDetailBean.hasAccident() && !longRentDetailBean.hasUnDealIllegal() && !longRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有事故已处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.vice_round_background_5);
            } else {
                ivCarAccIll.setText("有违章&事故已处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.vice_round_background_5);
            }
        } else {
            ivCarAccIll.setVisibility(View.GONE);
        }
    }

    /**
     * 在底部添加每一期已支付的view
     *
     * @param addLin
     */
    private void addPayedView(LinearLayout addLin, ArrayList<LongOnePayedBean> liList) {
        if (addLin != null && liList != null && liList.size() > 0) {
            addLin.setVisibility(View.VISIBLE);
            addLin.removeAllViews();

            for (int i = 0; i < liList.size(); i++) {
                LongOnePayedBean bean = liList.get(i);

                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_long_rent_payed_detail, null);
                addLin.addView(view);
                TextView txName = (TextView) view.findViewById(R.id.tx_title);
                LinearLayout linDetail = (LinearLayout) view.findViewById(R.id.lin_detail);
                TextView tvResult = (TextView) view.findViewById(R.id.tv_result);

                txName.setText(bean.getPayedNum());
                tvResult.setText(Utils.isEmpty(bean.getOverDateStr()) ? "" : bean.getOverDateStr());

                //创建所有统计数据
                linDetail.removeAllViews();
                Map<String, String> myMap = sortMap(bean.getDetailMap());
                Iterator<Map.Entry<String, String>> entries = myMap.entrySet().iterator();
                Map.Entry<String, String> entry;

                while (entries.hasNext()) {
                    entry = entries.next();
                    String titleStr = entry.getKey();
                    String value = entry.getValue();

                    LinearLayout dView = (LinearLayout) inflater.inflate(R.layout.long_rent_item, null);
                    linDetail.addView(dView);

                    TextView tx_name = (TextView) dView.findViewById(R.id.tx_name);
                    TextView tv_value = (TextView) dView.findViewById(R.id.tv_value);
                    // Keys look like "order|label"; only the part after the first "|" is shown, so
                    // "3|Rent" shows "Rent".
                    String title1 = titleStr.substring(titleStr.indexOf("|") + 1, titleStr.length());
                    tx_name.setText(title1);
                    tv_value.setText(value);

                    if (!entries.hasNext()) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dView
                                .getLayoutParams();
                        lp.setMargins(lp.leftMargin, lp.rightMargin, lp.topMargin, DisplayUtil.dip2px(this, 10));
                        view.requestLayout();
                    }
                }

                //添加当前线
                if (i != liList.size() - 1) {
                    LinearLayout view_line = (LinearLayout) inflater.inflate(
                            R.layout.item_line, null);
                    addLin.addView(view_line);
                }
            }
        }
    }

    /**
     * 在底部添加detail的view
     *
     * @param addLin
     * @param myMap
     */
    private void addDetailView(LinearLayout addLin, Map<String, String> myMap) {
        if (addLin != null && myMap != null && !myMap.isEmpty()) {
            addLin.setVisibility(View.VISIBLE);
            addLin.removeAllViews();

            Iterator<Map.Entry<String, String>> entries = myMap.entrySet()
                    .iterator();
            Map.Entry<String, String> entry;

            while (entries.hasNext()) {
                entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();

                LinearLayout view = (LinearLayout) inflater.inflate(
                        R.layout.activity_long_rent_detail_item, null);
                addLin.addView(view);
                TextView txName = (TextView) view.findViewById(R.id.tx_title);
                TextView txValue = (TextView) view.findViewById(R.id.tv_value);
                final String tvName = key.substring(key.indexOf("|") + 1, key.length());
                ImageView ivHelp = (ImageView) view.findViewById(R.id.iv_help);

                if (tvName.contains("[") && tvName.contains("]")) {
                    final String dialogTitle = tvName.substring(0, tvName.indexOf("["));
                    final String dialogInfo = tvName.substring(tvName.indexOf("[") + 1, tvName.indexOf("]"));
                    ivHelp.setVisibility(View.VISIBLE);
                    txName.setText(dialogTitle);
                    ivHelp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty bracket pair such as "Fee[]" still shows the help icon, but
                            // tapping it opens nothing.
                            if (!Utils.isEmpty(dialogInfo)) {
                                LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentOrderDetailAndPayActivity.this,
                                        dialogTitle, dialogInfo);
                                longRentInfoDialog.show();
                            }
                        }
                    });
                } else {
                    txName.setText(tvName);

                    //合计前添加线
                    if (tvName.equals("合计")) {
                        LinearLayout view_line = (LinearLayout) inflater.inflate(
                                R.layout.item_line, null);
                        addLin.addView(view_line);
                    }

                    if (tvName.equals("优惠券")) {
                        ivHelp.setVisibility(View.VISIBLE);
                        ivHelp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The coupon help dialog is created once and reused, and it is not
                                // shown twice if already open.
                                if (couponHelpDialog == null) {
                                    couponHelpDialog = new CouponHelpDialog(LongRentOrderDetailAndPayActivity.this);
                                }
                                if (!couponHelpDialog.isShowing()) {
                                    couponHelpDialog.show();
                                }
                            }
                        });
                    }

                    if (!entries.hasNext()) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                                .getLayoutParams();
                        lp.setMargins(lp.leftMargin, lp.rightMargin, lp.topMargin, DisplayUtil.dip2px(this, 10));
                        view.requestLayout();
                    }
                }
                txValue.setText(value);
            }
        }
    }

    /**
     * 列表排序 按键中“|”前的序号排序
     *
     * @param myMap
     * @return
     */
    private Map<String, String> sortMap(Map<String, String> myMap) {
        Map<String, String> sortMap;
        if (myMap != null && !myMap.isEmpty()) {
            sortMap = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    if (obj1.substring(0, obj1.indexOf("|")).length() > obj2.substring(0, obj2.indexOf("|")).length()) {
                        return 1;
                    }
                    if (obj1.substring(0, obj1.indexOf("|")).length() < obj2.substring(0, obj2.indexOf("|")).length()) {
                        return -1;
                    }
                    return obj1.substring(0, obj1.indexOf("|")).compareTo(obj2.substring(0, obj2.indexOf("|")));
                }
            });
            for (String key : myMap.keySet()) {
                sortMap.put(key, myMap.get(key));
            }
        } else {
            sortMap = myMap;
        }
        return sortMap;
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Contract signing takes priority over paying. Status "0" pays through the timed dialog
        // fed by the countdown, and any other status, such as "13", uses the plain dialog.
        tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (longRentDetailBean.isNeedSignContract()) {
                    requestCaSign();
                } else if ("0".equals(longRentDetailBean.getOrderStatus())) {
                    hasTimePay();
                } else {
                    nomalPay();
                }
            }
        });

        ivCouponHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(LongRentOrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });

        ivCarAccIll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this, IllegalDriveListActivity.class);
                startActivity(intent);
            }
        });

        rlCallCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service number comes from preferences; an empty string is passed on when
                // none is stored.
                String servicePhone = PreferencesUtils.getString(LongRentOrderDetailAndPayActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.instance(LongRentOrderDetailAndPayActivity.this).showCallPhoneDialog(LongRentOrderDetailAndPayActivity.this, servicePhone);
            }
        });

        tvCallCustomServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String servicePhone = PreferencesUtils.getString(LongRentOrderDetailAndPayActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.instance(LongRentOrderDetailAndPayActivity.this).showCallPhoneDialog(LongRentOrderDetailAndPayActivity.this, servicePhone);
            }
        });

        // The same button does different things per status: in "12" it follows the label priority
        // set in setData, and in "15" it calls the courier when a phone exists. Other statuses do
        // nothing.
        tvStartUseCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("12".equals(longRentDetailBean.getOrderStatus())) {
                    if (longRentDetailBean.isNeedSignContract()) {
                        requestCaSign();
                    } else if (longRentDetailBean.shouldInsureUseCarImage()) {
                        Intent inSureImageIntent = new Intent(LongRentOrderDetailAndPayActivity.this, InsureUseCarTakeImageActivity.class);
                        inSureImageIntent.putExtra("orderId", orderId);
                        startActivity(inSureImageIntent);
                    } else {
                        startUseCar();
                    }
                } else if ("15".equals(longRentDetailBean.getOrderStatus())) {
                    String bortherPhone = longRentDetailBean.getBrotherPhone();
                    if (!Utils.isEmpty(bortherPhone)) {
                        UserDataHelper.instance(LongRentOrderDetailAndPayActivity.this).showCallPhoneDialog(LongRentOrderDetailAndPayActivity.this, bortherPhone);
                    }

                }
            }
        });

        // The car-photo row is folded and unfolded together with the order details, but only when
        // the order has photos.
        rlOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llLongRentDetail.getVisibility() == View.VISIBLE) {
                    llLongRentDetail.setVisibility(View.GONE);
                    if (longRentDetailBean.isHasPhoto()) {
                        rlTakeOrReturnCarPicture.setVisibility(View.GONE);
                    }
                    rotateArrow(ivOrderDetailArrow, false);
                } else {
                    llLongRentDetail.setVisibility(View.VISIBLE);
                    rotateArrow(ivOrderDetailArrow, true);
                    if (longRentDetailBean.isHasPhoto()) {
                        rlTakeOrReturnCarPicture.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The related-order list starts collapsed after every render, so the first tap expands it.
        rlOrderReletTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linLongAssociatedOrder.getVisibility() == View.VISIBLE) {
                    linLongAssociatedOrder.setVisibility(View.GONE);
                    rotateArrow(ivOrderReletArrow, true);
                } else {
                    linLongAssociatedOrder.setVisibility(View.VISIBLE);
                    rotateArrow(ivOrderReletArrow, false);
                }
            }
        });

        rlOrderPayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llLongRentPayDetail.getVisibility() == View.VISIBLE) {
                    llLongRentPayDetail.setVisibility(View.GONE);
                    rotateArrow(ivOrderPayArrow, false);
                } else {
                    llLongRentPayDetail.setVisibility(View.VISIBLE);
                    rotateArrow(ivOrderPayArrow, true);
                }
            }
        });

        rlOrderOutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llSec.getVisibility() == View.VISIBLE) {
                    llSec.setVisibility(View.GONE);
                    rotateArrow(ivOrderOutArrow, false);
                } else {
                    llSec.setVisibility(View.VISIBLE);
                    rotateArrow(ivOrderOutArrow, true);
                }
            }
        });

        rlOrderCancelDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llLongRentCancelDetail.getVisibility() == View.VISIBLE) {
                    llLongRentCancelDetail.setVisibility(View.GONE);
                    rotateArrow(ivOrderCancelArrow, false);
                } else {
                    llLongRentCancelDetail.setVisibility(View.VISIBLE);
                    rotateArrow(ivOrderCancelArrow, true);
                }
            }
        });

        // For statuses "0", "1", "12" and "14" this text is the cancel action. It loads the cancel
        // terms and shows a dialog with default cancelling switched off. The left button cancels
        // only when free cancelling is not allowed and the right button only when it is, so which
        // button confirms depends on the terms. In other statuses it opens the contract when one
        // exists and otherwise hides itself.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderStatus = longRentDetailBean.getOrderStatus();

                if ("0".equals(orderStatus) || "1".equals(orderStatus) || "12".equals(orderStatus) || "14".equals(orderStatus)) {
                    OrderManager.instance().getAOrderAutoChargingCancleInfo(new OrderManager.OnAOrderAutoChargingCancleInfoListener() {
                        @Override
                        public void onStartRequest() {
                            showDialog("");
                        }

                        @Override
                        public void onCancleInfoGetted(final AOrderAutoChargingCancleInfo aOrderAutoChargingCancleInfo) {
                            dismissDialog();
                            if (aOrderAutoChargingCancleInfo != null) {
                                aOrderAutoChargingCancleDialog = new AOrderAutoChargingCancleDialog(LongRentOrderDetailAndPayActivity.this,
                                        aOrderAutoChargingCancleInfo);
                                aOrderAutoChargingCancleDialog.setShouldDoDefaultCancle(false);
                                aOrderAutoChargingCancleDialog.setOnNoFreeCancleDialogOperatorListener(new AOrderAutoChargingCancleDialog.OnNoFreeCancleDialogOperatorListener() {
                                    @Override
                                    public void onLeftBtnClick() {
                                        if (!aOrderAutoChargingCancleInfo.isCanFreeCancle()) {
                                            setCancleOrder();
                                        }
                                    }

                                    @Override
                                    public void onRightBtnClick() {
                                        if (aOrderAutoChargingCancleInfo.isCanFreeCancle()) {
                                            setCancleOrder();
                                        }
                                    }
                                });

                                aOrderAutoChargingCancleDialog.show();
                            }
                        }

                        @Override
                        public void onError() {
                            dismissDialog();
                        }
                    }, longRentDetailBean.getOrderId());

                } else {
                    if (longRentDetailBean.showContract()) {
                        Intent intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
                        intent.putExtra("order_id", longRentDetailBean.getOrderId());
                        startActivity(intent);
                    } else {
                        tvTitleRight.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The chosen coupon returns through EventBus to getCoupon, tagged with activityFrom.
        rlCouponPayedSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponList != null && !couponList.isEmpty()) {
                    //跳转优惠券界面
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("activityFrom", activityFrom);
                    intent.putExtra("coupons", couponList);
                    startActivity(intent);
                }
            }
        });

        // Opens the unpaid-installments screen; paying there is reported back through the
        // installment listener below.
        llOrderForPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this, LongRentWaitForPayActivity.class);
                intent.putExtra("orderId", orderId);
                LongRentOrderDetailAndPayActivity.this.startActivity(intent);
            }
        });

        rlOrderPayedDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llLongRentPayedDetail.getVisibility() == View.VISIBLE) {
                    rotateArrow(ivPayedArrow, false);
                    llLongRentPayedDetail.setVisibility(View.GONE);
                } else {
                    rotateArrow(ivPayedArrow, true);
                    llLongRentPayedDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        //已付期数修改的监听
        ListenerManager.instance().setOnLongRentInstallmentListener(new OnLongRentInstallmentListener() {
            @Override
            public void onPaySucess() {
                if (SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                    return;
                }
                initOrderData();
            }
        });

        // Only meaningful in status "15". It loads the allowed return rails and opens the chooser;
        // the chosen rail comes back through partsetChoosedListener.
        relNomachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("15".equals(longRentDetailBean.getOrderStatus())) {
                    getReturnCarRailList();
                }


            }
        });

        // Type 3 matches the "user_car_type" value sent to the chooser in getReturnCarRailList, so
        // choices made for other flows are ignored here.
        partsetChoosedListener = new OnPartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int type, NodeBean nodeBean) {
                if (3 == type && nodeBean != null) {
                    //返回车辆架
                    selectRail(nodeBean);
                }
            }
        };
        ListenerManager.instance().addOnPartsetChoosedListener(partsetChoosedListener);

        ibTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePop();
            }
        });

        // Navigation starts only when both a node bean and coordinates exist, which requires a
        // status "15" render or a successful selectRail.
        tvNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shortAndLongRentNodeBean != null && endLatLng != null) {
                    NaviManager.instance().calculateRoute(LongRentOrderDetailAndPayActivity.this, 1, endLatLng, shortAndLongRentNodeBean.getNodeAddress());
                }
            }
        });

        rlOrderForCallStand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bortherPhone = longRentDetailBean.getBrotherPhone();
                if (!Utils.isEmpty(bortherPhone)) {
                    UserDataHelper.instance(LongRentOrderDetailAndPayActivity.this).showCallPhoneDialog(LongRentOrderDetailAndPayActivity.this, bortherPhone);
                }
            }
        });

        rlOrderForRrocess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delivery screen receives a bundle built from the current bean's delivery
                // fields.
                if(longRentDetailBean!=null){

                    CarDeliveryBundleInfo carDeliveryBundleInfo = new CarDeliveryBundleInfo();
                    carDeliveryBundleInfo.setOrderId(longRentDetailBean.getOrderId());
                    carDeliveryBundleInfo.setDeliveryLitterBrotherPhoneNumber(longRentDetailBean.getBrotherPhone());
                    carDeliveryBundleInfo.setPickCarAddress(longRentDetailBean.getPickCarAddress());
                    carDeliveryBundleInfo.setDeliveryStatus(longRentDetailBean.getDeliveryStatus());
                    carDeliveryBundleInfo.setPickCarTime(longRentDetailBean.getPickCarTime());

                    Intent intent = new Intent(getApplicationContext(), CarDeliveryStatusActivity.class);
                    intent.putExtra("delivery_bundle_info", carDeliveryBundleInfo);
                    startActivity(intent);

                }
            }
        });

        rlTakeOrReturnCarPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this,
                        OrderTakeOrReturnImageHistoryActivity.class);
                intent.putExtra("order_id",orderId);
                startActivity(intent);
            }
        });

        // Set on a shared manager as a single listener. It refetches only after a first successful
        // load.
        ListenerManager.instance().setInsureTakePhotoListener(new InsureTakePhotoListener() {
            @Override
            public void insure() {
                if (longRentDetailBean != null) {
                    initOrderData();
                }
            }
        });

        // Drives isLive so the three-minute poll skips fetching while the app is in the
        // background.
        AppFrontBackManager.getInstance().registAppFrontBackListener(new AppFrontBackManager.OnAppFrontBackListener() {
            @Override
            public void onFront() {
                isLive = true;
            }

            @Override
            public void onBack() {
                isLive = false;
            }
        });

    }

    /**
     * 开始用车 共用
     */
    private void startUseCar() {
        Car car = new Car();
        car.setPlateNum(longRentDetailBean.getPlate());
        car.setDeviceNum(longRentDetailBean.getDeviceNum());
        car.setCarImgUrl(longRentDetailBean.getCarDetail().getCarImage());
        car.setCarName(longRentDetailBean.getCarDetail().getCarPlate());
        startUseCar(car);
    }

    /**
     * 检查合同地址后启动ca签章
     */
    private void requestCaSign() {
        UserDataHelper.instance(this).checkoutUserHasContractAddress(new UserDataHelper.OnUserAddressCheckerListener() {
            @Override
            public void onStart() {
                showDialog("");
            }

            @Override
            public void onGetSucess(UserAddressCheckerResult userAddressCheckerResult) {
                dismissDialog();
                if (userAddressCheckerResult.hasAddress()) {
                    startCaSignature();
                } else {
                    contractUploadUserHasAddressDialog
                            = new ContractUploadUserHasAddressDialog(LongRentOrderDetailAndPayActivity.this, userAddressCheckerResult.addressNoticeStr(),
                            new UserDataHelper.OnUserAddressUpdataListener() {
                                @Override
                                public void onStart() {
                                    showDialog("");
                                }

                                @Override
                                public void onUploadSucess() {
                                    dismissDialog();
                                    if (contractUploadUserHasAddressDialog != null && contractUploadUserHasAddressDialog.isShowing()) {
                                        contractUploadUserHasAddressDialog.dismiss();
                                    }
                                    startCaSignature();
                                }

                                @Override
                                public void onFinish() {
                                    dismissDialog();
                                }
                            });
                    contractUploadUserHasAddressDialog.show();
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 启动签章
     */
    private void startCaSignature() {
        Intent intent = new Intent(getApplication(), CaSignActivity.class);
        intent.putExtra("order_id", longRentDetailBean.getOrderId());
        startActivity(intent);
        setSignListener();
    }

    private void setSignListener() {
        // A setter, so each signing launch replaces the previous listener.
        CaSignatureManager.instance().setOnSignConfirmListener(new CaSignatureManager.OnSignConfirmListener() {
            @Override
            public void onConfirm() {
                initOrderData();
            }
        });
    }


    /**
     * 选择调度停车点
     */
    private void selectRail(final NodeBean nodeBean) {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();

        NoMochineSelectNodeParams requestParams = new NoMochineSelectNodeParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        requestParams.setOrderId(longRentDetailBean.getOrderId());
        requestParams.setRailId(nodeBean.getId());

        NetworkManager.instance().doPost(requestParams, UrlConstants.SELECTEDORDERENDRAIL_URL,
                BaseResponse.class, new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response)) {
                            //选择还车架子成功
                            tvReturnNodeAddress.setVisibility(View.VISIBLE);
                            tvNavi.setVisibility(View.VISIBLE);
                            tvReturnNode.setText(nodeBean.getPartsetName());
                            tvReturnNodeAddress.setText(nodeBean.getPartAddress());

                            shortAndLongRentNodeBean = new ShortAndLongRentNodeBean();
                            shortAndLongRentNodeBean.setP1(nodeBean.getId());
                            shortAndLongRentNodeBean.setP2(nodeBean.getP3_3());
                            shortAndLongRentNodeBean.setP3(nodeBean.getPartsetName());
                            shortAndLongRentNodeBean.setP4(nodeBean.getPartAddress());

                            // For getP3_3() "116.40,39.90" this gives LatLng(39.90, 116.40).
                            endLatLng = new LatLng(Double.parseDouble(nodeBean.getP3_3().substring(nodeBean.getP3_3().indexOf(",") + 1, nodeBean.getP3_3().length())),
                                    Double.parseDouble(nodeBean.getP3_3().substring(0, nodeBean.getP3_3().indexOf(","))));
                        }
                    } //onDataReturn

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        dismissDialog();
                        super.onError(volleyError, error);
                    }
                });//doPost
    }

    /**
     * 获取可还车限制的停车列表，如果该订单处于还车验车状态，可选择返回车的架子
     */
    private void getReturnCarRailList() {
        showDialog("");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();

        NoMochineGetNodeParams requestParams = new NoMochineGetNodeParams();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        requestParams.setOrderId(longRentDetailBean.getOrderId());

        NetworkManager.instance().doPost(requestParams, UrlConstants.GETRETRUNCARRAILLIST_URL,
                NoMochineNodesResponse.class, new ResultCallBack<NoMochineNodesResponse>() {
                    @Override
                    public void onDataReturn(NoMochineNodesResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                            //把P6数据转换为停车点数据
                            Intent choosePartsetActivity = new Intent(LongRentOrderDetailAndPayActivity.this, ChoosePartsetActivty.class);
                            ArrayList<NodeBean> partSets = new ArrayList<NodeBean>();
                            ArrayList<NodeBeanForLong> nodeBeanForLongArrayList = response.getData().getP6();

                            if(nodeBeanForLongArrayList!=null&&!nodeBeanForLongArrayList.isEmpty()){
                                for(NodeBeanForLong nodeBeanForLong:nodeBeanForLongArrayList){
                                    partSets.add(nodeBeanForLong.conventToPartSetNoteBean());
                                }
                            }


                            choosePartsetActivity.putExtra("part_sets", partSets);
                            choosePartsetActivity.putExtra("user_car_type", 3);
                            startActivity(choosePartsetActivity);
                        }
                    } //onDataReturn

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        dismissDialog();
                        super.onError(volleyError, error);
                    }
                });//doPost

    }

    /**
     * 正常支付
     */
    private void nomalPay() {
        if (longRentDetailBean != null) {
            if (!Utils.isEmpty(allMoney.replace("￥", "")) && Double.valueOf(allMoney.replace("￥", "")) == 0) {
                intSurePayWithBalance();
            } else {
                payOrRechargeDialog = new PayOrRechargeDialog(LongRentOrderDetailAndPayActivity.this, orderId, "pay",
                        allMoney.replace("￥", ""), String.valueOf(balance));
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
                    public void onOrderStartPay() {
                        showDialog("");
                    }

                    @Override
                    public void onOrderPaySucess(int payWay) {
                        dismissDialog();
                        if (timer != null) {
                            timer.cancel();
                        }
                        initOrderData();
                        ToastUtils.show(LongRentOrderDetailAndPayActivity.this, getResources().getText(R.string.pay_sucess_str));

                        OrderManager.instance().queryNotPayOrder();
                        //更新父界面
                        if (OrderManager.instance().getOrderListUpdateListener() != null) {
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }
                    }

                    @Override
                    public void onOrderPayFaild(String couponStatus, String couponMsg) {
                        dismissDialog();
                        initOrderData();
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        dismissDialog();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                        dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * 到时支付
     */
    private void hasTimePay() {
        if (!Utils.isEmpty(allMoney.replace("￥", "")) && Double.valueOf(allMoney.replace("￥", "")) == 0) {
            //免单支付
            intSurePayWithBalance();
        } else {
            payOrRechargeDialog = new PayOrRechargeDialog(LongRentOrderDetailAndPayActivity.this, orderId, "pay",
                    allMoney.replace("￥", ""), true, timeLeft, String.valueOf(balance));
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
                public void onOrderStartPay() {
                    showDialog("");
                }

                @Override
                public void onOrderPaySucess(int payWay) {
                    dismissDialog();
                    if (timer != null) {
                        timer.cancel();
                    }
                    OrderManager.instance().queryNotPayOrder();
                    //支付完成界面不消失 等待状态变为用车
                    initOrderData();
                    //更新父界面
                    if (OrderManager.instance().getOrderListUpdateListener() != null) {
                        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                    }
                }

                @Override
                public void onOrderPayFaild(String couponStatus, String couponMsg) {
                    dismissDialog();
                }

                @Override
                public void onPayDataGetSucess() {
                    dismissDialog();
                }

                @Override
                public void onGetpayOrderSucess() {

                }
            });
        }
    }

    /**
     * 免单支付
     */
    private void intSurePayWithBalance() {
        PayManager.inSurePayWithBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                LongRentOrderDetailAndPayActivity.this.showDialog("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse response) {
                LongRentOrderDetailAndPayActivity.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    if ("1".equals(response.getData().getIsBalancePay())) {
                        UmengEventStatisticsManager.instance().onEvent("0000601");
                        ToastUtils.show(LongRentOrderDetailAndPayActivity.this, getString(R.string.pay_order_fora));
                        OrderManager.instance().refushFaciliesCarFragment();
                        if (OrderManager.instance().getOrderListUpdateListener() != null) {
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }
                    } else {
                        if ("1".equals(response.getData().getCouponStatus())) {
                            ToastUtils.show(LongRentOrderDetailAndPayActivity.this, response.getData().getCouponMsg());
                        } else if ("2".equals(response.getData().getCouponStatus())) {
                            ToastUtils.show(LongRentOrderDetailAndPayActivity.this, response.getData().getCouponMsg());
                            OrderManager.instance().refushFaciliesCarFragment();
                            OrderManager.instance().queryNotPayOrder();
                        } else {
                            ToastUtils.show(LongRentOrderDetailAndPayActivity.this, LongRentOrderDetailAndPayActivity.this.getString(R.string.order_pay_faild_str));
                        }
                    }
                    LongRentOrderDetailAndPayActivity.this.initOrderData();
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void setCancleOrder() {
        OrderCancleRequest orderCancleRequest = new OrderCancleRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        orderCancleRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        orderCancleRequest.setPhone(userInfo.getPhone());
        orderCancleRequest.setUserId(userInfo.getUserId());
        orderCancleRequest.setOrderID(longRentDetailBean.getOrderId());

        showDialog("");
        NetworkManager.instance().doPost(orderCancleRequest, UrlConstants.ORDER_CANCEL_URL, OrderCancleResponse.class,
                new ResultCallBack<OrderCancleResponse>() {
                    @Override
                    public void onDataReturn(OrderCancleResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response)) {
                            OrderManager.instance().queryNotPayOrder();
                            //更新父界面
                            if (OrderManager.instance().getOrderListUpdateListener() != null) {
                                OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                            }

                            if (response.getData() != null && response.getData().isOpenOrderCancleReason()) {

                                CancleOrderInfoDialog cancleOrderInfoDialog = new CancleOrderInfoDialog(LongRentOrderDetailAndPayActivity.this,
                                        response, orderId, new CancleOrderInfoDialog.OnOperatorListener() {
                                    @Override
                                    public void onSure() {
                                        initOrderData();
                                    }
                                });
                                cancleOrderInfoDialog.show();
                            } else {
                                final AlertDialog builder = new AlertDialog(LongRentOrderDetailAndPayActivity.this).builder();
                                builder.setCancelable(false);
                                builder.setTitle(getResources().getString(R.string.notify_title_str));
                                builder.setMsg(response.getMessage());
                                builder.setNegativeButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View which) {
                                        builder.dismiss();
                                    }
                                });
                                builder.show();
                                initOrderData();
                            }
                        } else {
                            initOrderData();
                        }
                    }
                });
    }

    /**
     * 旋转箭头
     *
     * @param arrow
     * @param flag
     */
    public void rotateArrow(ImageView arrow, boolean flag) {
        float pvthivotX = (arrow.getWidth()) / 2f;
        float pvthivotY = (arrow.getHeight()) / 2f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        if (flag) {
            fromDegrees = 180f;
            toDegrees = 0f;
        } else {
            fromDegrees = 0f;
            toDegrees = 180f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pvthivotX, pvthivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }

    /**
     * 开始用车
     *
     * @param car
     */
    private void startUseCar(final Car car) {
        if (!LocationAndMapManager.instance().isGpsOPen(this)) {
            UserDataHelper.instance(this).checkerLocationPerimissionAndOperatorInfo(this, true);
        } else {
            ListenerManager.instance().getUseCarListener().onStartUseCarForBOrder(this, orderId, car, new CarOperatorHelp.OnStartUseCarListener() {
                @Override
                public void onAuthStart() {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        showDialog("");
                    }
                }

                @Override
                public void onAuthResult(boolean isSucess) {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        dismissDialog();
                        finish();
                    }
                }

                @Override
                public void onStartUseCar() {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        showDialog("");
                    }
                }

                @Override
                public void onRequestSucessed() {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        dismissDialog();
                    }
                }

                @Override
                public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        dismissDialog();
                        finish();
                    }
                }

                @Override
                public void onStartUseCarFaild() {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        dismissDialog();
                    }
                }

                @Override
                public void onAuthTimeOut() {
                    if (!SystemUtils.isActivityDestory(LongRentOrderDetailAndPayActivity.this)) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 显示更多弹窗
     */
    private void showMorePop() {
        if (!SystemUtils.isActivityDestory(this)) {
            if (showMorePopWindow == null) {
                // 得到属性视图
                View moreView = View.inflate(this, R.layout.long_rent_more_layout, null);
                LinearLayout llUseCarRecorder = (LinearLayout) moreView.findViewById(R.id.ll_use_car_recorder);
                TextView tvCheckContract = (TextView) moreView.findViewById(R.id.tv_check_contract);
                View vSplitLine1 = moreView.findViewById(R.id.v_split_line1);
                View vUseCarRecorderSpit1 = moreView.findViewById(R.id.v_use_car_recorder_spit1);
                TextView tvOrderCancle = (TextView) moreView.findViewById(R.id.tv_order_cancle);
                if ("2".equals(longRentDetailBean.getOrderStatus()) || "6".equals(longRentDetailBean.getOrderStatus())
                        || "9".equals(longRentDetailBean.getOrderStatus()) || "13".equals(longRentDetailBean.getOrderStatus())) {
                    tvOrderCancle.setVisibility(View.GONE);
                    vSplitLine1.setVisibility(View.GONE);
                    llUseCarRecorder.setVisibility(View.VISIBLE);
                    if (longRentDetailBean.showContract()) {
                        tvCheckContract.setVisibility(View.VISIBLE);
                    } else {
                        tvCheckContract.setVisibility(View.GONE);
                        vUseCarRecorderSpit1.setVisibility(View.GONE);
                    }
                }

                // 创建弹窗
                showMorePopWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                showMorePopWindow.setBackgroundDrawable(new ColorDrawable(0));
                // 实现点击弹窗外部消失
                showMorePopWindow.setOutsideTouchable(true);
                showMorePopWindow.setFocusable(false);
                // 背景变暗
                setBackgroundAlpha(0.5f);

                showMorePopWindow.setBackgroundDrawable(new BitmapDrawable());
                // Offsets are in pixels from the bottom-left of the title button.
                showMorePopWindow.showAsDropDown(ibTitleRight, -30, -20);
                tvCheckContract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showMorePopWindow.isShowing()) {
                            showMorePopWindow.dismiss();
                            Intent intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }
                    }
                });

                tvOrderCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showMorePopWindow.isShowing()) {
                            showMorePopWindow.dismiss();
                            setCancleOrder();
                        }
                    }
                });

                llUseCarRecorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePopWindow.dismiss();
                        Intent intent = new Intent(getApplication(), OrderUseCarRecorderActivity.class);
                        intent.putExtra("order_id", longRentDetailBean.getOrderId());
                        startActivity(intent);
                    }
                });

                //监听当前popwindow销毁状态
                showMorePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 重置背景颜色
                        setBackgroundAlpha(1f);
                    }
                });

            } else {
                showMorePopWindow.setFocusable(true);
                // 如果菜单显示则隐藏菜单
                if (showMorePopWindow.isShowing()) {
                    showMorePopWindow.dismiss();
                } else {
                    showMorePopWindow.showAsDropDown(ibTitleRight, -30, -20);
                }
            }
        }
    }

    /**
     * 改变背景透明读
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Stops the countdown and the poll so neither fetches after the screen is gone, unregisters
     * from EventBus and removes this screen's partset listener from the shared list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        ListenerManager.instance().getOnPartsetChoosedListener().remove(partsetChoosedListener);
    }

    /**
     * Refetches each time the screen comes back, for example after signing, paying installments or
     * confirming photos, so returning from those screens shows the new status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isEmpty(orderId)) {
            initOrderData();
        }
    }

}
