/*
 * Wallet screen showing the available balance, the deposit, the virtual-currency (rebates) balance
 * and the coupon count, with pre-authorisation rows and links to detail screens. initView finds
 * the views and calls setData. setData starts setBalanceData, which runs two independent network
 * requests: wallet info through UserDataHelper and the available-coupon count by POST. setData
 * then shows or hides the bank and Alipay pre-auth rows, the coupon marker and the invoice row
 * from cached user and operator info. initListener wires each row to another activity and
 * registers ListenerManager callbacks, so that a deposit return, a recharge or an Alipay pre-auth
 * change reloads the shown data. canReturnDesposit is filled from the wallet reply and handed on
 * to the deposit detail screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AvailableCouponCountRequest;
import com.valvavo.ucarselfdrive.bean.response.AvailableCouponResponse;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.manager.DespositReturnListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnAliPreAuthorChargeListener;
import com.valvavo.ucarselfdrive.manager.OnMoneyChargeSucessListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 功能:我的钱包页面
 */
public class WalletActivity extends BaseActivity {

    private ImageButton mBack;

    private TextView mTitle;

    private TextView mUserBalanceTextView;

    private TextView mOrderMoneyTextView;

    private TextView tvBalanceLists;

    private ImageView ivTypeMarkerCoupons;

    private RelativeLayout mRlWalletCoupons;

    private RelativeLayout rlVirtualCurrency;

    private RelativeLayout rlDesposit;

    private TextView tvCouponsNumber;

    private TextView tvVirtualCurrency;

    private RelativeLayout mRlInvoiceRequest;

    private RelativeLayout rlWalletPreauth;

    private RelativeLayout rlWalletPreauthBank;

    private TextView bankPreauthStatus;

    private TextView zfbPreauthStatus;

    //押金是否可退
    private boolean canReturnDesposit = false;

    /**
     * Amount-entry dialog built by showPayDialog. Its cancel and confirm buttons dismiss it
     * through this field, so the field has to be assigned before either button can be clicked.
     */
    private AlertDialog dialog;

