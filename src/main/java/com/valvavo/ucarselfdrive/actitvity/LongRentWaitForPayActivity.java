/*
 * Screen that shows a long-rent instalment awaiting payment and lets the user pick a coupon and
 * pay it. initView registers for EventBus, reads orderId and loads the payment detail.
 * initOrderData posts the order and current coupon, stores the response and calls setData to
 * render the coupon row, amounts and a sorted list of fee rows. Picking a coupon on the coupon
 * screen comes back through getCoupon, which reloads the detail with that coupon. goToPay either
 * confirms a zero amount straight from balance or opens the payment dialog. On success it notifies
 * the order managers and listeners, then finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongRentWaitPayDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentOrderDetailParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentWaitPayDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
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
 * 功能描述:长租待支付页面
 */

public class LongRentWaitForPayActivity extends BaseActivity {
    private ImageButton ibtitleleft;
    private TextView tvTitle;
    private View titleUnderLine;
    private String orderId = "";
    private LinearLayout llLongRentDetail;
    private RelativeLayout rlCoupon;
    private TextView tvCouponMoney;
    private TextView tvInfo;
    private TextView tvFinalPay;
    private TextView tvGotoPay;
    private TextView tvForPayedTitle;
    private TextView tvForPayedData;
    /**
     * Coupons from the latest detail response; the coupon row opens the chooser only when this
     * list is non-empty.
     */
    private ArrayList<Coupon> couponList;
    /**
     * Final amount as text, possibly with a "￥" sign that goToPay strips before parsing.
     */
    private String allMoney = "";
    private LongRentWaitPayDetailBean longRentWaitPayDetailBean;
    /**
     * Slot 0 holds the cached account balance and slot 1 the instalment id from the detail
     * response. The whole array goes to PayOrRechargeDialog, and slot 1 alone goes to the balance
     * payment call.
     */
    private String[] balance = new String[2];
    /**
     * Coupon sent with each detail request; null means no coupon, sent as an empty id.
     */
    private Coupon currentCoupon;
    private LayoutInflater inflater;
    /**
     * Tag sent to the coupon screen and compared with Coupon.getComFrom, so events meant for other
     * screens are ignored.
     */
    private String activityFrom = "LongRentWaitForPayActivity";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_long_rent_waitfor_pay;
    }

    @Override
    public void initView() {
        // Guarded so that running initView again does not register twice. onDestroy unregisters
        // with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        orderId = getIntent().getStringExtra("orderId");
        // Balance is taken once from the cached user data and is not refreshed when the detail
        // reloads.
        balance[0] = String.valueOf(UserDataHelper.instance(this).getBalance());
        inflater=LayoutInflater.from(this);
        ibtitleleft = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        titleUnderLine = findViewById(R.id.title_under_line);
        tvTitle.setText("");
        titleUnderLine.setVisibility(View.GONE);
        tvForPayedTitle=(TextView) findViewById(R.id.tv_for_payed_title);
        tvForPayedData=(TextView) findViewById(R.id.tv_for_payed_data);
        llLongRentDetail = (LinearLayout) findViewById(R.id.ll_long_rent_detail);
        rlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tvCouponMoney = (TextView) findViewById(R.id.tv_coupon_money);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvFinalPay = (TextView) findViewById(R.id.tv_final_pay);
        tvGotoPay = (TextView) findViewById(R.id.tv_goto_pay);
        initOrderData();
    }


    /**
     * EventBus delivers this on the main thread, and priority 20 puts it ahead of lower-priority
     * subscribers for the same Coupon event.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        if (coupon == null || SystemUtils.isActivityDestory(this)) {
            return;
        }
        // Only coupons tagged for this screen are applied. Any other event returns before anything
        // changes.
        if (activityFrom.equals(coupon.getComFrom())) {
            currentCoupon = coupon;
        } else {
            return;
        }
        if (coupon != null && "-100".equals(coupon.getId())) {
            currentCoupon = null;//优惠券id等于-100的时候就代表是不使用任何优惠券
        }
        initOrderData();
    }

    /**
     * Called at start, after each coupon change and after a failed payment, so the amounts shown
     * always match the coupon last sent. Phone and user id are added only when logged in.
     */
    private void initOrderData() {
        showDialog("");
        LongRentOrderDetailParams longRentOrderDetailParams = new LongRentOrderDetailParams();
        longRentOrderDetailParams.setOrderId(orderId);
        if (currentCoupon != null) {
            longRentOrderDetailParams.setCouponId(currentCoupon.getId());
        } else {
            longRentOrderDetailParams.setCouponId("");
        }
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            longRentOrderDetailParams.setPhone(userInfo.getPhone());
            longRentOrderDetailParams.setUserId(userInfo.getUserId());
        }

        NetworkManager.instance().doPost(longRentOrderDetailParams, UrlConstants.INSTALMENT2PAYDETAIL_URL, LongRentWaitPayDetailResponse.class, new ResultCallBack<LongRentWaitPayDetailResponse>() {
            @Override
            public void onDataReturn(LongRentWaitPayDetailResponse response) {
                dismissDialog();
                // The loading dialog is closed before the success check, so a failed response
                // leaves the old data on screen without a spinner.
                if (NetworkManager.instance().isSucess(response)) {
                    if (response.getData() == null) {
                        return;
                    }
                    longRentWaitPayDetailBean = response.getData();
                    couponList = longRentWaitPayDetailBean.getCouponList();
                    // The instalment id from the server fills balance slot 1 before any payment
                    // can use it.
                    balance[1] = longRentWaitPayDetailBean.getInstalmentId();
                    setData();
                }
            }
        });
    }

    private void setData() {
        if (longRentWaitPayDetailBean != null) {
            // The coupon row has three states: an applied coupon shows its amount, otherwise a
            // count of usable coupons, otherwise a disabled "none available" label.
            if (longRentWaitPayDetailBean.isCanUseCoupon()) {
                rlCoupon.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(longRentWaitPayDetailBean.getCouponMoney())) {
                    tvCouponMoney.setText(longRentWaitPayDetailBean.getCouponMoney());
                    tvCouponMoney.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                    tvCouponMoney.setTextColor(getResources().getColor(R.color.white));
                } else if (couponList != null && couponList.size() > 0) {
                    tvCouponMoney.setBackgroundResource(R.drawable.coupon_able_background);
                    rlCoupon.setEnabled(true);
                    tvCouponMoney.setText("您有" + couponList.size() + "张可用优惠券");
                    tvCouponMoney.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rlCoupon.setEnabled(false);
                    tvCouponMoney.setText("暂无可用优惠券");
                    tvCouponMoney.setTextColor(getResources().getColor(R.color.black_gray_color));
                    tvCouponMoney.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                }
            } else {
                rlCoupon.setVisibility(View.GONE);
            }
            tvForPayedTitle.setText(longRentWaitPayDetailBean.getLongFirstPayBean().getFirstPayMoney());
            tvForPayedData.setText(longRentWaitPayDetailBean.getLongFirstPayBean().getFirstPayData());
            tvInfo.setText(longRentWaitPayDetailBean.getDescribe());
            allMoney = longRentWaitPayDetailBean.getFinalPay();
            tvFinalPay.setText(longRentWaitPayDetailBean.getFinalPay());

           // Keys look like "order|label". After sorting, only the part after the first "|" is
           // shown, and the value goes beside it.
           Map<String, String> mps = sortMap(longRentWaitPayDetailBean.getLongFirstPayBean().getMp());
            String tvName = "";
            // Old rows are removed before the null check, so a response without the map clears the
            // list instead of keeping stale rows.
            llLongRentDetail.removeAllViews();
            if (mps == null) {
                return;
            }
            for (Iterator<Map.Entry<String, String>> entries = mps.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();

                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_long_rent_detail_item, null);
                llLongRentDetail.addView(view);
                TextView txName = (TextView) view.findViewById(R.id.tx_title);
                TextView txValue = (TextView) view.findViewById(R.id.tv_value);
                tvName = key.substring(key.indexOf("|") + 1, key.length());
                txName.setText(tvName);
                txValue.setText(mps.get(key));

                // Only the last row gets a 10dp bottom margin so the list ends with spacing.
                if (!entries.hasNext()) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, DisplayUtil.dip2px(this, 10f));
                    view.requestLayout();
                }
            }

        }

    }

    /**
     * Pays the instalment from the account balance. The returned flags decide the outcome:
     * isBalancePay "1" is success, couponStatus "1" only shows the server message, and
     * couponStatus "2" shows it, refreshes order data and closes the screen.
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
                if (!NetworkManager.instance().isSucess(response)) {
                    return;
                }
                if (response.getData() == null) {
                    return;
                }

                if ("1".equals(response.getData().getIsBalancePay())) {
                    UmengEventStatisticsManager.instance().onEvent("0000601");
                    ToastUtils.show(LongRentWaitForPayActivity.this, getString(R.string.pay_order_fora));
                    OrderManager.instance().refushFaciliesCarFragment();
                    if (OrderManager.instance().getOrderListUpdateListener() != null) {
                        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                    }
                    OrderManager.instance().getLongRentHasInstalMent2PayInfo(orderId);
                    finish();
                } else if ("1".equals(response.getData().getCouponStatus())) {
                    ToastUtils.show(LongRentWaitForPayActivity.this, response.getData().getCouponMsg());
                } else if ("2".equals(response.getData().getCouponStatus())) {
                    ToastUtils.show(LongRentWaitForPayActivity.this, response.getData().getCouponMsg());
                    OrderManager.instance().refushFaciliesCarFragment();
                    OrderManager.instance().queryNotPayOrder();
                    if (OrderManager.instance().getOrderListUpdateListener() != null) {
                        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                    }
                    finish();
                } else {
                    ToastUtils.show(LongRentWaitForPayActivity.this, getString(R.string.order_pay_faild_str));
                }
            }
        }, balance[1]);
    }

    /**
     * Orders keys by the text before the first "|", shorter prefixes first and equal lengths
     * compared as text, so integer prefixes without leading zeros sort numerically. For example,
     * "2|Rent" comes before "10|Deposit" because the prefix "2" is shorter. Each key must contain
     * "|". Keys with the same prefix compare equal, so only one of them stays in the TreeMap. A
     * null or empty map is returned as it is.
     */
    private Map<String, String> sortMap(Map<String, String> myMap) {
        Map<String, String> treeMap = myMap;
        if (myMap != null && !myMap.isEmpty()) {
            treeMap = new TreeMap<String, String>(
                    new Comparator<String>() {

                        @Override
                        public int compare(String obj1, String obj2) {
                            // shorter prefix before "|" sorts first, equal lengths compare as text
                            int length1 = obj1.substring(0, obj1.indexOf("|")).length();
                            int length2 = obj2.substring(0, obj2.indexOf("|")).length();
                            int num = length1 != length2
                                    ? (length1 > length2 ? 1 : -1) : obj1.substring(0, obj1.indexOf("|")).compareTo(obj2.substring(0, obj2.indexOf("|")));
                            return num;
                        }
                    });
            treeMap.putAll(myMap);
        }

        return treeMap;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initListener() {
        ibtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without coupons the row does nothing, which also covers the disabled state set
                // in setData.
                if (couponList == null || couponList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                intent.putExtra("coupons", couponList);
                intent.putExtra("activityFrom", activityFrom);
                startActivity(intent);
            }
        });

        tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
    }

    /**
     * Does nothing until a detail response has arrived.
     */
    private void goToPay() {
        if (longRentWaitPayDetailBean != null) {
            //应付金额为0时直接确认支付
            if (!Utils.isEmpty(allMoney.replace("￥", "")) && Double.valueOf(allMoney.replace("￥", "")) == 0.0) {
                intSurePayWithBalance();
                return;
            }

            PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(LongRentWaitForPayActivity.this, orderId, "pay", allMoney.replace("￥", ""), balance);
            payOrRechargeDialog.setTvPayTypeStr(R.string.insure_pay_str);//设置确认支付方式 而不是显示立即支付
            payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
                @Override
                public void onStartGetPay() {
                    showDialog("");
                }

                @Override
                public void onGetPaySucessed(boolean isGotoPay) {
                    dismissDialog();
                }
            });
            payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                @Override
                public void onOrderStartPay() {
                    showDialog("");
                }

                @Override
                public void onOrderPaySucess(int payType) {
                    dismissDialog();
                    ToastUtils.show(LongRentWaitForPayActivity.this, getResources().getText(R.string.pay_sucess_str));
                    OrderManager.instance().queryNotPayOrder();
                    OrderManager.instance().getLongRentHasInstalMent2PayInfo(orderId);
                    if (ListenerManager.instance().getOnLongRentInstallmentListener() != null) {
                        ListenerManager.instance().getOnLongRentInstallmentListener().onPaySucess();
                    }
                    if (OrderManager.instance().getOrderListUpdateListener() != null) {
                        OrderManager.instance().getOrderListUpdateListener().onOrderUpdate();
                    }
                    finish();
                }

                @Override
                public void onOrderPayFaild(String payType, String msg) {
                    dismissDialog();
                    if (!Utils.isEmpty(msg) && msg.contains("[-808]")) {
                        //接口返回错误码[-808]的时候需要用户点击刷新按钮重新请求
                        String dialogInfo = msg.substring(0, msg.lastIndexOf("[") - 1);
                        LongRentInfoDialog longRentInfoDialog = new LongRentInfoDialog(LongRentWaitForPayActivity.this, "温馨提示", dialogInfo, "刷新");
                        longRentInfoDialog.setOnSureListener(new LongRentInfoDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                initOrderData();
                            }
                        });
                        longRentInfoDialog.show();
                    } else {
                        initOrderData();
                    }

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
