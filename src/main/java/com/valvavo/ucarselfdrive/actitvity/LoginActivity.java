/*
 * Runs a multi-step phone login and registration screen, plus a second sign-in path that starts
 * from a URI delivered to onNewIntent. The integer currentLoginStep records which panel is
 * showing. The click handlers and the back key branch on it, while slide, fade and translation
 * animations move the screen between the landing view, the phone and SMS code panel and the
 * invitation code panel. Requesting a code chains three posts: a registration check, a token fetch
 * and the SMS send, while a TimeCount countdown locks the phone field and the send button. Each
 * sign-in goes through doLoginNetRequest, which stores the returned user, refreshes user data and
 * then either opens AuthenticationActivity or just finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.AbstractAnimator;
import com.android.applibrary.ui.view.AbstractAnimatorListener;
import com.android.applibrary.ui.view.AbstractTextWatcher;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.umengpush.UmPushManager;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.NetWorkUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.TimeCount;
import com.android.applibrary.utils.TimeCount.TimeCountListener;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.CheckPhoneNumberRegiested;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.ProtolcolInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CheckNvitationCodeRequest;
import com.valvavo.ucarselfdrive.bean.request.CheckPhoneNumberRegiestedRequest;
import com.valvavo.ucarselfdrive.bean.request.SignInRequestParams;
import com.valvavo.ucarselfdrive.bean.request.VerificationRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckNvitationCodeResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckPhoneNumberRegiestedResponse;
import com.valvavo.ucarselfdrive.bean.response.LoginProtocolListResponse;
import com.valvavo.ucarselfdrive.bean.response.SignInResponse;
import com.valvavo.ucarselfdrive.bean.response.TokenResponse;
import com.valvavo.ucarselfdrive.bean.response.VerificationCondeResponseBean;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

/**
 * Supplies its layout through setContentView and returns 0 from setTitleLayout. Everything the
 * network callbacks and animation listeners need later is kept in fields, because those callbacks
 * run after the methods that started them have returned.
 */
public class LoginActivity extends BaseActivity {

    private ImageView ivLoginBackgound;

    /**
     * Step values for currentLoginStep run from 1 to 5 and are only ever compared with ==, so only
     * their being distinct matters, not their order.
     */
    private static final int LOGIN_FIRST_INDEX = 1;//首页

    private static final int LOGIN_PHONE_NUMBER_INDEX = LOGIN_FIRST_INDEX + 1;//输入手机号码
    private static final int LOGIN_JOIN_CODE_NUMBER_INDEX = LOGIN_FIRST_INDEX + 2;//输入邀请码
    private static final int LOGIN_LOGIN_REGIST_INDEX = LOGIN_FIRST_INDEX + 3;//输入手机号码并且已经注册
    private static final int LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX = LOGIN_FIRST_INDEX + 4;//新人授权

    private LinearLayout llPhoneNumberAndSmsCode;
    private EditText etLoginJoinCode;
    private ImageView mIvCloseLoginPage, ivLoginBackPageCotent, ivPageTopHalfIcon, ivLoginLogoImage;
    private RelativeLayout rlTitleLayout;
    private EditText mPhoneEditText, etSmsCode;
    private CheckBox cbAgree;
    private TextView tvAgreement1, tvAgreement2;
    private TextView mVerificationCodeButton, mLoginButton;
    private TextView tvHasJoinCode;
    /**
     * Shared duration in milliseconds for panel slides, icon crossfades and the third-party panel.
     * The logo fades use 800 ms and the description move uses 500 ms instead.
     */
    final long duringTime = 400;
    private RelativeLayout rLLoginContent;
    private RelativeLayout rlLoginButtonOrPrograss;
    private LinearLayout llLoginChooseLayout, llInputJoinCodeLayout, llLoginThirdType, llPbLogin;
    private RelativeLayout rLNewUserJoinCode;
    private TextView tvLoginByJdXiaobai, tvLoginByAliPay, tvLoginByUnionPay;
    private TextView tvPhoneNumberLogin, tvThirdLoginType;
    /**
     * animationUp advances this from LOGIN_FIRST_INDEX to LOGIN_PHONE_NUMBER_INDEX only when its
     * slide ends. animationDown and the switch methods set it at once. doLoginNetRequest and
     * switchPbLoginAndLoginButton toggle the progress row only in the phone and join-code steps.
     */
    private int currentLoginStep = LOGIN_FIRST_INDEX;
    private ImageView ivQingXiangChuXiingDescription;
    private boolean hasLastSmsEtCodeInput = false;

    /**
     * Countdown behind the resend button. It is created in initView, gets its listener in
     * initListener, is started by requestNet, and is cancelled when sending fails or when the code
     * button decides to resend.
     */
    private TimeCount mTime;
    public SignInResponse mSignInBean;
    /**
     * Result of the last registration check, tagged with the phone number it was made for. It is
     * written by the code button flow or by onNewIntent. It is read to choose between login and
     * the invitation step, to flag new users, to decide on opening authentication, and by
     * MyTextWatcher to spot a changed number. Null means no check yet, which the login button
     * treats as unregistered.
     */
    private CheckPhoneNumberRegiested mCheckPhoneNumberRegiested;
    private final int PHONE_PHONE_KEY = 1;
    private String regisitUrl = "";
    private String title = "";

    /**
     * The first two agreements returned by getLoginProtocolList. While both stay null, for example
     * when operator info is missing or the fetch fails, the login button does not require the
     * agreement checkbox.
     */
    private ProtolcolInfo agreementInfo1;
    private ProtolcolInfo agreementInfo2;
    private LinearLayout linAgreement;
    /**
     * Parameters and access token built in onNewIntent. doLoginNetRequest reuses them when it
     * fetches credit info for a login of type 1.
     */
    private AliPayZhimaInfo aliPayZhimaInfo;

