/*
 * Loads one short-rent order from the server, shows its car, package, fee breakdown, re-rent and
 * violation details, and lets the user pay the remaining amount with an optional coupon or order
 * discount. initView reads the order id from the intent, onResume calls initOrderData, and each
 * successful response is stored and rendered by setData, which also uses the order status to show
 * the pay bar, a completed view, or close the screen. Coupons arrive through EventBus in getCoupon
 * and discounts through ChooseDiscountDialog. Both update the shared fields currentCoupon and
 * chooseOrderDiscountBean and then refetch, so the server recomputes the price. Payment goes
 * through PayOrRechargeDialog, or a balance payment when the amount is zero, and each outcome
 * reloads the order.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.ShortReRentBean;
import com.valvavo.ucarselfdrive.bean.ShortRentDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ShortOrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCouponParams;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ShortRentDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCouponResponse;
import com.valvavo.ucarselfdrive.manager.InsureTakePhotoListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnDialogOperatorListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortRentOrderDetailAndPayActivity extends BaseActivity {
    /**
     * Sentinel used as "none". It is the index of the "不使用折扣" entry that initOrderData puts at the
     * head of the discount list, and getCoupon compares incoming coupon ids against it to detect
     * "use no coupon".
     */
    private static final String NODISCOUNT = "-100";
    private ImageButton ibtitleleft;
    private ImageButton ibTitleRight;
    private TextView tvTitle;// 标题
    private TextView tvTitleRight;// 标题右边的
    private View titleUnderLine;

    private TextView ivCarAccIll;// 车辆事故违章
    private RelativeLayout rlCallCustomService;
    //after pay
    private RelativeLayout rlOrderAllPay;
    private TextView tvAllPay;
    private RelativeLayout rlFirstPay;
    private TextView tvFinalPay;
    private TextView tvGotoPay;
    private RelativeLayout rlOutChooseDiscount;
    private TextView tvOutDiscountChooseInfo;
    private LinearLayout linOutDiscount;
    private ImageView ivOutHasdiscount;
    private TextView tvOrderStatus;
    private TextView tvCarPlate;
    private TextView tvCarDetail;//车型品牌、车牌、座位
    private ImageView ivCarImage;//车辆图片
    private TextView tvBegintime;
    private TextView tvKmimLit;
    private TextView tvEndtime;
    private RelativeLayout rlTakeOrReturnCarPicture;//取还车照片
    //续租
    private LinearLayout llRerentDetail;
    private RelativeLayout rlOrderDetail;
    private ImageView ivOrderDetailArrow;
    private LinearLayout llShortRentDetail;
    //计费
    private LinearLayout llPaySec;
    private RelativeLayout rlOrderPayDetail;
    private ImageView ivOrderPayArrow;
    private LinearLayout llShortRentPayDetail;
    private LinearLayout llSec;
    private LinearLayout llOrderOutDetail;
    private RelativeLayout rlOrderOutDetail;
    private ImageView ivOrderOutArrow;
    private LinearLayout llShortRentOutDetail;
    private RelativeLayout rlCouponPayedSec;
    private TextView tvCouponMoneySec;
    /**
     * Coupon picked on the coupon screen and delivered through getCoupon. initOrderData keeps this
     * and chooseOrderDiscountBean mutually exclusive before each request.
     */
    private Coupon currentCoupon;
    /**
     * Coupons from the latest detail response. The coupon row shows how many there are, and the
     * list is passed to ActivityCouponActivity.
     */
    private ArrayList<Coupon> couponList;
    private LinearLayout linOrderDetail;
    private TextView tvPaySec;
    private ChooseDiscountDialog chooseDiscountDialog;
    /**
     * Discount entry in effect. It is set by the discount dialog, or by setData when an entry's
     * index matches the index the server returns for the order.
     */
    private OrderDiscountBean chooseOrderDiscountBean;
    private ImageView ivCouponHelp;
    private CouponHelpDialog couponHelpDialog;
    /**
     * Built from the first response that carries discounts, with a "none" entry inserted at
     * position 0. Later responses do not replace it while it is non-empty, so the cached
     * ChooseDiscountDialog keeps working on the same list.
     */
    private List<OrderDiscountBean> orderDiscountBeanList;
    private PopupWindow showMorePopWindow;
    private TestDriveCouponDialog testDriveCouponDialog;
    /**
     * Order id from the "orderId" intent extra. It is sent with the detail request and passed to
     * the payment, share, photo and contract screens.
     */
    private String orderId = "";
    /**
     * Latest order detail from the server. It stays null until the first successful response, and
     * it is replaced on every reload.
     */
    private ShortRentDetailBean shortRentDetailBean;
    /**
     * Amount shown in tvFinalPay and charged by nomalPay, possibly prefixed with "￥". setData sets
     * it to the total fee for statuses 6 and 9, and to the second-payment fee for status 13.
     */
    private String allMoney = "";
    /**
     * Sent as "1" only on the first request. After the first successful response it becomes "0",
     * so later requests carry the user's own coupon or discount choice.
     */
    private String autoSelect = "1";
    /**
     * Tag passed to ActivityCouponActivity as "activityFrom". getCoupon matches it against
     * Coupon.getComFrom so that coupons chosen for other screens are ignored.
     */
    private String activityFrom = "ShortRentOrderDetailAndPayActivity";
    private PayOrRechargeDialog payOrRechargeDialog;
    /**
     * Wallet balance read once in initView. It is passed as text to PayOrRechargeDialog and is not
     * refreshed after a payment.
     */
    private double balance;
    private LayoutInflater inflater;
    /**
     * Holds the "testDrive" intent extra. When it equals "testDrive", every successful detail load
     * calls showCouponDialog.
     */
    private String isFromReturn = "";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_shortrent_order_detail_and_secpay;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read here, before onResume issues the first detail request that uses it.
        orderId = getIntent().getStringExtra("orderId");
        balance = UserDataHelper.instance(this).getBalance();
        inflater = LayoutInflater.from(this);
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        ibTitleRight = (ImageButton) findViewById(R.id.ib_title_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        titleUnderLine = findViewById(R.id.title_under_line);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.GONE);
        tvTitle.setText("");
        titleUnderLine.setVisibility(View.GONE);
        rlOutChooseDiscount = (RelativeLayout) findViewById(R.id.rl_out_choose_discount);


        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        ivCarAccIll = (TextView) findViewById(R.id.iv_car_acc_ill);
        tvCarDetail = (TextView) findViewById(R.id.tv_car_detail);
        ivCarImage = (ImageView) findViewById(R.id.iv_car_image);

        rlFirstPay = (RelativeLayout) findViewById(R.id.rl_first_pay);
        tvFinalPay = (TextView) findViewById(R.id.tv_final_pay);
        tvGotoPay = (TextView) findViewById(R.id.tv_goto_pay);
        llRerentDetail = (LinearLayout) findViewById(R.id.ll_rerent_detail);
        ivCouponHelp = (ImageView) findViewById(R.id.iv_coupon_help);
        tvBegintime = (TextView) findViewById(R.id.tv_begintime);
        tvKmimLit = (TextView) findViewById(R.id.tv_km_limit);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        rlTakeOrReturnCarPicture = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture);
        tvOutDiscountChooseInfo = (TextView) findViewById(R.id.tv_out_discount_choose_info);
        linOutDiscount = (LinearLayout) findViewById(R.id.lin_out_discount);
        ivOutHasdiscount = (ImageView) findViewById(R.id.iv_out_hasdiscount);
        rlOutChooseDiscount = (RelativeLayout) findViewById(R.id.rl_out_choose_discount);
        llSec = (LinearLayout) findViewById(R.id.ll_sec);
        tvAllPay = (TextView) findViewById(R.id.tv_all_pay);
        rlOrderDetail = (RelativeLayout) findViewById(R.id.rl_order_detail);
        ivOrderDetailArrow = (ImageView) findViewById(R.id.iv_order_detail_arrow);
        llShortRentDetail = (LinearLayout) findViewById(R.id.ll_short_rent_detail);
        rlOrderPayDetail = (RelativeLayout) findViewById(R.id.rl_order_pay_detail);
        ivOrderPayArrow = (ImageView) findViewById(R.id.iv_order_pay_arrow);
        llShortRentPayDetail = (LinearLayout) findViewById(R.id.ll_short_rent_pay_detail);
        llOrderOutDetail = (LinearLayout) findViewById(R.id.ll_order_out_detail);
        rlOrderOutDetail = (RelativeLayout) findViewById(R.id.rl_order_out_detail);
        ivOrderOutArrow = (ImageView) findViewById(R.id.iv_order_out_arrow);
        llShortRentOutDetail = (LinearLayout) findViewById(R.id.ll_short_rent_out_detail);
        rlOrderAllPay = (RelativeLayout) findViewById(R.id.rl_order_all_pay);
        rlCallCustomService = (RelativeLayout) findViewById(R.id.rl_call_custom_service);
        rlCouponPayedSec = (RelativeLayout) findViewById(R.id.rl_coupon_payed_sec);
        tvCouponMoneySec = (TextView) findViewById(R.id.tv_coupon_money_sec);
        linOrderDetail = (LinearLayout) findViewById(R.id.lin_order_detail);
        tvPaySec = (TextView) findViewById(R.id.tv_pay_sec);
        llPaySec = (LinearLayout) findViewById(R.id.ll_pay_sec);
        // Overwritten only when the extra exists, so isFromReturn keeps its non-null default and
        // the equals check in the detail callback cannot hit null.
        if (getIntent().hasExtra("testDrive")) {
            isFromReturn = getIntent().getStringExtra("testDrive");
        }
    }

    /**
     * Receives coupon selections on the main thread; priority 20 delivers them before
     * lower-priority subscribers. Choosing the sentinel coupon drops the coupon. Choosing a real
     * coupon drops any discount and clears the dialog's selection. Either way the order is
     * refetched so the server reprices it.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        // A destroyed screen is skipped because initOrderData would show a dialog and later update
        // views.
        if (coupon != null && !SystemUtils.isActivityDestory(this)) {
            if (activityFrom.equals(coupon.getComFrom())) {
                currentCoupon = coupon;
                if (NODISCOUNT.equals(coupon.getId())) {
                    currentCoupon = null;
                    initOrderData();//不使用优惠券
                } else {
                    // The discount must be cleared here. Otherwise the discount branch in
                    // initOrderData would win and discard the coupon just chosen.
                    chooseOrderDiscountBean = null;
                    if (chooseDiscountDialog != null) {
                        chooseDiscountDialog.setSelectNull();
                    }
                    initOrderData();
                }
            }
        }
    }

    /**
     * Posts the detail request, built from the logged-in user, the order id, autoSelect and the
     * current coupon or discount. A success with data stores the bean, captures the discount list
     * once and calls setData. A failure with a message shows a toast and closes the screen. A
     * failure without a message only dismisses the loading dialog.
     */
    private void initOrderData() {
        showDialog("");
        final ShortOrderDetailRequest orderDetailRequest = new ShortOrderDetailRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        orderDetailRequest.setPhone(userInfo.getPhone());
        orderDetailRequest.setUserId(userInfo.getUserId());
        orderDetailRequest.setOrderId(orderId);
        orderDetailRequest.setAutoSelect(autoSelect);
        if (currentCoupon != null) {
            orderDetailRequest.setCouponId(currentCoupon.getId());
        }
        // A real discount takes priority. Its index is sent and the coupon is dropped, so the
        // following coupon block is skipped. Example: with coupon C and discount index "2" both
        // set, the request carries only index "2" and currentCoupon becomes null.
        if (chooseOrderDiscountBean != null && !NODISCOUNT.equals(chooseOrderDiscountBean.getIndex())) {
            orderDetailRequest.setOrderDiscountIndex(chooseOrderDiscountBean.getIndex());
            currentCoupon = null;
        }
        // Reached with a coupon only when no real discount is set. Clearing the discount keeps the
        // two choices exclusive for the next render.
        if (currentCoupon != null) {
            orderDetailRequest.setCouponId(currentCoupon.getId());
            chooseOrderDiscountBean = null;
        }
        NetworkManager.instance().doPost(orderDetailRequest, UrlConstants.ORDER_DETAIL_FOR_TYPEB_URL, ShortRentDetailResponse.class, new ResultCallBack<ShortRentDetailResponse>() {

            @Override
            public void onDataReturn(ShortRentDetailResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    autoSelect = "0";
                    shortRentDetailBean = response.getData();
                    couponList = shortRentDetailBean.getCouponList();
                    // Runs on every successful load, including reloads after coupon, discount or
                    // payment changes.
                    if (isFromReturn.equals("testDrive")) {
                        showCouponDialog();
                    }
                    // The list is captured only once, so the "none" entry is not inserted again on
                    // later loads.
                    if (orderDiscountBeanList == null || orderDiscountBeanList.size() <= 0) {
                        orderDiscountBeanList = shortRentDetailBean.getDiscountList();
                        if (orderDiscountBeanList != null && orderDiscountBeanList.size() > 0) {
                            // The synthetic entry carries the sentinel index. Choosing it
                            // therefore sends no discount index, because initOrderData skips the
                            // sentinel.
                            OrderDiscountBean orderDiscountBean = new OrderDiscountBean();
                            orderDiscountBean.setIndex(NODISCOUNT);
                            orderDiscountBean.setName("不使用折扣");
                            orderDiscountBeanList.add(0, orderDiscountBean);
                        }
                    }
                    setData();
                } else if (response != null && !Utils.isEmpty(response.getMessage())) {
                    ToastUtils.show(ShortRentOrderDetailAndPayActivity.this, response.getMessage());
                    ShortRentOrderDetailAndPayActivity.this.finish();
                }
            }
        });
    }

    /**
     * Opens the discount picker only when discounts exist. The dialog is created once with the
     * current selection and the shared list, and later calls reuse it. Picking an entry updates
     * the label, closes the dialog and refetches the price.
     */
    private void chooseDiscount() {
        if (orderDiscountBeanList != null && orderDiscountBeanList.size() > 0) {
            if (chooseDiscountDialog == null) {
                chooseDiscountDialog = new ChooseDiscountDialog(ShortRentOrderDetailAndPayActivity.this, chooseOrderDiscountBean, orderDiscountBeanList, new ChooseDiscountDialog.DiscountPickListener() {
                    @Override
                    public void onChoose(OrderDiscountBean orderDiscountBean) {
                        chooseOrderDiscountBean = orderDiscountBean;
                        tvOutDiscountChooseInfo.setText(chooseOrderDiscountBean.getName());
                        chooseDiscountDialog.dismiss();
                        initOrderData();
                    }
                });
            }
            chooseDiscountDialog.show();
        }
    }

    /**
     * Renders the stored detail into the views. The order status selects one of three outcomes:
     * for 6 or 9, a completed view showing the total fee; for 13, the pay bar with discount and
     * coupon rows; for any other non-empty status, the order list is notified and the screen
     * closes.
     */
    private void setData() {
        String orderStatus = shortRentDetailBean.getOrderStatus();
        // The text is built as brand + plate + "/" + seats, with no separator between brand and
        // plate.
        tvCarDetail.setText(shortRentDetailBean.getCarDetail().getCarBranch() + shortRentDetailBean.getCarDetail().getCarPlate() + "/" + shortRentDetailBean.getCarDetail().getSeats());
        if (!Utils.isEmpty(shortRentDetailBean.getCarDetail().getCarImage())) {
            NetworkManager.instance().loadImageForFile(shortRentDetailBean.getCarDetail().getCarImage(), ivCarImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
        }
        if (shortRentDetailBean.getPackageBean() != null) {
            tvBegintime.setText(shortRentDetailBean.getPackageBean().getPackageBeginTime());
            tvKmimLit.setText(shortRentDetailBean.getPackageBean().getKMLimit());
            tvEndtime.setText(shortRentDetailBean.getPackageBean().getPackageEndTime());
        }
        if (shortRentDetailBean.hasOrderPicture()) {
            rlTakeOrReturnCarPicture.setVisibility(View.VISIBLE);
        } else {
            rlTakeOrReturnCarPicture.setVisibility(View.GONE);
        }
        //pay
        Map<String, String> ocMap = sortMap(shortRentDetailBean.getOc());
        if (ocMap != null && !ocMap.isEmpty()) {
            linOrderDetail.setVisibility(View.VISIBLE);
            addDetailView(llShortRentPayDetail, ocMap);
            // addDetailView has just made the panel visible, so this toggle hides it and rotates
            // the arrow. The pay breakdown therefore starts collapsed on every load.
            updateArrow(llShortRentPayDetail, ivOrderPayArrow);
        } else {
            linOrderDetail.setVisibility(View.GONE);
        }
        if (shortRentDetailBean.getOooc() != null && !shortRentDetailBean.getOooc().isEmpty()) {
            llOrderOutDetail.setVisibility(View.VISIBLE);
            addDetailView(llShortRentOutDetail, sortMap(shortRentDetailBean.getOooc()));//out pay
            // For statuses 6 and 9 the extra-fee section starts collapsed with a down arrow.
            // Otherwise it starts expanded with an up arrow.
            if ("6".equals(orderStatus) || "9".equals(orderStatus)) {
                ivOrderOutArrow.setImageResource(R.drawable.arrow_down);
                llSec.setVisibility(View.GONE);
            } else {
                ivOrderOutArrow.setImageResource(R.drawable.arrow_up);
                llSec.setVisibility(View.VISIBLE);
            }
        } else {//no pay
            llOrderOutDetail.setVisibility(View.GONE);
        }
        // The photo confirmation prompt opens on every load while the server flags it. After the
        // photos are confirmed, the listener registered in initListener triggers a reload.
        if (shortRentDetailBean.shouldInsureUseCarImage()) {
            showInsureUserImageDialog(orderId);
        }
        ArrayList<ShortReRentBean> relets = shortRentDetailBean.getRelets();//续租
        if (relets != null && relets.size() > 0) {
            addReRentView(relets);
        } else {
            llRerentDetail.setVisibility(View.GONE);
        }
        ibTitleRight.setVisibility(View.VISIBLE);
        ibTitleRight.setImageResource(R.drawable.icon_more);
        // The badge text depends on the four flags. Pending items get the pending background and
        // handled ones get the plain background. Example: an undealt violation and no undealt
        // accident gives "有违章待处理>". Handled violation and accident together fall to the last
        // branch.
        if (shortRentDetailBean.hasAccident() || shortRentDetailBean.hasIllegal()) {
            ivCarAccIll.setVisibility(View.VISIBLE);
            if (shortRentDetailBean.hasUnDealIllegal() && shortRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有违章&事故待处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (shortRentDetailBean.hasUnDealIllegal() && !shortRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有违章待处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (shortRentDetailBean.hasUnDealAccident() && !shortRentDetailBean.hasUnDealIllegal()) {
                ivCarAccIll.setText("有事故待处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (shortRentDetailBean.hasIllegal() && !shortRentDetailBean.hasAccident() && !shortRentDetailBean.hasUnDealIllegal() && !shortRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有违章已处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.vice_round_background_5);
            } else if (!shortRentDetailBean.hasIllegal() && shortRentDetailBean.hasAccident() && !shortRentDetailBean.hasUnDealIllegal() && !shortRentDetailBean.hasUnDealAccident()) {
                ivCarAccIll.setText("有事故已处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.vice_round_background_5);
            } else {
                ivCarAccIll.setText("有违章&事故已处理>");
                ivCarAccIll.setBackgroundResource(R.drawable.vice_round_background_5);
            }
        } else {
            ivCarAccIll.setVisibility(View.GONE);
        }
        tvCarPlate.setText(shortRentDetailBean.getPlate());
        if (!Utils.isEmpty(orderStatus)) {
            // Keeps the globally held current order in step with this detail, but only when both
            // ids are present and equal. Status "6" also clears the wait-for-pay flag and marks
            // that order completed.
            if (OrderManager.instance().getOrder() != null && !Utils.isEmpty(OrderManager.instance().getOrder().getOrderID())
                    && !Utils.isEmpty(shortRentDetailBean.getOrderId()) && OrderManager.instance().getOrder().getOrderID().equals(shortRentDetailBean.getOrderId())) {
                OrderManager.instance().getOrder().setOrderStatus(String.valueOf(shortRentDetailBean.getOrderStatus()));
                if ("6".equals(String.valueOf(shortRentDetailBean.getOrderStatus()))) {
                    OrderManager.instance().setOrderInWaitForPayStatus(false);
                    OrderManager.instance().orderCompleted();
                }
            }
            if ("6".equals(orderStatus) || "9".equals(orderStatus)) {
                rlFirstPay.setVisibility(View.GONE);
                rlOrderAllPay.setVisibility(View.VISIBLE);
                rlCallCustomService.setVisibility(View.VISIBLE);
                llPaySec.setVisibility(View.GONE);
                tvAllPay.setText(shortRentDetailBean.getAllFee());
                tvOrderStatus.setText("已完成");
                allMoney = shortRentDetailBean.getAllFee();
            } else if ("13".equals(orderStatus)) {
                rlFirstPay.setVisibility(View.VISIBLE);
                rlOrderAllPay.setVisibility(View.GONE);
                rlCallCustomService.setVisibility(View.GONE);
                tvOrderStatus.setText("待支付");
                llPaySec.setVisibility(View.VISIBLE);
                tvPaySec.setText(shortRentDetailBean.getSecFee());
                tvFinalPay.setText(shortRentDetailBean.getSecFee());
                allMoney = shortRentDetailBean.getSecFee();
                // With no discounts the discount row is hidden and the picker is disabled, so
                // chooseDiscount is never reached from it.
                if (orderDiscountBeanList == null || orderDiscountBeanList.size() == 0) {
                    rlOutChooseDiscount.setVisibility(View.GONE);
                    tvOutDiscountChooseInfo.setText(getResources().getString(R.string.no_discount_str));
                    ivOutHasdiscount.setVisibility(View.GONE);
                    linOutDiscount.setEnabled(false);
                    rlOutChooseDiscount.setVisibility(View.GONE);
                } else {
                    rlOutChooseDiscount.setVisibility(View.VISIBLE);
                    // Adopts the list entry whose index equals the one the server applied. If none
                    // matches, the label and chooseOrderDiscountBean keep their previous values.
                    if (!Utils.isEmpty(shortRentDetailBean.getOrderDiscountIndex())) {
                        for (OrderDiscountBean orderDiscountBean : orderDiscountBeanList) {
                            if (!orderDiscountBean.getIndex().equals(shortRentDetailBean.getOrderDiscountIndex())) {
                                continue;
                            } else {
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
                }
                // A non-empty coupon amount means the server applied a coupon, and that amount is
                // shown. Otherwise the row shows the count of available coupons, or is disabled
                // when there are none.
                if (!Utils.isEmpty(shortRentDetailBean.getCouponMoney())) {//有优惠券
                    tvCouponMoneySec.setText(shortRentDetailBean.getCouponMoney());
                    tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                    tvCouponMoneySec.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (couponList == null || couponList.size() <= 0) {
                        rlCouponPayedSec.setEnabled(false);
                        tvCouponMoneySec.setText("暂无可用优惠券");
                        tvCouponMoneySec.setTextColor(getResources().getColor(R.color.black_gray_color));
                        tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                    } else {
                        rlCouponPayedSec.setEnabled(true);
                        tvCouponMoneySec.setText("您有" + (couponList.size()) + "张可用优惠券");
                        tvCouponMoneySec.setTextColor(getResources().getColor(R.color.white));
                        // While a real discount is chosen, the available-coupons badge uses the
                        // disabled background, but the row stays clickable.
                        if (chooseOrderDiscountBean != null && !NODISCOUNT.equals(chooseOrderDiscountBean.getIndex())) {
                            tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                        } else {
                            tvCouponMoneySec.setBackgroundResource(R.drawable.coupon_able_background);
                        }
                    }
                }
            } else {
                // Any other status closes this screen after asking the order list to refresh.
                if (OrderManager.instance().getOrderListUpdateListener() != null) {
                    OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                }
                ShortRentOrderDetailAndPayActivity.this.finish();
            }
            // Overwrites the pay-bar amount with allMoney for every status, so statuses 6 and 9
            // show the total fee there too.
            tvFinalPay.setText(allMoney);
        }
    }

    /**
     * Rebuilds the re-rent section from scratch, one inflated block per re-rent. Each block gets
     * its own title, sorted fee rows and a header that toggles its rows through updateReArrow.
     */
    private void addReRentView(ArrayList<ShortReRentBean> relets) {
        llRerentDetail.setVisibility(View.VISIBLE);
        llRerentDetail.removeAllViews();
        for (ShortReRentBean shortReRentBean : relets) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_short_rerent_detail_item, null);
            llRerentDetail.addView(view);
            RelativeLayout rlRerentDetail = (RelativeLayout) view.findViewById(R.id.rl_rerent_detail);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ImageView ivDetailArrow = (ImageView) view.findViewById(R.id.iv_detail_arrow);
            LinearLayout llShortRerentDetail = (LinearLayout) view.findViewById(R.id.ll_short_rerent_detail);
            rlRerentDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateReArrow(llShortRerentDetail, ivDetailArrow);
                }
            });
            tvTitle.setText(shortReRentBean.getReRentTitle());
            Map<String, String> reMap = sortMap(shortReRentBean.getReRentDesMap());
            addDetailView(llShortRerentDetail, reMap);
            // addDetailView made the rows visible, so they are hidden again and each re-rent block
            // starts collapsed.
            llShortRerentDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles a panel and animates its arrow. Hiding rotates 0→180 degrees and showing rotates
     * 180→0.
     */
    private void updateArrow(LinearLayout llDetail, ImageView ivArrow) {
        if (llDetail.getVisibility() == View.VISIBLE) {
            llDetail.setVisibility(View.GONE);
            rotateArrow(ivArrow, false);
        } else {
            llDetail.setVisibility(View.VISIBLE);
            rotateArrow(ivArrow, true);
        }
    }

    /**
     * Same toggle as updateArrow with the rotation reversed. Hiding rotates 180→0 degrees and
     * showing rotates 0→180, matching the re-rent item layout's arrow.
     */
    private void updateReArrow(LinearLayout llDetail, ImageView ivArrow) {
        if (llDetail.getVisibility() == View.VISIBLE) {
            llDetail.setVisibility(View.GONE);
            rotateArrow(ivArrow, true);
        } else {
            llDetail.setVisibility(View.VISIBLE);
            rotateArrow(ivArrow, false);
        }
    }

    /**
     * Shows a one-button notice. The button opens InsureUseCarTakeImageActivity for the given
     * order, where the car photos are confirmed.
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
                Intent inSureImageIntent = new Intent(ShortRentOrderDetailAndPayActivity.this, InsureUseCarTakeImageActivity.class);
                inSureImageIntent.putExtra("orderId", orderID);
                startActivity(inSureImageIntent);
            }
        });
    }

    /**
     * Replaces a panel's children with one row per map entry, in the map's iteration order. Keys
     * look like "prefix|name". The name may carry "[help]" text, which becomes a help dialog, and
     * "(note)" text, which is drawn in a lighter colour. Rows named "小计" are followed by a
     * divider, and a divider is placed before "已支付" unless one was just added. Null or empty input
     * leaves the panel untouched.
     */
    private void addDetailView(LinearLayout addLin, Map<String, String> myMap) {
        if (addLin == null || myMap == null || myMap.isEmpty()) {
            return;
        }
        addLin.setVisibility(View.VISIBLE);
        addLin.removeAllViews();
        Iterator<Map.Entry<String, String>> entries = myMap.entrySet().iterator();
        // True when the previous row was "小计", meaning a divider has already been added below it.
        boolean meetXiaoJi = false;
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // The label is the text after the first "|". Example: "2|小计" becomes "小计". A key
            // without "|" gives indexOf -1, so the whole key is used.
            String tvName = key.substring(key.indexOf("|") + 1, key.length());
            if ("已支付".equals(tvName) && !meetXiaoJi) {
                LinearLayout view_line = (LinearLayout) inflater.inflate(R.layout.item_line, null);
                addLin.addView(view_line);
                meetXiaoJi = false;
            }
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_long_rent_detail_item, null);
            addLin.addView(view);
            TextView txName = (TextView) view.findViewById(R.id.tx_title);
            final TextView txValue = (TextView) view.findViewById(R.id.tv_value);
            ImageView ivHelp = (ImageView) view.findViewById(R.id.iv_help);
            // Example: name "Fee(base)[info]" gives the title "Fee(base)" and the help text
            // "info". The help icon opens a dialog only when the help text is non-empty.
            if (tvName.contains("[") && tvName.contains("]")) {
                final String dialogTitle = tvName.substring(0, tvName.indexOf("["));
                final String dialogInfo = tvName.substring(tvName.indexOf("[") + 1, tvName.indexOf("]"));
                ivHelp.setVisibility(View.VISIBLE);
                if (dialogTitle.contains("(")) {
                    Spannable sp = new SpannableString(dialogTitle);
                    // The text before "(" is coloured black-gray and the text from "(" to the end
                    // is middle-gray. For "Fee(base)", "Fee" is the darker part.
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, dialogTitle.indexOf("("), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), dialogTitle.indexOf("("), dialogTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    txName.setText(sp);
                } else {
                    txName.setText(dialogTitle);
                }
                ivHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isEmpty(dialogInfo)) {
                            LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(ShortRentOrderDetailAndPayActivity.this, dialogTitle, dialogInfo);
                            longRentInfoDialog.show();
                        }
                    }
                });
            } else {
                if (tvName.contains("(")) {
                    Spannable sp = new SpannableString(tvName);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, tvName.indexOf("("), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), tvName.indexOf("("), tvName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    txName.setText(sp);
                } else {
                    txName.setText(tvName);
                }
                // The divider goes below the subtotal row, and the flag records it so the "已支付"
                // row does not add a second one.
                if (tvName.equals("小计")) {
                    LinearLayout view_line = (LinearLayout) inflater.inflate(R.layout.item_line, null);
                    addLin.addView(view_line);
                    meetXiaoJi = true;
                } else {
                    meetXiaoJi = false;
                }
                // The last row gets a 10dp bottom margin. This is applied only to rows without
                // "[...]" help text, and it reads the margin parameters that addView assigned.
                if (!entries.hasNext()) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, DisplayUtil.dip2px(this, 10));
                    view.requestLayout();
                }
            }
            txValue.setText(value);
        }
    }

    /**
     * Returns the input itself when it is null or empty. Otherwise it returns a TreeMap copy
     * ordered by the text before the first "|". Every key must contain "|", or substring fails
     * with a negative index. Keys with the same prefix compare as equal, so only the first such
     * key survives, holding the last value put.
     */
    private Map<String, String> sortMap(Map<String, String> myMap) {
        Map<String, String> map = myMap;
        if (myMap != null && !myMap.isEmpty()) {
            map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    // A longer prefix always sorts after a shorter one. Otherwise the prefixes are
                    // compared as strings, so "1|a" sorts before "2|b", and "2|a" sorts before
                    // "10|b".
                    int len1 = obj1.substring(0, obj1.indexOf("|")).length();
                    int len2 = obj2.substring(0, obj2.indexOf("|")).length();
                    return len1 != len2 ? (len1 > len2 ? 1 : -1) : obj1.substring(0, obj1.indexOf("|")).compareTo(obj2.substring(0, obj2.indexOf("|")));
                }
            });
            for (String key : myMap.keySet()) {
                map.put(key, myMap.get(key));
            }
        }
        return map;
    }


    /**
     * Wires the title, pay, badge, section toggles, discount, coupon, help, more-menu and photo
     * clicks. It also registers a global listener that reloads the order after car photos are
     * confirmed.
     */
    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nomalPay();
            }
        });
        // Opens the violation list on the accident tab (currentType 1) only when an accident is
        // pending and no violation is; otherwise it opens tab 0.
        ivCarAccIll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShortRentOrderDetailAndPayActivity.this, IllegalDriveListActivity.class);
                if (shortRentDetailBean.hasUnDealAccident() && !shortRentDetailBean.hasUnDealIllegal()) {
                    intent.putExtra("currentType", 1);
                } else {
                    intent.putExtra("currentType", 0);
                }
                startActivity(intent);
            }
        });
        rlCallCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String servicePhone = PreferencesUtils.getString(ShortRentOrderDetailAndPayActivity.this, "service_phone");
                // A missing stored service number is passed on as an empty string.
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.instance(ShortRentOrderDetailAndPayActivity.this).showCallPhoneDialog(ShortRentOrderDetailAndPayActivity.this, servicePhone);
            }
        });
        rlOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateArrow(llShortRentDetail, ivOrderDetailArrow);
                // After expanding, the pickup/return photo row's visibility is synced again with
                // whether the order has photos.
                if (llShortRentDetail.getVisibility() == View.VISIBLE) {
                    if (shortRentDetailBean.hasOrderPicture()) {
                        rlTakeOrReturnCarPicture.setVisibility(View.VISIBLE);
                    } else {
                        rlTakeOrReturnCarPicture.setVisibility(View.GONE);
                    }
                }
            }
        });
        rlOrderPayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateArrow(llShortRentPayDetail, ivOrderPayArrow);
            }
        });
        rlOrderOutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header toggles llSec, the wrapper around the extra-fee section, so it
                // matches the collapse state that setData set by status.
                updateArrow(llSec, ivOrderOutArrow);
            }
        });
        linOutDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDiscount();
            }
        });
        rlCouponPayedSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen coupon comes back asynchronously through EventBus into getCoupon,
                // which checks the activityFrom tag.
                if (couponList != null && !couponList.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("activityFrom", activityFrom);
                    intent.putExtra("coupons", couponList);
                    startActivity(intent);
                }
            }
        });
        ivCouponHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(ShortRentOrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });

        ibTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePop(); // 更多
            }
        });
        rlTakeOrReturnCarPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShortRentOrderDetailAndPayActivity.this, OrderTakeOrReturnImageHistoryActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
        ivCouponHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(ShortRentOrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });
        // Registered on a shared manager, so insurance-photo confirmation elsewhere triggers a
        // reload of this order.
        ListenerManager.instance().setInsureTakePhotoListener(new InsureTakePhotoListener() {
            @Override
            public void insure() {
                initOrderData();
            }
        });
    }

    /**
     * Opens the share sheet for this order, with share type "order", order id params and the
     * operator id appended. The loading dialog shows once a channel is picked and closes when
     * fetching the share config succeeds or fails.
     */
    private void toShare() {

        // 去分享
        ShareDialog shareDialog = new ShareDialog(ShortRentOrderDetailAndPayActivity.this);
        shareDialog.show();
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setShareType("order");
        shareConfig.setShareParams(orderId);
        shareConfig.setNeedTakeParams(false);
        shareConfig.setType("0");
        shareConfig.setParmsString("&operatorId=" + UserDataHelper.instance(ShortRentOrderDetailAndPayActivity.this).getOperatorInfo().getOperatorId());
        shareConfig.setSharerUrl(UrlConstants.SHARERECORD_DETAIL_URL);
        UserDataHelper.instance(ShortRentOrderDetailAndPayActivity.this).setShareTypeChoosedListener(ShortRentOrderDetailAndPayActivity.this, shareDialog, shareConfig, new UserDataHelper.OnGetShareConfigListner() {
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

    /**
     * Pays allMoney with "￥" stripped. Example: "￥0.00" parses to 0.0 and goes straight to the
     * balance payment. "￥35.5" opens the pay dialog with "35.5" and the cached balance. Nothing
     * happens before the first detail has loaded.
     */
    private void nomalPay() {
        if (shortRentDetailBean != null) {
            if (!Utils.isEmpty(allMoney.replace("￥", "")) && Double.valueOf(allMoney.replace("￥", "")) == 0.0) {//金额为0，直接余额支付
                intSurePayWithBalance();
            } else {// 支付
                payOrRechargeDialog = new PayOrRechargeDialog(this, orderId, "pay", allMoney.replace("￥", ""), balance + "");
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

                    // On success it reloads the order, notifies the use-car and order-list
                    // listeners, re-queries unpaid orders and offers the test-drive coupon.
                    @Override
                    public void onOrderPaySucess(int payWay) {
                        dismissDialog();
                        initOrderData();
                        ToastUtils.show(ShortRentOrderDetailAndPayActivity.this, getResources().getText(R.string.pay_sucess_str));
                        if (ListenerManager.instance().getUseCarListener() != null) {
                            ListenerManager.instance().getUseCarListener().onOrderPaySucess();
                        }
                        OrderManager.instance().queryNotPayOrder();
                        if (OrderManager.instance().getOrderListUpdateListener() != null) {
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }
                        showCouponDialog();
                    }

                    @Override
                    public void onOrderPayFaild(String couponStatus, String couponMsg) {
                        dismissDialog();
                        // A failed payment reloads the order so the fee and coupon state reflect
                        // the server again.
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
     * Pays the order from the balance. The response decides the outcome. Balance-pay flag "1" is
     * treated as paid. Coupon status "1" only shows the server message. Coupon status "2" shows
     * the message and is also handled as paid. Anything else shows the failure text. Every
     * successful response then reloads the order.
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
                        ToastUtils.show(ShortRentOrderDetailAndPayActivity.this, getString(R.string.pay_order_fora));
                        if (ListenerManager.instance().getUseCarListener() != null) {
                            ListenerManager.instance().getUseCarListener().onOrderPaySucess();
                        }
                        OrderManager.instance().refushFaciliesCarFragment();
                        if (OrderManager.instance().getOrderListUpdateListener() != null) {
                            OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                        }
                        showCouponDialog();
                    } else if ("1".equals(response.getData().getCouponStatus())) {
                        ToastUtils.show(ShortRentOrderDetailAndPayActivity.this, response.getData().getCouponMsg());
                    } else if ("2".equals(response.getData().getCouponStatus())) {
                        ToastUtils.show(ShortRentOrderDetailAndPayActivity.this, response.getData().getCouponMsg());
                        if (ListenerManager.instance().getUseCarListener() != null) {
                            ListenerManager.instance().getUseCarListener().onOrderPaySucess();
                        }
                        OrderManager.instance().refushFaciliesCarFragment();
                        OrderManager.instance().queryNotPayOrder();
                        showCouponDialog();
                    } else {
                        ToastUtils.show(ShortRentOrderDetailAndPayActivity.this, getString(R.string.order_pay_faild_str));
                    }
                    initOrderData();
                }
            }
        });
    }

    /**
     * Rotates the arrow about its current centre in 100ms. true turns it 180→0 degrees and false
     * turns it 0→180. fillAfter keeps the final angle until the next rotation starts from a fixed
     * angle.
     */
    public void rotateArrow(ImageView arrow, boolean flag) {
        float pivotX = arrow.getWidth() / 2f;
        float pivotY = arrow.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        if (flag) {
            fromDegrees = 180f;
            toDegrees = 0f;
        } else {
            fromDegrees = 0f;
            toDegrees = 180f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }

    /**
     * 显示试驾送优惠券弹框
     */
    private void showCouponDialog() {
        // Only test-drive orders request the coupon message. The dialog is created from the first
        // response and then reused, so later data does not change its content.
        if (shortRentDetailBean != null && shortRentDetailBean.isTestDriveOrder()) {
            TestDriveCouponParams requestParams = new TestDriveCouponParams();
            requestParams.setOrderId(shortRentDetailBean.getOrderId());
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
            NetworkManager.instance().doPost(requestParams, UrlConstants.TEST_DRIVE_GETCOUPONMSG_URL, TestDriveCouponResponse.class, new ResultCallBack<TestDriveCouponResponse>() {
                @Override
                public void onDataReturn(TestDriveCouponResponse response) {
                    dismissDialog();
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        if (testDriveCouponDialog == null) {
                            testDriveCouponDialog = new TestDriveCouponDialog(ShortRentOrderDetailAndPayActivity.this, response.getData());
                        }
                        if (!testDriveCouponDialog.isShowing()) {
                            testDriveCouponDialog.show();
                        }
                    }
                }

                @Override
                public void onError(VolleyError volleyError, String error) {
                    super.onError(volleyError, error);
                }
            });
        }
    }

    /**
     * Shows the "more" menu under the title button and dims the window to half alpha until it is
     * dismissed. The use-car record row appears for statuses 2, 6, 9 and 13, and the contract row
     * only when showContract is true. The contract and share items slide the menu up before
     * acting, while the record item dismisses at once.
     */
    private void showMorePop() {
        if (SystemUtils.isActivityDestory(this)) {
            return;
        }
        if (showMorePopWindow != null && showMorePopWindow.isShowing()) {
            showMorePopWindow.dismiss();
        }
        final View moreView = View.inflate(this, R.layout.short_rent_more_layout, null);
        LinearLayout llUseCarRecorder = (LinearLayout) moreView.findViewById(R.id.ll_use_car_recorder);
        final TextView tvCheckContract = (TextView) moreView.findViewById(R.id.tv_check_contract);
        TextView tvToShare = (TextView) moreView.findViewById(R.id.tv_toshare);
        View vSplitLine1 = moreView.findViewById(R.id.v_split_line1);
        if ("2".equals(shortRentDetailBean.getOrderStatus()) || "6".equals(shortRentDetailBean.getOrderStatus()) || "9".equals(shortRentDetailBean.getOrderStatus()) || "13".equals(shortRentDetailBean.getOrderStatus())) {
            llUseCarRecorder.setVisibility(View.VISIBLE);
            if (shortRentDetailBean.showContract()) {
                tvCheckContract.setVisibility(View.VISIBLE);
                vSplitLine1.setVisibility(View.VISIBLE);
            } else {
                tvCheckContract.setVisibility(View.GONE);
                vSplitLine1.setVisibility(View.GONE);
            }
        }
        // This runs for every status, so the contract row is hidden whenever showContract is
        // false, regardless of the status branch above.
        if (!shortRentDetailBean.showContract()) {
            tvCheckContract.setVisibility(View.GONE);
            vSplitLine1.setVisibility(View.GONE);
        }
        showMorePopWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showMorePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景
        showMorePopWindow.setOutsideTouchable(true);
        showMorePopWindow.setFocusable(false);
        setBackgroundAlpha(0.5f);
        showMorePopWindow.setBackgroundDrawable(new BitmapDrawable());
        showMorePopWindow.showAsDropDown(ibTitleRight, -30, -20);

        // Measuring with UNSPECIFIED specs gives the menu's natural height, which is used as the
        // slide distance. Example: a 300px menu animates translationY from -300 to 0 over 500ms.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        moreView.measure(width, height);
        final int measuredHeight = moreView.getMeasuredHeight();
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", -measuredHeight, 0);
        ObjectAnimator.ofPropertyValuesHolder(moreView, pvhY).setDuration(500).start();
        tvCheckContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMorePopWindow.isShowing()) {
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, -measuredHeight);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(moreView, pvhY).setDuration(500);
                    objectAnimator.start();
                    // The dismiss and navigation wait for the slide-out to end, so the animation
                    // stays visible before the window closes.
                    objectAnimator.addListener(new AbstractAnimator() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            showMorePopWindow.dismiss();
                            Intent intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        tvToShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMorePopWindow.isShowing()) {
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, -measuredHeight);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(moreView, pvhY).setDuration(500);
                    objectAnimator.start();
                    objectAnimator.addListener(new AbstractAnimator() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            showMorePopWindow.dismiss();
                            toShare();
                        }
                    });
                }
            }
        });
        llUseCarRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopWindow.dismiss();
                Intent intent = new Intent(getApplication(), OrderUseCarRecorderActivity.class);
                intent.putExtra("order_id", shortRentDetailBean.getOrderId());
                startActivity(intent);
            }
        });

        // Restores full window opacity however the menu closes, including outside touches.
        showMorePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window. 0.5 dims it behind the popup and 1 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because && binds tighter than ||, this reloads when an order id exists and nothing has
        // loaded yet, or when the loaded order's status is neither 6 nor 9. Completed orders are
        // therefore not refetched on return.
        if (!Utils.isEmpty(orderId) && shortRentDetailBean == null || !"6".equals(shortRentDetailBean.getOrderStatus()) && !"9".equals(shortRentDetailBean.getOrderStatus())) {
            initOrderData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the guarded registration in initView, so a destroyed screen no longer receives
        // Coupon events.
        EventBus.getDefault().unregister(this);
    }
}
