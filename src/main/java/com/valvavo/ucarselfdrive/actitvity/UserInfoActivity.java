/*
 * Shows and edits the signed-in user's profile: name, masked phone, email and head image, plus a
 * driver certification status and three deposit-free rows whose visibility comes from
 * OperatorInfo. onCreate refreshes the cached user info and only then calls initView, which binds
 * the views, fills them and calls setUserInfoData to turn status flags and strings into labels.
 * Edits are tracked by text watchers and by the images map, which holds at most one compressed
 * head image under HEAD_IMAGE_KEY. saveUserInfo sends that map with the text fields. Head images
 * come from the camera into headFile or from the gallery, and pass through onActivityResult to
 * setPhotoToView. onNewIntent turns a returned authorization URI into an access token, then either
 * stores credit info or runs a re-certification, and refreshes the view afterwards.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.AbstractTextWatcher;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UserInfoEditRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UserInfoRespone;
import com.valvavo.ucarselfdrive.manager.CertUploadAndAuthCompletedListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity {

    private ImageButton mBackImageButton;
    private TextView mTitleTextView;
    private ImageView mHeadImageView;
    private LinearLayout mHeadLayout;
    private EditText mUserNameEditText;
    private EditText mPhoneEditText;
    private TextView mUsernameLable;

    private TextView mTvTitleSave;
    private EditText etUserEmail;
    private LinearLayout mLlCertificate;
    //图片上传类型
    //头像
    public static final int IMAGE_HEAD_TYPE = 1;

    /**
     * Held in a field so the sheet item listeners, which are created inside the builder chain, can
     * dismiss the sheet they belong to.
     */
    private ActionSheetDialog actionSheetDialog;
    private TextView chooseFromCamera;
    private TextView chooseFromXiangce;
    /**
     * Folder for camera output, set in initView; getPhotoFile places each new headFile inside it.
     */
    private File dir;
    /**
     * Target file for the latest camera capture. Each head-layout tap gives it a new name, and
     * onActivityResult loads it only if the file exists.
     */
    private File headFile;

    public static final int REQUEST_NAME = 0;
    /**
     * Request codes returned by getType and matched in onActivityResult; both come only from
     * head-image picks.
     */
    public static final int REQUEST_CAMERA_HEAD = 1;
    public static final int REQUEST_PHOTO_HEAD = 4;

    //拍照
    public static final int IMAGE_CHOOSE_TYPE_CAMERA = 1;
    //相册
    public static final int IMAGE_CHOOSE_TYPE_PHOTO = 2;

    /**
     * Pending uploads keyed by form field name. While it is non-empty, Save stays enabled, the
     * text watchers stop toggling Save, and hasInfoModified reports true. It is cleared only after
     * a successful save.
     */
    private HashMap<String, byte[]> images = new HashMap<>();
    public static final String HEAD_IMAGE_KEY = "headImg";

    private RelativeLayout rlAlipayZhimaCert;
    private RelativeLayout rlJdPayAuth;
    private RelativeLayout rlUnionPayAuth;

    private TextView tvAlipayZhimaCert;
    private TextView tvJDpayCertStatus;
    private TextView tvUnionpayCertStatus;

    private TextView tvAlipayZhimaCertRecert;
    private TextView tvJDPayCertRecert;
    private TextView tvUnionPayCertRecert;

    private TextView tvDriveJustmentStatus;
    private TextView tvUseAuth;
    private AlertDialog dialog;


    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkManager.instance().addNeedPutEmptyParams("nickName");
        // Views are bound and filled only once this refresh reports back, through initView.
        UserDataHelper.instance(this).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {
                initView();
            }
        }, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry data are handled; the four query parameters are read as given
        // and are null when absent.
        Uri uri = intent.getData();
        if (uri != null) {
            String app_id = uri.getQueryParameter("app_id");
            String auth_code = uri.getQueryParameter("auth_code");
            String state = uri.getQueryParameter("state");
            String scope = uri.getQueryParameter("scope");
            // Captured before the async call; the callback changes the login type on this same
            // cached object.
            final UserInfo userInfo = UserDataManager.instance().getUserInfo();
            final AliPayZhimaInfo aliPayZhimaInfo = new AliPayZhimaInfo(app_id, auth_code, state, scope);
            showDialog("");
            UserDataHelper.instance(this).getAlipayZhimaAccessToken(aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
                @Override
                public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse alipayZhimaAccessTokenResponse) {
                    dismissDialog();
                    // Continues only with a successful response that has data; otherwise the flow
                    // ends with the dialog dismissed.
                    if (NetworkManager.instance().isSucess(alipayZhimaAccessTokenResponse) && alipayZhimaAccessTokenResponse.getData() != null) {
                        aliPayZhimaInfo.setAccessToken(alipayZhimaAccessTokenResponse.getData().getAccessToken());
                        OperatorInfo operatorInfo = UserDataHelper.instance(getApplicationContext()).getOperatorInfo();
                        // Without operator info nothing more happens once the token has been
                        // stored in aliPayZhimaInfo.
                        if (operatorInfo != null) {
                            // The operator setting picks the branch: when deposit-free is allowed,
                            // the cached user's login type is set to 3 and credit info is fetched;
                            // otherwise doAlipayReAuth runs.
                            if (operatorInfo.isAllowedFreeDesposit()) {//允许免押
                                if (userInfo != null) {
                                    userInfo.setLoginType(3);
                                }
                                //保存请求ZHimaCreditInfo
                                getAlipayZhimaCreditInfo(aliPayZhimaInfo);
                            } else {
                                doAlipayReAuth(aliPayZhimaInfo);
                            }
                        }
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
     * Requests credit info with the token-bearing aliPayZhimaInfo. On success it stores the data,
     * refreshes the user info, rebuilds the view and opens AuthenticationActivity.
     */
    private void getAlipayZhimaCreditInfo(AliPayZhimaInfo aliPayZhimaInfo) {
        showDialog("");
        UserDataHelper.instance(this).getAlipayZhimaCreditInfo(true, aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
            @Override
            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse alipayZhimaGetZhimaCreditInfoResponse) {
                // A failed or empty credit-info response dismisses the progress dialog in the
                // else branch.
                if (NetworkManager.instance().isSucess(alipayZhimaGetZhimaCreditInfoResponse) && alipayZhimaGetZhimaCreditInfoResponse.getData() != null) {
                    UserDataHelper.instance(UserInfoActivity.this).setAlipayZhimaCreditInfo(alipayZhimaGetZhimaCreditInfoResponse.getData());
                    UserDataHelper.instance(getApplicationContext()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                        @Override
                        public void onDataUpdateFinished() {
                            dismissDialog();
                            initView();
                            Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                            // This extra marks the launch as coming from this page; doAlipayReAuth
                            // starts the same activity without it.
                            intent.putExtra("is_from_user_info_page", true);
                            startActivity(intent);
                        }
                    }, true);
                } else {
                    dismissDialog();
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
     * Runs the re-certification call. The outcome arrives in onCertAuthSucess, which refreshes
     * user info and rebuilds the view, then either opens AuthenticationActivity or shows a failure
     * notice. The other two callbacks only dismiss the progress dialog.
     */
    private void doAlipayReAuth(final AliPayZhimaInfo aliPayZhimaInfo) {
        showDialog("");
        UserDataHelper.instance(this).aliPayZhimaReCert(aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
            @Override
            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse alipayZhimaGetZhimaCreditInfoResponse) {
                dismissDialog();
            }

            @Override
            public void onAlipayZhimaCreditInfoGetFaild() {
                dismissDialog();
            }

            @Override
            public void onCertAuthSucess(final boolean isSucessed) {
                // The progress dialog is dismissed only after this refresh, so the rebuilt view
                // reflects the new cert state.
                UserDataHelper.instance(getApplicationContext()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        dismissDialog();
                        initView();
                        if (isSucessed) {
                            Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                            startActivity(intent);
                        } else {
                            String message = UserInfoActivity.this.getResources().getString(R.string.you_alipay_zhima_cert_auth_faild_str);
                            com.android.applibrary.ui.view.iosdialogstyle.AlertDialog alertDialog = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(UserInfoActivity.this).builder();
                            alertDialog.setTitle(getString(R.string.notify_title_str));
                            alertDialog.setMsg(message);
                            alertDialog.setNegativeButton(getString(R.string.sure_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                }
                            }).show();
                        }
                    }
                }, true);
            }
        });
    }


    @Override
    public void initView() {
        dir = SystemUtils.getSavePath(UserInfoActivity.this, "head_image");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        OperatorInfo operatorInfo = UserDataHelper.instance(this).getOperatorInfo();
        mBackImageButton = (ImageButton) findViewById(R.id.ib_title_left);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mHeadImageView = (ImageView) findViewById(R.id.iv_user_head);
        mHeadLayout = (LinearLayout) findViewById(R.id.rl_head_layout);
        mUserNameEditText = (EditText) findViewById(R.id.et_user_name);
        mPhoneEditText = (EditText) findViewById(R.id.et_user_phone);
        mUsernameLable = (TextView) findViewById(R.id.tv_user_name_lable);
        mLlCertificate = (LinearLayout) findViewById(R.id.ll_cert_auth_status);

        etUserEmail = (EditText) findViewById(R.id.et_user_email);
        tvDriveJustmentStatus = (TextView) findViewById(R.id.tv_drive_justment_status);
        tvUseAuth = (TextView) findViewById(R.id.tv_user_auth);
        mTvTitleSave = (TextView) findViewById(R.id.tv_title_right);
        // The title bar's right-hand text is reused as the Save button.
        mTvTitleSave.setVisibility(View.VISIBLE);
        mTvTitleSave.setText(R.string.save_str);
        mTvTitleSave.setTextColor(getResources().getColor(R.color.vice_theme_color));

        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        rlAlipayZhimaCert = (RelativeLayout) findViewById(R.id.rl_alipay_zhima_cert);
        rlJdPayAuth = (RelativeLayout) findViewById(R.id.rl_jd_pay_auth);
        rlUnionPayAuth = (RelativeLayout) findViewById(R.id.rl_union_pay_auth);

        tvAlipayZhimaCert = (TextView) findViewById(R.id.tv_alipay_zhima_cert);
        tvAlipayZhimaCertRecert = (TextView) findViewById(R.id.tv_alipay_zhima_recert);
        tvJDpayCertStatus = (TextView) findViewById(R.id.tv_jd_pay_auth_status);
        tvJDPayCertRecert = (TextView) findViewById(R.id.tv_jd_pay_recert);
        tvUnionpayCertStatus = (TextView) findViewById(R.id.tv_union_pay_cert_status);
        tvUnionPayCertRecert = (TextView) findViewById(R.id.tv_union_pay_recert);

        mTitleTextView.setText(R.string.user_info);
        if (!Utils.isEmpty(userInfo.getNickName())) {
            mUserNameEditText.setText(userInfo.getNickName());
        }
        // When realName is present it replaces the nickname just set and locks the field against
        // touch editing; hasInfoModified checks that focus mode, so name differences no longer
        // count.
        if (!Utils.isEmpty(userInfo.getRealName())) {
            mUserNameEditText.setText(userInfo.getRealName());
            mUserNameEditText.setFocusableInTouchMode(false);
        } else {
            mUserNameEditText.setFocusableInTouchMode(true);
        }
        //脱敏处理
        if (!Utils.isEmpty(userInfo.getPhone())) {
            // Keeps characters 0 to 2, puts four asterisks in place of 3 to 6, and keeps
            // everything from index 7, so 12345678901 becomes 123****8901. The phone needs at
            // least 7 characters for substring(7, ...).
            mPhoneEditText.setText(userInfo.getPhone().substring(0, 3) + "****" + userInfo.getPhone().substring(7, userInfo.getPhone().length()));
        }
        // Loads the server head only when the view has no drawable, so a head picked in
        // setPhotoToView survives later initView calls. The default icon is used both as
        // placeholder and on error.
        if (mHeadImageView.getDrawable() == null) {
            NetworkManager.instance().loadImage(userInfo.getHeadImg(), R.drawable.user_default_head_icon, R.drawable.user_default_head_icon, mHeadImageView, ImageCutType.ROUND);
        }
        // Each rebuild resets Save to disabled; a text watcher or setPhotoToView turns it on
        // again.
        mTvTitleSave.setTextColor(this.getResources().getColorStateList(R.color.text_enable_selector));
        mTvTitleSave.setEnabled(false);

        // When operatorInfo is null, the three rows keep whatever visibility they already had.
        if (operatorInfo != null) {
            if (operatorInfo.isAllowedFreeDesposit()) {//允许芝麻信用免押
                rlAlipayZhimaCert.setVisibility(View.VISIBLE);
            } else {//不允许芝麻信用免押
                rlAlipayZhimaCert.setVisibility(View.GONE);
            }

            if (operatorInfo.isShowJDFree()) {//显示京东支付免押
                rlJdPayAuth.setVisibility(View.VISIBLE);
            } else {
                rlJdPayAuth.setVisibility(View.GONE);
            }

            if (operatorInfo.isShowUnionFree()) {//是否显示银联支付免押
                rlUnionPayAuth.setVisibility(View.VISIBLE);
            } else {
                rlUnionPayAuth.setVisibility(View.GONE);
            }
        }


        setUserInfoData();

    }

    /**
     * Maps the cached status onto labels. The driver cert checks run in priority order, and at
     * most one of those five branches applies.
     */
    private void setUserInfoData() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        etUserEmail.setText(userInfo.getEmail());

        if (userInfo.isCertNotUpload()) { //未上传驾驶证
            tvDriveJustmentStatus.setText(Utils.getFormatString(this, R.string.user_auth_status_str, R.string.cert_auth_not_uload_str));
            tvDriveJustmentStatus.setEnabled(true);
        } else if (userInfo.isCertAuthFaild()) {//审核失败
            tvDriveJustmentStatus.setText(Utils.getFormatString(this, R.string.user_auth_status_str, R.string.cert_auth_faild_str));
            tvDriveJustmentStatus.setEnabled(true);
        } else if (userInfo.isCertAuthInJustmenting()) {//实名认证审核中
            tvDriveJustmentStatus.setText(Utils.getFormatString(this, R.string.user_auth_status_str, R.string.drive_car_audit_str));
            tvDriveJustmentStatus.setEnabled(false);
            tvUseAuth.setVisibility(View.GONE);
        } else if (userInfo.isCertAuthAutoPassed()) {//实名认证自动通过
            tvDriveJustmentStatus.setText(Utils.getFormatString(this, R.string.user_auth_status_str, R.string.drive_car_auth_auto_passed));
            tvDriveJustmentStatus.setEnabled(false);
            tvUseAuth.setVisibility(View.GONE);
        } else if (userInfo.isCertAuthPassed()) {//实名认证人工审核通过
            tvDriveJustmentStatus.setText(Utils.getFormatString(this, R.string.user_auth_status_str, R.string.id_card_audit_pass_str));
            tvDriveJustmentStatus.setEnabled(false);
            tvUseAuth.setVisibility(View.GONE);
        }

        // Because it runs after the chain, it overwrites any status text set above, enables the
        // status view and relabels tvUseAuth for the supplement step.
        if (userInfo.shouldSupplementDriverCardBackSide()) { //需要补充证件（证件反面）
            tvDriveJustmentStatus.setText(Utils.getFormatString(this, R.string.user_auth_status_str, R.string.id_card_audit_pass_str));
            tvDriveJustmentStatus.setEnabled(true);
            tvUseAuth.setVisibility(View.VISIBLE);
            tvUseAuth.setText(R.string.supplement_user_cert_str);
        }

        // Only "0", "1" and "2" are handled; any other value, or an empty one, leaves the row as
        // the layout or an earlier call left it. The two blocks below follow the same pattern.
        if (!Utils.isEmpty(userInfo.getZmExemptDeposit())) {
            String status = userInfo.getZmExemptDeposit();
            if ("0".equals(status)) {//未免押
                tvAlipayZhimaCert.setText(R.string.alipay_zhima_str);
                tvAlipayZhimaCertRecert.setText(R.string.auth_str);
            }
            if ("1".equals(status)) {//审核未通过
                tvAlipayZhimaCert.setText(Utils.getFormatString(this, R.string.alipay_zhima_cert_status_str, R.string.cert_auth_not_passed_str));
                tvAlipayZhimaCertRecert.setText(R.string.recert_str);
            }
            if ("2".equals(status)) {//已免押
                tvAlipayZhimaCert.setText(Utils.getFormatString(this, R.string.alipay_zhima_cert_status_str, R.string.has_passed_str));
                tvAlipayZhimaCertRecert.setVisibility(View.GONE);
            }
        }

        if (!Utils.isEmpty(userInfo.getJdExemptDeposit())) {
            String status = userInfo.getJdExemptDeposit();
            if ("0".equals(status)) {//未免押
                tvJDpayCertStatus.setText(R.string.jd_pay_cert_str);
                tvJDPayCertRecert.setText(R.string.auth_str);
            }
            if ("1".equals(status)) {//审核未通过
                tvJDpayCertStatus.setText(Utils.getFormatString(this, R.string.jd_pay_cert_status_str, R.string.cert_auth_not_passed_str));
                tvJDPayCertRecert.setText(R.string.recert_str);
            }
            if ("2".equals(status)) {//已免押
                tvJDpayCertStatus.setText(Utils.getFormatString(this, R.string.jd_pay_cert_status_str, R.string.has_passed_str));
                tvJDPayCertRecert.setVisibility(View.GONE);
            }
        }

        if (!Utils.isEmpty(userInfo.getYlExemptDeposit())) {
            String status = userInfo.getYlExemptDeposit();
            if ("0".equals(status)) {//未免押
                tvUnionpayCertStatus.setText(R.string.union_pay_cert_str);
                tvUnionPayCertRecert.setText(R.string.auth_str);
            }
            if ("1".equals(status)) {//审核未通过
                tvUnionpayCertStatus.setText(Utils.getFormatString(this, R.string.union_pay_cert_status_str, R.string.cert_auth_not_passed_str));
                tvUnionPayCertRecert.setText(R.string.recert_str);
            }
            if ("2".equals(status)) {//已免押
                tvUnionpayCertStatus.setText(Utils.getFormatString(this, R.string.union_pay_cert_status_str, R.string.has_passed_str));
                tvUnionPayCertRecert.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches a launch URL for the re-certify case and passes it to lunchAlipayZhimaByUrl. Nothing
     * is launched when the response fails or has no callback URL. tvAlipayZhimaCertRecert triggers
     * it.
     */
    private void reAlipayZhimaCert() {
        showDialog("");
        UserDataHelper.instance(this).getAlipayZhimaSchameUrl(Constants.ALIPAY_ZHIMA_RECERIT_FREE_DESPOSIT, new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener() {
            @Override
            public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse alipayZhimSchameResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(alipayZhimSchameResponse) && NetworkManager.instance().isSucess(alipayZhimSchameResponse)) {
                    if (alipayZhimSchameResponse.getData() != null && !Utils.isEmpty(alipayZhimSchameResponse.getData().getCallbackUrl())) {
                        UserDataHelper.instance(UserInfoActivity.this).lunchAlipayZhimaByUrl(UserInfoActivity.this, alipayZhimSchameResponse.getData().getCallbackUrl());
                    }
                }
            }

            @Override
            public void onAlipayZhimaSchameUrlGetFaild() {
                dismissDialog();
            }
        });
    }

    @Override
    public void initListener() {
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks for confirmation only when hasInfoModified reports unsaved changes.
                if (hasInfoModified()) {
                    showExitSureDialog();
                } else {
                    finish();
                }
            }
        });

        mHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is needed before a capture file is created; headFile gets a
                // fresh timestamped name on each tap.
                if (!PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(UserInfoActivity.this)) {
                    PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(UserInfoActivity.this, new PermissionsResult() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            headFile = getPhotoFile();
                            chooseResource(IMAGE_HEAD_TYPE, headFile);

                        }
                    }, true);
                } else {
                    headFile = getPhotoFile();
                    chooseResource(IMAGE_HEAD_TYPE, headFile);
                }
            }
        });

        mTvTitleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false keeps this page open after a successful save.
                saveUserInfo(false);
            }
        });

        tvUseAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts AuthenticationActivity explicitly, but with the VIEW action, a browsable
                // category and a custom-scheme URI as its data, which that activity can read from
                // its intent.
                Intent intent = new Intent(UserInfoActivity.this, AuthenticationActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse("bqqx://zm");
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // Callbacks from other screens. A cert upload triggers a refresh, with the flag set to
        // false, and then a rebuild; a zhima auth completion rebuilds straight from the cached
        // data.
        ListenerManager.instance().setCertUploadAndAuthCompletedListener(new CertUploadAndAuthCompletedListener() {
            @Override
            public void onCertUploadCompleted() {
                UserDataHelper.instance(getApplicationContext()).updateUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        initView();
                    }
                }, false);
            }

            @Override
            public void onAlipayZhimaAuthCompleted() {
                initView();
            }
        });


        mUserNameEditText.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                // While a head image is pending, Save stays enabled, so the watcher toggles Save
                // only when images is empty. The name is compared with nickName, so typing the
                // saved name back disables Save again.
                if (images.size() == 0) {
                    if (!mUserNameEditText.getText().toString().equals(userInfo.getNickName())) {
                        mTvTitleSave.setEnabled(true);
                    } else {
                        mTvTitleSave.setEnabled(false);
                    }
                }
            }

        });

        etUserEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                // Same rule for the email, compared with the cached email.
                if (images.size() == 0) {
                    if (!etUserEmail.getText().toString().equals(userInfo.getEmail())) {
                        mTvTitleSave.setEnabled(true);
                    } else {
                        mTvTitleSave.setEnabled(false);
                    }
                }
            }
        });

        tvAlipayZhimaCertRecert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reAlipayZhimaCert();
            }
        });

        tvJDPayCertRecert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvUnionPayCertRecert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Sends the name, the email and any pending head image in one multipart request. shouldFinish
     * is true only when called from the exit dialog. On a failed response only the progress dialog
     * is dismissed, and images is kept so a retry uploads it again.
     */
    private void saveUserInfo(final boolean shouldFinish) {
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final String userName = mUserNameEditText.getText().toString();
        UserInfoEditRequest params = new UserInfoEditRequest();
        // The timestamp is in whole seconds since the epoch, for example 1700000000123 ms becomes
        // "1700000000". It is set before userId and phone, which sign it into the sid.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.setTimestamp(timestamp);
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        // Both text values are trimmed before sending, and the trimmed name is written back to the
        // field on success.
        params.setNickName(userName.trim());
        params.setEmail(etUserEmail.getText().toString().trim());
        //token认证地址
        params.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        showDialog("");
        NetworkManager instance = NetworkManager.instance();
        instance.doMutilPostImageRequest(UrlConstants.UPLOAD_USERIFO_URL, params, images, UserInfoRespone.class, new ResultCallBack<UserInfoRespone>() {
            @Override
            public void onDataReturn(UserInfoRespone response) {
                UserInfoActivity.this.dismissDialog();
                if (NetworkManager.instance().isSucess(response)) {
                    ToastUtils.show(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.user_info_edit_sucess));
                    // setText fires the name watcher, which may enable Save when the trimmed name
                    // differs from the cached nickName. Disabling Save two lines later makes the
                    // final state off.
                    mUserNameEditText.setText(userName.trim());
                    mUserNameEditText.setSelection(mUserNameEditText.getText().length());
                    mTvTitleSave.setEnabled(false);
                    if (images.size() > 0) {
                        // The old head URL goes to removeCacheImage only when a head image was
                        // part of this upload.
                        NetworkManager.instance().removeCacheImage(userInfo.getHeadImg());
                    }
                    images.clear();
                    // The edit listener is optional; when one is registered it is notified before
                    // any finish.
                    if (ListenerManager.instance().getUserInfoEditListener() != null) {
                        ListenerManager.instance().getUserInfoEditListener().onUserInfoEdited();
                    }
                    if (shouldFinish) {
                        finish();
                    }
                }

            }
        });

    }

    /**
     * Shows a two-item sheet. The camera item writes the capture to filePath and checks camera
     * permission first, so startActivityForResult waits until permission is granted. The gallery
     * item picks from external images. Both request codes come from getType, so only
     * IMAGE_HEAD_TYPE gives a code that onActivityResult handles.
     */
    protected void chooseResource(final int imageType, final File filePath) {
        actionSheetDialog = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.please_choose_image_resouce))
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic), new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        actionSheetDialog.dismiss();
                        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
                        if (!PermissionsChecker.instance().hasCameraPermission(UserInfoActivity.this)) {
                            PermissionsChecker.instance().requestCameraPermission(UserInfoActivity.this, new PermissionsResult() {
                                @Override
                                public void onGranted() {
                                    super.onGranted();
                                    startActivityForResult(intent, getType(imageType, IMAGE_CHOOSE_TYPE_CAMERA));
                                }
                            }, true);
                        } else {
                            startActivityForResult(intent, getType(imageType, IMAGE_CHOOSE_TYPE_CAMERA));
                        }
                    }
                })
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche), new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        actionSheetDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, getType(imageType, IMAGE_CHOOSE_TYPE_PHOTO));
                    }
                }).show();
    }

    /**
     * Builds IMG_ followed by an eight-digit date, an underscore, a six-digit time and .jpeg,
     * using the default time zone. Two taps within the same second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpeg";
    }

    private File getPhotoFile() {
        return new File(dir, getPhotoFileName());
    }

    /**
     * Maps the target and the source to a request code: head with camera gives 1, head with
     * gallery gives 4, and every other pair gives -1.
     */
    private int getType(int imageType, int identifyType) {
        int type = -1;
        if (identifyType == IMAGE_CHOOSE_TYPE_CAMERA && imageType == IMAGE_HEAD_TYPE) {
            type = REQUEST_CAMERA_HEAD;
        }
        if (identifyType == IMAGE_CHOOSE_TYPE_PHOTO && imageType == IMAGE_HEAD_TYPE) {
            type = REQUEST_PHOTO_HEAD;
        }
        return type;
    }

    /**
     * Decodes the picked image and rotates it by its stored orientation. It then stores a
     * compressed copy as the pending head image and shows a round version. Any exception, such as
     * a URI that cannot be opened, is printed and leaves the view and images unchanged.
     */
    private void setPhotoToView(Uri photoUri, int type) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, so a 4000x3000 photo becomes a 1000x750
            // bitmap.
            options.inSampleSize = 4;
            // The orientation is read from the URI's path; for a camera capture that is headFile's
            // path.
            int degree = ImageUtils.getBitmapDegree(photoUri.getPath());
            AssetFileDescriptor fileDescriptor = getContentResolver().openAssetFileDescriptor(photoUri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
            bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
            if (type == IMAGE_HEAD_TYPE) {
                if (images.containsKey(HEAD_IMAGE_KEY)) {
                    images.remove(HEAD_IMAGE_KEY);
                }
                // Replacing the entry under HEAD_IMAGE_KEY keeps the map at one head image no
                // matter how often a new one is picked.
                images.put(HEAD_IMAGE_KEY, ImageUtils.compressAndGenImage(bitmap, 400));
                mHeadImageView.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                // This is what turns Save on for a new head image; the text watchers leave Save
                // alone while images is non-empty.
                mTvTitleSave.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // resultCode is never checked, so a cancelled capture is only skipped because headFile
        // does not exist yet. An older file with the same name would still be loaded.
        if (REQUEST_CAMERA_HEAD == requestCode) {
            if (headFile != null && headFile.exists()) {
                setPhotoToView(Uri.fromFile(headFile), IMAGE_HEAD_TYPE);
            }
        }
        // Gallery results carry the picked URI in data; a cancelled pick normally returns null
        // data and is skipped.
        if (REQUEST_PHOTO_HEAD == requestCode) {
            if (data != null) {
                setPhotoToView(data.getData(), IMAGE_HEAD_TYPE);
            }
        }

    }

    /**
     * True when the name is editable and differs from nickName, or when a head image is pending.
     * && binds tighter than ||, so a pending image counts even when the name field is locked.
     */
    private boolean hasInfoModified() {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        return (mUserNameEditText.isFocusableInTouchMode() && !mUserNameEditText.getText().toString().equals(userInfo.getNickName()) || images.size() > 0);
    }

    /**
     * Cancel discards the edits and finishes. Save calls saveUserInfo(true), so the page closes
     * only after a successful save and stays open if the save fails.
     */
    private void showExitSureDialog() {
        com.android.applibrary.ui.view.iosdialogstyle.AlertDialog alertDialog = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(this).builder();
        alertDialog.setTitle(getString(R.string.notify_title_str));
        alertDialog.setMsg(getString(R.string.ask_save_currrent_use_info_modify_str));
        alertDialog.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                finish();
            }
        });

        alertDialog.setPositiveButton(getString(R.string.save_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                saveUserInfo(true);
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasInfoModified()) {
                showExitSureDialog();
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
