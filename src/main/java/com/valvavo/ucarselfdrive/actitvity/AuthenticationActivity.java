/*
 * Runs the rental certification flow inside one fragment container and decides which step to show:
 * certificate image upload, deposit authorization, or the success page. initView reads the intent
 * extras, asks for deposit info and then calls swithFragment, which chooses a step from the user's
 * certification status and the cached deposit and credit info. Listeners registered in
 * initListener move the flow on from upload to deposit or success when a step reports completion.
 * onNewIntent takes a redirect URI, trades its auth code for an access token and then fetches
 * credit info; a passing result refreshes the user info and shows the success page. When opened
 * from the pre-authorization page, the activity also shows a pre-authorization dialog and handles
 * rebooking, cancelling and paying that order.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.fragment.AuthSucessFragment;
import com.valvavo.ucarselfdrive.fragment.CertAuthDepositFragment;
import com.valvavo.ucarselfdrive.fragment.CertUploadAndAuthenticationFragment;
import com.valvavo.ucarselfdrive.manager.FragmentHelp;
import com.valvavo.ucarselfdrive.manager.LastBookCarReqestInfoManager;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnCertAuthImageChangedListener;
import com.valvavo.ucarselfdrive.manager.OnPreAuthorOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnUserAuthStepCompletedListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

public class AuthenticationActivity extends BaseActivity {
    private RelativeLayout rlFragmentContain;
    private ImageView ivTitleBack;
    private TextView tvCenterTitle;
    /**
     * Set when the upload fragment reports an image change and cleared when the upload step
     * completes. The title back button and the back key use it to decide whether leaving the
     * upload step needs confirmation.
     */
    private boolean shouldShowExitDialog = false;
    private boolean isFromOrderPreAuthor = false;
    private boolean isFromUserInfoPage = false;
    private long exitTime = 0;
    private boolean isBookCarNeedDesposit = false;//是否是预授权订单
    /**
     * Compared against "600" and "800" to choose which deposit info request to make.
     * getStringExtra returns null when the extra is absent, which replaces this empty default.
     */
    private String orderType = "";
    private String orderEndTime = "";
    private String carTypeId = "";
    private String cityOperatorId = "";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_authentication_layout;
    }

    @Override
    public void setSystemBarBackgroudThemeColor(boolean editable, int id) {
        super.setSystemBarBackgroudThemeColor(true, R.color.color_background_bottom);
    }

    @Override
    public void initView() {
        isFromOrderPreAuthor = getIntent().getBooleanExtra("is_from_pre_author", false);
        isFromUserInfoPage = getIntent().getBooleanExtra("is_from_user_info_page", false);
        isBookCarNeedDesposit = getIntent().getBooleanExtra("is_booked_car_need_desposit", false);
        orderType = getIntent().getStringExtra("book_order_type");
        orderEndTime = getIntent().getStringExtra("book_order_end_time");
        if (getIntent().hasExtra("carTypeId")) {
            carTypeId = getIntent().getStringExtra("carTypeId");
        }
        if (getIntent().hasExtra("cityOperatorId")) {
            cityOperatorId = getIntent().getStringExtra("cityOperatorId");
        }
        // Runs before the views are looked up. setPreAuthorInfo only shows a dialog and registers
        // listeners, so it does not touch tvCenterTitle.
        if (isFromOrderPreAuthor) {//预授权页过来
            setPreAuthorInfo();
        }
        rlFragmentContain = findViewById(R.id.rl_fragment_contain);
        ivTitleBack = findViewById(R.id.ib_title_left);
        tvCenterTitle = findViewById(R.id.tv_title);
        // Order types 600 and 800 request the deposit scoped by operator, order type and car type;
        // every other type uses the short form. Both calls pass null in place of a listener, and
        // swithFragment does not use their result: it reads whatever deposit info
        // getChargeDespositInfo has cached at that moment.
        if (("600".equals(orderType) || "800".equals(orderType))) {
            UserDataHelper.instance(getApplicationContext()).getChargeDepositInfo(null
                    , cityOperatorId, orderType, "", carTypeId);
        } else {
            UserDataHelper.instance(getApplicationContext()).getChargeDepositInfo(null
                    ,"");
        }
        swithFragment();
    }

    /**
     * Checks run in a fixed order. An entry from the user info page with credit info whose
     * isDeposit is false goes straight to the deposit fragment. Otherwise a needed upload shows
     * the upload fragment. Next, a zero operator deposit shows the success page. Next, a needed
     * deposit shows the deposit fragment. Anything else shows the success page.
     */
    private void swithFragment() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AlipayZhimaCreditInfo alipayZhimaCreditInfo = UserDataHelper.instance(this).getAlipayZhimaCreditInfo();
        boolean shouldUploadImage;
        // Upload is skipped only when real-name auth is done, the certificate is uploaded, and the
        // back side of the driver card is not required; any one missing means the upload fragment.
        if (userInfo.getRentalCertificationStatusMap().hasDoRealAuth() && userInfo.getRentalCertificationStatusMap().hasUploadCert()
                && !userInfo.shouldSupplementDriverCardBackSide()) {//实名认证过了，上传照片过了，不需要补充驾驶证反面，则需要认证押金
            shouldUploadImage = false;
        } else {
            shouldUploadImage = true;
        }
        boolean shouldAuthDespoit;
        if (!userInfo.getRentalCertificationStatusMap().hasChargeDesposit()) {
            shouldAuthDespoit = true;
        } else {
            shouldAuthDespoit = false;
        }
        //预授权订单只判断 押金是否为0时 没有用户押金认证也是不需要用户认证页的
        if (shouldAuthDespoit || isBookCarNeedDesposit) {
            shouldAuthDespoit = true;
        } else {
            shouldAuthDespoit = false;
        }
        boolean isDispositZero = false;
        ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getApplicationContext()).getChargeDespositInfo();
        // Computed only when no deposit step is needed. Example: getOperatorDeposit "0.00" parses
        // to 0.0, so isDispositZero becomes true. A null info or an empty string leaves it false,
        // and a non-numeric string makes Double.valueOf throw NumberFormatException.
        if (!shouldAuthDespoit && (chargeDespositInfo != null && !Utils.isEmpty(chargeDespositInfo.getOperatorDeposit())) &&
                Double.valueOf(chargeDespositInfo.getOperatorDeposit()) == 0) {
            isDispositZero = true;
            if (isDispositZero || isBookCarNeedDesposit) {
                isDispositZero = true;
            } else {
                isDispositZero = false;
            }
        }
        LogUtils.i("desposit_","isDispositZero = "+isDispositZero+" shouldAuthDespoit = "+shouldAuthDespoit);
        // This branch is checked before the upload check. Its bundle carries
        // is_from_user_info_page rather than is_from_pre_author, and it passes no car type or
        // operator id.
        if (isFromUserInfoPage && alipayZhimaCreditInfo != null && !alipayZhimaCreditInfo.isDeposit()) {//从用户反面过来需要的是芝麻分过低需要重新缴纳押金的
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            CertAuthDepositFragment certAuthDepositFragment = new CertAuthDepositFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_user_info_page", isFromUserInfoPage);
            bundle.putString("book_order_type", orderType);
            bundle.putString("book_order_end_time", orderEndTime);
            certAuthDepositFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.rl_fragment_contain, certAuthDepositFragment, FragmentHelp.CERT_AUTH_DEPOSIT_TAG);
            // commitAllowingStateLoss still commits after the activity state has been saved, where
            // commit would throw IllegalStateException. The price is that the replacement may not
            // be restored after recreation. Every fragment switch in this class commits this way.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (shouldUploadImage) {//大图片上传
                CertUploadAndAuthenticationFragment certUploadAndAuthenticationFragment = new CertUploadAndAuthenticationFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.rl_fragment_contain, certUploadAndAuthenticationFragment, FragmentHelp.UPLOAD_CERT_IMAGE_TAG);
                // The upload step hides the centre title, and the deposit step shows it.
                setTitle(false, "");
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                if (isDispositZero) {
                    jumpToAuthSucessPage();
                } else if (shouldAuthDespoit) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    CertAuthDepositFragment certAuthDepositFragment = new CertAuthDepositFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_pre_author", isFromOrderPreAuthor);
                    bundle.putString("book_order_type", orderType);
                    bundle.putString("book_order_end_time", orderEndTime);
                    // carTypeId is added only when non-empty. cityOperatorId is always added, even
                    // when it is still the empty default.
                    if (!Utils.isEmpty(carTypeId))
                        bundle.putString("carTypeId", carTypeId);
                    bundle.putString("cityOperatorId", cityOperatorId);
                    certAuthDepositFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.rl_fragment_contain, certAuthDepositFragment, FragmentHelp.CERT_AUTH_DEPOSIT_TAG);
                    setTitle(true, "");
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    jumpToAuthSucessPage();
                }
            }
        }
    }

    /**
     * isShow sets the title visibility alone. msg replaces the text only when non-empty, so
     * callers that pass "" keep whatever text is already set.
     */
    private void setTitle(boolean isShow, String msg) {
        if (isShow) {
            tvCenterTitle.setVisibility(View.VISIBLE);
        } else {
            tvCenterTitle.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(msg)) {
            tvCenterTitle.setText(msg);
        }
    }

    /**
     * Decides what the success page shows through cert_desposit_type_key. It checks getDeposit,
     * whereas swithFragment checks getOperatorDeposit.
     */
    private void jumpToAuthSucessPage() {
        setTitle(false, "");
        boolean isDespositZero = false;
        ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getApplicationContext()).getChargeDespositInfo();
        if (chargeDespositInfo != null && !Utils.isEmpty(chargeDespositInfo.getDeposit()) &&
                Double.valueOf(chargeDespositInfo.getDeposit()) == 0) {
            isDespositZero = true;
        }
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        boolean hasChargeDesposit = userInfo.getRentalCertificationStatusMap().hasChargeDesposit();
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        AuthSucessFragment authSucessFragment = new AuthSucessFragment();
        Bundle bundle = new Bundle();
        String exemptDepositZmxyScore = userInfo.getExemptDepositZmxyScore();
        String zmxyScore = userInfo.getZmxyScore();
        boolean canAlipayZhimaFreeDesposit = false;
        // Eligibility needs both scores to be present. Example: zmxyScore "650" and
        // exemptDepositZmxyScore "600" give 650 >= 600, so the user is eligible. If either score
        // is empty, eligibility stays false.
        if (!Utils.isEmpty(exemptDepositZmxyScore) && !Utils.isEmpty(zmxyScore)) {
            if (Double.valueOf(zmxyScore) >= Double.valueOf(exemptDepositZmxyScore)) {
                canAlipayZhimaFreeDesposit = true;
            } else {
                canAlipayZhimaFreeDesposit = false;
            }
        }
        // Type 2 needs all of these: certified way "2", a non-zero deposit, an operator that
        // allows free deposit, a charged deposit, and an eligible score. Type 1 is used for
        // certified way "1" or a zero deposit. If neither applies, the bundle is passed without
        // the key. Because of short-circuit evaluation, isAllowedFreeDesposit is called only after
        // the first two conditions pass.
        if ("2".equals(userInfo.getCertifiedWay()) && !isDespositZero
                && operatorInfo.isAllowedFreeDesposit() && hasChargeDesposit && canAlipayZhimaFreeDesposit) {
            bundle.putInt("cert_desposit_type_key", 2);//2:认证用前押金的，即芝麻认证
            bundle.putString("cert_desposit_info", String.valueOf(userInfo.getZmxyScore()));
        } else if ("1".equals(userInfo.getCertifiedWay()) || isDespositZero) {
            bundle.putInt("cert_desposit_type_key", 1);//1:缴纳押金的，如果已经缴纳过押金了那么默认为免押认证
        }
        authSucessFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_fragment_contain, authSucessFragment, FragmentHelp.CERT_AUTH_SUCESS_TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initListener() {
        // The title back button asks for confirmation only when the image changed and the upload
        // fragment is present. Unlike the back key in onKeyDown, it finishes straight away on the
        // deposit fragment.
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldShowExitDialog && getSupportFragmentManager().findFragmentByTag(FragmentHelp.UPLOAD_CERT_IMAGE_TAG) != null) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
        //认证成功并视芝麻分情况选择免押和缴纳押金
        ListenerManager.instance().setOnUserAuthStepCompletedListener(new OnUserAuthStepCompletedListener() {
            @Override
            public void onStepCompleted(int step) {
                // Step values other than 2 are ignored. A charged deposit or a zero deposit leads
                // to the success page. Otherwise the deposit fragment opens with only
                // is_from_pre_author, without the order type, end time or car extras that
                // swithFragment passes.
                if (step == 2) {//大图上传完成，切换到免押缴纳
                    // Cleared first so that back presses after this step do not prompt for the
                    // upload exit.
                    shouldShowExitDialog = false;
                    boolean isDespositZero = false;
                    ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getApplicationContext()).getChargeDespositInfo();
                    if (chargeDespositInfo != null && !Utils.isEmpty(chargeDespositInfo.getDeposit()) &&
                            Double.valueOf(chargeDespositInfo.getDeposit()) == 0) {
                        isDespositZero = true;
                    }
                    if (UserDataManager.instance().getUserInfo().getRentalCertificationStatusMap().hasChargeDesposit() ||
                            isDespositZero) {
                        jumpToAuthSucessPage();
                    } else {
                        CertAuthDepositFragment certAuthDepositFragment = new CertAuthDepositFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_from_pre_author", isFromOrderPreAuthor);
                        certAuthDepositFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.rl_fragment_contain, certAuthDepositFragment, FragmentHelp.CERT_AUTH_DEPOSIT_TAG);
                        setTitle(true, "");
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                    //关闭大图上传将此图片压缩上传
                    if (ListenerManager.instance().getCertUploadAndAuthCompletedListener() != null) {
                        ListenerManager.instance().getCertUploadAndAuthCompletedListener().onCertUploadCompleted();
                    }
                }
            }
        });
        // Any image change reported by the upload fragment arms the upload exit confirmation.
        ListenerManager.instance().setOnCertAuthImageChangedListener(new OnCertAuthImageChangedListener() {
            @Override
            public void onCertAuthImageChanged() {
                shouldShowExitDialog = true;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            String app_id = data.getQueryParameter("app_id");
            String auth_code = data.getQueryParameter("auth_code");
            String state = data.getQueryParameter("state");
            String scope = data.getQueryParameter("scope");
            final AliPayZhimaInfo aliPayZhimaInfo = new AliPayZhimaInfo(app_id, auth_code, state, scope);
            showDialog("");
            UserDataHelper.instance(this).getAlipayZhimaAccessToken(aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
                @Override
                public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response) {
                    dismissDialog();
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        aliPayZhimaInfo.setAccessToken(response.getData().getAccessToken());
                        getAlipayZhimaCreditInfo(aliPayZhimaInfo);
                    }
                }

                @Override
                public void onAlipayZhimaAccessTokenGetFaild() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * When isDeposit is true, the user info is refreshed and then the success page opens as type
     * 2, using the score from this response. When it is false, the response goes to the registered
     * deposit auth listener, if there is one, and the current fragment stays. onCertAuthSucess
     * does nothing here.
     */
    public void getAlipayZhimaCreditInfo(AliPayZhimaInfo aliPayZhimaInfo) {
        showDialog("");
        UserDataHelper.instance(this).getAlipayZhimaCreditInfo(false, aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
            @Override
            public void onAlipayZhimaCreditInfoCheckded(final AlipayZhimaGetZhimaCreditInfoResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    if (response.getData().isDeposit()) {//认证通过
                        showDialog("");
                        // The success fragment is committed inside the update callback, so it
                        // appears only after updateUserInfo reports that it has finished.
                        UserDataHelper.instance(getApplicationContext()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                            @Override
                            public void onDataUpdateFinished() {
                                dismissDialog();
                                AuthSucessFragment authSucessFragment = new AuthSucessFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("cert_desposit_type_key", 2);//2:认证用前押金的，即芝麻认证
                                bundle.putString("cert_desposit_info", response.getData().getZmScore());
                                authSucessFragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.rl_fragment_contain, authSucessFragment, FragmentHelp.CERT_AUTH_SUCESS_TAG);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }, true);
                    } else {
                        if (UserDataHelper.instance(getApplicationContext()).getOnDespositAuthCompletedListener() != null) {
                            UserDataHelper.instance(getApplicationContext()).getOnDespositAuthCompletedListener().onAlipayZhiMaDespositAuthCompleted(response);
                        }
                    }
                }
            }

            @Override
            public void onAlipayZhimaCreditInfoGetFaild() {
                dismissDialog();
            }

            @Override
            public void onCertAuthSucess(boolean isSucess) {

            }
        });
    }

    /**
     * Shows the pre-authorization dialog for the current order, if there is one. It then registers
     * listeners on the ListenerManager singleton, and those listeners hold a reference to this
     * activity.
     */
    private void setPreAuthorInfo() {
        if (OrderManager.instance().getOrder() != null) {
            PayPreAuthorDialog payPreAuthorDialog = new PayPreAuthorDialog(this, OrderManager.instance().getOrder());
            payPreAuthorDialog.show();
        }
        ListenerManager.instance().setOnPreAuthorOperatorListener(new OnPreAuthorOperatorListener() {
            @Override
            public void preAuthorBookCar() {//重新付小额预授权，即等同重新下车辆预约单
                submitBookCar();
            }

            @Override
            public void cancleOrder() {
                // A confirmed cancel shows the loading dialog and hands the order to the use-car
                // listener. The activity closes later, when onOrderCancleFinished arrives through
                // the listener registered below.
                OrderCancleInSureDialog orderCancleInSureDialog = new OrderCancleInSureDialog(AuthenticationActivity.this, new OrderCancleInSureDialog.OrderCancleSureLister() {
                    @Override
                    public void cancleOrder(boolean isCancle) {
                        if (isCancle) {
                            showDialog("");
                            ListenerManager.instance().getUseCarListener().onCancleOrder(OrderManager.instance().getOrder());
                        }
                    }
                });
                orderCancleInSureDialog.show();
            }

            @Override
            public void inSureToPreAuthor() {
                // Pays the order's pre-authorization price. onOrderStartPay shows loading, and a
                // successful payment swaps it for a second loading dialog while the result is
                // queried. Does nothing when there is no current order.
                Order order = OrderManager.instance().getOrder();
                if (order != null) {
                    PayManager.getInstance(AuthenticationActivity.this).unionPreAuthorBookCar(AuthenticationActivity.this, order.getOrderID(), order.getPreAuhtorPrice(), new PayManager.OrderPayListener() {
                        @Override
                        public void onOrderPaySucess(int payType) {
                            dismissDialog();
                            if (OrderManager.instance().getOrder() != null) {
                                showDialog("");
                                OrderManager.instance().unionPreAuthorOrderQueryNotice(OrderManager.instance().getOrder(), new OrderManager.OnUnionPreAuthOrderNoticeListener() {
                                    @Override
                                    public void onSucess() {
                                        // The query result can arrive after the activity is
                                        // destroyed, so the success path first checks it is alive.
                                        // Then it reloads the incomplete order, forwards the
                                        // success to any registered notice listener, and closes.
                                        if (!SystemUtils.isActivityDestory(AuthenticationActivity.this)) {
                                            dismissDialog();
                                            OrderManager.instance().initNoCompleteOrder();
                                            if (OrderManager.instance().getOnUnionPreAuthOrderNoticeListener() != null) {
                                                OrderManager.instance().getOnUnionPreAuthOrderNoticeListener().onSucess();
                                            }
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFaild() {
                                        dismissDialog();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onOrderPayFaild(String couponStatus, String couponMsg) {
                            dismissDialog();
                        }

                        @Override
                        public void onOrderStartPay() {
                            showDialog("");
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

            @Override
            public void onDownCountFinish() {
                // Both countdown end and pre-authorization success close the activity only when it
                // was opened from the pre-authorization page and is still alive.
                if (!SystemUtils.isActivityDestory(AuthenticationActivity.this) && isFromOrderPreAuthor) {
                    finish();
                }
            }

            @Override
            public void onPreAuthorSucess() {
                if (!SystemUtils.isActivityDestory(AuthenticationActivity.this) && isFromOrderPreAuthor) {
                    finish();
                }
            }
        });
        ListenerManager.instance().setOrderCancleFinishListener(new OrderCancleFinishListener() {
            @Override
            public void onOrderCancleFinished() {//订单取消完成
                // Closes the activity after a cancel started from the confirmation dialog
                // completes, provided it is still alive.
                if (!SystemUtils.isActivityDestory(AuthenticationActivity.this)) {
                    dismissDialog();
                    finish();
                }
            }
        });
    }

    /**
     * Resubmits the last saved booking request with the pre-authorization flag set. The request is
     * sent only when both a saved URL and a saved request exist.
     */
    private void submitBookCar() {
        showDialog("");
        LastBookCarReqestInfoManager lastBookCarReqestInfoManager = LastBookCarReqestInfoManager.getInstance();
        SubmitBookingRequest submitBookingRequest = lastBookCarReqestInfoManager.getSubmitBookingRequest();
        String url = lastBookCarReqestInfoManager.getUrl();
        if (!Utils.isEmpty(url) && submitBookingRequest != null) {
            submitBookingRequest.setPreAuthorFlag("1");//小额预授权标志:1是，0否
            NetworkManager.instance().doPost(submitBookingRequest, url, SibmitBookingResponse.class, new ResultCallBack<SibmitBookingResponse>() {
                @Override
                public void onDataReturn(SibmitBookingResponse response) {
                    dismissDialog();
                    // Needs both data and a success status. Then it notifies the use-car listener,
                    // makes the new order current in OrderManager, and shows a fresh
                    // pre-authorization dialog for it. Any other response only closes the loading
                    // dialog.
                    if (response.getData() != null) {
                        if (NetworkManager.instance().isSucess(response)) {//订单提交成功
                            if (ListenerManager.instance().getUseCarListener() != null) {
                                ListenerManager.instance().getUseCarListener().onUnionPreAuthorBookCarSucess();
                            }
                            OrderManager.instance().setOrder(response.getData());
                            PayPreAuthorDialog payPreAuthorDialog = new PayPreAuthorDialog(AuthenticationActivity.this, response.getData());
                            payPreAuthorDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Confirmation for leaving the upload step. It cannot be dismissed by tapping outside; the
     * negative button only closes the dialog, and the positive button closes it and finishes the
     * activity.
     */
    private void showExitDialog() {
        final AlertDialog builder = new AlertDialog(this).builder();
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.notify_title_str));
        builder.setMsg(getString(R.string.notice_sure_exit_cert_upload_str));
        builder.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.sure_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Confirmation for leaving the deposit step, with the button roles reversed. The negative
     * button, labelled as cancelling the deposit charge, finishes the activity, while the positive
     * "continue" button only closes the dialog.
     */
    private void showExitDesipositDialog() {
        final AlertDialog builder = new AlertDialog(this).builder();
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.notify_title_str));
        builder.setMsg(getString(R.string.notice_sure_exit_desposit_str));
        builder.setNegativeButton(getString(R.string.cancle_desposit_charge_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                finish();
            }
        });
        builder.setPositiveButton(getString(R.string.continue_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The deposit fragment takes priority over the upload check. Returning true consumes the
        // back key so the default finish does not run; every other case falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getSupportFragmentManager().findFragmentByTag(FragmentHelp.CERT_AUTH_DEPOSIT_TAG) != null) {
                showExitDesipositDialog();
                return true;
            } else if (shouldShowExitDialog && getSupportFragmentManager().findFragmentByTag(FragmentHelp.UPLOAD_CERT_IMAGE_TAG) != null) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if (userInfo.isNewRegistUser()) {
            PreferencesUtils.getBoolean(this, "is_new_regist_user", false);
            userInfo.setNewRegistUser(false);
            UserDataManager.instance().setUserInfo(userInfo);
        }
    }
}
