/*
 * Shows a bottom dialog where the user picks one payment channel and then pays a car order,
 * recharges, pays a deposit or pays a violation fee. Callers either call show() directly, which
 * builds a fixed five-row channel list, or show(OnGetPayWayListener), which first asks the server
 * which channels apply and builds the view when the answer arrives. Checkbox listeners keep
 * payWith in step with the single checked box. The confirm row reads payWith and routes to balance
 * payment, to JD parameter fetching and payByJD, or to server order creation followed by a
 * PayManager SDK call. Each stage reports to the caller through OrderPayListener, and SDK failures
 * also open an AlertDialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.ui.view.BaseDialog;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.qingxiang.jmzc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.bean.JDpayParams;
import com.valvavo.ucarselfdrive.bean.JDpayParamsResponse;
import com.valvavo.ucarselfdrive.bean.PayWayInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetChargeOrderRequest;
import com.valvavo.ucarselfdrive.bean.request.JdPayParamsRequest;
import com.valvavo.ucarselfdrive.bean.request.PayRequest;
import com.valvavo.ucarselfdrive.bean.request.PayWayTypeRequest;
import com.valvavo.ucarselfdrive.bean.response.GetChargeOderResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.PayWayTypeResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnOrderPayPushMessageListener;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.PayResultListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

/**
 * 支付或充值对话框
 */
public class PayOrRechargeDialog extends BaseDialog {

    /**
     * Each channel has a clickable row and a checkbox: a row click toggles its checkbox, and every
     * checkbox change goes through cleanCheckedStatus, which updates payWith.
     */
    private RelativeLayout rlBankPay;
    private RelativeLayout rlWeiChatPay;
    private RelativeLayout rlAliPay;
    private RelativeLayout rlJDPay;
    private RelativeLayout rlBlancePay;
    private CheckBox cbBankPay;
    private CheckBox cbWeiChatPay;
    private CheckBox cbAliPay;
    private CheckBox cbBlancePay;
    private CheckBox cbJDPay;

    /**
     * Receives every payment stage from this class; each call site checks it for null first, so
     * leaving it unset only silences the callbacks.
     */
    private OrderPayListener orderPayListener;
    private OnDialogCloseListener onDialogCloseListener;
    /**
     * Notified only when the channel-list request in getPayType fails with a message containing
     * [-121].
     */
    private OnGetPayWayInterrupte onGetPayWayInterrupte;
    private TextView tvBalance;
    private TextView tvPayType;
    private RelativeLayout rlNeedPayLayout;
    private ImageView ivPayDialogClose;
    private TextView tvNeedPayMoney;
    private TextView tvShouldPayMoney;
    private TextView tvPayLeftTime;
    private TextView tvPaytitle;
    private LinearLayout llRechargeOrPayLayout;
    private LinearLayout llPayInfoTitle;
    private LinearLayout llPayTypeContain;
    /**
     * Holds the failure dialog most recently built by showErrorDialog; each failure replaces it
     * with a new one.
     */
    private AlertDialog alertDialog;
    private Context mContext;

    //支付类型：pay、recharge、DEPOSIT、pay_peccancy
    private String payType = "";
    //支付剩余时间
    private String payTime = "";
    /**
     * Filled from the second optional trailing constructor argument and sent with the
     * order-creation, JD parameter and balance requests; it stays empty when that argument is not
     * passed.
     */
    private String cycleId = "";
    //续租 订单的id
    private String reletId = "";
    //余额
    private String balance = "";
    //应付金额
    private String payMoney;
    //支付方式 1为银行卡 2为微信支付 3 为支付宝支付 4为余额支付 5为京东支付
    private int payWith = 0;
    //不需要支付
    private static final int notNeedPay = 0;

    /**
     * Values stored in payWith; each must stay distinct from notNeedPay (0), which the confirm row
     * treats as no channel chosen. They are not the codes passed to onOrderPaySucess, which follow
     * their own numbering.
     */
    private static final int payWithBank = 1;
    private static final int payWithWeiChat = 2;
    private static final int payWithAli = 3;
    private static final int payWithBlance = 4;
    private static final int payWithJD = 5;

    /**
     * Channel codes as the server sends them in supportPayWays and PayWayInfo.getPaymentMode();
     * they are compared as strings with equals and contains.
     */
    private static final String PAY_SORT_WEIXIN = "0";
    private static final String PAY_SORT_ALI_PAY = "1";
    private static final String PAY_SORT_JD = "2";
    private static final String PAY_SORT_BLANCE = "3";
    private static final String PAY_SORT_UNION_PAY = "4";

    /**
     * WeChat SDK handle, used in this class only to check that the WeChat app is installed before
     * the WeChat branch of insurePay requests a prepay id.
     */
    private IWXAPI msgApi;
    //车辆订单id
    private String orderID;
    //标题资源文件id
    private int payTypeStringRes = 0;
    /**
     * Created in initListener, so it is null until show() has built the view; the owner fetches it
     * with getTimeListener and pushes countdown ticks into it.
     */
    private TimeListener timeListener;
    /**
     * When true, initView shows the title block with the amount and remaining time in place of the
     * plain amount row, and countdown ticks update that time.
     */
    private boolean isForLongRentOrderPay = false;
    /**
     * Label and icon views of server-described channel rows; each pair is looked up only when
     * payWayInfos contains that channel, so otherwise it stays null.
     */
    private TextView tvPayWeixinLable;
    private ImageView ivPayWeiXinDescount;
    private TextView tvPayAliLable;
    private ImageView ivPayAliDescount;
    private TextView tvPayJDLable;
    private ImageView ivPayJDDescount;
    private TextView tvPayBlanceLable;
    private ImageView ivPayBlanceDescount;
    private TextView tvPayUnionLable;
    private ImageView ivPayUnionDescount;

    /**
     * Set by show(OnGetPayWayListener). When true, addPayTypeView and setDefaultCheckedPayWay
     * follow supportPayWays and payWayInfos. When false, the fixed five-row list is used and
     * WeChat is preselected.
     */
    private boolean shouldGetPayWayFirst = false;

    /**
     * Display data per channel, filled by getPayType before show() runs; its order decides the
     * order of the visible rows.
     */
    private ArrayList<PayWayInfo> payWayInfos;

    /**
     * Channel codes the server accepts for this payment; a channel whose code is missing still
     * gets a row, but that row is hidden.
     */
    private ArrayList<String> supportPayWays;
    /**
     * Overlay that covers the balance row when the balance is too small; its touch listener
     * returns true for every event, so the row underneath never receives the click.
     */
    private View viewPayByBlanceUnable;
    private PayManager payManager;
    /**
     * True only for the deposit constructor. It hides the amount and balance rows and sends order
     * type "1" instead of "2" in the order-creation and JD parameter requests.
     */
    private boolean shoudChargeDesposit = false;


    /**
     * 充值押金
     *
     * @param context       上下文
     * @param moneyMustPay  需要支付的金额
     */
    public PayOrRechargeDialog(Context context, String moneyMustPay) {
        // Deposit payment has no car order, so orderID stays null, balance stays empty and the
        // trailing ids keep their defaults; initView hides the balance row in this mode.
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        shoudChargeDesposit = true;
        payMoney = moneyMustPay;
        payType = "DEPOSIT";
        mContext = context;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        payManager = new PayManager(context);
    }


