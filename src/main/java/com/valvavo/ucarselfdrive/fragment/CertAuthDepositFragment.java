/*
 * Shows the deposit step of certification and offers several ways to settle it: paying the
 * deposit, applying for a Zhima credit exemption, or an Alipay or union pre-authorization.
 * initViews reads the entry flags and order parameters from the arguments and sets initial
 * visibility from operator and cached credit info. It then calls getChargeDepositInfo, whose data
 * setDespositInfo turns into the visible sections. initListener wires each button to
 * UserDataHelper, PayManager or ListenerManager callbacks. needChargeMoneyCount is shared state:
 * setDespositInfo and the post-payment wallet refresh write it, and the charge button reads it.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.utils.SpannableStringParams;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.CommonCustomerCenterNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.actitvity.WebDialog;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * 保证金认证页面
 */
public class CertAuthDepositFragment extends BaseFragment {
    // 是否来自银联的预授权界面
    private boolean isFromOrderPreAuthor = false;
    // 是否来自用户中心页面
    private boolean isFromUserInfoPage = false;

    private TextView tvChargeDeposit;
    private TextView tvZhimaCert;
    private TextView tvJdXiaoBai;
    private TextView tvUnionFree;
    private TextView tvDespositNeedCharge;
    private MyTextView tvChargeDespositDecription;
    private TextView tvFreeDespositInfo;
    private RelativeLayout llFreeDespositInfo;
    /**
     * Holds the most recently created web dialog; each page-load callback reads this field rather
     * than a local, so it shows whichever dialog was assigned to it last.
     */
    private WebDialog webDialog;
    private TextView tvUnionPreAuthDescription;
    private TextView tvUnionPreAuth;
    private TextView tvUnionPreAuthLable;
    private RelativeLayout llUnionPreAuthorInfo;
    private RelativeLayout llAlipayPreAuthorInfo;
    private TextView tvAlipayPreAuthLable;
    private TextView tvAlipayPreAuthDescription;
    private TextView tvAlipayPreAuth;
    // 支付宝预授权协议说明
    private LinearLayout llAliPreAuthorLayout;
    private CheckBox cbAgreeAlipayPreauthor;
    private TextView tvAgreeAlipayPreauthor;
    // 支付宝预授权提示信息
    private TextView tvAlipayPreAuthNoticeForUser;
    /**
     * Amount string the charge button pays. setDespositInfo sets it from getDeposit(), and
     * getBalanceData replaces it with the account deposit after a successful payment. A null or
     * empty value, or one that parses to zero, stops the charge flow with a toast.
     */
    private String needChargeMoneyCount;
    // 订单类型
    private String orderType = "";
    // 订单结束时间
    private String orderEndTime = "";

    // 车型id
    private String carTypeId = "";
    // 城市运营商信息id
    private String cityOperatorId = "";

    @Override
    public View onCreateView() {
        View view = View.inflate(getActivity(), R.layout.fragment_cert_auth_deposit_layout, null);
        return view;
    }

