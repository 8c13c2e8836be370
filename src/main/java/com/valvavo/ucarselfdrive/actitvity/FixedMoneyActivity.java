/*
 * Loads the recharge settings from the server and fills the screen from the returned
 * BalanceSetInfo: a list of fixed amounts, plus an other-amount field, a charge-info text and an
 * agreement link, each shown or hidden by that data. The charge button takes the typed amount if
 * there is one, otherwise the fixed amount selected in FixedChargeAdapter. It checks that the
 * amount parses and is at least 0.01, then opens PayOrRechargeDialog in "recharge" mode with the
 * amount string. Typing in the other-amount field clears the fixed selection. A successful payment
 * clears the field and calls ListenerManager's deposit-return listener if one is set.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BalanceSetInfo;
import com.android.applibrary.bean.BalanceSetResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.FixedChargeAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * @description 自服务---定额充值
 */

public class FixedMoneyActivity extends BaseActivity {
    private TextView mTitleTextView;
    private ListView xlsFixed;
    /**
     * Stays null until the settings load; the text watcher and the charge button both check for
     * null before using it.
     */
    private FixedChargeAdapter fixedChargeAdapter;

    private RelativeLayout rlAnotherMoney;//其他金额的父布局
    private EditText etOtherMoney;//其他金额
    private TextView tvFixedInfo;//固定充值提示信息
    private TextView txUrl;//充值协议链接
    private LinearLayout linUrl;

    private TextView tvGotoCharge;//去充值