    /**
     * @param context               上下文
     * @param orderID               订单id
     * @param payType               支付类型
     * @param paySumMoney           支付金额
     * @param isForLongRentOrderPay 是否为长租车订单支付
     * @param limitTime             支付剩余时间
     * @param balance               剩余金额
     */
    public PayOrRechargeDialog(Context context, String orderID, String payType, String paySumMoney,
                               boolean isForLongRentOrderPay, String limitTime, String... balance) {
        // Optional trailing strings are read by position: index 0 is the balance, 1 the cycle id
        // and 2 the relet id, and missing ones keep their defaults. For example, passing "50" and
        // "c1" gives balance 50 and cycleId c1, while reletId stays empty. For long-rent payment a
        // non-empty limitTime must be numeric, because initView parses it with Long.valueOf.
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        shoudChargeDesposit = false;
        payMoney = paySumMoney;
        this.payType = payType;
        this.isForLongRentOrderPay = isForLongRentOrderPay;
        payTime = limitTime;
        mContext = context;
        this.orderID = orderID;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        payManager = new PayManager(context);
        if (balance != null && balance.length > 0) {
            this.balance = balance[0];
        }
        if (balance != null && balance.length > 1) {
            this.cycleId = balance[1];
        }
        if (balance != null && balance.length > 2) {
            this.reletId = balance[2];
        }


    }

    /**
     * @param context     上下文
     * @param orderID     注意 此参数在充值的时候可以传为空
     * @param payType     支付类型
     * @param paySumMoney 支付金额
     * @param balance     剩余金额
     */
    public PayOrRechargeDialog(Context context, String orderID, String payType, String
            paySumMoney, String... balance) {
        // Reads the same positions as the long-rent constructor, plus index 3 for carId.
        // isForLongRentOrderPay stays false and payTime stays empty here.
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        shoudChargeDesposit = false;
        payMoney = paySumMoney;
        this.payType = payType;
        mContext = context;
        this.orderID = orderID;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        payManager = new PayManager(context);
        if (balance != null && balance.length > 0) {
            this.balance = balance[0];
        }
        if (balance != null && balance.length > 1) {
            this.cycleId = balance[1];
        }
        if (balance != null && balance.length > 2) {
            this.reletId = balance[2];
        }
        if (balance != null && balance.length > 3) {
            this.carId = balance[3];
        }

    }


    /**
     * Decides whether the balance channel is usable by comparing the balance with payMoney as
     * doubles, so both must be numeric strings. For example, balance "20.5" and payMoney "30"
     * gives 20.5 < 30, so the overlay blocks the row and the unusable text is shown. Balance "50"
     * passes, the row becomes visible and, if the server listed code "3", balance is preselected.
     * It runs with the constructor balance and again when the fetched balance arrives, so the
     * second call can change the selection.
     */
    private void setBalanceShow(String currentBalance) {
        if (Utils.isEmpty(currentBalance) || Double.valueOf(currentBalance) < Double.parseDouble(payMoney)) {
            //如果余额不足，切
            if (payWith == notNeedPay || payWith == payWithBlance) {
                // The selection moves only when nothing or balance was chosen, so a channel the
                // user already picked is kept. The default pick unchecks balance through
                // cleanCheckedStatus, and the explicit uncheck after it covers the case where no
                // default channel is found.
                setDefaultCheckedPayWay();
                cbBlancePay.setChecked(false);
            }
            viewPayByBlanceUnable.setVisibility(View.VISIBLE);
            viewPayByBlanceUnable.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            tvBalance.setText(String.format(mContext.getResources().getString(R.string.pay_by_blance_unenable),
                    SystemUtils.doubleToString(currentBalance)));
        } else {
            // The balance covers the amount, so balance is preselected when the server listed it;
            // otherwise the default channel is picked.
            rlBlancePay.setVisibility(View.VISIBLE);
            if (supportPayWays != null && supportPayWays.contains(PAY_SORT_BLANCE)) {
                cbBlancePay.setChecked(true);
            } else {
                setDefaultCheckedPayWay();
            }
            viewPayByBlanceUnable.setVisibility(View.GONE);
            tvBalance.setText(String.format(mContext.getResources().getString(R.string.pay_by_blance_enable),
                    SystemUtils.doubleToString(currentBalance)));
        }
    }

