/*
 * Shows the confirmation screen for a long-term rental order, either a new booking or a renewal of
 * an existing order, and then submits and pays for it. initView copies the launch intent's values
 * into a single LongRentParams request object, and initData posts it once to load the car card,
 * the fee rows and the pay-way rows. Coupon events, pay-way taps and the service checkbox each
 * write into that same object and call getPrice, which re-posts it and refreshes the totals.
 * placeOrder sends the last final amount, starts a countdown from the server's remaining seconds
 * and then opens a payment dialog, pays by balance, or opens a signing screen. The isReRent flag
 * picks the URL of every request and decides whether unpaid orders are re-queried.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForTestDriveAdapter;
import com.valvavo.ucarselfdrive.adapter.CarInfoAdapter;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongCar;
import com.valvavo.ucarselfdrive.bean.LongRentOrderSureBean;
import com.valvavo.ucarselfdrive.bean.LongRentPriceBean;
import com.valvavo.ucarselfdrive.bean.LongRentSubmitBean;
import com.valvavo.ucarselfdrive.bean.PayWayAndViewBean;
import com.valvavo.ucarselfdrive.bean.PayWayBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongReGetReletOrderMsgParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentOrderSureResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentPriceResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentSubmitResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.ErrorCode;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All request state lives in longRentParams, and the latest server total is cached in allMoney.
 * placeOrder sends a price taken from allMoney together with the choices in longRentParams, so
 * every change to those choices is followed by getPrice to keep the two in step.
 */
public class LongRentOrderSubmitActivity extends BaseActivity {

    private ImageButton ibtitleleft;
    private TextView tvTitle,tvBaseTitle, tvMoreServiceTitle;
    private View titleUnderLine;
    private TextView tvCarPlate;
    private TextView tvCarDetail;
    private TextView tvPayForMonth;
    private RelativeLayout rlLdView;
    private LinearLayout rlLongRentDetail;
    private RelativeLayout rlCarPriceDiscount, rlTohomeSendDiscount, rlTohomePickDiscount;
    private TextView tvLongRentCarAddMonthDiscount;
    private TextView tvOilCar;
    private TextView tvLdDiscount;
    private TextView tvTohomeDiscount;
    private TextView tvPickDiscount;
    private TextView tvCarCommonPrice;

    private LinearLayout lin_pay_way;
    private TextView tvRentDatas2;
    private TextView tvFirstPay;
    private TextView tvCarRentFee;
    private ImageView ivTohomeSendHelp, ivTohomePickHelp, ivBaseHelp, ivServicingHelp, ivMoreServiceHelp, ivCouponHelp;
    private TextView tvTohomeSendFee, tvBaseServiceFee, tvServiceAuto, tvTohomePickFee, tvServicingFee, tvMoreServiceFee, tvCouponChooseInfo;
    private RelativeLayout rlTohomeSend, rlTohomePick, rlServicing, rlchoosecoupone;
    private TextView tvAllFee;
    private TextView tvRentDescribe;
    private TextView tvAgreement;
    private CheckBox cbAgree, cbAgreeMore;
    private TextView tvFinalPay;
    private TextView tvOrderSubmit;

    private LayoutInflater inflater;
    /**
     * Holds one entry per pay way, pairing the server's pay-way id with that row's views. initData
     * fills it, getPrice uses it to update row texts, and a tap on a row walks it to move the
     * selection. It stays empty until initData's response arrives, and initData builds rows only
     * while it is empty, so rows are never added twice.
     */
    private ArrayList<PayWayAndViewBean> payWayAndViewList = new ArrayList<>();
    /**
     * Holds the final amount string exactly as the server sent it, which may include the "￥" sign.
     * placeOrder and nomalPay strip that sign before sending or parsing the value. It stays null
     * until the first successful initData or getPrice response, and placeOrder does nothing while
     * it is null.
     */
    private String allMoney;
    /**
     * Holds the coupon delivered through getCoupon. It is reset to null when the "-100" id arrives
     * or when a price response carries no countMoney.
     */
    private Coupon currentCoupon;
    /**
     * Created on the first tap of the coupon help icon and reused on later taps.
     */
    private CouponHelpDialog couponHelpDialog;
    /**
     * 会员服务费说明信息
     */
    private String moreInfoStr;

    /**
     * 服务费说明信息
     */
    private String baseInfoStr;

    /**
     * 整备费说明信息
     */
    private String servicingInfoStr;

    /**
     * 长租合同链接
     */
    private String longUrl = "";
    /**
     * 长租合同标题
     */
    private String longTitle = "";

    /**
     * 基础服务费说明
     */
    private String baseServiceFee;
    /**
     * 会员服务费
     */
    private String vipServiceFee;
    /**
     * Holds the payment dialog currently in use, which is either the order payment dialog or the
     * deposit dialog. The countdown timer reads this field on every tick to forward the remaining
     * time.
     */
    private PayOrRechargeDialog payOrRechargeDialog;
    /**
     * Holds the coupons usable at the current price. Each initData and getPrice response replaces
     * it, and the coupon row passes it to the picker screen.
     */
    private ArrayList<Coupon> couponList = new ArrayList<>();
    /**
     * Set only when the screen opens for a new booking. Its values are copied into longRentParams
     * once, in initView.
     */
    private LongRentTempParams longRentTempParams;
    /**
     * Read once in initView and passed to the payment dialog as text. A change to the balance made
     * while this screen is open is not picked up.
     */
    private double balance;

    /**
     * Banner view whose adapter is attached in initView and filled later from the car's banner
     * list.
     */
    private AutoSwitchForBView loopswitch;
    private TextView tv_nums;
    private AutoSwitchForTestDriveAdapter autoSwitchForTestDriveAdapter;
    private LinearLayout linCarinfo;
    private ListView lvCarConfiguration;
    /**
     * Remaining seconds to pay, kept as text. It is first taken from the submit response and then
     * rewritten on each countdown tick.
     */
    private String timeLeft;
    //定时器
    private CountDownTimer timer;
    /**
     * The single request body posted by initData, getPrice and placeOrder. Every user choice is
     * written here before the next post, so all three requests always see the same state.
     */
    private LongRentParams longRentParams = new LongRentParams();