    @Override
    public int setTitleLayout() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_user_login;
    }

    @Override
    public void setSystemBarBackgroudThemeColor(boolean isLightMode, int backgroundColorResId) {
        // Ignores both arguments and always hands false with the login status bar color to the
        // base implementation.
        super.setSystemBarBackgroudThemeColor(false, R.color.color_login_activity_status_bar_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch intent's extra, so the notice appears only for the intent that created
        // the activity, not for intents later delivered to onNewIntent.
        showLoginAnomalyDialog();
    }

    @Override
    public void initView() {
        ivLoginBackgound = (ImageView) findViewById(R.id.iv_login_background);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        llLoginChooseLayout = (LinearLayout) findViewById(R.id.ll_login_choose_layout);
        rLNewUserJoinCode = (RelativeLayout) findViewById(R.id.rl_new_user_join_code);
        tvHasJoinCode = (TextView) findViewById(R.id.tv_has_join_code);
        llInputJoinCodeLayout = (LinearLayout) findViewById(R.id.ll_intput_join_code_layout);

        rlLoginButtonOrPrograss = (RelativeLayout) findViewById(R.id.rl_login_button_or_prograss);
        llPbLogin = (LinearLayout) findViewById(R.id.pb_login);

        llLoginThirdType = (LinearLayout) findViewById(R.id.ll_login_third_type);
        tvLoginByJdXiaobai = (TextView) findViewById(R.id.tv_login_by_jd_xiao_bai);
        tvLoginByAliPay = (TextView) findViewById(R.id.tv_login_by_ali_pay);
        tvLoginByUnionPay = (TextView) findViewById(R.id.tv_login_by_jd_union_pay);
        tvPhoneNumberLogin = (TextView) findViewById(R.id.tv_phone_number_login);
        tvThirdLoginType = (TextView) findViewById(R.id.tv_third_login_type);

        // The decoded bitmap goes to ImageUtils.setBestBitmap together with the screen width and
        // height, which fits it to the full screen behind the panels.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_background_image);
        ImageUtils.setBestBitmap(bitmap, ivLoginBackgound, ScreenUtils.getScreenWidth(LoginActivity.this), ScreenUtils.getScreenHeight(LoginActivity.this));

        llPhoneNumberAndSmsCode = (LinearLayout) findViewById(R.id.ll_phone_number_and_sms_code);
        rLLoginContent = (RelativeLayout) findViewById(R.id.rl_login_content);
        mIvCloseLoginPage = (ImageView) findViewById(R.id.iv_close_login_page);
        ivLoginBackPageCotent = (ImageView) findViewById(R.id.iv_back_login_page_content);
        mPhoneEditText = (EditText) findViewById(R.id.et_login_phone);
        etSmsCode = (EditText) findViewById(R.id.et_login_code);
        etLoginJoinCode = (EditText) findViewById(R.id.et_login_join_code);
        mVerificationCodeButton = (TextView) findViewById(R.id.btn_login_phone_code);
        mLoginButton = (TextView) findViewById(R.id.btn_login);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgreement1 = (TextView) findViewById(R.id.tv_agreement1);
        tvAgreement2 = (TextView) findViewById(R.id.tv_agreement2);
        linAgreement = (LinearLayout) findViewById(R.id.lin_agreement);

        ivPageTopHalfIcon = (ImageView) findViewById(R.id.iv_page_top_half_icon);
        ivLoginLogoImage = (ImageView) findViewById(R.id.iv_login_logo_image);
        ivQingXiangChuXiingDescription = (ImageView) findViewById(R.id.iv_qingxiangchuxing_description);

        // The watcher is attached before the stored number is filled in below, so that setText
        // already runs setLoginButtonEnable and the changed-number check.
        mPhoneEditText.addTextChangedListener(new MyTextWatcher(mPhoneEditText));

        // Prefills the last known phone number. With no stored user or an empty phone, the field
        // is left empty and the login button stays disabled.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            StringBuffer phone = new StringBuffer(userInfo.getPhone());
            mPhoneEditText.setText(phone.toString());
        }

        SpannableString ss = new SpannableString(getResources().getString(
                R.string.login_content_hint));

        // The second argument true makes the size 16 in dip units. The same span instance is
        // applied to both hints, and SpannedString hands setHint a fixed copy of each hint with
        // its span.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);

        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPhoneEditText.setHint(new SpannedString(ss));

        SpannableString ss2 = new SpannableString(getResources().getString(
                R.string.login_code_hint));
        ss2.setSpan(ass, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etSmsCode.setHint(new SpannedString(ss2));

        // initListener dereferences this timer and the views assigned above, so initView has to
        // run before initListener.
        mTime = new TimeCount();
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        // Without operator info none of these visibilities change and getLoginProtocolList is
        // never called, leaving both agreement fields null.
        if (operatorInfo != null) {
            if (!operatorInfo.isThirdLoginOpen()) {
                tvThirdLoginType.setVisibility(View.GONE);
            } else {
                tvThirdLoginType.setVisibility(View.VISIBLE);
            }

            // This entry needs both the build-wide permission from BaseConstants and the
            // operator's own flag. Either one missing hides it.
            if (BaseConstants.allowedUseAlipayZhimaLogin() && operatorInfo.isShowAliLogin()) {
                tvLoginByAliPay.setVisibility(View.VISIBLE);
            } else {
                tvLoginByAliPay.setVisibility(View.GONE);
            }

            if (operatorInfo.isShowJDLogin()) {
                tvLoginByJdXiaobai.setVisibility(View.VISIBLE);
            } else {
                tvLoginByJdXiaobai.setVisibility(View.GONE);
            }

            if (operatorInfo.isShowUnionLogin()) {
                tvLoginByUnionPay.setVisibility(View.VISIBLE);
            } else {
                tvLoginByUnionPay.setVisibility(View.GONE);
            }

            this.getLoginProtocolList(); // 获取登陆界面协议

        }
    }

    /**
     * Posts an empty BaseRequestParams and fills at most two agreement links from the returned
     * list. A successful but empty list hides the whole agreement row. One item shows only the
     * first link, and items past the second are ignored. An unsuccessful response changes nothing,
     * so the links keep their layout visibility and the agreement fields stay null.
     */
    private void getLoginProtocolList() {
        showDialog("");
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.GETLOGINPROTOCOLLIST_URL, LoginProtocolListResponse.class, new ResultCallBack<LoginProtocolListResponse>() {
            @Override
            public void onDataReturn(LoginProtocolListResponse response) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    // The row stays visible once at least one agreement exists. Each link is shown
                    // separately below as long as its index exists in the list.
                    if (response.getData() != null && response.getData().size() > 0) {
                        linAgreement.setVisibility(View.VISIBLE);
                    } else {
                        linAgreement.setVisibility(View.GONE);
                    }
                    if (response.getData() != null && response.getData().size() > 0) {
                        tvAgreement1.setVisibility(View.VISIBLE);
                        agreementInfo1 = response.getData().get(0);
                        // The name is wrapped in book-title brackets, matching the toast text the
                        // login button builds when the box is unchecked.
                        tvAgreement1.setText("《" + agreementInfo1.getAgreementName() + "》");
                    } else {
                        tvAgreement1.setVisibility(View.GONE);
                    }
                    if (response.getData() != null && response.getData().size() > 1) {
                        tvAgreement2.setVisibility(View.VISIBLE);
                        agreementInfo2 = response.getData().get(1);
                        tvAgreement2.setText("《" + agreementInfo2.getAgreementName() + "》");
                    } else {
                        tvAgreement2.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String errorMsg) {
                super.onError(error, errorMsg);
            }
        });
    }

    /**
     * An intent without a data URI is ignored, so only URI-bearing intents start the access-token
     * sign-in below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            // Packs the four query parameters. Any parameter that is absent from the URI comes
            // back as null and is stored as null.
            String app_id = uri.getQueryParameter("app_id");
            String auth_code = uri.getQueryParameter("auth_code");
            String state = uri.getQueryParameter("state");
            String scope = uri.getQueryParameter("scope");
            aliPayZhimaInfo = new AliPayZhimaInfo(app_id, auth_code, state, scope);
            showDialog("");
            // The dialog opened above stays up on the registered path and is only closed by
            // doLoginNetRequest's failure path or by the activity finishing.
            UserDataHelper.instance(LoginActivity.this).getAlipayZhimaAccessToken(aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
                @Override
                public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response) {
                    // When the response fails or has no data, the dialog opened above is
                    // dismissed in the else branch.
                    if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                        aliPayZhimaInfo.setAccessToken(response.getData().getAccessToken());
                        // This check object carries no phone number. As a result, any later edit
                        // of the phone field makes MyTextWatcher treat the number as changed and
                        // clear the SMS code.
                        mCheckPhoneNumberRegiested = new CheckPhoneNumberRegiested();
                        mCheckPhoneNumberRegiested.setExists(response.getData().getExists());
                        // When hasPhoneNumberRegiest is false for the returned exists value,
                        // login() posts the phone field, SMS code and invite code to the
                        // registration URL. If the phone field is empty, it only shows a toast.
                        // Otherwise the access token signs in through loginByAlipayZhima.
                        if (!mCheckPhoneNumberRegiested.hasPhoneNumberRegiest()) {
                            dismissDialog();
                            login();
                        } else {
                            loginByAlipayZhima(aliPayZhimaInfo);
                        }
                    } else {
                        dismissDialog();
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
     * Shows a notice that cannot be cancelled when the launching intent carries a LoginAnomaly
     * extra, and does nothing without one.
     */
    private void showLoginAnomalyDialog() {
        LoginAnomaly loginAnomaly = (LoginAnomaly) getIntent().getSerializableExtra("loginAnomaly");
        if (loginAnomaly != null) {
            String message = getResources().getString(R.string.please_relogin);
            // The formatted message is used only when both login time and device system are
            // present. The system is then overwritten with fixed text before formatting, so the
            // caller's system value never appears. If either field is empty, the plain
            // please_relogin text is shown.
            if (!TextUtils.isEmpty(loginAnomaly.getLoginTime()) && !TextUtils.isEmpty(loginAnomaly.getLoginEquipmentSystem())) {
                loginAnomaly.setLoginEquipmentSystem("另一台");
                message = String.format(getString(R.string.login_anomaly_notity_str), loginAnomaly.getLoginTime(), loginAnomaly.getLoginEquipmentSystem());
            }
            new AlertDialog(this).builder().setTitle(getString(R.string.notify_title_str)).setCancelable(false).setMsg(message)
                    .setPositiveButton(getResources().getString(R.string.sure_str), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != ListenerManager.instance().getUseCarListener()) {
                            }
                        }
                    }).show();
        }
    }

    /**
     * Every handler set up here reads fields that initView assigns, including mTime. The handlers
     * share currentLoginStep and mCheckPhoneNumberRegiested to decide what a tap does.
     */
    @Override
    public void initListener() {
        // onStart and onTick both make the phone field unfocusable, so the number cannot be edited
        // while a code for it is pending. onFinished gives focus back.
        mTime.setTimeCountListener(new TimeCountListener() {

            @Override
            public void onStart() {
                mPhoneEditText.setFocusable(false);
                mPhoneEditText.setFocusableInTouchMode(false);
            }

            @Override
            public void onTick(long rest) {
                mPhoneEditText.setFocusable(false);
                mPhoneEditText.setFocusableInTouchMode(false);
                mVerificationCodeButton.setClickable(false);
                // rest is in milliseconds and integer division truncates, so 59,800 ms left shows
                // 59.
                mVerificationCodeButton.setText((rest / 1000) + "秒后重新发送");
            }

            @Override
            public void onFinished() {
                mPhoneEditText.setFocusable(true);
                mPhoneEditText.setFocusableInTouchMode(true);
                mVerificationCodeButton.setText("重新发送");
                mVerificationCodeButton.setClickable(true);
            }
        });

        // While the keyboard is showing, a tap on the title only closes it. Otherwise the tap
        // collapses the phone panel when that is the current step and closes the third-party panel
        // if it is open.
        rlTitleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ScreenUtils.isSoftShowing(LoginActivity.this)) {
                    Utils.closeKeyboard(LoginActivity.this, mPhoneEditText);
                }else if (ScreenUtils.isSoftShowing(LoginActivity.this)) {
                    Utils.closeKeyboard(LoginActivity.this, etSmsCode);
                }  else {
                    if (LOGIN_PHONE_NUMBER_INDEX == currentLoginStep) {
                        animationDown();
                    }
                    showThirdLoginType(false);
                    Utils.closeKeyboard(LoginActivity.this, mPhoneEditText);

                }
            }
        });

        ivLoginBackgound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showThirdLoginType(false);
            }
        });

        // Nothing happens until getLoginProtocolList has stored an entry with a non-empty URL. The
        // agreement name becomes WebActivity's TITLE extra, and the URL is passed as the intent
        // data.
        tvAgreement1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreementInfo1 != null && !Utils.isEmpty(agreementInfo1.getAgreementUrl())) {
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", agreementInfo1.getAgreementName());
                    String path = agreementInfo1.getAgreementUrl();
                    Uri uri = Uri.parse(path);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });

        tvAgreement2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreementInfo2 != null && !Utils.isEmpty(agreementInfo2.getAgreementUrl())) {
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", agreementInfo2.getAgreementName());
                    String path = agreementInfo2.getAgreementUrl();
                    Uri uri = Uri.parse(path);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });

        // Re-evaluated on every change, because setLoginButtonEnable needs the SMS code length
        // together with the phone length.
        etSmsCode.addTextChangedListener(new AbstractTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // The keyboard closes only when the length is exactly 4. A longer code is still
                // accepted by setLoginButtonEnable, but typing it does not close the keyboard
                // again.
                if (!Utils.isEmpty(getSmsCode()) && 4 == getSmsCode().length()) {
                    Utils.closeKeyboard(LoginActivity.this, etSmsCode);
                }

                setLoginButtonEnable();
            }
        });

        // Returns silently while a Wi-Fi proxy is detected. Next, it rejects a badly formed number
        // with a toast. Only with a network connection does it go on to the registration check.
        mVerificationCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isWifiProxy(LoginActivity.this)) {//代理服务器时不能登陆
                    return;
                }

                final String mPhoneNum = getPhoneNumberTrim();
                if (!Utils.isPhoneNum(mPhoneNum)) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.phone_number_error_str));
                    return;
                }
                if (NetWorkUtils.isNetAvailable(LoginActivity.this)) {
                    boolean shouldReSendSmscode = false;
                    etSmsCode.requestFocus();
                    // A new send is needed when no check exists, the number differs from the last
                    // checked one, or the countdown is not running. The countdown is then reset so
                    // the condition below passes. With the same number and a running countdown,
                    // shouldReSendSmscode stays false and nothing is requested.
                    if (null == mCheckPhoneNumberRegiested || !mPhoneNum.equals(mCheckPhoneNumberRegiested.getPhoneNumber()) || !mTime.isInRunning()) {
                        shouldReSendSmscode = true;
                        mTime.setInRunning(false);
                        mTime.cancel();
                    }

                    if (shouldReSendSmscode && null != mTime && !mTime.isInRunning()) {
                        // The progress dialog opened by the check stays up through requestCode and
                        // requestNet, which are responsible for dismissing it.
                        checkPhoneHasRegisted(new OnPhoneCheckedCompletedListener() {
                            @Override
                            public void onPhoneCheckedCompleted(CheckPhoneNumberRegiested checkPhoneNumberRegiested) {
                                mCheckPhoneNumberRegiested = checkPhoneNumberRegiested;
                                regisitUrl = checkPhoneNumberRegiested.getUrl();
                                title = checkPhoneNumberRegiested.getTitle();
                                // Tags the result with the number it was made for, so
                                // MyTextWatcher and the next press can tell whether the number has
                                // changed since.
                                mCheckPhoneNumberRegiested.setPhoneNumber(mPhoneNum);
                                requestCode(false);
                            }
                        });
                    }
                } else {
                    ToastUtils.show(LoginActivity.this, getString(R.string.network_error_message));
                }
            }
        });

        // The phone step signs in or moves to the invitation step. The join-code step signs in,
        // optionally after validating the code. Taps in any other step do nothing.
        mLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGIN_PHONE_NUMBER_INDEX == currentLoginStep) {
                    // isStringNull decides here, while setLoginButtonEnable already keeps the
                    // button disabled below four code characters.
                    if (Utils.isStringNull(getSmsCode())) {
                        ToastUtils.show(LoginActivity.this, getString(R.string.please_input_verification_code));
                        return;
                    }

                    // && binds tighter than ||, so this passes when no agreement was loaded at
                    // all, or when the box is checked.
                    if (agreementInfo1 == null && agreementInfo2 == null || cbAgree.isChecked()) {
                        // A number not known to be registered, including the case where no check
                        // has run yet, goes to the invitation code step first instead of signing
                        // in.
                        if (mCheckPhoneNumberRegiested != null && mCheckPhoneNumberRegiested.hasPhoneNumberRegiest()) { //该手机已经被注册则直接登陆
                            login();
                        } else {
                            swithToJoinCodeContent();
                        }
                    } else {
                        // The reminder names whichever agreements were loaded. Both null cannot
                        // reach here, because the condition above already passed in that case.
                        String agreementInfo="";
                        if(agreementInfo1 != null && agreementInfo2 != null){
                            agreementInfo = "请勾选我已阅读并同意《" + agreementInfo1.getAgreementName() + "》《"+agreementInfo2.getAgreementName()+"》";
                        } else if(agreementInfo1 == null && agreementInfo2 != null){
                            agreementInfo = "请勾选我已阅读并同意《" + agreementInfo2.getAgreementName() + "》";
                        }else if(agreementInfo1 != null && agreementInfo2 == null){
                            agreementInfo = "请勾选我已阅读并同意《" + agreementInfo1.getAgreementName() + "》";
                        }
                        ToastUtils.show(LoginActivity.this, agreementInfo);
                    }

                } else if (LOGIN_JOIN_CODE_NUMBER_INDEX == currentLoginStep) {
                    // The invitation code is optional. An empty code signs in straight away, while
                    // a non-empty one signs in only after checkJoinCode's listener reports it
                    // valid.
                    if (!NetWorkUtils.isNetAvailable(getApplicationContext())) {
                        ToastUtils.show(LoginActivity.this, getString(R.string.network_error_message));
                        return;
                    }
                    if (!Utils.isEmpty(getInviteCode())) {
                        checkJoinCode(new OnNvitationCodeRightListener() {
                            @Override
                            public void OnNvitationCodeRightFinished(boolean isRight) {
                                if (isRight) {
                                    // The keyboard is closed through the phone field before
                                    // signing in, whichever field currently holds focus.
                                    Utils.closeKeyboard(LoginActivity.this, mPhoneEditText);
                                    login();
                                }
                            }
                        });
                    } else {
                        Utils.closeKeyboard(LoginActivity.this, mPhoneEditText);
                        login();
                    }
                }
            }
        });

        // The close icon acts only on the first step. In the later steps it is faded out and
        // replaced by the back icon.
        mIvCloseLoginPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGIN_FIRST_INDEX == currentLoginStep) {
                    showThirdLoginType(false);
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                }
            }
        });

        // Routes by step the same way as onKeyDown, except that it does not check the third-party
        // panel first.
        ivLoginBackPageCotent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGIN_LOGIN_REGIST_INDEX == currentLoginStep ||
                        LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX == currentLoginStep) {
                    showExitDialog();

                } else if (LOGIN_PHONE_NUMBER_INDEX == currentLoginStep) {
                    animationDown();

                } else if (LOGIN_JOIN_CODE_NUMBER_INDEX == currentLoginStep) {
                    swithToPhoneNumberInputContent();

                } else if (LOGIN_LOGIN_REGIST_INDEX == currentLoginStep) {
                    switchProcolPageToSmsCode();

                } else if (LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX == currentLoginStep) {
                    switchProtoclPageTologinPage();
                }
            }
        });

        tvThirdLoginType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showThirdLoginType(true);
            }
        });

        llLoginThirdType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showThirdLoginType(false);
            }
        });

        // Only acts when BaseConstants allows it. On a successful reply with a non-empty callback
        // URL, it passes that URL to lunchAlipayZhimaByUrl. Failures just dismiss the dialog
        // without a message.
        tvLoginByAliPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseConstants.allowedUseAlipayZhimaLogin()) {
                    showThirdLoginType(false);
                    showDialog("");
                    UserDataHelper.instance(LoginActivity.this).getAlipayZhimaSchameUrl(Constants.ALIPAY_ZHIMA_LOGIN, new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener() {
                        @Override
                        public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response) {
                            dismissDialog();
                            if (NetworkManager.instance().isSucess(response) &&
                                    response.getData() != null &&
                                    !Utils.isEmpty(response.getData().getCallbackUrl())) {
                                UserDataHelper.instance(LoginActivity.this).lunchAlipayZhimaByUrl(LoginActivity.this, response.getData().getCallbackUrl());
                            }
                        }

                        @Override
                        public void onAlipayZhimaSchameUrlGetFaild() {
                            dismissDialog();
                        }
                    });
                }
            }
        });

        // animationUpping blocks a second tap while the panel is still sliding up, so two slides
        // cannot stack.
        tvPhoneNumberLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animationUpping) {
                    animationUp();
                }
            }
        });


        // Hides the link for good until swithToPhoneNumberInputContent makes it visible again.
        tvHasJoinCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHasJoinCode.setVisibility(View.GONE);
                showJoinInputLayout();//动画显示
            }
        });
    }

    /**
     * Set by animationUp and cleared when its slide ends. Only the phone-login entry reads it.
     */
    private boolean animationUpping = false;

    /**
     * Toggles the third-party panel with a bottom slide and ignores calls made while a slide runs.
     * A visible panel is always hidden whatever shouldShow says, so false works as "close if
     * open". A hidden panel is shown only for true. The choose layout becomes visible before
     * hiding starts but disappears only after showing ends, so the two overlap during either
     * slide.
     */
    private void showThirdLoginType(boolean shouldShow) {
        if (!isThirdPanleAnimating) {
            if (llLoginThirdType.getVisibility() == View.VISIBLE) {
                Animation animationOut = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.push_bottom_out);
                animationOut.setDuration(duringTime);
                llLoginThirdType.startAnimation(animationOut);
                llLoginChooseLayout.setVisibility(View.VISIBLE);
                animationOut.setAnimationListener(new AbstractAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        isThirdPanleAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        isThirdPanleAnimating = false;
                        llLoginThirdType.setVisibility(View.GONE);
                    }
                });
            } else if (shouldShow) {
                Animation animationIn = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.push_bottom_in);
                animationIn.setDuration(duringTime);
                llLoginThirdType.setVisibility(View.VISIBLE);
                llLoginThirdType.startAnimation(animationIn);
                animationIn.setAnimationListener(new AbstractAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        isThirdPanleAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        isThirdPanleAnimating = false;
                        llLoginChooseLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Fills the SMS field and moves the cursor to the end. A null or empty code leaves the field
     * untouched.
     */
    private void inputVaildtionCode(String inputRightCode) {
        if (!TextUtils.isEmpty(inputRightCode)) {
            etSmsCode.setText(inputRightCode);
            etSmsCode.setSelection(inputRightCode.length());
        }
    }

    /**
     * Always returns true at once, so the return value says nothing about the code. The verdict
     * arrives through the listener, which is called only for a successful response whose data is
     * "1". Any other data shows the invalid toast and clears the field. An unsuccessful response
     * does nothing. A network error brings the login button back and hides the progress row.
     */
    private boolean checkJoinCode(OnNvitationCodeRightListener onNvitationCodeRightListener) {
        CheckNvitationCodeRequest checkNvitationCodeRequest = new CheckNvitationCodeRequest();
        checkNvitationCodeRequest.setInviteCode(getInviteCode());
        NetworkManager.instance().doPost(checkNvitationCodeRequest, UrlConstants.ISNVITATIONCODE_URL, CheckNvitationCodeResponse.class, new ResultCallBack<CheckNvitationCodeResponse>() {
            @Override
            public void onDataReturn(CheckNvitationCodeResponse response) {
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    String resultStr = response.getData();
                    if ("1".equals(resultStr)) {
                        if (onNvitationCodeRightListener != null) {
                            onNvitationCodeRightListener.OnNvitationCodeRightFinished(true);
                        }
                    } else {
                        ToastUtils.show(LoginActivity.this, getString(R.string.invalid_str));
                        etLoginJoinCode.setText("");
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String errorMsg) {
                super.onError(error, errorMsg);
                mLoginButton.setVisibility(View.VISIBLE);
                llPbLogin.setVisibility(View.GONE);
            }
        });
        return true;
    }

    /**
     * Posts the number with spaces removed. On success the dialog stays open for the caller's
     * chain to close. A failed response or an error dismisses it, and the listener is not called.
     */
    private void checkPhoneHasRegisted(OnPhoneCheckedCompletedListener onPhoneCheckedCompletedListener) {
        CheckPhoneNumberRegiestedRequest checkPhoneNumberRegiestedRequest = new CheckPhoneNumberRegiestedRequest();
        checkPhoneNumberRegiestedRequest.setPhone(getPhoneNumberTrim());
        showDialog("");
        NetworkManager.instance().doPost(checkPhoneNumberRegiestedRequest, UrlConstants.CHECK_PHONE_NUMBER_IS_REGIESTED_URL,
                CheckPhoneNumberRegiestedResponse.class, new ResultCallBack<CheckPhoneNumberRegiestedResponse>() {
                    @Override
                    public void onDataReturn(CheckPhoneNumberRegiestedResponse response) {
                        if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                            if (onPhoneCheckedCompletedListener != null) {
                                onPhoneCheckedCompletedListener.onPhoneCheckedCompleted(response.getData());
                            }
                        } else {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorMsg) {
                        super.onError(error, errorMsg);
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取手机号码输入框数据
     */
    private String getPhoneNumberTrim() {
        // Removes only spaces, so "138 0013 8000" becomes "13800138000". Dashes or other
        // characters are kept and would make the length check fail.
        String phoneNumber = mPhoneEditText.getText().toString().replace(" ", "");
        return phoneNumber;
    }

    private String getSmsCode() {
        String code = etSmsCode.getText().toString();
        return code;
    }

    private String getInviteCode() {
        return etLoginJoinCode.getText().toString();
    }

    /**
     * Centers the text when it is exactly one character long and left-aligns an empty field.
     * Longer text keeps whatever gravity it already had.
     */
    private void setEditTextGravity(EditText editText) {
        String smsCode = editText.getText().toString();
        if (smsCode.length() == 1) {
            editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (smsCode.length() == 0) {
            editText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
    }

    /**
     * Set in onAnimationStart and cleared in onAnimationEnd by showThirdLoginType's listeners, so
     * taps made mid-slide are dropped.
     */
    private boolean isThirdPanleAnimating = false;

    /**
     * Brings the join-code panel to the front before fading in the input, so the input is drawn
     * above views that overlap it.
     */
    private void showJoinInputLayout() {
        rLNewUserJoinCode.bringToFront();
        Animation llLoginJoinCodeLayoutAlphaIn = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        llLoginJoinCodeLayoutAlphaIn.setDuration(duringTime);
        llInputJoinCodeLayout.setVisibility(View.VISIBLE);
        llInputJoinCodeLayout.startAnimation(llLoginJoinCodeLayoutAlphaIn);
    }

    /**
     * Returns from the join-code step. The step is set first, then the join panel slides out to
     * the right while the phone panel slides in from the left. The join views are hidden only
     * after the slide-out ends.
     */
    private void swithToPhoneNumberInputContent() {
        // Runs before the step change and the animation, so the button state matches the phone and
        // code already entered.
        setLoginButtonEnable();
        etSmsCode.requestFocus();
        currentLoginStep = LOGIN_PHONE_NUMBER_INDEX;
        Animation slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        slideRightOut.setDuration(duringTime);
        Animation slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftIn.setDuration(duringTime);
        rLNewUserJoinCode.startAnimation(slideRightOut);
        slideRightOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                rLNewUserJoinCode.setVisibility(View.GONE);
                llInputJoinCodeLayout.setVisibility(View.GONE);
                tvHasJoinCode.setVisibility(View.VISIBLE);
                mLoginButton.setText(getResources().getString(R.string.login_or_regist_str));

                // A zero-duration animator from 0 to 0 pins the join panel's translationY back to
                // 0, so it starts from a clean position the next time it slides in.
                PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", 0f, 0f);
                ObjectAnimator objectAnimatorPanel = null;
                objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(rLNewUserJoinCode, bottomViewContain).setDuration(0);
                objectAnimatorPanel.start();

            }
        });
        llPhoneNumberAndSmsCode.setVisibility(View.VISIBLE);
        llPhoneNumberAndSmsCode.startAnimation(slideLeftIn);
    }

    /**
     * Moves from the phone step to the join-code step. The step changes before any animation runs,
     * so a quick second tap on the login button already takes the join-code branch. The button
     * text switches to next_step_str only when the phone panel has finished sliding out.
     */
    private void swithToJoinCodeContent() {
        mPhoneEditText.clearFocus();
        currentLoginStep = LOGIN_JOIN_CODE_NUMBER_INDEX;
        Animation slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideLeftOut.setDuration(duringTime);
        Animation slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightIn.setDuration(duringTime);
        llPhoneNumberAndSmsCode.startAnimation(slideLeftOut);
        Animation loginJoinCodeLayoutAlphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        loginJoinCodeLayoutAlphaIn.setDuration(1200);
        slideLeftOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                llPhoneNumberAndSmsCode.setVisibility(View.GONE);
                mLoginButton.setText(getResources().getString(R.string.next_step_str));
            }
        });
        rLNewUserJoinCode.setVisibility(View.VISIBLE);
        rLNewUserJoinCode.startAnimation(slideRightIn);
    }

    /**
     * Sets the join-code step and slides both the join panel and the button area in from the left.
     * It is reached from the back icon and the back key.
     */
    private void switchProcolPageToSmsCode() {
        currentLoginStep = LOGIN_JOIN_CODE_NUMBER_INDEX;
        Animation slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        slideRightOut.setDuration(duringTime);
        Animation slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftIn.setDuration(duringTime);
        slideRightOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });
        rLNewUserJoinCode.setVisibility(View.VISIBLE);
        rLNewUserJoinCode.startAnimation(slideLeftIn);

        Animation loginButtonslideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        loginButtonslideLeftIn.setDuration(duringTime);
        rlLoginButtonOrPrograss.startAnimation(loginButtonslideLeftIn);


    }

    /**
     * Sets LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX. The listener attached here would swap the close
     * icon for the back icon when the slide-in ends.
     */
    private void switchloginPageToProtoclPage() {
        currentLoginStep = LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX;
        Animation slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightIn.setDuration(duringTime);
        slideRightIn.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animationCloseButtonToBackButton(duringTime);
            }
        });
    }

    /**
     * Resets to the first step and crossfades the back icon back into the close icon using the
     * shared duration.
     */
    private void switchProtoclPageTologinPage() {
        currentLoginStep = LOGIN_FIRST_INDEX;
        Animation slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        slideRightOut.setDuration(duringTime);
        slideRightOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });
        animationBackButtonToCloseButton(duringTime);
    }

    /**
     * The close icon is made visible before it fades in. The back icon is set to GONE only after
     * its fade-out ends, so during the fade both icons can receive taps.
     */
    private void animationBackButtonToCloseButton(long duringTime) {
        Animation loginPageCloseAlphaIn = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        loginPageCloseAlphaIn.setDuration(duringTime);
        Animation loginPageBackContentAlphaOut = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
        loginPageBackContentAlphaOut.setDuration(duringTime);
        mIvCloseLoginPage.setVisibility(View.VISIBLE);
        mIvCloseLoginPage.startAnimation(loginPageCloseAlphaIn);
        ivLoginBackPageCotent.startAnimation(loginPageBackContentAlphaOut);
        loginPageBackContentAlphaOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                ivLoginBackPageCotent.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Raises the phone panel from below the title bar and runs the logo and icon animations
     * alongside it. The step changes only when the slide ends.
     */
    private void animationUp() {
        animationUpping = true;
        mPhoneEditText.setSelection(mPhoneEditText.getText().length());
        rLLoginContent.setVisibility(View.VISIBLE);
        // The start offset is the screen height below the status bar minus the title bar height.
        // With 1800 and 150, the panel starts 1650 px down and decelerates to 0.
        int rlLoginContentHeight = ScreenUtils.getScreenHeightWithoutStatusBar(this) - ScreenUtils.getViewHeight(this, rlTitleLayout);
        PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", rlLoginContentHeight, 0f);
        ObjectAnimator objectAnimatorPanel = null;
        objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(rLLoginContent, bottomViewContain).setDuration(duringTime);
        objectAnimatorPanel.setInterpolator(new DecelerateInterpolator());
        objectAnimatorPanel.start();
        objectAnimatorPanel.addListener(new AbstractAnimator() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationUpping = false;
                llLoginChooseLayout.setVisibility(View.GONE);
                // Only the first step is advanced, so a slide that ends while another step is set
                // leaves that step alone.
                if (LOGIN_FIRST_INDEX == currentLoginStep) {
                    currentLoginStep = LOGIN_PHONE_NUMBER_INDEX;
                }
            }
        });

        // showUpAnimation also records xDistance and yDistance, which showDownAnimation later
        // needs.
        showUpAnimation();

        animationCloseButtonToBackButton(duringTime);
    }

    /**
     * Unlike animationUp, the step resets to first immediately, so back presses during the slide
     * down already take the first-step path and finish the activity.
     */
    private void animationDown() {
        currentLoginStep = LOGIN_FIRST_INDEX;
        // Clearing both fields fires their watchers, which disable the login button. A check made
        // for an earlier number then also resets the code button text.
        mPhoneEditText.getText().clear();
        etSmsCode.getText().clear();
        // A running countdown is ended through the timer's onFinish before the button text is set
        // to get_phone_code, whatever the countdown left there.
        if (null != mTime && mTime.isInRunning()) {
            mTime.onFinish();
        }
        llLoginChooseLayout.setVisibility(View.VISIBLE);
        mVerificationCodeButton.setText(R.string.get_phone_code);
        Utils.closeKeyboard(LoginActivity.this, mPhoneEditText);
        // Same offset as in animationUp, used in reverse, so the panel slides fully off the
        // bottom.
        int rlLoginContentHeight = ScreenUtils.getScreenHeightWithoutStatusBar(this) - ScreenUtils.getViewHeight(this, rlTitleLayout);
        PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", 0f, rlLoginContentHeight);
        ObjectAnimator objectAnimatorPanel = null;
        objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(rLLoginContent, bottomViewContain).setDuration(duringTime);
        objectAnimatorPanel.setInterpolator(new DecelerateInterpolator());
        objectAnimatorPanel.start();
        animationBackButtonToCloseButton(duringTime);
        showDownAnimation();
        objectAnimatorPanel.addListener(new AbstractAnimator() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once off screen, the panel is hidden and resetAnimationPosition puts its
                // translation back to 0 while it is invisible.
                rLLoginContent.setVisibility(View.GONE);
                resetAnimationPosition();
            }
        });
    }

    /**
     * Computed by showUpAnimation and reused by showDownAnimation to reverse the move. Both stay 0
     * until the first up animation, so a down animation before any up moves nothing.
     */
    private float xDistance;
    private float yDistance;

    private void showUpAnimation() {
        float closeButtonLeft = mIvCloseLoginPage.getRight();
        int qingxingChuxungDescriptionLeft = ivQingXiangChuXiingDescription.getLeft();
        float closeButtonBottom = mIvCloseLoginPage.getBottom();
        float qingxingChuxungDescriptionBottom = ivQingXiangChuXiingDescription.getTop();

        // Example: close button right edge 120 px, description left 300 px and 16 dp equal to 32
        // px give 300 - 120 + 32 = 212 px of leftward shift.
        xDistance = qingxingChuxungDescriptionLeft - closeButtonLeft + DisplayUtil.dip2px(LoginActivity.this, 16f);
        // Three quarters of the vertical gap in float arithmetic. With description top 600 and
        // close button bottom 200, (400 / 4) * 3 = 300 px upward.
        yDistance = (qingxingChuxungDescriptionBottom - closeButtonBottom) / 4 * 3;


        Animation animationAlphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        animationAlphaOut.setDuration(800);
        Animation animationAlphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        animationAlphaIn.setDuration(800);
        ivPageTopHalfIcon.setVisibility(View.VISIBLE);
        ivPageTopHalfIcon.startAnimation(animationAlphaIn);
        ivLoginLogoImage.startAnimation(animationAlphaOut);
        animationAlphaOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                ivLoginLogoImage.setVisibility(View.GONE);
            }
        });

        // Both translations run together for 500 ms, moving the description left by xDistance and
        // up by yDistance, and finish before the 800 ms logo crossfade.
        ObjectAnimator translationX = new ObjectAnimator();
        translationX = ObjectAnimator.ofFloat(ivQingXiangChuXiingDescription, "translationX", 0, -xDistance);
        ObjectAnimator translationY = new ObjectAnimator();
        translationY = ObjectAnimator.ofFloat(ivQingXiangChuXiingDescription, "translationY", 0, -yDistance);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY);
        animatorSet.setDuration(500);
        animatorSet.start();

    }

    /**
     * Mirrors showUpAnimation: the logo fades back in, the top icon fades out and is hidden at the
     * end, and the description returns from the stored offsets to 0.
     */
    private void showDownAnimation() {
        Animation animationAlphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        animationAlphaOut.setDuration(800);
        Animation animationAlphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        animationAlphaIn.setDuration(800);
        ivLoginLogoImage.setVisibility(View.VISIBLE);
        ivLoginLogoImage.startAnimation(animationAlphaIn);
        ivPageTopHalfIcon.startAnimation(animationAlphaOut);
        animationAlphaOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                ivPageTopHalfIcon.setVisibility(View.GONE);
            }
        });

        ObjectAnimator translationX = new ObjectAnimator();
        translationX = ObjectAnimator.ofFloat(ivQingXiangChuXiingDescription, "translationX", -xDistance, 0);
        ObjectAnimator translationY = new ObjectAnimator();
        translationY = ObjectAnimator.ofFloat(ivQingXiangChuXiingDescription, "translationY", -yDistance, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY);
        animatorSet.setDuration(500);
        animatorSet.start();

    }

    /**
     * The back icon is shown and faded in while the close icon fades out. The close icon is set to
     * GONE only when its fade ends.
     */
    private void animationCloseButtonToBackButton(long duringTime) {
        Animation loginPageBackContentAlphaIn = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        loginPageBackContentAlphaIn.setDuration(duringTime);
        Animation loginPageCloseAlphaOut = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
        loginPageCloseAlphaOut.setDuration(duringTime);
        ivLoginBackPageCotent.setVisibility(View.VISIBLE);
        ivLoginBackPageCotent.startAnimation(loginPageBackContentAlphaIn);
        mIvCloseLoginPage.startAnimation(loginPageCloseAlphaOut);
        loginPageCloseAlphaOut.setAnimationListener(new AbstractAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mIvCloseLoginPage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A zero-duration animator from 0 to 0 sets rLLoginContent's translationY back to 0 without
     * any visible movement.
     */
    private void resetAnimationPosition() {
        PropertyValuesHolder bottomViewContain = PropertyValuesHolder.ofFloat("translationY", 0f, 0f);
        ObjectAnimator objectAnimatorPanel = null;
        objectAnimatorPanel = ObjectAnimator.ofPropertyValuesHolder(rLLoginContent, bottomViewContain).setDuration(0);
        objectAnimatorPanel.start();
    }

    /**
     * Fetches a token before asking for the SMS, and requestNet receives only a non-empty codeNum.
     * An empty codeNum dismisses the dialog with no message. An unsuccessful response dismisses it
     * and shows the server message.
     */
    private void requestCode(final boolean isReSendMole) {
        BaseRequestParams requestParams = new BaseRequestParams();
        NetworkManager.instance().doPost(requestParams, UrlConstants.GET_TOKEN_CODE_URL, TokenResponse.class, new ResultCallBack<TokenResponse>() {
            @Override
            public void onDataReturn(TokenResponse response) {
                if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                    final String codeNum = response.getData().getCodeNum();
                    if (!Utils.isEmpty(codeNum)) {
                        requestNet(isReSendMole, codeNum);
                    } else {
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                    ToastUtils.show(LoginActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String errorMsg) {
                super.onError(error, errorMsg);
                dismissDialog();
            }
        });
    }

    /**
     * Sends the trimmed phone, the token and the verify-token URL through doPostForCookie, the
     * same call the sign-in uses. The phone is read again here, which is safe because the
     * countdown locks the field only after this call.
     */
    private void requestNet(final boolean isReSendMole, final String codeNum) {
        final String verificationUrl = UrlConstants.GET_VERIFICATION_CODE_URL;
        final VerificationRequest mVerification = new VerificationRequest();
        String phoneNumber = getPhoneNumberTrim();

        mVerification.phone = phoneNumber;

        mVerification.setToken(codeNum);
        mVerification.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);

        // The countdown starts before the reply arrives, so the button locks at once. An
        // unsuccessful reply or a network error cancels it and restores the button text and click
        // state. Only the unsuccessful reply shows the server message.
        mTime.startCount();
        NetworkManager.instance().doPostForCookie(mVerification, verificationUrl,
                VerificationCondeResponseBean.class, new ResultCallBack<VerificationCondeResponseBean>() {
                    @Override
                    public void onDataReturn(VerificationCondeResponseBean response) {
                        dismissDialog();
                        if (!NetworkManager.instance().isSucess(response)) {
                            mTime.cancel();
                            mVerificationCodeButton.setClickable(true);
                            mVerificationCodeButton.setText(R.string.get_verification_code_str);
                            ToastUtils.show(LoginActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorMsg) {
                        super.onError(error, errorMsg);
                        dismissDialog();
                        if (null != mTime) {
                            mTime.cancel();
                            mVerificationCodeButton.setClickable(true);
                            mVerificationCodeButton.setText(R.string.get_verification_code_str);
                        }
                    }
                });
    }

    /**
     * Builds a sign-in request from the access token instead of a phone and code, adds last
     * location and push device id, and posts it to the ZMXY login URL.
     */
    private void loginByAlipayZhima(AliPayZhimaInfo aliPayZhimaInfo) {
        final SignInRequestParams signInRequestParams = new SignInRequestParams();
        String singInUrl = UrlConstants.ZMXY_ZMXY_LOGIN_URL;

        signInRequestParams.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        signInRequestParams.setAccessToken(aliPayZhimaInfo.getAccessToken());

        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        signInRequestParams.setLatitude(String.valueOf(lastLocation.getLastLat()));
        signInRequestParams.setLongitude(String.valueOf(lastLocation.getLastLon()));
        // An empty push device id is replaced by a fixed literal, so the request always carries
        // some device token.
        if (!TextUtils.isEmpty(UmPushManager.instance().getDeviceId())) {
            signInRequestParams.setDeviceToken(UmPushManager.instance().getDeviceId());
        } else {
            signInRequestParams.setDeviceToken("1234567890");
        }
        doLoginNetRequest(singInUrl, signInRequestParams);
    }

    /**
     * Collects the phone, SMS code and invite code into a registration request, all read from the
     * fields at call time. An empty invite field is sent as an empty string.
     */
    private void login() {
        final String mPhoneNum = getPhoneNumberTrim();
        String code = getSmsCode();
        String singInUrl = UrlConstants.USER_REGISTER_URL;
        final SignInRequestParams signInRequestParams = new SignInRequestParams();

        signInRequestParams.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        signInRequestParams.setPhone(mPhoneNum);
        signInRequestParams.setCode(code);
        signInRequestParams.setInviteCode(getInviteCode());

        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        signInRequestParams.setLatitude(String.valueOf(lastLocation.getLastLat()));
        signInRequestParams.setLongitude(String.valueOf(lastLocation.getLastLon()));
        if (!TextUtils.isEmpty(UmPushManager.instance().getDeviceId())) {
            signInRequestParams.setDeviceToken(UmPushManager.instance().getDeviceId());
        } else {
            signInRequestParams.setDeviceToken("1234567890");
        }

        // An empty phone field stops here with a toast. The request built above is discarded and
        // nothing is posted.
        if (Utils.isStringNull(mPhoneNum)) {
            ToastUtils.show(LoginActivity.this, getString(R.string.please_input_phone_number));
            return;
        } else {
            doLoginNetRequest(singInUrl, signInRequestParams);
        }
    }

    /**
     * Shared by the phone and access-token paths. On success it fills in registration and login
     * type on the returned data, stores it, notifies the login listener and moves on to
     * updataUseInfoAndEnterToAuthenticationActivity. Otherwise it restores the button.
     */
    private void doLoginNetRequest(String singInUrl, final SignInRequestParams signInRequestParams) {
        // The progress row replaces the login button only in the phone and join-code steps,
        // matching the steps where switchPbLoginAndLoginButton restores it.
        if (currentLoginStep == LOGIN_JOIN_CODE_NUMBER_INDEX || currentLoginStep == LOGIN_PHONE_NUMBER_INDEX) {
            llPbLogin.setVisibility(View.VISIBLE);
            mLoginButton.setVisibility(View.GONE);
        }
        NetworkManager.instance().doPostForCookie(signInRequestParams, singInUrl, SignInResponse.class, new ResultCallBack<SignInResponse>() {
            @Override
            public void onDataReturn(SignInResponse response) {
                if (null != response && NetworkManager.instance().isSucess(response)) {
                    if (null != mCheckPhoneNumberRegiested) {
                        // Marks the user as newly registered from the last check and shows the
                        // success toast for a new user. This is skipped when no check has run.
                        response.getData().setNewRegistUser(!mCheckPhoneNumberRegiested.hasPhoneNumberRegiest());
                        if (!mCheckPhoneNumberRegiested.hasPhoneNumberRegiest()) {
                            ToastUtils.show(getApplicationContext(), "注册成功");
                        }
                    }

                    // The request's access token decides the type: a non-empty token gives 2, and
                    // an empty one gives 0.
                    if (!Utils.isEmpty(signInRequestParams.getAccessToken())) {
                        response.getData().setLoginType(2);
                    } else {
                        response.getData().setLoginType(0);
                    }
                    // The user is stored before the listener is notified, so the listener already
                    // sees the new user.
                    UserDataManager.instance().setUserInfo(response.getData());

                    if (ListenerManager.instance().getLoginListener() != null) {
                        ListenerManager.instance().getLoginListener().onLogin();
                    }

                    // For type 1, credit info is fetched and saved before continuing, and only a
                    // successful reply with data continues. A failed fetch dismisses the dialog
                    // and leaves the activity open.
                    if (response.getData().getLoginType() == 1) {
                        UserDataHelper.instance(getApplicationContext()).getAlipayZhimaCreditInfo(false, aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
                            @Override
                            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse alipayZhimaGetZhimaCreditInfoResponse) {
                                if (NetworkManager.instance().isSucess(alipayZhimaGetZhimaCreditInfoResponse) && alipayZhimaGetZhimaCreditInfoResponse.getData() != null) {
                                    UserDataHelper.instance(getApplicationContext()).setAlipayZhimaCreditInfo(alipayZhimaGetZhimaCreditInfoResponse.getData());
                                    updataUseInfoAndEnterToAuthenticationActivity();
                                }
                            }

                            @Override
                            public void onAlipayZhimaCreditInfoGetFaild() {
                                dismissDialog();
                            }

                            @Override
                            public void onCertAuthSucess(boolean isSucessed) {

                            }
                        });
                    } else {
                        updataUseInfoAndEnterToAuthenticationActivity();
                    }
                } else {
                    // Covers both a null response and an unsuccessful one, putting the login
                    // button back so the user can retry.
                    switchPbLoginAndLoginButton();
                }
            }

            @Override
            public void onError(VolleyError error, String errorMsg) {
                super.onError(error, errorMsg);
                switchPbLoginAndLoginButton();
            }
        });
    }

    /**
     * Dismisses the progress dialog in every step, but swaps the progress row back to the button
     * only in the steps where doLoginNetRequest swapped it out.
     */
    private void switchPbLoginAndLoginButton() {
        dismissDialog();
        if (currentLoginStep == LOGIN_JOIN_CODE_NUMBER_INDEX || currentLoginStep == LOGIN_PHONE_NUMBER_INDEX) {
            llPbLogin.setVisibility(View.GONE);
            mLoginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * when login sucessed ,we should update user inff to local and enter to auth Activity
     */
    private void updataUseInfoAndEnterToAuthenticationActivity() {
        // Everything below runs only after updateUserInfo reports completion, so it reads the
        // refreshed user and deposit info.
        UserDataHelper.instance(getApplication()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(getApplicationContext()).getChargeDespositInfo();
                boolean isDespositZero = false;
                // A missing or empty deposit string leaves isDespositZero false. "0.00" parses to
                // 0.0 and sets it true, while "99" keeps it false.
                if (chargeDespositInfo != null && !Utils.isEmpty(chargeDespositInfo.getDeposit())) {
                    double chargeDeposit = Double.valueOf(chargeDespositInfo.getDeposit());
                    if (0 == chargeDeposit) {
                        isDespositZero = true;
                    }
                }

                boolean shouldUploadImage = true;//是否需要实名认证或上传证件
                // Upload is skipped only when both real-name auth and certificate upload are done.
                // Either one missing requires it.
                if (userInfo.getRentalCertificationStatusMap().hasDoRealAuth()
                        && userInfo.getRentalCertificationStatusMap().hasUploadCert()) {
                    shouldUploadImage = false;
                } else {
                    shouldUploadImage = true;
                }
                boolean shouldAuthDespoit = true;//是否需要进行押金认证

                if (userInfo.getRentalCertificationStatusMap().hasChargeDesposit()) {
                    shouldAuthDespoit = false;
                } else {
                    shouldAuthDespoit = true;
                }
                boolean isNewRegiestUser = false;
                // A new user is one whose last check says the number is not registered. With no
                // check, the user counts as existing.
                if (mCheckPhoneNumberRegiested != null && !mCheckPhoneNumberRegiested.hasPhoneNumberRegiest()) {
                    isNewRegiestUser = true;
                }

                // Maps type 0 to index 1 and any other type to 0, and only index 0 considers
                // certification and deposit. So a type 0 login opens authentication only for a new
                // user. For type 2 with certificates done, an unpaid deposit of 99 gives
                // shouldAuthDespoit true and isDespositZero false, so authentication opens.
                int loginTypeIndex = userInfo.getLoginType() == 0 ? 1 : 0;

                if (isNewRegiestUser ||
                        loginTypeIndex == 0 && (shouldUploadImage || (shouldAuthDespoit && !isDespositZero))
                        ) {//新注册用户或未完成认证的用户进入认证页
                    // The explicit AuthenticationActivity target decides where the intent goes.
                    // The VIEW action, the categories and the data URI are only passed along as
                    // extra information.
                    Intent intent = new Intent(LoginActivity.this, AuthenticationActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    Uri uri = Uri.parse("bqqx" + "://" + "zm");
                    intent.setData(uri);
                    startActivity(intent);
                }
                // Finishes in every case, whether or not authentication was opened.
                finish();
            }
        }, true);
    }

    /**
     * Watches the phone field. The only lengths it tracks are its own beforeLen and afterLen.
     * Every change re-evaluates the login button and drops an SMS code that belongs to another
     * number.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText numberEditText;
        int beforeLen = 0;
        int afterLen = 0;

        public MyTextWatcher(EditText editTex) {
            this.numberEditText = editTex;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setLoginButtonEnable();
            String phoneNum = getPhoneNumberTrim();
            // When a check exists for a different number, the code already sent no longer matches,
            // so the button text is reset and the SMS field cleared. String.equals returns false
            // against a null stored number, so a check without a number always counts as
            // different.
            if (null != mCheckPhoneNumberRegiested &&
                    !phoneNum.equals(mCheckPhoneNumberRegiested.getPhoneNumber())) {
                mVerificationCodeButton.setText(getResources().getString(R.string.get_phone_code));
                etSmsCode.getText().clear();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.beforeLen = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String txt = numberEditText.getText().toString();
            this.afterLen = txt.length();
        }
    }

    /**
     * Enables login only for exactly 11 characters after space removal and at least 4 code
     * characters. "138 0013 8000" with "1234" enables it, while ten digits or a three-character
     * code disable it. It is called from both watchers and from swithToPhoneNumberInputContent.
     */
    private void setLoginButtonEnable() {
        String mPhoneNum = getPhoneNumberTrim();
        if (!TextUtils.isEmpty(mPhoneNum) &&
                mPhoneNum.length() == 11 &&
                !TextUtils.isEmpty(getSmsCode()) &&
                (getSmsCode().length() >= 4)
        ) {//手机有输入则可以点击
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // The exit dialog cannot be cancelled by tapping outside. Both buttons call the activity's
        // dismissDialog, and only the confirm button finishes the activity with the top-to-bottom
        // exit transition.
        AlertDialog builder = new AlertDialog(LoginActivity.this).builder();
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.notify_title_str));
        builder.setMsg(getString(R.string.notice_sure_exit_regist_str));
        builder.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View which) {
                dismissDialog();
            }
        });
        builder.setPositiveButton(getString(R.string.sure_str), new View.OnClickListener() {
            @Override
            public void onClick(View which) {
                dismissDialog();
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
        builder.show();
    }

    /**
     * Back first closes an open third-party panel. Otherwise it routes by step, and in the first
     * step it finishes with the same exit transition as the close icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (llLoginThirdType.getVisibility() == View.VISIBLE) {
                showThirdLoginType(false);
            } else {
                if (LOGIN_LOGIN_REGIST_INDEX == currentLoginStep ||
                        currentLoginStep == LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX) {
                    showExitDialog();
                } else if (LOGIN_PHONE_NUMBER_INDEX == currentLoginStep) {
                    animationDown();
                } else if (LOGIN_JOIN_CODE_NUMBER_INDEX == currentLoginStep) {
                    swithToPhoneNumberInputContent();
                } else if (LOGIN_LOGIN_REGIST_INDEX == currentLoginStep) {
                    switchProcolPageToSmsCode();
                } else if (LOGIN_LOGIN_REGIST_NEW_ZHIMA_USE_INDEX == currentLoginStep) {
                    switchProtoclPageTologinPage();
                } else {
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                }
            }
        }
        // Returned for every key event that reaches here, back or not, so none falls through to
        // the default handling.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by checkPhoneHasRegisted only for a successful response with non-null data. Failures
     * never reach it.
     */
    private interface OnPhoneCheckedCompletedListener {
        void onPhoneCheckedCompleted(CheckPhoneNumberRegiested checkPhoneNumberRegiested);
    }

    /**
     * checkJoinCode only ever calls this with true. Invalid codes are handled inside checkJoinCode
     * with a toast and a cleared field.
     */
    private interface OnNvitationCodeRightListener {
        void OnNvitationCodeRightFinished(boolean isRight);
    }

    private interface OnWebviewLoadedListener {
        void onWebviewLoaded();
    }

}