    /**
     * Builds the content view and applies the per-mode rules. show() calls it every time, so
     * payTypeStringRes, the channel lists and the mode flags must be set before showing.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.recharge_or_pay_dialog, null);
        setContentView(view);
        llRechargeOrPayLayout = (LinearLayout) findViewById(R.id.ll_recharge_or_pay);
        llPayTypeContain = (LinearLayout) findViewById(R.id.ll_pay_type_contain);
        // The rows are added before the lookups below, so ids inside the added row layouts can be
        // found by findViewById.
        addPayTypeView();
        tvNeedPayMoney = (TextView) findViewById(R.id.tv_need_pay_money);
        cbBankPay = (CheckBox) findViewById(R.id.cb_bank_pay);
        cbWeiChatPay = (CheckBox) findViewById(R.id.cb_weichat_pay);
        cbAliPay = (CheckBox) findViewById(R.id.cb_ali_pay);
        cbJDPay = (CheckBox) findViewById(R.id.cb_jd_pay);
        cbBlancePay = (CheckBox) findViewById(R.id.cb_blance_pay);
        tvPaytitle = (TextView) findViewById(R.id.tv_paytitle);
        rlBankPay = (RelativeLayout) findViewById(R.id.rl_bank_pay);
        viewPayByBlanceUnable = findViewById(R.id.view_pay_by_blance_unable);
        rlWeiChatPay = (RelativeLayout) findViewById(R.id.rl_weichat_pay);
        rlAliPay = (RelativeLayout) findViewById(R.id.rl_ali_pay);
        rlJDPay = (RelativeLayout) findViewById(R.id.rl_jd_pay);
        rlBlancePay = (RelativeLayout) findViewById(R.id.rl_blance_pay);
        tvBalance = (TextView) findViewById(R.id.tv_able_blance);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        rlNeedPayLayout = (RelativeLayout) findViewById(R.id.rl_need_pay_layout);
        ivPayDialogClose = (ImageView) findViewById(R.id.iv_pay_dialog_close);
        tvShouldPayMoney = (TextView) findViewById(R.id.tv_shoud_pay_money);
        tvPayLeftTime = (TextView) findViewById(R.id.tv_pay_left_time);
        llPayInfoTitle = (LinearLayout) findViewById(R.id.ll_pay_info_title);

        // For long-rent orders the amount moves into the title block with a "￥" prefix, and the
        // remaining time is formatted from payTime parsed as a long.
        if (isForLongRentOrderPay) {
            llPayInfoTitle.setVisibility(View.VISIBLE);
            rlNeedPayLayout.setVisibility(View.GONE);
            tvShouldPayMoney.setText("￥" + payMoney);
            if (!Utils.isEmpty(payTime)) {
                tvPayLeftTime.setText(String.format(mContext.getResources().getString(R.string
                                .pleaset_pay_in_time_otherwish_cancle_for_long_rent_car_pay),
                        TimeUtils.getHourAndMinterAndSecoundsForPayTime(Long.valueOf(payTime))));
            }
        }

        // Listeners are attached before any default selection below, so the setChecked calls that
        // follow already update payWith through cleanCheckedStatus.
        initListener();

        if (payTypeStringRes != 0) {
            tvPayType.setText(payTypeStringRes);
        }
        // Deposit, recharge and violation payment never offer the balance, so the balance row is
        // hidden and a default channel is preselected; only order payment reads the balance.
        if (shoudChargeDesposit) {
            setDefaultCheckedPayWay();
            rlNeedPayLayout.setVisibility(View.GONE);
            rlBlancePay.setVisibility(View.GONE);
        } else if ("recharge".equals(this.payType) || "pay_peccancy".equals(this.payType)) {
            setDefaultCheckedPayWay();
            rlNeedPayLayout.setVisibility(View.GONE);
            rlBlancePay.setVisibility(View.GONE);
        } else {
            // For order payment the amount row is shown unless the long-rent title block already
            // carries the amount.
            if (!isForLongRentOrderPay) {
                rlNeedPayLayout.setVisibility(View.VISIBLE);
            }
            // The constructor balance gives an immediate state; the getBalance call below applies
            // whatever value it later returns.
            if (!Utils.isEmpty(balance)) {
                String currentBalance = balance;
                setBalanceShow(currentBalance);
            }
            UserDataHelper.instance(mContext).getBalance(new UserDataHelper.OnUserBlanceGettedListener() {
                @Override
                public void onUserBlanceGettedSucess(double currentBlance) {
                    setBalanceShow(String.valueOf(currentBlance));
                }
            });
        }

        // Build-level switches in BaseConstants can hide the WeChat, ali and JD rows whatever the
        // server listed.
        if (BaseConstants.suportWeixinPay()) {
            rlWeiChatPay.setVisibility(View.VISIBLE);
        } else {
            rlWeiChatPay.setVisibility(View.GONE);
        }
        if (BaseConstants.supportAlipay()) {
            rlAliPay.setVisibility(View.VISIBLE);
        } else {
            rlAliPay.setVisibility(View.GONE);
        }
        if (BaseConstants.supportJDpay()) {
            rlJDPay.setVisibility(View.VISIBLE);
        } else {
            rlJDPay.setVisibility(View.GONE);
        }
        // Applies the balance-row hiding for recharge and violation payment once more, after the
        // channel switches.
        if (payType.equals("recharge") || payType.equals("pay_peccancy")) {
            rlBlancePay.setVisibility(View.GONE);
        }

        // The amount row shows payMoney followed by the R.string.yuan_str text.
        tvNeedPayMoney.setText(payMoney + getContext().getResources().getString(R.string.yuan_str));

        // Violation payment hid the amount row earlier; here it is shown again and its title text
        // is replaced.
        if ("pay_peccancy".equals(payType)) {
            rlNeedPayLayout.setVisibility(View.VISIBLE);
            tvPaytitle.setText("违章处理");
        }
    }


    /**
     * Picks the first available channel in the order WeChat "0", ali "1", JD "2", bank "4";
     * balance is never a default here. For example, supportPayWays ["1","3"] checks cbAliPay. With
     * server data but a null list nothing is checked, and without server data WeChat is always
     * checked.
     */
    private void setDefaultCheckedPayWay() {
        if (supportPayWays != null && shouldGetPayWayFirst) {
            if (supportPayWays.contains(PAY_SORT_WEIXIN)) {
                cbWeiChatPay.setChecked(true);
            } else if (supportPayWays.contains(PAY_SORT_ALI_PAY)) {
                cbAliPay.setChecked(true);
            } else if (supportPayWays.contains(PAY_SORT_JD)) {
                cbJDPay.setChecked(true);
            } else if (supportPayWays.contains(PAY_SORT_UNION_PAY)) {
                cbBankPay.setChecked(true);
            }
        }
        if (!shouldGetPayWayFirst) {
            cbWeiChatPay.setChecked(true);
        }
    }


    /**
     * Fills llPayTypeContain with one inflated row per channel. Without server data, all five rows
     * are added in the fixed order ali, WeChat, JD, balance, bank. With server data, rows for
     * unlisted codes are added first but hidden, so their views still exist for the lookups in
     * initView. Each PayWayInfo then adds its row in list order and overrides the label and icon
     * when those fields are non-empty.
     */
    private void addPayTypeView() {

        View rechargeOrPayAliPay = View.inflate(getContext(), R.layout.recharge_or_pay_ali_pay, null);

        View rechargeOrPayWeiXinPay = View.inflate(getContext(), R.layout.recharge_or_pay_weixin_pay, null);

        View rechargeOrPayJDPay = View.inflate(getContext(), R.layout.recharge_or_pay_jd_pay, null);

        View rechargeOrPayUnionPay = View.inflate(getContext(), R.layout.recharge_or_pay_union_pay, null);


        View rechargeOrPayBlancePay = View.inflate(getContext(), R.layout.recharge_or_pay_blance_pay, null);

        if (!shouldGetPayWayFirst) {
            llPayTypeContain.addView(rechargeOrPayAliPay);

            llPayTypeContain.addView(rechargeOrPayWeiXinPay);
            llPayTypeContain.addView(rechargeOrPayJDPay);
            llPayTypeContain.addView(rechargeOrPayBlancePay);
            llPayTypeContain.addView(rechargeOrPayUnionPay);
        } else {
            // A null supportPayWays adds no hidden rows, so payWayInfos alone decides which rows
            // exist.
            if (supportPayWays != null) {
                if (!supportPayWays.contains(PAY_SORT_WEIXIN)) {
                    llPayTypeContain.addView(rechargeOrPayWeiXinPay);
                    rechargeOrPayWeiXinPay.setVisibility(View.GONE);
                }
                if (!supportPayWays.contains(PAY_SORT_ALI_PAY)) {
                    llPayTypeContain.addView(rechargeOrPayAliPay);
                    rechargeOrPayAliPay.setVisibility(View.GONE);
                }
                if (!supportPayWays.contains(PAY_SORT_JD)) {
                    llPayTypeContain.addView(rechargeOrPayJDPay);
                    rechargeOrPayJDPay.setVisibility(View.GONE);
                }
                if (!supportPayWays.contains(PAY_SORT_BLANCE)) {
                    llPayTypeContain.addView(rechargeOrPayBlancePay);
                    rechargeOrPayBlancePay.setVisibility(View.GONE);
                }
                if (!supportPayWays.contains(PAY_SORT_UNION_PAY)) {
                    llPayTypeContain.addView(rechargeOrPayUnionPay);
                    rechargeOrPayUnionPay.setVisibility(View.GONE);
                }
            }
            // The lookups search the dialog's content view, which initView sets before calling
            // this method, so each row must be added before its label and icon are looked up.
            if (payWayInfos != null && !payWayInfos.isEmpty()) {
                for (PayWayInfo payWayInfo : payWayInfos) {
                    if (PAY_SORT_WEIXIN.equals(payWayInfo.getPaymentMode())) {
                        llPayTypeContain.addView(rechargeOrPayWeiXinPay);
                        tvPayWeixinLable = (TextView) findViewById(R.id.tv_pay_weixin_lable);
                        ivPayWeiXinDescount = (ImageView) findViewById(R.id.iv_pay_weixin_discount);
                        if (!Utils.isEmpty(payWayInfo.getIconPath())) {
                            // The icon is loaded by NetworkManager from the server path, with
                            // width and height arguments 0 and ImageCutType.ORIGINAL.
                            NetworkManager.instance().loadImageForFile(payWayInfo.getIconPath(), ivPayWeiXinDescount, 0, 0, ImageCutType.ORIGINAL);
                        }
                        if (!Utils.isEmpty(payWayInfo.getPaymentName())) {
                            tvPayWeixinLable.setText(payWayInfo.getPaymentName());
                        }

                    }
                    if (PAY_SORT_ALI_PAY.equals(payWayInfo.getPaymentMode())) {
                        llPayTypeContain.addView(rechargeOrPayAliPay);
                        tvPayAliLable = (TextView) findViewById(R.id.tv_pay_ali_lable);
                        ivPayAliDescount = (ImageView) findViewById(R.id.iv_pay_ali_discount);
                        if (!Utils.isEmpty(payWayInfo.getIconPath())) {
                            NetworkManager.instance().loadImageForFile(payWayInfo.getIconPath(), ivPayAliDescount, 0, 0, ImageCutType.ORIGINAL);
                        }
                        if (!Utils.isEmpty(payWayInfo.getPaymentName())) {
                            tvPayAliLable.setText(payWayInfo.getPaymentName());
                        }
                    }
                    if (PAY_SORT_JD.equals(payWayInfo.getPaymentMode())) {
                        llPayTypeContain.addView(rechargeOrPayJDPay);
                        tvPayJDLable = (TextView) findViewById(R.id.tv_pay_jd_lable);
                        ivPayJDDescount = (ImageView) findViewById(R.id.iv_pay_jd_discount);
                        if (!Utils.isEmpty(payWayInfo.getIconPath())) {
                            NetworkManager.instance().loadImageForFile(payWayInfo.getIconPath(), ivPayJDDescount, 0, 0, ImageCutType.ORIGINAL);
                        }
                        if (!Utils.isEmpty(payWayInfo.getPaymentName())) {
                            tvPayJDLable.setText(payWayInfo.getPaymentName());
                        }
                    }
                    if (PAY_SORT_BLANCE.equals(payWayInfo.getPaymentMode())) {
                        llPayTypeContain.addView(rechargeOrPayBlancePay);
                        tvPayBlanceLable = (TextView) findViewById(R.id.tv_pay_blance_lable);
                        ivPayBlanceDescount = (ImageView) findViewById(R.id.iv_pay_blance_discount);
                        if (!Utils.isEmpty(payWayInfo.getIconPath())) {
                            NetworkManager.instance().loadImageForFile(payWayInfo.getIconPath(), ivPayBlanceDescount, 0, 0, ImageCutType.ORIGINAL);
                        }
                        if (!Utils.isEmpty(payWayInfo.getPaymentName())) {
                            tvPayBlanceLable.setText(payWayInfo.getPaymentName());
                        }
                    }
                    if (PAY_SORT_UNION_PAY.equals(payWayInfo.getPaymentMode())) {
                        llPayTypeContain.addView(rechargeOrPayUnionPay);
                        tvPayUnionLable = (TextView) findViewById(R.id.tv_pay_union_lable);
                        ivPayUnionDescount = (ImageView) findViewById(R.id.iv_pay_union_discount);
                        if (!Utils.isEmpty(payWayInfo.getIconPath())) {
                            NetworkManager.instance().loadImageForFile(payWayInfo.getIconPath(), ivPayUnionDescount, 0, 0, ImageCutType.ORIGINAL);
                        }
                        if (!Utils.isEmpty(payWayInfo.getPaymentName())) {
                            tvPayUnionLable.setText(payWayInfo.getPaymentName());
                        }
                    }
                }
            }
        }
    }