    @Override
    public void initViews(View view) {
        // The arguments carry two entry flags and the order and car parameters that are forwarded
        // to the deposit info request. A missing string key leaves its field null. A non-empty
        // book_order_type is what later marks the page as reached from a booking.
        Bundle bundle = getArguments();
        isFromOrderPreAuthor = bundle.getBoolean("is_from_pre_author", false);
        isFromUserInfoPage = bundle.getBoolean("is_from_user_info_page", false);
        orderType = bundle.getString("book_order_type");
        orderEndTime = bundle.getString("book_order_end_time");
        carTypeId = bundle.getString("carTypeId");
        cityOperatorId = bundle.getString("cityOperatorId");
        tvChargeDeposit = (TextView) view.findViewById(R.id.tv_charge_deposit);
        tvZhimaCert = (TextView) view.findViewById(R.id.tv_zhima_cert);
        tvJdXiaoBai = (TextView) view.findViewById(R.id.tv_jd_xiaobai);
        tvUnionFree = (TextView) view.findViewById(R.id.tv_union_free);
        llFreeDespositInfo = (RelativeLayout) view.findViewById(R.id.ll_free_desposit_info);
        tvDespositNeedCharge = (TextView) view.findViewById(R.id.tv_desposit_need_charge);
        tvChargeDespositDecription = (MyTextView) view.findViewById(R.id.tv_charge_deposit_description);
        tvFreeDespositInfo = (TextView) view.findViewById(R.id.tv_free_desposit_info);
        tvUnionPreAuthDescription = (TextView) view.findViewById(R.id.tv_union_pre_auth_description);
        tvUnionPreAuth = (TextView) view.findViewById(R.id.tv_union_pre_auth);
        tvUnionPreAuthLable = (TextView) view.findViewById(R.id.tv_union_pre_auth_lable);
        llUnionPreAuthorInfo = (RelativeLayout) view.findViewById(R.id.ll_union_pre_author_info);
        llAlipayPreAuthorInfo = (RelativeLayout) view.findViewById(R.id.ll_alipay_pre_author_info);
        tvAlipayPreAuthLable = (TextView) view.findViewById(R.id.tv_alipay_pre_auth_lable);
        tvAlipayPreAuthDescription = (TextView) view.findViewById(R.id.tv_alipay_pre_auth_description);
        llAliPreAuthorLayout = (LinearLayout) view.findViewById(R.id.ll_ali_pre_author_layout);
        cbAgreeAlipayPreauthor = (CheckBox) view.findViewById(R.id.cb_agree_alipay_preauthor);
        tvAgreeAlipayPreauthor = (TextView) view.findViewById(R.id.tv_agree_alipay_preauthor);
        tvAlipayPreAuthNoticeForUser = (TextView) view.findViewById(R.id.tv_alipay_pre_auth_notcie_for_user);
        tvAlipayPreAuth = (TextView) view.findViewById(R.id.tv_alipay_pre_auth);
        // 是否允许免押
        OperatorInfo operatorInfo = UserDataHelper.instance(getActivity()).getOperatorInfo();
        // Operator switches decide which exemption options appear at first; the credit info checks
        // below can still force llFreeDespositInfo visible with their own message.
        if (operatorInfo.isAllowedFreeDesposit()) {
            llFreeDespositInfo.setVisibility(View.VISIBLE);
        } else {
            llFreeDespositInfo.setVisibility(View.GONE);
        }
        // 是否允许京东免押
        if (operatorInfo.isShowJDFree()) {
            tvJdXiaoBai.setVisibility(View.VISIBLE);
        } else {
            tvJdXiaoBai.setVisibility(View.GONE);
        }
        // 是否允许银联免押
        if (operatorInfo.isShowUnionFree()) {
            tvUnionFree.setVisibility(View.VISIBLE);
        } else {
            tvUnionFree.setVisibility(View.GONE);
        }
        // 判断芝麻信用情况,如果芝麻信用不通过,那么显示相应的提示,并按钮显示为重新申请
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AlipayZhimaCreditInfo alipayZhimaCreditInfo = UserDataHelper.instance(getActivity()).getAlipayZhimaCreditInfo();
        // Login type picks which credit message is shown. Types other than 0 and 2 show the
        // message only when isDeposit() is false. Types 1 and 3 show it whatever isDeposit()
        // returns, so for them the second block covers the first. For example, type 1 with
        // isDeposit() true skips the first block but still shows the message in the second.
        int loginType = userInfo.getLoginType();
        if (loginType != 0 && loginType != 2) {
            if (alipayZhimaCreditInfo != null && !alipayZhimaCreditInfo.isDeposit() && !Utils.isEmpty(alipayZhimaCreditInfo.getMsg())) {
                llFreeDespositInfo.setVisibility(View.VISIBLE);
                tvFreeDespositInfo.setText(alipayZhimaCreditInfo.getMsg());
            }
        }
        // 支付宝方式登录
        if (loginType == 1 || loginType == 3) {
            if (alipayZhimaCreditInfo != null && !Utils.isEmpty(alipayZhimaCreditInfo.getMsg())) {
                llFreeDespositInfo.setVisibility(View.VISIBLE);
                tvFreeDespositInfo.setText(alipayZhimaCreditInfo.getMsg());
            }
        }

        // 从用户中心直接过来
        setAliZmxyNotPassMessage(alipayZhimaCreditInfo);
        // 获取保证金数据
        getChargeDepositInfo();
    }