    /**
     * Amount typed in the recharge dialog. It is reset to "0" on cancel, after a payment dialog
     * has been opened, and on any dismissal of the amount dialog.
     */
    private String payMoney = "0";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        // The loading dialog opens before the views are found. setBalanceData opens it again, and
        // only the wallet-info callback there closes it.
        showDialog(null);
        mBack = (ImageButton) findViewById(R.id.ib_title_left);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mUserBalanceTextView = (TextView) findViewById(R.id.tv_balance);
        mOrderMoneyTextView = (TextView) findViewById(R.id.tv_violation_deposit);
        tvBalanceLists = (TextView) findViewById(R.id.tv_balance_lists);
        rlVirtualCurrency = (RelativeLayout) findViewById(R.id.rl_virtual_currency);
        rlWalletPreauth = (RelativeLayout) findViewById(R.id.rl_wallet_preauth);
        tvVirtualCurrency = (TextView) findViewById(R.id.tv_virtual_currency);
        mRlWalletCoupons = (RelativeLayout) findViewById(R.id.rl_wallet_coupons);
        mRlInvoiceRequest = (RelativeLayout)findViewById(R.id.rl_wallet_invoice);
        rlDesposit = (RelativeLayout) findViewById(R.id.rl_despost);
        tvCouponsNumber = (TextView) findViewById(R.id.tv_user_coupons);
        ivTypeMarkerCoupons = (ImageView) findViewById(R.id.iv_type_marker_coupons);
        mTitle.setText(R.string.user_wallet);
        rlWalletPreauthBank = (RelativeLayout) findViewById(R.id.rl_wallet_preauth_bank);
        bankPreauthStatus = (TextView)findViewById(R.id.bank_preauth_status);
        zfbPreauthStatus = (TextView)findViewById(R.id.zfb_preauth_status);
        // Called last because setData writes into the views found above.
        setData();
    }

    /**
     * 设置数据
     */
    private void setData(){

        // The requests are only started here. The rest of setData runs at once from cached data,
        // so the pre-auth and invoice rows are set before any reply arrives.
        setBalanceData();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();

        //银行预授权状态
        if (userInfo.isUserHasPreAuthor()){
            rlWalletPreauthBank.setVisibility(View.VISIBLE);
            bankPreauthStatus.setText(userInfo.getPreauthStatus());
        }else{
            rlWalletPreauthBank.setVisibility(View.GONE);
        }
        //支付宝预授权状态
        if (userInfo.isShowAlipayPreauthSwith()){
            rlWalletPreauth.setVisibility(View.VISIBLE);
            zfbPreauthStatus.setText(userInfo.getAlipayPreauthStatus());
        }else{
            rlWalletPreauth.setVisibility(View.GONE);
        }
        //优惠券
        if (getIntent().hasExtra("couponStatus")){
            String couponStatus = getIntent().getStringExtra("couponStatus");
            if ("1".equals(couponStatus)){
                ivTypeMarkerCoupons.setVisibility(View.VISIBLE);
            }else{
                ivTypeMarkerCoupons.setVisibility(View.GONE);
            }
        }

        // The invoice row is visible only when operator info exists and reports isDespositOpen
        // true. Null operator info hides it.
        if (UserDataHelper.instance(this).getOperatorInfo() != null){
            if (UserDataHelper.instance(this).getOperatorInfo().isDespositOpen()){
                mRlInvoiceRequest.setVisibility(View.VISIBLE);
            }else{
                mRlInvoiceRequest.setVisibility(View.GONE);
            }
        }else{
            mRlInvoiceRequest.setVisibility(View.GONE);
        }
    }

    /**
     * 设置账户信息数据
     */
    private void setBalanceData(){
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        // Only the wallet-info callback below dismisses this dialog; the coupon-count request does
        // not touch it.
        showDialog("");
        UserDataHelper.instance(WalletActivity.this).getUserWelletInfo(new UserDataHelper.OnUserWelletGetCompletedListener() {
            @Override
            public void onUserWelletgetCompleted(BalanceResponse t) {
                dismissDialog();
                // The fields change only on a successful reply with data. Otherwise the old texts
                // remain and canReturnDesposit keeps its earlier value, which is false before the
                // first success.
                if (NetworkManager.instance().isSucess(t)) {
                    if (t.getData() != null) {
                        BalanceDataBean dataBean = t.getData();
                        canReturnDesposit = dataBean.canReturnDesposit();
                        // Each amount is shown as the server sends it, prefixed with the yuan
                        // sign. For example, an available value of 12.5 shows "￥12.5".
                        mUserBalanceTextView.setText("￥" + dataBean.getAvailable());
                        mOrderMoneyTextView.setText("￥" + dataBean.getDeposit());
                        tvVirtualCurrency.setText("￥" + dataBean.getRebatesBalance());
                    }
                }
            }
        });
        AvailableCouponCountRequest availableCouponNumberRequest = new AvailableCouponCountRequest();
        availableCouponNumberRequest.setUserId(userInfo.getUserId());
        availableCouponNumberRequest.setPhone(userInfo.getPhone());
        // This request is independent of the wallet-info request, so the two replies can arrive in
        // either order.
        NetworkManager.instance().doPost(availableCouponNumberRequest, UrlConstants.COUPON_EFFECTIVE_URL, AvailableCouponResponse.class, new ResultCallBack<AvailableCouponResponse>() {
            @Override
            public void onDataReturn(AvailableCouponResponse t) {
                if (NetworkManager.instance().isSucess(t)) {
                    // The count text is replaced only when the returned sum is non-empty;
                    // otherwise the layout's text stays.
                    if (t.getData() != null && !TextUtils.isEmpty(t.getData().getSum())) {
                        tvCouponsNumber.setText(t.getData().getSum());
                    }
                }
            }
        });

    }


    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvBalanceLists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, MoneyListActivity.class));
            }
        });
        findViewById(R.id.tv_balance_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this,FixedMoneyActivity.class);
                startActivity(intent);
            }
        });

        mRlInvoiceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),InvoiceMainActivity.class);
                startActivity(intent);
            }
        });

        rlDesposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this,DespositDetailActivity.class);
                // Passes the value from the latest successful wallet reply. A click before any
                // reply passes false.
                intent.putExtra("CAN_RETURN_DESPOSIT",canReturnDesposit);
                startActivity(intent);
            }
        });
        rlWalletPreauth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AliPreAuthorCurrentAuthDetail.class);
                startActivity(intent);
            }
        });

        rlWalletPreauthBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this, PreAuthDetailActivity.class));
            }
        });

        mRlWalletCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, CouponActivity.class);
                // Started for a result with request code 0. onActivityResult checks only the
                // result code, which is 20 when the marker should be hidden.
                startActivityForResult(intent,0);
            }
        });
        rlVirtualCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, VirtualIconActivity.class));
            }
        });

        // A deposit return reported elsewhere reloads the balances through setBalanceData. The
        // same happens on a successful recharge below.
        ListenerManager.instance().setDespositReturnListener(new DespositReturnListener() {
            @Override
            public void onDespositReturnSucesss() {
                setBalanceData();
            }
        });

        ListenerManager.instance().setOnMoneyChargeSucessListener(new OnMoneyChargeSucessListener() {
            @Override
            public void onMoneyChargeSucess() {
                setBalanceData();
            }
        });
        // On an Alipay pre-auth change, the user info is refreshed first. Then setData rebuilds
        // the pre-auth rows from the new info and reloads the balances.
        ListenerManager.instance().setOnAliPreAuthorChargeListener(new OnAliPreAuthorChargeListener() {
            @Override
            public void onStatusCharged() {
                UserDataHelper.instance(WalletActivity.this).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        setData();
                    }
                },true);

            }
        });

    }

    /**
     * Builds the recharge amount dialog. Confirm checks the typed amount, opens a
     * PayOrRechargeDialog in "recharge" mode with it, and reloads the balances when payment
     * succeeds.
     */
    private void showPayDialog() {
        final AlertDialog.Builder payDialog = new AlertDialog.Builder(this);
        View mView = View.inflate(this, R.layout.pay_dailog, null);
        final TextView mCancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
        final EditText chargeMoneyCount = (EditText)mView.findViewById(R.id.et_changer_money_count);
        final TextView mConfirm = (TextView) mView.findViewById(R.id.tv_dialog_confirm);

        payDialog.setView(mView);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                payMoney = "0";
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Traced cases: "" shows the please-input toast; "abc" throws
                // NumberFormatException and shows the right-money toast; "0.005" or "-1" fails the
                // 0.01 minimum; "50" passes both checks.
                payMoney = chargeMoneyCount.getText().toString();

                if (Utils.isStringNull(payMoney)) {
                    ToastUtils.show(WalletActivity.this, getString(R.string.please_input_blance_str));
                } else {
                    try {
                        Double money = Double.valueOf(payMoney);
                        if (money < 0.01) {
                            ToastUtils.show(WalletActivity.this,getString(R.string.please_input_more_then_money));
                            return;
                        }
                        if (Double.parseDouble(payMoney) <= 0) {
                            ToastUtils.show(WalletActivity.this,getString(R.string.please_input_blance_str));
                            return;
                        }
                    }catch (NumberFormatException ne){
                        ToastUtils.show(WalletActivity.this,getString(R.string.please_input_right_money));
                        return ;
                    }
                    // The typed string is passed on as entered, not the parsed double, so "50.0"
                    // stays "50.0".
                    PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(WalletActivity.this,null,"recharge",payMoney);
                    payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                        @Override
                        public void onOrderStartPay() {
                            // The loading dialog covers the payment. It is closed on success,
                            // failure or when the pay data arrives, and a success also reloads the
                            // balances.
                            showDialog("");
                        }

                        @Override
                        public void onOrderPaySucess(int stateCode) {
                            dismissDialog();
                            setBalanceData();
                        }

                        @Override
                        public void onOrderPayFaild(String status, String message) {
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

                    // The same loading dialog is shown while payment methods are fetched and
                    // closed when the fetch finishes, whatever its outcome.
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
                    // The amount dialog closes once the payment dialog is up. The dismiss listener
                    // resets payMoney as well.
                    dialog.dismiss();
                    payMoney = "0";
                }
            }
        });


        // The dialog is assigned before it is shown, so the button listeners, which can only run
        // after show, always find it set.
        dialog = payDialog.create();
        dialog.show();

        // Registered after show; any dismissal, including a back press, resets the amount to "0".
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payMoney = "0";
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started-for-result activity returning code 20 hides the coupon marker. In this class
        // only the coupon screen is started for a result.
        if (20 == resultCode){
            ivTypeMarkerCoupons.setVisibility(View.GONE);
        }
    }
}