    /**
     * Starts as an empty instance and is replaced by the intent extra when the screen opens for a
     * renewal.
     */
    private LongReGetReletOrderMsgParams longReGetReletOrderMsgParams = new LongReGetReletOrderMsgParams();
    /**
     * False for a new booking and true for a renewal. It is chosen once in initView and then
     * selects the URL for the load, price and submit requests.
     */
    private boolean isReRent = false;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_longrent_order_pay;
    }

    @Override
    public void initView() {
        // The isRegistered check guards against registering twice, because EventBus throws when
        // the same subscriber is registered again. Registration happens first so that a Coupon
        // posted later reaches getCoupon.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The balance is captured here and later handed to the payment dialog in nomalPay.
        balance = UserDataHelper.instance(this).getBalance();
        inflater = LayoutInflater.from(this);
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        titleUnderLine = findViewById(R.id.title_under_line);
        tvBaseTitle = (TextView) findViewById(R.id.tv_base_title);
        tvMoreServiceTitle = findViewById(R.id.tv_more_service_title);

        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        tvCarDetail = (TextView) findViewById(R.id.tv_car_detail);

        tvPayForMonth = (TextView) findViewById(R.id.tv_pay_for_month);
        tvLongRentCarAddMonthDiscount = (TextView) findViewById(R.id.tv_long_rent_car_add_month_discount);
        rlCarPriceDiscount = (RelativeLayout) findViewById(R.id.rl_car_price_discount);
        tvCarCommonPrice = (TextView) findViewById(R.id.tv_car_common_price);
        tvOilCar = (TextView) findViewById(R.id.tv_oil_car);
        rlLongRentDetail = (LinearLayout) findViewById(R.id.rl_long_rent_detail);
        tvRentDatas2 = (TextView) findViewById(R.id.tv_rent_datas2);
        tvCarRentFee = (TextView) findViewById(R.id.tv_car_rent_fee);
        ivBaseHelp = (ImageView) findViewById(R.id.iv_base_help);
        tvBaseServiceFee = (TextView) findViewById(R.id.tv_base_service_fee);
        rlServicing = (RelativeLayout) findViewById(R.id.rl_servicing);
        ivServicingHelp = (ImageView) findViewById(R.id.iv_servicing_help);
        tvServicingFee = (TextView) findViewById(R.id.tv_servicing_fee);
        ivMoreServiceHelp = (ImageView) findViewById(R.id.iv_more_service_help);
        tvServiceAuto = (TextView) findViewById(R.id.tv_service_auto);
        tvMoreServiceFee = (TextView) findViewById(R.id.tv_more_service_fee);
        ivCouponHelp = (ImageView) findViewById(R.id.iv_coupon_help);
        tvCouponChooseInfo = (TextView) findViewById(R.id.tv_coupon_choose_info);
        rlchoosecoupone = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        tvAllFee = (TextView) findViewById(R.id.tv_all_fee);
        tvRentDescribe = (TextView) findViewById(R.id.tv_rent_describe);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        cbAgreeMore = (CheckBox) findViewById(R.id.cb_agree_more);
        tvFinalPay = (TextView) findViewById(R.id.tv_final_pay);
        tvOrderSubmit = (TextView) findViewById(R.id.tv_order_submit);
        lin_pay_way = (LinearLayout) findViewById(R.id.lin_pay_way);
        tvFirstPay = (TextView) findViewById(R.id.tv_first_pay);

        ivTohomeSendHelp = (ImageView) findViewById(R.id.iv_tohome_send_help);
        ivTohomePickHelp = (ImageView) findViewById(R.id.iv_tohome_pick_help);
        tvTohomeSendFee = (TextView) findViewById(R.id.tv_tohome_send_fee);
        tvTohomePickFee = (TextView) findViewById(R.id.tv_tohome_pick_fee);
        rlTohomeSend = (RelativeLayout) findViewById(R.id.rl_tohome_send);
        rlTohomePick = (RelativeLayout) findViewById(R.id.rl_tohome_pick);
        rlLdView = (RelativeLayout) findViewById(R.id.rl_ld_view);
        tvLdDiscount = (TextView) findViewById(R.id.tv_ld_discount);
        tvTitle.setText("");
        titleUnderLine.setVisibility(View.GONE);
        rlTohomeSendDiscount = (RelativeLayout) findViewById(R.id.rl_tohome_send_discount);
        rlTohomePickDiscount = (RelativeLayout) findViewById(R.id.rl_tohome_pick_discount);
        tvTohomeDiscount = (TextView) findViewById(R.id.tv_tohome_discount);
        tvPickDiscount = (TextView) findViewById(R.id.tv_pick_discount);
        loopswitch = findViewById(R.id.loopswitch);
        tv_nums = findViewById(R.id.tv_nums);
        lvCarConfiguration = findViewById(R.id.lv_car_configuration);
        linCarinfo = findViewById(R.id.lin_carinfo);
        // The adapter is attached with no data. initData supplies the banner list later through
        // setData once the car details arrive.
        autoSwitchForTestDriveAdapter = new AutoSwitchForTestDriveAdapter(this, tv_nums);
        loopswitch.setAdapter(autoSwitchForTestDriveAdapter);
        // The intent must carry one of two extras: "long_rent_temp_params" marks a new booking and
        // "long_rerent_temp_params" marks a renewal. If neither is present, the activity finishes.
        if (getIntent().hasExtra("long_rent_temp_params")) {
            isReRent = false;
            longRentTempParams = (LongRentTempParams) getIntent().getSerializableExtra("long_rent_temp_params");
            longRentParams.setCityOperatorId(longRentTempParams.getCityOperatorId());
            longRentParams.setBeginTime(longRentTempParams.getBeginTime());
            longRentParams.setMonths(longRentTempParams.getMonths());
            longRentParams.setCarTypeId(longRentTempParams.getCarTypeId());

            // A value of "1" means delivery to the customer was chosen, so only the delivery GPS,
            // place and name are copied. Any other value sends "0" and the rail id instead.
            // Exactly one of the two location sets ends up in the request.
            if ("1".equals(longRentTempParams.getSendCarService())) {
                longRentParams.setSendCarService("1");
                longRentParams.setSendCarServiceGps(longRentTempParams.getSendCarServiceGps());
                longRentParams.setSendCarServicePlace(longRentTempParams.getSendCarServicePlace());
                longRentParams.setSendCarServiceGpsName(longRentTempParams.getSendCarServiceGpsName());
            } else {
                longRentParams.setSendCarService("0");
                longRentParams.setRailId(longRentTempParams.getRailId());
            }

            // This applies the same rule to pickup. A value of "1" copies the pickup GPS, place
            // and name, and any other value sends "0" with the end rail id.
            if ("1".equals(longRentTempParams.getTakeCarService())) {
                longRentParams.setTakeCarService("1");
                longRentParams.setTakeCarServiceGps(longRentTempParams.getTakeCarServiceGps());
                longRentParams.setTakeCarServicePlace(longRentTempParams.getTakeCarServicePlace());
                longRentParams.setTakeCarServiceGpsName(longRentTempParams.getTakeCarServiceGpsName());
            } else {
                longRentParams.setTakeCarService("0");
                longRentParams.setEndRailId(longRentTempParams.getEndRailId());
            }

            // The rental length is shown in brackets; for example, months 6 is displayed as
            // "(6个月)".
            tvRentDatas2.setText("(" + longRentTempParams.getMonths() + "个月)");
        } else if (getIntent().hasExtra("long_rerent_temp_params")) {
            isReRent = true;
            // A renewal carries only the order id and the month count into the request. Everything
            // else shown on the screen comes from the server response.
            longReGetReletOrderMsgParams = (LongReGetReletOrderMsgParams) getIntent().getSerializableExtra("long_rerent_temp_params");
            tvRentDatas2.setText("(" + longReGetReletOrderMsgParams.getMonths() + "个月)");
            longRentParams.setReletOrderId(longReGetReletOrderMsgParams.getReletOrderId());
            longRentParams.setMonths(longReGetReletOrderMsgParams.getMonths());
        } else {
            finish();
        }

        // The load request is sent last, after longRentParams holds every intent value it needs.
        initData();
    }

    /**
     * 获取可用优惠券后获取实付款金额
     *
     * @param coupon
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        // EventBus calls this on the main thread when a Coupon is posted, and priority 20 places
        // it ahead of lower-priority subscribers. An id of "-100" clears the coupon and sends an
        // empty coupon id. Any other non-null coupon sends its own id. A null coupon leaves the
        // coupon id unchanged. The price is refreshed in every case.
        currentCoupon = coupon;
        if (coupon != null && "-100".equals(coupon.getId())) {//不使用优惠卷
            currentCoupon = null;
            longRentParams.setCouponId("");
        }
        if (currentCoupon != null) {
            longRentParams.setCouponId(currentCoupon.getId());
        }
        getPrice();
    }

    /**
     * 获取实付款金额
     */
    private void getPrice() {
        // The loading dialog is dismissed inside the callback. The whole longRentParams object
        // goes to the renewal or booking price URL. The response replaces the coupon list, the
        // totals and the texts of existing pay-way rows, but it does not rebuild those rows.
        showDialog("");
        String priceUrl;
        if (isReRent) {
            priceUrl = UrlConstants.LLONG_RENT_GETRELETORDERPRICEMSG_URL;
        } else {
            priceUrl = UrlConstants.LONG_RENT_GETPREBOOKORDERPRICEMSG_URL;
        }
        NetworkManager.instance().doPost(longRentParams, priceUrl, LongRentPriceResponse.class,
                new ResultCallBack<LongRentPriceResponse>() {
                    @Override
                    public void onDataReturn(LongRentPriceResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response)) {
                            // If the data is missing, the totals and coupon text from the previous
                            // response stay on screen.
                            if (response.getData() == null) {
                                return;
                            }

                            LongRentPriceBean longRentPriceBean = response.getData();
                            // The coupon list is replaced first, so the coupon text below and the
                            // picker both use the list that matches this price.
                            couponList = longRentPriceBean.getCouponList();
                            tvAllFee.setText(longRentPriceBean.getAllFee());
                            // A non-empty countMoney means the server applied a coupon, so that
                            // amount is shown. Otherwise the coupon id and currentCoupon are
                            // cleared locally, so the next post does not send a coupon the server
                            // did not apply.
                            if (!Utils.isEmpty(longRentPriceBean.getCountMoney())) {
                                tvCouponChooseInfo.setText(longRentPriceBean.getCountMoney());
                                tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                            }else {
                                longRentParams.setCouponId("");
                                currentCoupon = null;
                                // With usable coupons, the row shows their count; for example, 3
                                // coupons are shown as "您有3张可用优惠券". With none, the row is disabled
                                // so the picker cannot open, and grey "no coupon" styling is
                                // applied.
                                if (couponList != null && couponList
                                        .size() > 0) {
                                    tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_able_background);
                                    tvCouponChooseInfo.setText("您有" + couponList.size() + "张可用优惠券");
                                    tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    rlchoosecoupone.setEnabled(false);
                                    tvCouponChooseInfo.setText("暂无可用优惠券");
                                    tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                    tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
                                }
                            }

                            tvFirstPay.setText(longRentPriceBean.getFirstPay());
                            // allMoney is updated here so that placeOrder submits the total the
                            // user is looking at.
                            allMoney = longRentPriceBean.getFinalPay();
                            tvFinalPay.setText(allMoney);

                            ArrayList<PayWayBean> payWayList = longRentPriceBean.getPayWayList();
                            // Rows are matched to the server's pay ways by id. For each row, the
                            // inner loop stops at the first matching id and updates the saving
                            // label and the per-period amount. A row with no match in this
                            // response keeps its old texts. Nothing happens if either list is
                            // empty.
                            if (payWayAndViewList != null && payWayAndViewList.size() > 0 && payWayList != null && payWayList.size() > 0) {
                                for (PayWayAndViewBean bean : payWayAndViewList) {
                                    for (PayWayBean payWayBean : payWayList) {
                                        if (bean.getPayWayId().equals(payWayBean.getPayWayId())) {
                                            if (!Utils.isEmpty(payWayBean.getPaySaved())) {
                                                bean.getViewHolder().tvHaveSaved.setVisibility(View.VISIBLE);
                                                bean.getViewHolder().tvHaveSaved.setText(payWayBean.getPaySaved());
                                            } else {
                                                bean.getViewHolder().tvHaveSaved.setVisibility(View.GONE);
                                            }
                                            bean.getViewHolder().tvOneMoney.setText(payWayBean.getPayTimes());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the confirmation data once. It fills the car card, fee rows, help icons, coupon text
     * and detail rows, and builds the pay-way rows. It also writes checkVipService and a default
     * payType into longRentParams, which later getPrice and placeOrder posts send.
     */
    private void initData() {
        String dataUrl;
        if (isReRent) {
            dataUrl = UrlConstants.LONG_RENT_GETRELETORDERMSG_URL;
        } else {
            dataUrl = UrlConstants.LONG_RENT_GETPREBOOKORDERMSG_URL;
        }

        // The phone number and user id are attached only for a logged-in user; otherwise the
        // request goes out without them.
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            longRentParams.setPhone(userInfo.getPhone());
            longRentParams.setUserId(userInfo.getUserId());
        }
        showDialog("");
        NetworkManager.instance().doPost(longRentParams, dataUrl, LongRentOrderSureResponse.class,
                new ResultCallBack<LongRentOrderSureResponse>() {
                    @Override
                    public void onDataReturn(LongRentOrderSureResponse response) {
                        dismissDialog();
                        if (NetworkManager.instance().isSucess(response)) {
                            // If the data is missing, every view keeps its layout default and no
                            // pay-way rows are built.
                            if (response.getData() == null) {
                                return;
                            }

                            final LongRentOrderSureBean longRentOrderSureBean = response.getData();

                            // An empty delivery string hides the delivery row. The help icon
                            // receives a listener only when a description exists, so without one a
                            // tap on the icon does nothing.
                            if (Utils.isEmpty(longRentOrderSureBean.getSendToHomeStr())) {
                                rlTohomeSend.setVisibility(View.GONE);
                            } else {
                                rlTohomeSend.setVisibility(View.VISIBLE);
                                tvTohomeSendFee.setText(longRentOrderSureBean.getSendToHomeStr());
                                if (!Utils.isEmpty(longRentOrderSureBean.getSendToHomeServiceStr())) {
                                    ivTohomeSendHelp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "送车上门服务说明", longRentOrderSureBean.getSendToHomeServiceStr());
                                            longRentInfoDialog.show();
                                        }
                                    });
                                }
                            }

                            // These two strings are kept as titles for the base and member service
                            // help dialogs opened from initListener.
                            baseServiceFee = longRentOrderSureBean.getBaseServiceFee();
                            vipServiceFee = longRentOrderSureBean.getVipServiceFee();

                            // The section titles keep their layout text unless the server sends a
                            // non-empty replacement.
                            if (!Utils.isEmpty(longRentOrderSureBean.getBaseServiceFee())) {
                                tvBaseTitle.setText(longRentOrderSureBean.getBaseServiceFee());
                            }

                            if (!Utils.isEmpty(longRentOrderSureBean.getVipServiceFee())) {
                                tvMoreServiceTitle.setText(longRentOrderSureBean.getVipServiceFee());
                            }

                            // This follows the same rule as the delivery row: an empty pickup
                            // string hides the row, and the help listener is attached only when a
                            // pickup description exists.
                            if (Utils.isEmpty(longRentOrderSureBean.getPickToHomeStr())) {
                                rlTohomePick.setVisibility(View.GONE);
                            } else {
                                rlTohomePick.setVisibility(View.VISIBLE);
                                tvTohomePickFee.setText(longRentOrderSureBean.getPickToHomeStr());
                                if (!Utils.isEmpty(longRentOrderSureBean.getPickToHomeServiceStr())) {
                                    ivTohomePickHelp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "上门取车服务说明", longRentOrderSureBean.getPickToHomeServiceStr());
                                            longRentInfoDialog.show();
                                        }
                                    });
                                }
                            }

                            // When forceSelect is true, the member service checkbox and its label
                            // are hidden and "1" is always sent. Otherwise they are shown and "0"
                            // is sent until the checkbox listener in initListener changes it.
                            if (longRentOrderSureBean.isForceSelect()) {
                                tvServiceAuto.setVisibility(View.GONE);
                                cbAgreeMore.setVisibility(View.GONE);
                                longRentParams.setCheckVipService("1");
                            } else {
                                tvServiceAuto.setVisibility(View.VISIBLE);
                                cbAgreeMore.setVisibility(View.VISIBLE);
                                longRentParams.setCheckVipService("0");
                            }
                            // A non-empty getLdyh value shows rlLdView with that text; an empty
                            // value hides it.
                            if (!Utils.isEmpty(longRentOrderSureBean.getLdyh())) {
                                rlLdView.setVisibility(View.VISIBLE);
                                tvLdDiscount.setText(longRentOrderSureBean.getLdyh());
                            } else {
                                rlLdView.setVisibility(View.GONE);
                            }

                            // Each discount row is shown only when the server sends text for it,
                            // and that text becomes the row's value.
                            if (!Utils.isEmpty(longRentOrderSureBean.getToHomeDiscount())) {
                                rlTohomeSendDiscount.setVisibility(View.VISIBLE);
                                tvTohomeDiscount.setText(longRentOrderSureBean.getToHomeDiscount());
                            } else {
                                rlTohomeSendDiscount.setVisibility(View.GONE);
                            }

                            if (!Utils.isEmpty(longRentOrderSureBean.getPickToHomeDiscount())) {
                                rlTohomePickDiscount.setVisibility(View.VISIBLE);
                                tvPickDiscount.setText(longRentOrderSureBean.getPickToHomeDiscount());
                            } else {
                                rlTohomePickDiscount.setVisibility(View.GONE);
                            }

                            // The car object is read without a null check here, so the response
                            // must include it.
                            LongCar longCar = longRentOrderSureBean.getCt();
                            if (longCar.isOilCar()) {//燃油车
                                tvOilCar.setText("燃油");
                                // The padding is saved and restored around setBackgroundResource
                                // because setting a background drawable applies the drawable's own
                                // padding, which would otherwise replace the label's layout
                                // padding.
                                int bottom = tvOilCar.getPaddingBottom();
                                int top = tvOilCar.getPaddingTop();
                                int right = tvOilCar.getPaddingRight();
                                int left = tvOilCar.getPaddingLeft();
                                tvOilCar.setBackgroundResource(R.drawable.blue_round_background);
                                tvOilCar.setPadding(left, top, right, bottom);
                                tvCarPlate.setText(longCar.getOilCarInfo().getBrand());
                                tvCarDetail.setText(longCar.getOilCarInfo().getCarInfoStr());
                            } else {
                                tvOilCar.setText("纯电动");
                                int bottom = tvOilCar.getPaddingBottom();
                                int top = tvOilCar.getPaddingTop();
                                int right = tvOilCar.getPaddingRight();
                                int left = tvOilCar.getPaddingLeft();
                                tvOilCar.setBackgroundResource(R.drawable.green_round_background2);
                                tvOilCar.setPadding(left, top, right, bottom);
                                if (longCar != null) {
                                    tvCarPlate.setText(longCar.getCarBranch() + longCar.getCarPlate());
                                    tvCarDetail.setText(longCar.getSeats() + "/" + longCar.getCarTypeForDetail() + longCar.getDistance());
                                }
                            }

                            // The discounted price becomes the main monthly figure, and the
                            // regular monthly price moves to rlCarPriceDiscount, only when the
                            // discount flag is set and a discount amount exists. Otherwise both
                            // discount views are hidden and the regular monthly price is shown.
                            if (longCar.isAddMonthDiscount() && !Utils.isEmpty(longCar.getDiscountMoney())) {
                                tvLongRentCarAddMonthDiscount.setVisibility(View.VISIBLE);
                                tvPayForMonth.setText(longCar.getDiscountMoney());
                                rlCarPriceDiscount.setVisibility(View.VISIBLE);
                                tvCarCommonPrice.setText(longCar.getMonthMoney());
                            } else {
                                rlCarPriceDiscount.setVisibility(View.GONE);
                                tvLongRentCarAddMonthDiscount.setVisibility(View.GONE);
                                tvPayForMonth.setText(longCar.getMonthMoney());
                            }

                            // Banners are handed to the adapter only when the list has items, so
                            // an empty list leaves the banner without data.
                            ArrayList<String> bananerList = longCar.getBannerList();
                            if (bananerList != null && bananerList.size() > 0) {
                                autoSwitchForTestDriveAdapter.setData(bananerList);
                            }

                            // The configuration ListView is sized to its full content. Each row is
                            // built through the adapter and measured, and the measured heights are
                            // added together with one divider between each pair of rows. For
                            // example, 3 rows of 40 px with a 1 px divider give 1 × 2 + 120 = 122
                            // px.
                            if (longCar.getInfoList() != null && longCar.getInfoList().size() > 0) {
                                linCarinfo.setVisibility(View.VISIBLE);
                                CarInfoAdapter carInfoAdapter = new CarInfoAdapter(LongRentOrderSubmitActivity.this, longCar.getInfoList());
                                int totalHeight = 0;
                                for (int i = 0; i < carInfoAdapter.getCount(); i++) {
                                    View listItem = carInfoAdapter.getView(i, null, lvCarConfiguration);
                                    // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so each
                                    // row reports its natural height without a width limit.
                                    listItem.measure(0, 0);
                                    totalHeight = totalHeight + listItem.getMeasuredHeight();
                                }

                                // The computed height is set before the adapter is attached, so
                                // the list is laid out at that height.
                                ViewGroup.LayoutParams params = lvCarConfiguration.getLayoutParams();
                                params.height = lvCarConfiguration.getDividerHeight() *
                                        (carInfoAdapter.getCount() - 1) + totalHeight;
                                lvCarConfiguration.setLayoutParams(params);

                                lvCarConfiguration.setAdapter(carInfoAdapter);
                                carInfoAdapter.notifyDataSetChanged();
                            } else {
                                linCarinfo.setVisibility(View.GONE);
                            }

                            // The contract URL and title are stored for the agreement listener,
                            // and the title is shown in 《》 brackets.
                            longUrl = longRentOrderSureBean.getUrl();
                            longTitle = longRentOrderSureBean.getTitle();
                            tvAgreement.setText("《" + longTitle + "》");
                            tvCarRentFee.setText(longRentOrderSureBean.getCarRentFee());
                            tvBaseServiceFee.setText(longRentOrderSureBean.getBaseFee());
                            tvMoreServiceFee.setText(longRentOrderSureBean.getMoreFee());
                            // The servicing row is hidden when its fee is empty, but its text is
                            // set either way.
                            if (Utils.isEmpty(longRentOrderSureBean.getServicingFee())) {
                                rlServicing.setVisibility(View.GONE);
                            } else {
                                rlServicing.setVisibility(View.VISIBLE);
                            }
                            tvServicingFee.setText(longRentOrderSureBean.getServicingFee());

                            // Each help text is stored for its listener in initListener, and its
                            // icon is hidden when the text is empty. The listeners also check for
                            // emptiness, so a tap before this response opens nothing.
                            baseInfoStr = longRentOrderSureBean.getBaseInfoStr();
                            if (Utils.isEmpty(baseInfoStr)) {
                                ivBaseHelp.setVisibility(View.GONE);
                            } else {
                                ivBaseHelp.setVisibility(View.VISIBLE);
                            }
                            servicingInfoStr = longRentOrderSureBean.getServicingFeeDes();
                            if (Utils.isEmpty(servicingInfoStr)) {
                                ivServicingHelp.setVisibility(View.GONE);
                            } else {
                                ivServicingHelp.setVisibility(View.VISIBLE);
                            }
                            moreInfoStr = longRentOrderSureBean.getMoreInfoStr();
                            if (Utils.isEmpty(moreInfoStr)) {
                                ivMoreServiceHelp.setVisibility(View.GONE);
                            } else {
                                ivMoreServiceHelp.setVisibility(View.VISIBLE);
                            }

                            // This sets the first coupon state using the same rule as getPrice's
                            // no-countMoney branch: the coupon count when the list has items, or a
                            // disabled grey row when it has none.
                            couponList = longRentOrderSureBean.getCouponList();
                            if (couponList != null && couponList.size() > 0) {
                                tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_able_background);
                                tvCouponChooseInfo.setText("您有" + couponList.size() + "张可用优惠券");
                                tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                rlchoosecoupone.setEnabled(false);
                                tvCouponChooseInfo.setText("暂无可用优惠券");
                                tvCouponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                tvCouponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
                            }

                            // The first totals are set here; getPrice overwrites them after any
                            // later change.
                            allMoney = longRentOrderSureBean.getFinalPay();
                            tvAllFee.setText(longRentOrderSureBean.getAllFee());
                            tvRentDescribe.setText(longRentOrderSureBean.getRentInfo());
                            tvFinalPay.setText(allMoney);
                            tvFirstPay.setText(longRentOrderSureBean.getFirstPay());
                            // The server's getOb map is reordered by sortMap before rows are
                            // added, so rows appear in key-prefix order rather than the order the
                            // map happens to iterate in.
                            Map<String, String> myMap = sortMap(longRentOrderSureBean.getOb());

                            // One detail row is appended to rlLongRentDetail for each entry.
                            // initData runs once per screen, so rows are not duplicated.
                            if (myMap != null && !myMap.isEmpty()) {
                                for (String key : myMap.keySet()) {
                                    // Rows are inflated without a parent and then added, so the
                                    // root layout parameters from the item XML are not applied.
                                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_long_rent_item, null);
                                    rlLongRentDetail.addView(view);

                                    TextView txName = view.findViewById(R.id.tx_title);
                                    TextView txValue = view.findViewById(R.id.tv_value);

                                    // The label is the text after the first "|". For example, key
                                    // "2|租金(月)" gives "租金(月)". A key with no "|" gives indexOf −1,
                                    // so the whole key is shown.
                                    String tvName = key.substring(key.indexOf("|") + 1, key.length());
                                    // A label containing "(" is split into two colours: the text
                                    // before "(" is black-grey, and "(" onward is middle grey. In
                                    // "租金(月)", "租金" is darker and "(月)" is lighter.
                                    if (tvName.contains("(")) {
                                        Spannable sp = new SpannableString(tvName);
                                        /* ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  */
                                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)),
                                                0, tvName.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)),
                                                tvName.indexOf("("), tvName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                        txName.setText(sp);
                                    } else {
                                        txName.setText(tvName);
                                    }
                                    // The row value is read back from the sorted map under the
                                    // same key.
                                    txValue.setText(myMap.get(key));
                                }
                            }

                            // Rows are built only if none exist yet. The response's pay-way list
                            // must be present, because its size is read directly.
                            if (payWayAndViewList == null || payWayAndViewList.size() <= 0) {
                                ArrayList<PayWayBean> payWayList = longRentOrderSureBean.getPayWayList();
                                for (int i = 0; i < payWayList.size(); i++) {
                                    final PayWayBean payWayBean = payWayList.get(i);
                                    // Each row is added to lin_pay_way first, so the views found
                                    // below belong to a row that is already on screen.
                                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_long_rent_payway, null);
                                    lin_pay_way.addView(view);

                                    PayWayAndViewBean payWayAndViewBean = new PayWayAndViewBean();
                                    final PayWayAndViewBean.PayViewHolder payViewHolder = new PayWayAndViewBean.PayViewHolder();
                                    payViewHolder.rlPayWay = (RelativeLayout) view.findViewById(R.id.rl_pay_way);
                                    payViewHolder.tvPayTitle = (TextView) view.findViewById(R.id.tv_pay_title);
                                    payViewHolder.tvOneMoney = (TextView) view.findViewById(R.id.tv_one_money);
                                    payViewHolder.tvHaveSaved = (TextView) view.findViewById(R.id.tv_have_saved);

                                    // This copies the server's id, title, per-period amount and
                                    // saving text into the bean in that order, together with the
                                    // view holder that later code updates.
                                    payWayAndViewBean.setP2_1(payWayBean.getPayWayId());
                                    payWayAndViewBean.setP2_2(payWayBean.getPayWayTitle());
                                    payWayAndViewBean.setP2_3(payWayBean.getPayTimes());
                                    payWayAndViewBean.setP2_4(payWayBean.getPaySaved());
                                    payWayAndViewBean.setViewHolder(payViewHolder);

                                    // The first pay way starts selected, and its id becomes the
                                    // payType sent with the next price and submit requests. Every
                                    // other row starts grey.
                                    if (i == 0) {
                                        payViewHolder.rlPayWay.setSelected(true);
                                        payViewHolder.tvPayTitle.setTextColor(getResources().getColor(R.color.black_back));
                                        payViewHolder.tvOneMoney.setTextColor(getResources().getColor(R.color.black_back));
                                        longRentParams.setPayType(payWayBean.getPayWayId());
                                    } else {
                                        payViewHolder.rlPayWay.setSelected(false);
                                        payViewHolder.tvPayTitle.setTextColor(getResources().getColor(R.color.black_gray_color));
                                        payViewHolder.tvOneMoney.setTextColor(getResources().getColor(R.color.black_gray_color));
                                    }
                                    payViewHolder.tvPayTitle.setText(payWayBean.getPayWayTitle());
                                    payViewHolder.tvOneMoney.setText(payWayBean.getPayTimes());
                                    if (!Utils.isEmpty(payWayBean.getPaySaved())) {
                                        payViewHolder.tvHaveSaved.setVisibility(View.VISIBLE);
                                        payViewHolder.tvHaveSaved.setText(payWayBean.getPaySaved());
                                    } else {
                                        payViewHolder.tvHaveSaved.setVisibility(View.GONE);
                                    }
                                    payWayAndViewList.add(payWayAndViewBean);

                                    // A tap walks every row and compares its layout with the
                                    // tapped one by reference. The tapped row is highlighted, its
                                    // id is stored as payType, and the price is refreshed. All
                                    // other rows turn grey. Tapping a row that is already selected
                                    // still triggers a new price request.
                                    payViewHolder.rlPayWay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            for (PayWayAndViewBean payWayAndViewBean : payWayAndViewList) {
                                                // The comparison is by reference, which is enough
                                                // because each holder owns exactly one inflated row
                                                // layout.
                                                if (payWayAndViewBean.getViewHolder().rlPayWay == payViewHolder.rlPayWay) {//选中
                                                    payWayAndViewBean.getViewHolder().rlPayWay.setSelected(true);
                                                    payWayAndViewBean.getViewHolder().tvPayTitle.setTextColor(getResources().getColor(R.color.black_back));
                                                    payWayAndViewBean.getViewHolder().tvOneMoney.setTextColor(getResources().getColor(R.color.black_back));
                                                    payWayAndViewBean.getViewHolder().tvHaveSaved.setTextColor(getResources().getColor(R.color.black_back));
                                                    longRentParams.setPayType(payWayAndViewBean.getPayWayId());

                                                    getPrice();
                                                } else {//未选中
                                                    payWayAndViewBean.getViewHolder().rlPayWay.setSelected(false);
                                                    payWayAndViewBean.getViewHolder().tvPayTitle.setTextColor(getResources().getColor(R.color.black_gray_color));
                                                    payWayAndViewBean.getViewHolder().tvOneMoney.setTextColor(getResources().getColor(R.color.black_gray_color));
                                                    payWayAndViewBean.getViewHolder().tvHaveSaved.setTextColor(getResources().getColor(R.color.black_gray_color));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 排序
     * @param myMap
     * @return
     */
    private Map<String, String> sortMap(Map<String, String> myMap) {
        // Returns a TreeMap ordered by the part of each key before the first "|". Shorter prefixes
        // come first, and prefixes of equal length are ordered by String.compareTo, so digit-only
        // prefixes sort numerically. A null or empty map is returned as is.
        Map<String, String> map = null;
        if (myMap != null && !myMap.isEmpty()) {
            //通过比较器实现比较排序
            map = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    // Every key must contain "|". Without one, indexOf returns −1 and substring(0,
                    // −1) throws.
                    String s1 = obj1.substring(0, obj1.indexOf("|"));
                    String s2 = obj2.substring(0, obj2.indexOf("|"));
                    // The length check places "9|b" before "10|a", whereas plain string order
                    // would put "10" first because "1" < "9".
                    if (s1.length() != s2.length()) {
                        return s1.length() > s2.length() ? 1 : -1;
                    }
                    // Two keys with the same prefix compare as equal, so the TreeMap keeps only
                    // one of them: the first key inserted, carrying the value of the last key put.
                    return s1.compareTo(s2);
                }
            });
            //复制到TreeMap
            for (String key : myMap.keySet()) {
                // Copying through put applies the comparator, so the returned map iterates in
                // prefix order.
                map.put(key, myMap.get(key));
            }
        } else {
            // A null or empty input is passed through, and the caller's null and isEmpty checks
            // skip row building.
            map = myMap;
        }
        return map;
    }

    /**
     * Wires the screen's controls. Several listeners read fields that the initData response fills,
     * so before that response arrives those listeners either do nothing or show the starting
     * values.
     */
    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivCouponHelp.setOnClickListener(new View.OnClickListener() {//优惠券说明
            @Override
            public void onClick(View v) {

                // The help dialog is created once, and the isShowing check stops a second tap from
                // showing it again while it is open.
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(LongRentOrderSubmitActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });

        // The dialog title comes from the server's base service fee text, and the body comes from
        // baseInfoStr. Both are stored by initData.
        ivBaseHelp.setOnClickListener(new View.OnClickListener() {//服务费说明
            @Override
            public void onClick(View v) {
                // With no description stored yet, the tap is ignored.
                if (!Utils.isEmpty(baseInfoStr)) {
                    LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentOrderSubmitActivity.this, baseServiceFee, baseInfoStr);
                    longRentInfoDialog.show();
                }
            }
        });

        ivServicingHelp.setOnClickListener(new View.OnClickListener() {//车辆整备费说明
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(servicingInfoStr)) {
                    LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "车辆整备费", servicingInfoStr);
                    longRentInfoDialog.show();
                }
            }
        });

        ivMoreServiceHelp.setOnClickListener(new View.OnClickListener() {//会员服务费说明
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(moreInfoStr)) {
                    LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentOrderSubmitActivity.this, vipServiceFee, moreInfoStr);
                    longRentInfoDialog.show();
                }
            }
        });

        // The picker opens only when coupons are available. Because the coupon row is disabled
        // when there are none, this check covers taps made before the row state is first set.
        rlchoosecoupone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list goes through putExtra as a Serializable ArrayList, so every Coupon in
                // it must be serializable when the extra is written.
                if (couponList != null && !couponList.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", couponList);
                    startActivity(intent);
                }
            }
        });

        tvOrderSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交订单
                placeOrder();
            }
        });

        // The ticked state is sent as "1" and the unticked state as "0", and the price is
        // refreshed right away so that the totals and allMoney include or drop the member service
        // fee.
        cbAgreeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cbAgreeMore.isChecked()) {//选择
                    longRentParams.setCheckVipService("1");
                } else {//取消选择
                    longRentParams.setCheckVipService("0");
                }
                //刷新价格
                getPrice();
            }
        });


        // The contract opens in the web screen, with the stored title as an extra and the URL as
        // the intent data. Nothing happens while the URL is empty.
        tvAgreement.setOnClickListener(new View.OnClickListener() {//详见合同
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(longUrl)) {

                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", longTitle);
                    Uri uri = Uri.parse(longUrl);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void placeOrder() {
        // The agreement checkbox must be ticked before anything is sent. After that, allMoney must
        // be non-null, which means a load or price response has succeeded; otherwise the tap does
        // nothing.
        if (!cbAgree.isChecked()) {
            ToastUtils.show(this, "请仔细阅读并同意《长租协议》");
        } else if (allMoney != null) {
            showDialog("");
            String placeOrderUrl;
            if (isReRent) {
                placeOrderUrl = UrlConstants.LONG_RENT_PRERELETORDER_URL;
            } else {
                placeOrderUrl = UrlConstants.LONG_RENT_PREBOOKORDER_URL;
            }
            // The price sent is the displayed total without the currency sign; for example,
            // "￥1200.00" is sent as "1200.00".
            longRentParams.setPrice(allMoney.replace("￥", ""));
            NetworkManager.instance().doPost(longRentParams, placeOrderUrl, LongRentSubmitResponse.class,
                    new ResultCallBack<LongRentSubmitResponse>() {
                        @Override
                        public void onDataReturn(LongRentSubmitResponse response) {
                            dismissDialog();
                            // When the submit succeeds but the data is missing, no timer is
                            // started and no payment flow begins.
                            if (NetworkManager.instance().isSucess(response)) {

                                if (response.getData() == null) {
                                    return;
                                }
                                final LongRentSubmitBean bean = response.getData();
                                // The remaining time from the server is stored first, so nomalPay
                                // can pass it to the payment dialog even before the first
                                // countdown tick.
                                LongRentOrderSubmitActivity.this.timeLeft = response.getData().getLastTime();

                                // Every registered submit listener is notified before this screen
                                // moves on to payment or signing.
                                if (ListenerManager.instance().getOnLongRentSubmitListener() != null) {
                                    for (OnLongRentSubmitListener onReturnCarFinishedListener : ListenerManager.instance().getOnLongRentSubmitListener()) {
                                        onReturnCarFinishedListener.onLongRentSubmit();
                                    }
                                }

                                // The timer is created only once, so a second successful submit on
                                // the same screen keeps the first countdown. It runs for lastTime
                                // seconds × 1000 ms and ticks every second; for example, "900"
                                // gives 900000 ms. A non-numeric lastTime makes Long.valueOf
                                // throw.
                                if (timer == null) {
                                    timer = new CountDownTimer(Long.valueOf(bean.getLastTime()) * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Each tick rewrites timeLeft in whole seconds and
                                            // forwards it to the open payment dialog's time
                                            // listener, if one is set.
                                            timeLeft = String.valueOf(millisUntilFinished / 1000);
                                            if (payOrRechargeDialog != null && payOrRechargeDialog.getTimeListener() != null) {
                                                payOrRechargeDialog.getTimeListener().onTimeChanged(timeLeft);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            // When time runs out, a new booking re-queries unpaid
                                            // orders, the dialog is told the time has finished,
                                            // and the screen closes.
                                            if (!isReRent) {
                                                OrderManager.instance().queryNotPayOrder();
                                            }

                                            if (payOrRechargeDialog != null && payOrRechargeDialog.getTimeListener() != null) {
                                                payOrRechargeDialog.getTimeListener().onTimeFinished();
                                            }
                                            finish();
                                        }
                                    }.start();
                                }

                                // If no signature is needed, payment starts on this screen.
                                // Otherwise the signing screen opens with the order id and sign
                                // info, and this screen closes, which cancels the timer in
                                // onDestroy.
                                if (!bean.isNeedSign()) {
                                    nomalPay(bean.getOrderId(), timeLeft);
                                    if (!isReRent) {
                                        OrderManager.instance().queryNotPayOrder();
                                    }
                                } else {
                                    // The order id and sign info are passed so the detail screen
                                    // can continue from the created order.
                                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                                    intent.putExtra("orderId", bean.getOrderId());
                                    intent.putExtra("signInfo", bean.getSignInfo());
                                    startActivity(intent);

                                    finish();
                                }

                            } else if (response != null) {
                                // Booking errors that contain either bracketed marker open the
                                // deposit dialog. Other booking errors go to
                                // handleSubmitBookcarErrorMessage with "700". Messages that are
                                // not booking errors are shown through ErrorCode.
                                if (UserDataHelper.instance(LongRentOrderSubmitActivity.this).isBookCarError(response.getMessage())) {
                                    // The marker check runs on the raw message, so the server must
                                    // include the bracketed text for the deposit path to be taken.
                                    if (!response.getMessage().contains("[-17_1]") && !response.getMessage().contains("[-17]")) {
                                        UserDataHelper.instance(LongRentOrderSubmitActivity.this.getApplicationContext()).handleSubmitBookcarErrorMessage(LongRentOrderSubmitActivity.this, response.getMessage(), "700", "");
                                    } else {

                                        // The data is read from the failed response itself.
                                        // Confirming the deposit dialog opens a payment for getP7
                                        // only when that data and value are present; otherwise the
                                        // confirmation does nothing.
                                        final LongRentSubmitBean longRentSubmitBean = response.getData();
                                        LongRentDespositDialog longRentDespositDialog = new LongRentDespositDialog(LongRentOrderSubmitActivity.this, response.getMessage());
                                        longRentDespositDialog.show();
                                        longRentDespositDialog.setGoToPayDespositListener(new LongRentDespositDialog.GoToPayDespositListener() {
                                            @Override
                                            public void onSure() {
                                                //去支付保证金
                                                if (longRentSubmitBean != null && !Utils.isEmpty(longRentSubmitBean.getP7())) {
                                                    showPayDialog(longRentSubmitBean.getP7());
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    ErrorCode.showExcecptErrorCodeMessage(LongRentOrderSubmitActivity.this, "" + response.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 支付
     *
     * @param orderId
     * @param lastTime
     */
    private void nomalPay(final String orderId, String lastTime) {
        // When the total without "￥" is non-empty and parses to exactly zero, the order is paid
        // from the balance with no dialog; for example, "￥0.00" becomes 0.0. Any other amount
        // opens the payment dialog. A non-numeric amount makes Double.valueOf throw.
        if (!Utils.isEmpty(allMoney.replace("￥","")) && Double.valueOf(allMoney.replace("￥", "")) == 0) {//金额为0时直接用余额支付
            intSurePayWithBalance(orderId);
        } else {
            // The dialog receives the order id, the amount without the sign, the remaining seconds
            // and the balance as a one-element text array. Because it is stored in the field, the
            // countdown forwards its ticks to this dialog.
            payOrRechargeDialog = new PayOrRechargeDialog(this, orderId, "pay", allMoney.replace("￥", ""), true, lastTime, new String[]{String.valueOf(balance)});
            // The dialog cannot be dismissed by touching outside it or by pressing back, so it
            // closes only through its own outcomes, each of which leaves this screen.
            payOrRechargeDialog.setCanceledOnTouchOutside(false);
            payOrRechargeDialog.setCancelable(false);
            payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);
            // The callbacks only show and hide the loader while the dialog fetches its pay
            // methods.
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
            // Success and failure lead to the same place: the order detail screen opens, unpaid
            // orders are re-queried for a new booking, and this screen closes. Only the order of
            // the loader dismissal differs between them.
            payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                @Override
                public void onOrderStartPay() {
                    showDialog("");
                }

                @Override
                public void onOrderPaySucess(int payWay) {
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    if (!isReRent) {
                        OrderManager.instance().queryNotPayOrder();
                    }
                    dismissDialog();
                    finish();
                }

                @Override
                public void onGetpayOrderSucess() {

                }

                @Override
                public void onOrderPayFaild(String couponStatus, String couponMsg) {
                    dismissDialog();

                    // After a failed payment, the user is still sent to the order detail screen,
                    // where the created order remains.
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    if (!isReRent) {
                        OrderManager.instance().queryNotPayOrder();
                    }
                    finish();
                }

                @Override
                public void onPayDataGetSucess() {
                    dismissDialog();
                }
            });
            // Closing the dialog also opens the order detail screen and closes this one, so the
            // user never returns to an order form that has already been submitted.
            payOrRechargeDialog.setOnDialogCloseListener(new PayOrRechargeDialog.OnDialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    finish();
                }
            });
        }
    }

    /**
     * 用余额支付
     *
     * @param orderId
     *            订单号
     */
    private void intSurePayWithBalance(final String orderId) {
        // Called only for a zero total. After a successful response with data, a toast is chosen:
        // getIsBalancePay "1" reports success; otherwise getCouponStatus "1" or "2" shows the
        // server's coupon message, and "2" also re-queries unpaid orders; any other value reports
        // failure. A failed response or missing data leaves this screen open.
        PayManager.inSurePayWithBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showDialog("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    if(response.getData() == null){
                        return;
                    }

                    // The first check decides between the success toast and the coupon-status
                    // branch below.
                    if ("1".equals(response.getData().getIsBalancePay())) {
                        ToastUtils.show(LongRentOrderSubmitActivity.this, getResources().getText(R.string.pay_sucess_str));
                    } else {
                        if ("1".equals(response.getData().getCouponStatus())) {
                            ToastUtils.show(LongRentOrderSubmitActivity.this, response.getData().getCouponMsg());
                        } else if ("2".equals(response.getData().getCouponStatus())) {
                            ToastUtils.show(LongRentOrderSubmitActivity.this, response.getData().getCouponMsg());
                            if (!isReRent) {
                                OrderManager.instance().queryNotPayOrder();
                            }
                        } else {
                            ToastUtils.show(LongRentOrderSubmitActivity.this, getString(R.string.order_pay_faild_str));
                        }
                    }
                    // Every successful response ends the same way, whichever toast was shown: the
                    // detail screen opens, a new booking re-queries unpaid orders, and this screen
                    // closes.
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    if (!isReRent) {
                        OrderManager.instance().queryNotPayOrder();
                    }

                    finish();
                }
            }
        });
    }

    /**
     * 支付保证金
     *
     * @param payMoney
     */
    private void showPayDialog(String payMoney) {

        // The deposit dialog is built with only the amount. Its listeners just toggle the loader
        // and do not leave the screen, so after paying the deposit the user can submit the order
        // again. Storing it in payOrRechargeDialog replaces any earlier dialog as the timer's
        // target.
        payOrRechargeDialog = new PayOrRechargeDialog(this, payMoney);
        payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
            @Override
            public void onOrderStartPay() {
                showDialog("");
            }

            @Override
            public void onOrderPaySucess(int payWay) {
                dismissDialog();
            }

            @Override
            public void onGetpayOrderSucess() {

            }

            @Override
            public void onOrderPayFaild(String couponStatus, String couponMsg) {
                dismissDialog();
            }

            @Override
            public void onPayDataGetSucess() {
                dismissDialog();
            }
        });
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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops coupon events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

        // Cancelling the timer prevents later onTick or onFinish calls from touching dialogs or
        // calling finish after the activity is gone. The timer is null if the order was never
        // submitted successfully.
        if (timer != null) {
            timer.cancel();
        }
    }
}