    /**
     * Wires the countdown, close, row and checkbox listeners and the confirm action. initView
     * calls it after all views are looked up, because every listener body uses those fields.
     */
    private void initListener() {
        //如果当前为长租车订单支付，则需要对列表时间进行刷新
        timeListener = new TimeListener() {
            @Override
            public void onTimeChanged(String time) {
                // Ticks are ignored unless this is a long-rent payment and the dialog is showing;
                // an empty tick leaves the last time text in place.
                if (isForLongRentOrderPay && isShowing()) {
                    if (!Utils.isEmpty(time)) {
                        tvPayLeftTime.setText(String.format(mContext.getResources().getString(R.string
                                        .pleaset_pay_in_time_otherwish_cancle_for_long_rent_car_pay),
                                TimeUtils.getHourAndMinterAndSecoundsForPayTime(Long.valueOf(time))));
                    }
                }
            }

            @Override
            public void onTimeFinished() {
                // When the countdown ends the dialog closes without notifying
                // onDialogCloseListener.
                dismiss();
            }
        };


        ivPayDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses first and then tells the caller; this is the only place
                // that calls onDialogClosed.
                dismiss();
                if (getOnDialogCloseListener() != null) {
                    getOnDialogCloseListener().onDialogClosed();
                }
            }
        });

        // A row click toggles its checkbox. Checking goes through cleanCheckedStatus, while
        // unchecking also clears payWith here, because cleanCheckedStatus ignores unchecked boxes.
        rlBankPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbBankPay.isChecked()) {
                    cbBankPay.setChecked(true);
                } else {
                    cbBankPay.setChecked(false);
                    payWith = notNeedPay;
                }
            }
        });

        rlWeiChatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbWeiChatPay.isChecked()) {
                    cbWeiChatPay.setChecked(true);
                } else {
                    cbWeiChatPay.setChecked(false);
                    payWith = notNeedPay;
                }
            }
        });

        rlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbAliPay.isChecked()) {
                    cbAliPay.setChecked(true);
                } else {
                    cbAliPay.setChecked(false);
                    payWith = notNeedPay;
                }
            }
        });

        rlJDPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbJDPay.isChecked()) {
                    cbJDPay.setChecked(true);
                } else {
                    cbJDPay.setChecked(false);
                    payWith = notNeedPay;
                }
            }
        });

        rlBlancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbBlancePay.isChecked()) {
                    cbBlancePay.setChecked(true);
                } else {
                    cbBlancePay.setChecked(false);
                    payWith = notNeedPay;
                }
            }
        });

        // Every change to a checkbox, to checked or unchecked, reaches cleanCheckedStatus with
        // that box.
        cbBankPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cleanCheckedStatus(cbBankPay);
            }
        });

        cbWeiChatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cleanCheckedStatus(cbWeiChatPay);
            }
        });


        cbAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cleanCheckedStatus(cbAliPay);
            }
        });

        cbJDPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cleanCheckedStatus(cbJDPay);
            }
        });


        cbBlancePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cleanCheckedStatus(cbBlancePay);
            }
        });


        // Confirm action: with no channel chosen it only shows a toast and keeps the dialog open.
        // Otherwise the dialog is dismissed before any request starts, so progress and results
        // reach the caller only through OrderPayListener and the result dialogs.
        llRechargeOrPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payWith == notNeedPay) {
                    ToastUtils.show(getContext(), context.getString(R.string.please_choose_pay_type_str));
                } else {
                    dismiss();
                    // Balance pays against the order directly, JD first fetches its SDK
                    // parameters, and the ali, WeChat and bank channels first create a server
                    // order.
                    if (payWith == payWithBlance) {
                        intSurePayWithBalance();
                    } else if (payWith == payWithJD) {
                        // payByJD receives an Activity, so with any other Context nothing is sent
                        // and no callback fires.
                        if (mContext instanceof Activity) {
                            getJDpayParams((Activity) mContext);
                        }
                    } else {
                        getChargeOrder();
                    }
                }
            }
        });
    }


    /**
     * Keeps at most one channel checked. When the given box is checked, it records that channel in
     * payWith and unchecks the other four. Boxes that were checked re-enter this method unchecked,
     * which changes nothing but the layout requests. An unchecked box leaves payWith unchanged.
     * Example: checking cbAliPay sets payWith to 3 and clears bank, WeChat, balance and JD.
     */
    public void cleanCheckedStatus(CheckBox checkBox) {
        if (checkBox == cbBankPay) {
            if (checkBox.isChecked()) {
                payWith = payWithBank;
                cbWeiChatPay.setChecked(false);
                cbAliPay.setChecked(false);
                cbBlancePay.setChecked(false);
                cbJDPay.setChecked(false);
            }
        }

        if (checkBox == cbWeiChatPay) {
            if (checkBox.isChecked()) {
                payWith = payWithWeiChat;
                cbBankPay.setChecked(false);
                cbAliPay.setChecked(false);
                cbBlancePay.setChecked(false);
                cbJDPay.setChecked(false);
            }
        }


        if (checkBox == cbAliPay) {
            if (checkBox.isChecked()) {
                payWith = payWithAli;
                cbBankPay.setChecked(false);
                cbWeiChatPay.setChecked(false);
                cbBlancePay.setChecked(false);
                cbJDPay.setChecked(false);
            }
        }

        if (checkBox == cbJDPay) {
            if (checkBox.isChecked()) {
                payWith = payWithJD;
                cbBankPay.setChecked(false);
                cbAliPay.setChecked(false);
                cbWeiChatPay.setChecked(false);
                cbBlancePay.setChecked(false);
            }
        }

        if (checkBox == cbBlancePay) {
            if (checkBox.isChecked()) {
                payWith = payWithBlance;
                cbBankPay.setChecked(false);
                cbWeiChatPay.setChecked(false);
                cbAliPay.setChecked(false);
                cbJDPay.setChecked(false);
            }
        }

        cbBankPay.requestLayout();
        cbWeiChatPay.requestLayout();
        cbAliPay.requestLayout();
        cbBlancePay.requestLayout();
        cbJDPay.requestLayout();
    }

    /**
     * 充值或者立即支付界面
     */
    private void getChargeOrder() {
        // Builds the order-creation request from the stored user info, payMoney and the mode, and
        // chooses its type from payType and payWith. The user info must be present, because its
        // fields are read without a check.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        GetChargeOrderRequest getChargeOrderRequest = new GetChargeOrderRequest();
        getChargeOrderRequest.setUserId(userInfo.getUserId());
        getChargeOrderRequest.setPhone(userInfo.getPhone());
        getChargeOrderRequest.setPrice(payMoney);

        // Order type "1" is the deposit and "2" any other order; type "2" also carries the cycle,
        // relet and car ids. Violation payment then overrides the type with "-1".
        if (shoudChargeDesposit) {
            getChargeOrderRequest.setOrdertype("1");
        } else {
            getChargeOrderRequest.setOrdertype("2");
            getChargeOrderRequest.setCycleId(cycleId);
            getChargeOrderRequest.setReletId(reletId);
            getChargeOrderRequest.setCarId(carId);
        }
        // 当订单为逾期崔缴费时候
        if ("pay_peccancy".equals(payType)) {
            getChargeOrderRequest.setOrdertype("-1");
        }

        //是否为还车支付渠道
        if (!Utils.isEmpty(orderID) && (payType.equals("pay")) && (payWith == payWithAli)) {
            getChargeOrderRequest.setType(Constants.GET_PAY_PAY_ALI);
            getChargeOrderRequest.setCarOrderId(orderID);
        }

        //支付宝充值渠道
        if (!Utils.isEmpty(orderID) && (payType.equals("pay_peccancy")) && (payWith == payWithAli)) {
            getChargeOrderRequest.setType(Constants.GET_CHARGE_ALI);
            getChargeOrderRequest.setCarOrderId(orderID);
        }

        //还车微信支付渠道
        if (!Utils.isEmpty(orderID) && (payType.equals("pay")) && (payWith == payWithWeiChat)) {
            getChargeOrderRequest.setType(Constants.GET_PAY_WEIXIN);
            getChargeOrderRequest.setCarOrderId(orderID);
        }

        //还车微信支付渠道为违章状态
        if (!Utils.isEmpty(orderID) && (payType.equals("pay_peccancy")) && (payWith == payWithWeiChat)) {
            getChargeOrderRequest.setType(Constants.GET_CHARGE_WEIXIN);
            getChargeOrderRequest.setCarOrderId(orderID);
        }

        // 银联支付
        if (!Utils.isEmpty(orderID) && (payType.equals("pay")) && (payWith == payWithBank)) {
            getChargeOrderRequest.setType(Constants.GET_PAY_UNION);
            getChargeOrderRequest.setCarOrderId(orderID);
        }

        //违章缴费
        if (!Utils.isEmpty(orderID) && payType.equals("pay_peccancy") && (payWith == payWithBank)) {
            getChargeOrderRequest.setType(Constants.GET_CHARGE_UNION);
            getChargeOrderRequest.setCarOrderId(orderID);
        }


        // Recharge and deposit carry no car order, so only the GET_CHARGE_ type is set, whatever
        // orderID holds.
        if ((payType.equals("recharge") || payType.equals("DEPOSIT"))
                && payWith == payWithWeiChat) {
            getChargeOrderRequest.setType(Constants.GET_CHARGE_WEIXIN);
        }


        //支付宝
        if ((payType.equals("recharge") || payType.equals("DEPOSIT")) && payWith == payWithAli) {
            getChargeOrderRequest.setType(Constants.GET_CHARGE_ALI);
        }

        if ((payType.equals("recharge") || payType.equals("DEPOSIT")) && payWith == payWithBank) {
            getChargeOrderRequest.setType(Constants.GET_CHARGE_UNION);
        }


        // onOrderStartPay fires before the request is posted, and each later outcome follows
        // through the other callbacks.
        if (orderPayListener != null) {
            orderPayListener.onOrderStartPay();
        }

        NetworkManager.instance().doPost(getChargeOrderRequest,
                UrlConstants.GET_RECHARGE_ORDER_URL, GetChargeOderResponse.class,
                new ResultCallBack<GetChargeOderResponse>() {
                    @Override
                    public void onDataReturn(GetChargeOderResponse response) {
                        // Messages carrying [-802], [-803] or [-808] end the flow. [-802] reports
                        // type "3" with no message, [-808] passes the server message through, and
                        // [-803] reports empty values. This check comes before the success test,
                        // so a marked message fails the payment regardless of that test.
                        if (response != null && !Utils.isEmpty(response.getMessage()) && (response
                                .getMessage().contains("[-802]") || response.getMessage().contains
                                ("[-803]") || response.getMessage().contains("[-808]"))) {
                            if (orderPayListener != null) {
                                if (response.getMessage().contains("[-802]")) {
                                    orderPayListener.onOrderPayFaild("3", "");
                                } else if (response.getMessage().contains("[-808]")) {
                                    orderPayListener.onOrderPayFaild("", response.getMessage());
                                } else {
                                    orderPayListener.onOrderPayFaild("", "");
                                }
                            }
                        } else {
                            if (response != null && response.getData() != null) {
                                String couponStatus = response.getData().getCouponStatus();
                                String couponMsg = response.getData().getCouponMsg();
                                // Coupon status "1" or "2" from the server stops the payment and
                                // hands both coupon fields to the caller.
                                if ("1".equals(couponStatus) || "2".equals(couponStatus)) {
                                    if (orderPayListener != null) {
                                        orderPayListener.onOrderPayFaild(couponStatus, couponMsg);
                                    }
                                    return;
                                }
                            }

                            // onGetpayOrderSucess fires for every response that reaches this
                            // point, before the success test decides whether insurePay runs.
                            if (orderPayListener != null) {
                                orderPayListener.onGetpayOrderSucess();
                            }

                            if (NetworkManager.instance().isSucess(response)) {
                                // The payment SDK call receives the order id the server just
                                // returned, not orderID.
                                insurePay(response.getData().getOrderId());
                            }
                        }
                    }

                    // Transport errors report a plain failure with an empty type and message.
                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError, error);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPayFaild("", "");
                        }
                    }
                });
    }


    /**
     * Fourth optional trailing constructor argument. It is sent with the order-creation, JD
     * parameter and balance requests, and stays null when not given.
     */
    private String carId;
    //京东支付权限验证
    private void getJDpayParams(final Activity activity) {
        // Follows the same rules as getChargeOrder for user fields, price and order type, with its
        // own JD type choice. It also sets payOrderCode: pay gives RENT, recharge CHARGE, DEPOSIT
        // DEPOSIT and pay_peccancy CHARGE. The response carries the parameters for payByJD rather
        // than an order id.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        JdPayParamsRequest jdPayParamsRequest = new JdPayParamsRequest();
        jdPayParamsRequest.setUserId(userInfo.getUserId());
        jdPayParamsRequest.setPhone(userInfo.getPhone());
        jdPayParamsRequest.setPrice(payMoney);

        if (shoudChargeDesposit) {
            jdPayParamsRequest.setOrdertype("1");
        } else {
            jdPayParamsRequest.setOrdertype("2");
            jdPayParamsRequest.setCycleId(cycleId);
            jdPayParamsRequest.setReletId(reletId);
            jdPayParamsRequest.setCarId(carId);
        }
        // 当订单为逾期崔缴费时候
        if ("pay_peccancy".equals(payType)) {
            jdPayParamsRequest.setOrdertype("-1");
        }

        //是否为还车支付渠道
        if (!Utils.isEmpty(orderID) && (payType.equals("pay") || payType.equals("pay_peccancy")) && (payWith ==
                payWithJD)) {
            // Order and violation payments share GET_PAY_WITH_JD and attach carOrderId when
            // orderID is non-empty; recharge and deposit use GET_CHARGE_WITH_JD without it.
            jdPayParamsRequest.setType(Constants.GET_PAY_WITH_JD);
            jdPayParamsRequest.setCarOrderId(orderID);
        }

        //充值
        if ((payType.equals("recharge") || payType.equals("DEPOSIT")) && payWith == payWithJD) {
            jdPayParamsRequest.setType(Constants.GET_CHARGE_WITH_JD);
        }

        if ("pay".equals(payType)) {
            jdPayParamsRequest.setPayOrderCode("RENT");
        }

        if ("recharge".equals(payType)) {
            jdPayParamsRequest.setPayOrderCode("CHARGE");
        }

        if ("DEPOSIT".equals(payType)) {
            jdPayParamsRequest.setPayOrderCode("DEPOSIT");
        }

        if ("pay_peccancy".equals(payType)) {
            jdPayParamsRequest.setPayOrderCode("CHARGE");
        }

        if (orderPayListener != null) {
            orderPayListener.onOrderStartPay();
        }

        NetworkManager.instance().doPost(jdPayParamsRequest,
                UrlConstants.PAY_JD_PAY_PARAMS_GET_URL, JDpayParamsResponse.class,
                new ResultCallBack<JDpayParamsResponse>() {
                    @Override
                    public void onDataReturn(JDpayParamsResponse response) {
                        // Unlike getChargeOrder, the coupon status is checked first and the
                        // [-802]/[-803]/[-808] markers only afterwards, and both checks apply only
                        // to successful responses that carry data.
                        if (NetworkManager.instance().isSucess(response) && response.getData()
                                != null) {

                            String couponStatus = response.getData().getCouponStatus();
                            String couponMsg = response.getData().getCouponMsg();
                            if ("1".equals(couponStatus) || "2".equals(couponStatus)) {
                                if (orderPayListener != null) {
                                    orderPayListener.onOrderPayFaild(couponStatus, couponMsg);
                                }
                                return;
                            }

                            if (Utils.isEmpty(response.getMessage()) || (!response
                                    .getMessage().contains(
                                            "[-802]") && !response.getMessage().contains("[-803]")
                                    && !response.getMessage()
                                    .contains("[-808]"))) {
                                // A response with no marker reports onPayDataGetSucess straight
                                // away and then starts payByJD, whose listener also forwards
                                // onPayDataGetSucess.
                                if (orderPayListener != null) {
                                    orderPayListener.onPayDataGetSucess();
                                }
                                insurePayByJD(activity, response.getData());
                            } else if (orderPayListener != null) {
                                // A [-808] message replaces couponMsg, so the caller sees the
                                // server's text; the other markers keep the coupon fields.
                                if (response.getMessage().contains("[-808]")) {
                                    couponMsg = response.getMessage();
                                }
                                orderPayListener.onOrderPayFaild(couponStatus, couponMsg);
                            }

                        } else {
                            // Unsuccessful responses, or ones without data, fail with type "3"
                            // only for [-802]; the null check covers a missing response.
                            if (orderPayListener != null) {
                                if (response != null && !Utils.isEmpty(response.getMessage()) &&
                                        response.getMessage().contains("[-802]")) {
                                    orderPayListener.onOrderPayFaild("3", "");
                                } else {
                                    orderPayListener.onOrderPayFaild("", "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError, error);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPayFaild("", "");
                        }
                    }
                });
    }

    /**
     * 执行支付操作
     */
    public void insurePay(String orderId) {
        // Starts the chosen SDK payment through PayManager for an order id returned by the server.
        // Only the ali, WeChat and bank channels are handled here; other payWith values start no
        // payment. Success codes passed to onOrderPaySucess are 3 for ali, 2 for WeChat and 5 for
        // bank, and only recharge also shows the success dialog. Failures are reported to the
        // caller first, then the failure dialog for the current payType is shown.
        if (payWith == payWithAli) {
            payManager.zhiFuBaoPay(payMoney, orderId, payType, new PayResultListener() {
                @Override
                public void onPayDataGetSucess() {
                    if (orderPayListener != null) {
                        orderPayListener.onPayDataGetSucess();
                    }
                }

                @Override
                public void onPaySucceed() {
                    // Each recognised payType reports the same code, and an unrecognised payType
                    // reports nothing.
                    if ("recharge".equals(payType)) {
                        showSucceedDiolg("recharge", payMoney);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    } else if ("pay".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    } else if ("DEPOSIT".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    } else if ("pay_peccancy".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    }
                }

                @Override
                public void onPayDefeat() {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPayFaild("", "");
                    }

                    if ("recharge".equals(payType)) {
                        showErrorDialog("recharge");
                    } else if ("DEPOSIT".equals(payType)) {
                        showErrorDialog("DEPOSIT");

                    } else if ("pay".equals(payType)) {
                        showErrorDialog("pay");
                    } else if ("pay_peccancy".equals(payType)) {
                        showErrorDialog("pay_peccancy");
                    }
                }
            });
        } else if (payWith == payWithWeiChat) {
            // Without the WeChat app the payment fails at once with a toast and a plain failure,
            // before any prepay id is requested.
            if (!msgApi.isWXAppInstalled()) {
                ToastUtils.show(context, context.getResources().getString(R.string.not_install_weichat_str));
                if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }
                return;
            }
            // Results come back through WXPayEntryActivity.WeiXinListener rather than
            // PayResultListener, using the same three callback names.
            payManager.weixinGetPrepayId(payMoney, orderId, payType, new WXPayEntryActivity.WeiXinListener() {

                @Override
                public void onPayDataGetSucess() {
                    if (orderPayListener != null) {
                        orderPayListener.onPayDataGetSucess();
                    }
                }


                @Override
                public void onPaySucceed() {
                    if ("recharge".equals(payType)) {
                        showSucceedDiolg("recharge", payMoney);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    } else if ("pay".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    } else if ("DEPOSIT".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    } else if ("pay_peccancy".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    }
                }

                @Override
                public void onPayDefeat() {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPayFaild("", "");
                    }
                    if ("recharge".equals(payType)) {
                        showErrorDialog("recharge");
                    } else if ("DEPOSIT".equals(payType)) {
                        showErrorDialog("DEPOSIT");
                    } else if ("pay".equals(payType)) {
                        showErrorDialog("pay");
                    } else if ("pay_peccancy".equals(payType)) {
                        showErrorDialog("pay_peccancy");
                    }
                }
            });
        } else if (payWith == payWithBank) {
            // The bank branch also passes mContext to payByUnionPay, which the ali and WeChat
            // calls do not receive.
            payManager.payByUnionPay(mContext, payMoney, orderId, payType, new PayResultListener() {

                @Override
                public void onPayDataGetSucess() {
                    if (orderPayListener != null) {
                        orderPayListener.onPayDataGetSucess();
                    }
                }

                @Override
                public void onPaySucceed() {
                    if ("recharge".equals(payType)) {
                        showSucceedDiolg("recharge", payMoney);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    } else if ("pay".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    } else if ("DEPOSIT".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    } else if ("pay_peccancy".equals(payType)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    }

                }

                @Override
                public void onPayDefeat() {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPayFaild("", "");
                    }
                    if ("recharge".equals(payType)) {
                        showErrorDialog("recharge");
                    } else if ("DEPOSIT".equals(payType)) {
                        showErrorDialog("DEPOSIT");
                    } else if ("pay".equals(payType)) {
                        showErrorDialog("pay");
                    } else if ("pay_peccancy".equals(payType)) {
                        showErrorDialog("pay_peccancy");
                    }
                }
            });
        }

        ListenerManager.instance().setOnOrderPayPushMessageListener(new OnOrderPayPushMessageListener() {
            @Override
            public void onOrderPaySucessPush() {
                if (orderPayListener != null) {

                }
            }
        });
    }


    /**
     * Runs the JD SDK payment with the parameters from getJDpayParams; its callbacks match
     * insurePay's, except that success is reported with code 4.
     */
    private void insurePayByJD(Activity activity, JDpayParams jDpayParams) {
        payManager.payByJD(activity, jDpayParams, new PayResultListener() {

            @Override
            public void onPayDataGetSucess() {
                if (orderPayListener != null) {
                    orderPayListener.onPayDataGetSucess();
                }
            }

            @Override
            public void onPaySucceed() {
                if ("recharge".equals(payType)) {
                    showSucceedDiolg("recharge", payMoney);
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                } else if ("pay".equals(payType)) {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                } else if ("DEPOSIT".equals(payType)) {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                } else if ("pay_peccancy".equals(payType)) {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                }

            }

            @Override
            public void onPayDefeat() {
                if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }
                if ("recharge".equals(payType)) {
                    showErrorDialog("recharge");
                } else if ("DEPOSIT".equals(payType)) {
                    showErrorDialog("DEPOSIT");
                } else if ("pay".equals(payType)) {
                    showErrorDialog("pay");
                } else if ("pay_peccancy".equals(payType)) {
                    showErrorDialog("pay_peccancy");
                }
            }
        });
    }


    /**
     * 确认余额支付
     */
    private void intSurePayWithBalance() {
        // Balance payment needs an order, so with an empty orderID nothing is sent and no callback
        // fires. The request carries the order, cycle, relet and car ids, payMoney and the
        // verify-token URL.
        if (!Utils.isEmpty(orderID)) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            PayRequest payRequest = new PayRequest();
            payRequest.setPhone(userInfo.getPhone());
            payRequest.setUserId(userInfo.getUserId());
            payRequest.setOrderID(orderID);
            payRequest.setCycleId(cycleId);
            payRequest.setPrice(payMoney);
            payRequest.setReletId(reletId);
            payRequest.setCarId(carId);
            payRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
            if (orderPayListener != null) {
                orderPayListener.onOrderStartPay();
            }

            NetworkManager.instance().doPost(payRequest, UrlConstants.PAY_BY_BALANCE_URL,
                    PayInfoResponse.class, new ResultCallBack<PayInfoResponse>() {
                        @Override
                        public void onDataReturn(PayInfoResponse response) {
                            if (NetworkManager.instance().isSucess(response) && response.getData()
                                    != null) {
                                // isBalancePay "1" is the only success. It logs the analytics
                                // event, shows a toast, requests the balance again with no
                                // listener and reports code 1.
                                if ("1".equals(response.getData().getIsBalancePay())) {
                                    UmengEventStatisticsManager.instance().onEvent("0000601");
                                    ToastUtils.show(mContext, mContext.getString(R.string.pay_sucess_str));
                                    UserDataHelper.instance(mContext).getBalance(null);
                                    if (orderPayListener != null) {
                                        orderPayListener.onOrderPaySucess(1);
                                    }
                                } else {
                                    // Any other isBalancePay value fails with the server message
                                    // when it contains [-808], and with the coupon fields
                                    // otherwise.
                                    if (orderPayListener != null) {
                                        if (!Utils.isEmpty(response.getMessage()) && response.getMessage().contains("[-808]")) {
                                            orderPayListener.onOrderPayFaild("", response
                                                    .getMessage());
                                        } else {
                                            String couponStatus = response.getData()
                                                    .getCouponStatus();
                                            String couponMsg = response.getData()
                                                    .getCouponMsg();
                                            orderPayListener.onOrderPayFaild(couponStatus,
                                                    couponMsg);
                                        }
                                    }
                                }
                            } else {
                                if (orderPayListener != null) {
                                    // A failed response may come without a response or message
                                    // here; that is reported as a plain failure.
                                    if (response != null && !Utils.isEmpty(response.getMessage())
                                            && response.getMessage().contains("[-802]")) {
                                        // Same marker mapping as the other flows: [-802] becomes
                                        // type "3" and [-808] passes the server message through.
                                        orderPayListener.onOrderPayFaild("3", "");
                                    } else if (response != null && !Utils.isEmpty(response.getMessage())
                                            && response.getMessage().contains("[-808]")) {
                                        orderPayListener.onOrderPayFaild("", response.getMessage());
                                    } else {
                                        orderPayListener.onOrderPayFaild("", "");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError, String error) {
                            super.onError(volleyError, error);
                            if (orderPayListener != null) {
                                orderPayListener.onOrderPayFaild("", "");
                            }
                        }
                    });
        }
    }


    /**
     * Picks the message by type and always uses the notify title. Only pay uses
     * R.string.pay_faild_string; any unmatched type, such as pay_peccancy, keeps the defaults,
     * which match the recharge and deposit text.
     */
    public void showErrorDialog(String type) {
        String title = context.getString(R.string.notify_title_str);
        String msg = context.getResources().getString(R.string.pay_charge_faild_str);

        if ("recharge".equals(type)) {
            title = mContext.getString(R.string.notify_title_str);
            msg = context.getResources().getString(R.string.pay_charge_faild_str);
        }

        if ("pay".equals(type)) {
            title = mContext.getString(R.string.notify_title_str);
            msg = context.getResources().getString(R.string.pay_faild_string);

        }

        if ("DEPOSIT".equals(type)) {
            title = mContext.getString(R.string.notify_title_str);
            msg = context.getResources().getString(R.string.pay_charge_faild_str);
        }

        // The negative button's handler adds no action of its own.
        alertDialog = new AlertDialog(context).builder().setTitle(title).setMsg(msg).setNegativeButton(context
                .getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialog.show();
    }

    /**
     * 充值成功提示
     */
    public void showSucceedDiolg(String type, String money) {
        // Called only after a successful recharge. The dialog is made non-cancellable and not
        // closable by an outside touch; the title is set only for recharge, and the message is
        // always R.string.charge_money_sucess.
        AlertDialog builder = new AlertDialog(context).builder();
        builder.setCancelable(false);
        builder.setOutTouchCancelable(false);
        if (type.equals("recharge")) {
            builder.setTitle("提示");
        }

        builder.setMsg(context.getResources().getString(R.string.charge_money_sucess));

        builder.setNegativeButton("知道了", null);
        builder.show();
    }


    /**
     * Two-step show: the channel request is posted first, and its success handler calls show(),
     * which builds the view. The flag set here makes that build follow the server lists. On
     * failure the dialog never appears and the listener receives false.
     */
    public void show(OnGetPayWayListener onGetPayWayListener) {
        getPayType(onGetPayWayListener);
        shouldGetPayWayFirst = true;
    }

    public void setOnGetPayWayInterrupte(OnGetPayWayInterrupte onGetPayWayInterrupte) {
        this.onGetPayWayInterrupte = onGetPayWayInterrupte;
    }

    /**
     * initView builds a new content view on every call, so showing twice rebuilds the rows,
     * listeners and default selection.
     */
    @Override
    public void show() {
        initView();
        super.show();
    }

    /**
     * 获取支付渠道，存放部分渠道存在优惠活动
     */
    public void getPayType(final OnGetPayWayListener onGetPayWayListener) {
        // Asks the server which channels apply, sending payType "1" for order payment, "0" for
        // recharge and deposit, and none for violation payment. On success it stores both lists,
        // shows the dialog and then reports true. On failure or error it reports false, and a
        // [-121] message also goes to onGetPayWayInterrupte.
        if (onGetPayWayListener != null) {
            onGetPayWayListener.onStartGetPay();
        }
        PayWayTypeRequest payWayTypeRequest = new PayWayTypeRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        payWayTypeRequest.setPhone(userInfo.getPhone());
        payWayTypeRequest.setUserId(userInfo.getUserId());
        if ("pay".equals(payType)) {
            payWayTypeRequest.setPayType("1");
        }

        if ("recharge".equals(payType) || "DEPOSIT".equals(payType)) {
            payWayTypeRequest.setPayType("0");
        }


        NetworkManager.instance().doPost(payWayTypeRequest, UrlConstants.GET_PAY_WAY_TYPE_URL,
                PayWayTypeResponse.class, new ResultCallBack<PayWayTypeResponse>() {
                    @Override
                    public void onDataReturn(PayWayTypeResponse response) {
                        if (NetworkManager.instance().isSucess(response)) {
                            payWayInfos = response.getData().getPayWayInfo();
                            supportPayWays = response.getData().getSupportPayWays();
                            // show() runs before onGetPaySucessed(true), so the caller is told
                            // only after the view is built and shown.
                            show();
                            if (onGetPayWayListener != null) {
                                onGetPayWayListener.onGetPaySucessed(true);
                            }
                        } else {
                            if (onGetPayWayListener != null) {
                                onGetPayWayListener.onGetPaySucessed(false);
                            }

                            if (response != null && !Utils.isEmpty(response.getMessage()) &&
                                    response.getMessage().contains("[-121]")) {
                                if (onGetPayWayInterrupte != null) {
                                    onGetPayWayInterrupte.onIterrupte("[-121]");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError, error);
                        if (onGetPayWayListener != null) {
                            onGetPayWayListener.onGetPaySucessed(false);
                        }
                    }
                });
    }


    public OrderPayListener getOrderPayListener() {
        return orderPayListener;
    }


    public TimeListener getTimeListener() {
        return timeListener;
    }

    /**
     * Each callback reads this field when it fires, so a listener set after show() still receives
     * later stages.
     */
    public void setOrderPayListener(OrderPayListener orderPayListener) {
        this.orderPayListener = orderPayListener;
    }

    /**
     * 关闭对话框监听
     */
    public interface OnDialogCloseListener {
        /**
         * Called only when the close icon is tapped, after dismiss; the countdown ending and other
         * ways of closing do not call it.
         */
        void onDialogClosed();
    }


    public OnDialogCloseListener getOnDialogCloseListener() {
        return onDialogCloseListener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener) {
        this.onDialogCloseListener = onDialogCloseListener;
    }


    /**
     * Must be called before show(), because initView reads payTypeStringRes while building; 0
     * leaves tvPayType unchanged.
     */
    public void setTvPayTypeStr(int id) {
        this.payTypeStringRes = id;
    }

    /**
     * 支付状态回调
     */

    public interface OrderPayListener {
        /**
         * Called just before a payment request is posted: order creation, JD parameters or balance
         * payment.
         */
        void onOrderStartPay();

        /**
         * Called when payment data is ready, either from a PayManager listener or directly after
         * JD parameters with no marker.
         */
        void onPayDataGetSucess();

        /**
         * This class passes payway 1 for balance, 2 for WeChat, 3 for ali, 4 for JD and 5 for
         * bank.
         */
        void onOrderPaySucess(int payway);

        /**
         * Called only on the getChargeOrder path, once the order-creation response passes the
         * marker and coupon checks.
         */
        void onGetpayOrderSucess();

        /**
         * @param messgae 错误信息
         */
        void onOrderPayFaild(String type, String messgae);
    }


    /**
     * 列表时间状态回调
     */
    public interface TimeListener {

        /**
         * The dialog parses a non-empty currentTime with Long.valueOf before formatting it, and
         * ignores an empty one.
         */
        void onTimeChanged(String currentTime);

        /**
         * The dialog's implementation dismisses itself without notifying onDialogCloseListener.
         */
        void onTimeFinished();
    }

    public interface OnGetPayWayListener {
        /**
         * Called before the channel request is posted; onGetPaySucessed then reports the outcome
         * once.
         */
        void onStartGetPay();

        // 是否成功接收到数据
        void onGetPaySucessed(boolean isSucess);
    }

    /**
     * This class passes only the code "[-121]", when the channel request fails with that marker.
     */
    public interface OnGetPayWayInterrupte {

        void onIterrupte(String code);
    }
}