    /**
     * Acts only when the page was opened from the user info page and credit info exists with
     * isDeposit() false. It shows the message only if one is present, but relabels tvZhimaCert to
     * the apply-again text even when the message is empty.
     */
    private void setAliZmxyNotPassMessage(AlipayZhimaCreditInfo alipayZhimaCreditInfo) {
        if (isFromUserInfoPage && alipayZhimaCreditInfo != null && !alipayZhimaCreditInfo.isDeposit()) {
            if (!Utils.isEmpty(alipayZhimaCreditInfo.getMsg())) {
                llFreeDespositInfo.setVisibility(View.VISIBLE);
                tvFreeDespositInfo.setText(alipayZhimaCreditInfo.getMsg());
            }
            tvZhimaCert.setText(getResources().getString(R.string.use_car_apply_again_str));
        }
    }

    @Override
    public void initListener() {
        tvAlipayPreAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The agreement box must be ticked first. Otherwise a dialog names the protocol
                // title, and if no protocol info is cached the click does nothing at all.
                if (!cbAgreeAlipayPreauthor.isChecked()) {
                    ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getActivity()).getChargeDespositInfo();
                    if (chargeDespositInfo != null && chargeDespositInfo.getAlipreProtocol() != null) {
                        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new
                                CommonCustomerCenterNoticeDialog(getActivity(), "请先勾选《" + chargeDespositInfo.getAlipreProtocol().getTitle() + "》");
                        commonCustomerCenterNoticeDialog.show();
                    }
                } else {
                    // 支付宝预授权
                    UserDataHelper.instance(getActivity());
                    if (!UserDataHelper.checkAliPayInstalled(getActivity())) {
                        UserDataHelper.instance(getActivity()).showAliAppDownloadDialog(getActivity());
                    } else {
                        // Allows one press of this view per 10000 ms. getLeftTime is in
                        // milliseconds and is shown in whole seconds by integer division: 3500 ms
                        // left gives "3". Under 1000 ms no toast appears, but the press is still
                        // dropped.
                        if (!KeyDownInterceptManager.instance().canPress(v.getId(), 10000)) {
                            int lefTime = KeyDownInterceptManager.instance().getLeftTime(v.getId());
                            if (lefTime / 1000 > 0) {
                                ToastUtils.show(getContext(), "点击过于频繁，请于" + lefTime / 1000 + "秒后进行重试");
                            }
                            return;
                        }
                        ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getActivity()).getChargeDespositInfo();
                        // Starts the Alipay pre-authorization with an empty first string and the
                        // price from the cached deposit info; the result arrives through the
                        // listener methods below.
                        PayManager.getInstance(getActivity()).aliPayPreAuthor(getActivity(), "", chargeDespositInfo.getAlipreAuthorPrice(), new PayManager.OrderPayListener() {
                            @Override
                            public void onOrderStartPay() {

                            }

                            @Override
                            public void onOrderPaySucess(int payWay) {
                                // 预授权成功
                                ToastUtils.show(getActivity(), "支付宝预授权成功");
                                // 通知预授权结果
                                if (ListenerManager.instance().getUseCarListener() != null) {
                                    // Tells the use-car listener, if one is registered, that
                                    // pre-authorization succeeded, then closes the host activity
                                    // unless it is already gone.
                                    ListenerManager.instance().getUseCarListener().onPreAuthor("1", 1);
                                }
                                // 预授权成功后关闭页面
                                if (getActivity() != null && !SystemUtils.isActivityDestory(getActivity())) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onOrderPayFaild(String couponStatus, String couponMsg) {
                                // Clears the press throttle on failure so the user can retry at
                                // once instead of waiting out the 10 seconds; success keeps it,
                                // since the activity is finished anyway.
                                KeyDownInterceptManager.instance().reset(v.getId());
                            }

                            @Override
                            public void onPayDataGetSucess() {

                            }

                            @Override
                            public void onGetpayOrderSucess() {

                            }
                        });
                    }
                }
            }
        });
        // Both the label and the agreement text open the same protocol page.
        tvAlipayPreAuthLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAliPreAuthorProtocol();
            }
        });
        tvAgreeAlipayPreauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAliPreAuthorProtocol();
            }
        });
        tvUnionPreAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 银联预授权
                if (ListenerManager.instance().getOnPreAuthorOperatorListener() != null) {
                    ListenerManager.instance().getOnPreAuthorOperatorListener().preAuthorBookCar();
                }
            }
        });
        tvUnionPreAuthLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperatorInfo operatorInfo = UserDataHelper.instance(getActivity()).getOperatorInfo();
                if (operatorInfo != null) {
                    // The loading dialog is shown before the web page starts loading. The page URL
                    // is the description constant followed by the operator id. The callback always
                    // dismisses the loading dialog but shows the web dialog only when the page
                    // loaded.
                    showDialog("");
                    String htmlDescription = UrlConstants.PRE_AUTHOR_DESCRIPTION_URL + operatorInfo.getOperatorId();
                    webDialog = new WebDialog(getActivity(), htmlDescription, new WebDialog.OnPageLoadListener() {
                        @Override
                        public void onPageLoaded(boolean isSucessed) {
                            dismissDialog();
                            if (isSucessed) {
                                webDialog.show();
                            }
                        }
                    });
                }
            }
        });
        /***********************普通支付逻辑********************************/
        tvChargeDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 普通充值方式
                if (Utils.isEmpty(needChargeMoneyCount) || (Double.valueOf(needChargeMoneyCount) == 0)) {
                    ToastUtils.showCenter(getActivity(), getResources().getString(R.string.dispost_charge_error_str), Toast.LENGTH_SHORT);
                    return;
                }
                // 支付逻辑
                UserDataHelper.instance(getActivity()).showPayDialog((BaseActivity) getActivity(), needChargeMoneyCount, new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {

                    }

                    @Override
                    public void onOrderPaySucess(int payWay) {
                        // 刷新余额数据
                        getBalanceData();
                        showDialog("");
                        UserDataHelper.instance(getActivity()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                            @Override
                            public void onDataUpdateFinished() {
                                dismissDialog();
                                // 跳到认证完成页面
                                AuthSucessFragment authSucessFragment = new AuthSucessFragment();
                                Bundle bundle = new Bundle();
                                // Type 1 with empty info tells AuthSucessFragment the deposit was
                                // settled by a normal charge.
                                bundle.putInt("cert_desposit_type_key", 1);
                                bundle.putString("cert_desposit_info", "");
                                authSucessFragment.setArguments(bundle);
                                // A callback arriving after detach is ignored.
                                if (getActivity() == null) {
                                    return;
                                }
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.rl_fragment_contain, authSucessFragment, FragmentHelp.CERT_AUTH_SUCESS_TAG);
                                // commitAllowingStateLoss lets the switch happen even if the
                                // callback arrives after the activity saved its state, where a
                                // plain commit would throw IllegalStateException.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }, true);
                    }

                    @Override
                    public void onOrderPayFaild(String couponStatus, String couponMsg) {

                    }

                    @Override
                    public void onPayDataGetSucess() {

                    }

                    @Override
                    public void onGetpayOrderSucess() {

                    }
                });
            }
        });
        // 申请芝麻信用免押
        tvZhimaCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests the Zhima authorization URL for the free-deposit scenario. Alipay is
                // launched only when the response succeeded and carries a non-empty callback URL;
                // in every other case the loading dialog is just dismissed.
                showDialog("");
                UserDataHelper.instance(getActivity()).getAlipayZhimaSchameUrl(Constants.ALIPAY_ZHIMA_CERIT_FREE_DESPOSIT,
                        new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener() {
                            @Override
                            public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response) {
                                dismissDialog();
                                if (NetworkManager.instance().isSucess(response)
                                        && response.getData() != null && !Utils.isEmpty(response.getData().getCallbackUrl())) {
                                    // 芝麻授权
                                    UserDataHelper.instance(getActivity()).lunchAlipayZhimaByUrl(getActivity(), response.getData().getCallbackUrl());
                                }
                            }

                            @Override
                            public void onAlipayZhimaSchameUrlGetFaild() {
                                dismissDialog();
                            }
                        });
            }
        });
        tvJdXiaoBai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 芝麻认证完成回调
        UserDataHelper.instance(getActivity()).setOnDespositAuthCompletedListener(new UserDataHelper.OnDespositAuthCompletedListener() {
            @Override
            public void onAlipayZhiMaDespositAuthCompleted(AlipayZhimaGetZhimaCreditInfoResponse alipayZhimaGetZhimaCreditInfoResponse) {
                if (alipayZhimaGetZhimaCreditInfoResponse != null && alipayZhimaGetZhimaCreditInfoResponse.getData() != null
                        && !Utils.isEmpty(alipayZhimaGetZhimaCreditInfoResponse.getData().getMsg())) {
                    llFreeDespositInfo.setVisibility(View.VISIBLE);
                    tvFreeDespositInfo.setText(alipayZhimaGetZhimaCreditInfoResponse.getData().getMsg());
                    if (!alipayZhimaGetZhimaCreditInfoResponse.getData().isDeposit()) {
                        tvZhimaCert.setText(getResources().getString(R.string.use_car_apply_again_str));
                    }
                }
                if (ListenerManager.instance().getCertUploadAndAuthCompletedListener() != null) {
                    ListenerManager.instance().getCertUploadAndAuthCompletedListener().onAlipayZhimaAuthCompleted();
                }
            }
        });
    }

    /**
     * Opens the protocol only when the cached deposit info has both a title and a URL; otherwise
     * the click has no effect.
     */
    private void showAliPreAuthorProtocol() {
        ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getActivity()).getChargeDespositInfo();
        if (chargeDespositInfo != null && chargeDespositInfo.getAlipreProtocol() != null
                && !Utils.isEmpty(chargeDespositInfo.getAlipreProtocol().getTitle())
                && !Utils.isEmpty(chargeDespositInfo.getAlipreProtocol().getUrl())) {
            // 显示支付宝预授权协议
            String htmlDescription = chargeDespositInfo.getAlipreProtocol().getUrl();
            showDialog("");
            webDialog = new WebDialog(getActivity(), htmlDescription, new WebDialog.OnPageLoadListener() {
                @Override
                public void onPageLoaded(boolean isSucessed) {
                    dismissDialog();
                    if (isSucessed) {
                        webDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 获取保证金文案数据
     */
    private void getChargeDepositInfo() {
        // Asks for fresh deposit info with the city operator, order type, end time and car type.
        // Meanwhile any cached copy is applied right away, so the page fills at once and is
        // overwritten when the callback delivers new data.
        UserDataHelper.instance(getActivity()).getChargeDepositInfo(new UserDataHelper.OnDespositChargeInfoListener() {
            @Override
            public void onDespositChargeInfoGetted(ChargeDespositInfo chargeDespositInfo) {
                setDespositInfo(chargeDespositInfo);
            }
        }, cityOperatorId, orderType, orderEndTime, carTypeId);
        ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getActivity()).getChargeDespositInfo();
        if (chargeDespositInfo != null) {
            setDespositInfo(chargeDespositInfo);
        }
    }

    /**
     * 设置保证金认证相关信息
     *
     * @param chargeDespositInfo
     */
    private void setDespositInfo(ChargeDespositInfo chargeDespositInfo) {
        // 需要充值的金额
        needChargeMoneyCount = chargeDespositInfo.getDeposit();
        tvDespositNeedCharge.setText("￥" + chargeDespositInfo.getOperatorDeposit());
        // The Alipay section shows whenever the feature is open. Its notice, button and agreement
        // row appear only when orderType is non-empty, meaning the page came from a booking.
        if (chargeDespositInfo.isAlipayPreAuthOpen()) {
            // 支持支付宝预授权
            llAlipayPreAuthorInfo.setVisibility(View.VISIBLE);
            // 从预约订单过来的才显示预授权
            if (isDesopositAuthorFormOrderPreBook()) {
                // 从预约界面过来
                tvAlipayPreAuthNoticeForUser.setVisibility(View.VISIBLE);
                tvAlipayPreAuth.setVisibility(View.VISIBLE);
                llAliPreAuthorLayout.setVisibility(View.VISIBLE);
            } else {
                tvAlipayPreAuthNoticeForUser.setVisibility(View.GONE);
                tvAlipayPreAuth.setVisibility(View.GONE);
                llAliPreAuthorLayout.setVisibility(View.GONE);
            }
        } else {
            llAlipayPreAuthorInfo.setVisibility(View.GONE);
        }
        // 判断是否显示预授权
        if (chargeDespositInfo.isPreAuthorOpen()) {
            // 显示预授权描述信息
            llUnionPreAuthorInfo.setVisibility(View.VISIBLE);
            // The union button depends on the is_from_pre_author flag, not on orderType as the
            // Alipay controls do.
            if (isFromOrderPreAuthor) {
                // 从预约订单过来，显示预授权按钮
                tvUnionPreAuth.setVisibility(View.VISIBLE);
            } else {
                // 不显示
                tvUnionPreAuth.setVisibility(View.GONE);
            }
        } else {
            // 隐藏预授权描述信息
            llUnionPreAuthorInfo.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(chargeDespositInfo.getAlipreAuthorDesc())) {
            tvAlipayPreAuthDescription.setText(chargeDespositInfo.getAlipreAuthorDesc());
        }
        // Overrides the notice visibility set above. The notice shows only when pre-authorization
        // is unavailable and a message exists. So a booking entry with pre-authorization available
        // ends with the notice hidden.
        if (!chargeDespositInfo.isAlipayPreAuthAviable() && !Utils.isEmpty(chargeDespositInfo.getAlipreAuthMsg())) {
            tvAlipayPreAuthNoticeForUser.setVisibility(View.VISIBLE);
            tvAlipayPreAuthNoticeForUser.setText(chargeDespositInfo.getAlipreAuthMsg());
        } else {
            tvAlipayPreAuthNoticeForUser.setVisibility(View.GONE);
        }
        // 支付宝预授权协议显示
        if (chargeDespositInfo.getAlipreProtocol() != null && !Utils.isEmpty(chargeDespositInfo.getAlipreProtocol().getTitle())) {
            // Builds the colored protocol text. The span starts one character before "@" and runs
            // for the title length plus two. For example, "read [@] now" with title "ABC" puts "@"
            // at index 6, so start is 5 and end is 10, coloring "[ABC]" together with its
            // brackets.
            String protocolStr = getContext().getResources().getString(R.string.ali_pre_author_protocol_str);
            int start = protocolStr.indexOf("@") - 1;
            int end = start + chargeDespositInfo.getAlipreProtocol().getTitle().length() + 2;
            protocolStr = protocolStr.replace("@", chargeDespositInfo.getAlipreProtocol().getTitle());
            SpannableStringParams timeSpannableStringParams = new SpannableStringParams(start, end, Color.parseColor("#E0B368"));
            tvAgreeAlipayPreauthor.setText(Utils.getDiffColorString(protocolStr, timeSpannableStringParams));
        }
        // 芝麻信用描述信息
        if (!Utils.isEmpty(chargeDespositInfo.getZmxyDscription())) {
            // The server description wins; otherwise the resource text is formatted with the
            // chargeable amount.
            tvFreeDespositInfo.setText(chargeDespositInfo.getZmxyDscription());
        } else {
            tvFreeDespositInfo.setText(String.format(getResources().getString(R.string.alipay_zhima_cert_info_str), needChargeMoneyCount));
        }
        // 显示芝麻信用失败描述详情
        AlipayZhimaCreditInfo alipayZhimaCreditInfo = UserDataHelper.instance(getActivity()).getAlipayZhimaCreditInfo();
        // Re-applies the not-passed message because the line above just overwrote
        // tvFreeDespositInfo.
        setAliZmxyNotPassMessage(alipayZhimaCreditInfo);
        // 银联预授权描述信息
        if (!Utils.isEmpty(chargeDespositInfo.getPreAuthorDesc())) {
            // Falls back to the resource text with the pre-authorization price formatted in as a
            // string.
            tvUnionPreAuthDescription.setText(chargeDespositInfo.getPreAuthorDesc());
        } else {
            // 银联预授权描述为空
            tvUnionPreAuthDescription.setText(String.format(getResources().getString(R.string.union_pre_author_info_str), "" + chargeDespositInfo.getPreAuthorPrice()));
        }
        // 保证金金额说明
        if (!Utils.isEmpty(chargeDespositInfo.getDepositExplain())) {
            String decription = chargeDespositInfo.getDepositExplain();
            tvChargeDespositDecription.setText(decription);
        }
    }

    // 刷新保证金数据
    private void getBalanceData() {
        // Replaces both the chargeable amount and the displayed amount with the wallet's account
        // deposit. A failed response or null data leaves both unchanged, and the loading dialog is
        // dismissed either way.
        showDialog("");
        UserDataHelper.instance(getActivity()).getUserWelletInfo(new UserDataHelper.OnUserWelletGetCompletedListener() {

            @Override
            public void onUserWelletgetCompleted(BalanceResponse balanceResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(balanceResponse)) {
                    if (balanceResponse.getData() != null) {
                        // 显示真实数据
                        BalanceDataBean data = balanceResponse.getData();
                        needChargeMoneyCount = data.getAcccountdeposit();
                        tvDespositNeedCharge.setText("￥" + needChargeMoneyCount);
                    }
                }
            }
        });
    }

    /**
     * 是否为从预订单中过来的保证金认证
     *
     * @return
     */
    private boolean isDesopositAuthorFormOrderPreBook() {
        // A non-empty book_order_type argument is the sole sign that the page came from a booking;
        // null or empty counts as not.
        if (!Utils.isEmpty(orderType)) {

            return true;
        }
        return false;
    }
}