    /**
     * Set from the settings response and stays null until a successful response arrives.
     */
    private BalanceSetInfo balanceSetInfo;

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_top_up_cashback;
    }

    @Override
    public void initView() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText("");
        xlsFixed = (ListView) findViewById(R.id.xls_fixed);

        rlAnotherMoney = (RelativeLayout) findViewById(R.id.rl_another_money);
        etOtherMoney = (EditText) findViewById(R.id.et_other_money);

        tvFixedInfo = (TextView) findViewById(R.id.tv_fixed_info);
        txUrl = (TextView) findViewById(R.id.tx_url);
        linUrl = (LinearLayout) findViewById(R.id.lin_url);

        tvGotoCharge = (TextView) findViewById(R.id.tv_goto_charge);

        // initData starts the settings request and also attaches the amount TextWatcher, so the
        // watcher exists before any settings arrive.
        initData();
    }

    private void initData(){
        showDialog("");
        BaseRequestParams requestParams = new BaseRequestParams();
        // Phone and user id are filled in only for a logged-in user; otherwise the request is sent
        // without them.
        if (UserDataManager.instance().isLogin()) {
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        NetworkManager.instance().doPost(requestParams, UrlConstants.APP_BALANCE_GETBALANCESET_URL, BalanceSetResponse.class, new ResultCallBack<BalanceSetResponse>() {
            @Override
            public void onDataReturn(BalanceSetResponse response) {
                dismissDialog();
                // A non-success response only dismisses the dialog and leaves every section as the
                // layout defines it.
                if(NetworkManager.instance().isSucess(response)){
                    balanceSetInfo = response.getData();
                    if(balanceSetInfo != null) {
                        if(balanceSetInfo.isShowOtherMoney()){
                            rlAnotherMoney.setVisibility(View.VISIBLE);
                        }else{
                            rlAnotherMoney.setVisibility(View.GONE);
                        }

                        if(Utils.isEmpty(balanceSetInfo.getChargeInfo())){
                            tvFixedInfo.setVisibility(View.GONE);
                        }else{
                            tvFixedInfo.setVisibility(View.VISIBLE);
                            tvFixedInfo.setText(balanceSetInfo.getChargeInfo());
                        }

                        if(Utils.isEmpty(balanceSetInfo.getChargeInfoUrl())){
                            linUrl.setVisibility(View.GONE);
                        }else{
                            linUrl.setVisibility(View.VISIBLE);
                        }

                        // The adapter receives both the money list and the other-amount field;
                        // updateView is called once the adapter is attached to the ListView.
                        fixedChargeAdapter = new FixedChargeAdapter(FixedMoneyActivity.this, balanceSetInfo.getMoneyList(), etOtherMoney);
                        xlsFixed.setAdapter(fixedChargeAdapter);

                        fixedChargeAdapter.updateView();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String message) {
                dismissDialog();
                super.onError(volleyError, message);
            }
        });
        // Any edit to the typed amount first clears the fixed-amount selection, so the charge
        // button never has to pick between a stale selection and a new typed value.
        etOtherMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cap is checked only when the edit starts at index 2 or later. Typing
                // "1000000" reaches start 6 on the last digit, gives 1000000 > 999999, and
                // replaces the text with "999999". That setText edit starts at 0, so the watcher
                // does not cap again. In either case the cursor moves to the end of the text.
                if (start > 1) {
                    double num = Double.parseDouble(s.toString());
                    if (num > 999999) {
                        // Caps the amount at the upper limit.
                        s = "999999";
                        etOtherMoney.setText(s);
                    }
                    etOtherMoney.setSelection(s.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (fixedChargeAdapter != null) {
                    fixedChargeAdapter.clearSelect();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListener() {
        tvGotoCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fixedChargeAdapter is only set after the settings load; before that only a
                // typed amount can be used.
                if (Utils.isStringNull(etOtherMoney.getText().toString().trim()) && (fixedChargeAdapter == null || Utils.isStringNull(fixedChargeAdapter.getSelectStr()))) {
                    ToastUtils.show(FixedMoneyActivity.this, "请确认充值金额");
                    return;
                }

                String payMoney;
                if (Utils.isEmpty(etOtherMoney.getText().toString().trim())) {//先检查手动输入的金额
                    payMoney = fixedChargeAdapter.getSelectStr();
                } else {
                    payMoney = etOtherMoney.getText().toString().trim();
                }

                Double money;
                try {
                    // "0.001" is rejected by the 0.01 minimum, while text such as "." or "abc"
                    // throws NumberFormatException and shows the invalid-amount toast.
                    money = Double.valueOf(payMoney);
                    if(money < 0.01){
                        ToastUtils.show(FixedMoneyActivity.this, getString(R.string.please_input_more_then_money));
                        return;
                    }

                    if (Double.parseDouble(payMoney) <= 0) {
                        ToastUtils.show(FixedMoneyActivity.this, getString(R.string.please_input_blance_str));
                        return;
                    }
                }catch(NumberFormatException e){
                    ToastUtils.show(FixedMoneyActivity.this, getString(R.string.please_input_right_money));
                    return;
                }

                // The amount goes to the dialog as the raw string, so a typed "50" stays "50" and
                // is not the parsed 50.0.
                PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(FixedMoneyActivity.this, null, "recharge", payMoney);
                payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                    // Starting the payment shows the blocking dialog, and each outcome callback
                    // below dismisses it.
                    @Override
                    public void onOrderStartPay() {
                        showDialog("");
                    }

                    @Override
                    public void onOrderPaySucess(int payWay) {
                        // On success the typed amount is cleared, and the deposit-return listener,
                        // if one is registered, is told the payment went through.
                        dismissDialog();
                        etOtherMoney.setText("");
                        if(ListenerManager.instance().getDespositReturnListener() != null){
                            ListenerManager.instance().getDespositReturnListener().onDespositReturnSucesss();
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
                // The spinner also covers fetching the available pay ways, and closes once that
                // fetch reports back.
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
        });

        txUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement opens in WebActivity, titled 充值协议, with the charge-info URL passed
                // as the intent data.
                if(!Utils.isEmpty(balanceSetInfo.getChargeInfoUrl())) {
                    Intent intent = new Intent(FixedMoneyActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", "充值协议");
                    String path3 = balanceSetInfo.getChargeInfoUrl();
                    Uri uri = Uri.parse(path3);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
