/*
 * Settings screen that shows the saved home, company and common addresses, the two contact numbers
 * and a version label, and opens other screens, dialogs and an update check from its rows.
 * initView fills the views from preferences, operator info and local address history, then queues
 * a silent version check. initListener wires each row. Each address row registers a selection
 * callback on the shared LibListenerManager before opening the address search screen with a type
 * code; the callback saves the choice locally and uploads all three addresses. Version checks run
 * as UpdataVersionRunnable posted to the activity's Handler, with or without progress, toast and
 * prompt.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.manager.PoiLocalManager;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SettingsRequest;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingsActivity extends BaseActivity {
    private TextView mTitelTextView;
    private TextView mExitBtn;
    private RelativeLayout rlAddHomeAddress,rlAddComplayAddress,rlAddComnonAddress,rlNoPasswordPay,rlUcarVideo,rlAboutUs,rlRushUsBuilStation,rlEmergencySetting;
    private RelativeLayout rlLogOut,rlVersionChecker;
    private TextView mHomeAddressTv,mCompanyAddressTv,mCommonAddressTv,mTvCustomServerNumber;
    private Button mBtnClose;
    private Button mBtnSwitchAccount;
    private TextView currentVersionTv,tvComplaintsPhone;
    private ImageView newVersionMakerIv;
    private OptionsPickerView cityPickerView;

    /**
     * Version checks are posted here rather than run inline; post only queues the runnable, so
     * initView returns before the check starts.
     */
    private Handler handler=new Handler();
    /**
     * Suffix appended to the version label in test mode; VERSION_PRE_PRODUCT replaces it when
     * pre-product mode is also on.
     */
    private String VERSION_TEST="_测试版";
    private String VERSION_PRE_PRODUCT="_预生产版";
    @Override
    public int setTitleLayout() { return R.layout.base_title; }

    @Override
    public int setContentView() { return R.layout.activity_setting; }

    @Override
    public void initView() {
        // 标题
        mTitelTextView = (TextView) findViewById(R.id.tv_title);
        mTitelTextView.setText(getString(R.string.setting_str));

        mExitBtn = (TextView) findViewById(R.id.btn_exit_login);
        mBtnClose = (Button) findViewById(R.id.btn_close);
        mBtnSwitchAccount = (Button) findViewById(R.id.btn_switch_account);
        rlAddHomeAddress= (RelativeLayout) findViewById(R.id.rl_add_home);
        rlAddComplayAddress= (RelativeLayout) findViewById(R.id.rl_add_company_address);
        rlAddComnonAddress= (RelativeLayout) findViewById(R.id.rl_add_common_address);
        mHomeAddressTv=(TextView)findViewById(R.id.tv_home_address);
        mCompanyAddressTv=(TextView)findViewById(R.id.tv_company_address);
        mCommonAddressTv=(TextView)findViewById(R.id.tv_common_address);
        mTvCustomServerNumber=(TextView)findViewById(R.id.tv_custom_server_number);
        // Cleared first so the number view stays blank when no service phone is stored.
        mTvCustomServerNumber.setText("");
        rlNoPasswordPay=(RelativeLayout)findViewById(R.id.rl_no_password_pay);
        rlUcarVideo=(RelativeLayout)findViewById(R.id.rl_ucar_video);
        rlAboutUs=(RelativeLayout)findViewById(R.id.rl_about_us);
        rlLogOut=(RelativeLayout)findViewById(R.id.rl_log_out);

        tvComplaintsPhone=(TextView)findViewById(R.id.tv_complaints_phone);

        rlRushUsBuilStation=(RelativeLayout)findViewById(R.id.rl_notifiy_create_station);
        rlEmergencySetting=(RelativeLayout)findViewById(R.id.rl_emgergency_settings);
        rlVersionChecker=(RelativeLayout)findViewById(R.id.rl_version_check);
        currentVersionTv=(TextView)findViewById(R.id.tv_current_version);
        newVersionMakerIv=(ImageView)findViewById(R.id.iv_new_version_red);
        // The label starts as "V" plus the version name. The suffix checks are nested, so
        // pre-product mode alone, without test mode, shows the plain label.
        String versonStr="V"+SystemUtils.getVerName(this);
        currentVersionTv.setText(versonStr);
        if (UrlConstants.IS_TEST_MODE){
            currentVersionTv.setText(versonStr+VERSION_TEST);
            if (UrlConstants.IS_PRE_PRODUCT_MODE){
                currentVersionTv.setText(versonStr+VERSION_PRE_PRODUCT);
            }
        }

        // Both numbers are read from preferences; a null or empty value leaves the view as it is,
        // and a stored one is shown formatted.
        String servicePhone=PreferencesUtils.getString(this,"service_phone");
        if (!TextUtils.isEmpty(servicePhone)){
            mTvCustomServerNumber.setText(Utils.formatTelphoneNubmer(servicePhone));
        }
        String chPhone=PreferencesUtils.getString(this,"ch_phone");
        if (!TextUtils.isEmpty(chPhone)){
            tvComplaintsPhone.setText(Utils.formatTelphoneNubmer(chPhone));
        }

        // The About Us row is hidden when there is no operator info or it says not to show the
        // row. Visibility is set on both branches, so the layout default never decides.
        OperatorInfo operatorInfo= UserDataHelper.instance(this).getOperatorInfo();
        if (operatorInfo==null||(!operatorInfo.isShowAboutUs())){
            rlAboutUs.setVisibility(View.GONE);
        }else{
            rlAboutUs.setVisibility(View.VISIBLE);
        }
        // Must run after the address views are looked up above, since it writes into them.
        initAddress();
        // Silent check: false means no progress dialog, toast or prompt; only the new-version
        // marker is shown if an update exists.
        handler.post(new UpdataVersionRunnable(false));
    }

    /**
     * Fills the address views from local history by type code: 3 fills home, 4 company and 2
     * common, and other types are skipped. Every entry is visited, so if a type appears twice the
     * later entry's title is the one shown. Null or empty history leaves all three views
     * unchanged.
     */
    private void initAddress() {
        ArrayList<PoiInfo> histroyPoi = PoiLocalManager.instance(this).getHistroyPoi();
        if (histroyPoi != null && !histroyPoi.isEmpty()) {
            for (PoiInfo poiInfo : histroyPoi) {
                if (poiInfo.getPoiType()==3) {
                    mHomeAddressTv.setText(poiInfo.getPoiTitle());
                }
                if (poiInfo.getPoiType()==4) {
                    mCompanyAddressTv.setText(poiInfo.getPoiTitle());
                }
                if (poiInfo.getPoiType()==2) {
                    mCommonAddressTv.setText(poiInfo.getPoiTitle());
                }
            }
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel handler is empty. Confirming opens the login screen, sets its enter
                // animation right after startActivity, notifies the login listener if one is
                // registered, then finishes this screen.
                new AlertDialog(SettingsActivity.this).builder().setTitle(getString(R.string.login_exit_str))
                        .setMsg(getString(R.string.you_should_exit_login_out))
                        .setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton(getString(R.string.login_exit_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                        // The login listener is optional; without the null check a logout with no
                        // listener registered would crash here.
                        if(ListenerManager.instance().getLoginListener()!=null) {
                            ListenerManager.instance().getLoginListener().onLogout();
                        }
                        finish();
                    }
                })
                        .show();
            }
        });
        rlAddHomeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHomeAddress();
            }
        });
        rlAddComplayAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCompanyAddress();
            }
        });
        rlAddComnonAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommonAddress();
            }
        });
        // The page address travels as the intent data URI and the title as an extra; the same
        // pattern is used for the video row below.
        rlNoPasswordPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),WebActivity.class);
                intent.putExtra("TITLE","免密支付");
                String path=UrlConstants.MIAN_MIZHI_FUHELP_URL;
                Uri uri = Uri.parse(path);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        rlUcarVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("TITLE", "品牌视频");
                String path = UrlConstants.BRAND_VIDEO_URL;
                Uri uri = Uri.parse(path);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplication(),AboutUsActivity.class);
                startActivity(intent);
            }
        });
        rlRushUsBuilStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingsActivity.this,RushUsBuildStationActivity.class);
                startActivity(intent);
            }
        });
        rlEmergencySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingsActivity.this, EmergerSettingsActivity.class);
                startActivity(intent);
            }
        });
        // 关闭按钮事件
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 切换用户按钮事件
        mBtnSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the logout confirmation, switching account opens login and finishes
                // without notifying the login listener.
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mTvCustomServerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reread from preferences at click time instead of taking the formatted view text,
                // so the dialog gets the raw stored number; null becomes an empty string.
                String servicePhone=PreferencesUtils.getString(SettingsActivity.this,"service_phone");
                servicePhone=TextUtils.isEmpty(servicePhone)?"":servicePhone;
                UserDataHelper.instance(SettingsActivity.this).showCallPhoneDialog(SettingsActivity.this,servicePhone);
            }
        });
        tvComplaintsPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chPhone=PreferencesUtils.getString(SettingsActivity.this,"ch_phone");
                chPhone=TextUtils.isEmpty(chPhone)?"":chPhone;
                UserDataHelper.instance(SettingsActivity.this).showCallPhoneDialog(SettingsActivity.this,chPhone);
            }
        });

        rlVersionChecker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User-started check: true turns on the progress dialog and the result toast or
                // update prompt.
                handler.post(new UpdataVersionRunnable(true));
            }
        });

        rlLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ComplaintsAccountDialog complaintsAccountDialog=new ComplaintsAccountDialog(SettingsActivity.this);
                complaintsAccountDialog.show();
            }
        });
    }
    /**
     * Registers the selection callback before starting the search screen, so the result has
     * somewhere to go. Whichever address row was tapped last has its callback registered. The
     * search screen gets type code 3, is told not to show common addresses, and receives the
     * current text as the starting address when there is one.
     */
    private void setHomeAddress(){
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo,int targetType) {
                // Selections without a title are ignored, and the callback acts only on its own
                // type code, so a result for another type leaves this view and storage untouched.
                if (TextUtils.isEmpty(poiInfo.getPoiTitle())){
                    return;
                }
                if (targetType==3){
                    mHomeAddressTv.setText(poiInfo.getPoiTitle());
                    // Each slot stamps a fixed id on the selected PoiInfo before saving: home "1",
                    // company "2", common "3". The selected object itself is changed.
                    poiInfo.setPoiId("1");
                    SettingsDataHelp.getInstance().saveHomePoi(poiInfo);
                    // Uploads only after the local save; see uploadSettings for what is sent.
                    uploadSettings();
                }
            }
        });
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("should_Show_Common_Address", false);
        intent.putExtra("poi_choose_type_key", 3);
        // getText returns a CharSequence, so this extra is stored as a CharSequence, not a String.
        if (!TextUtils.isEmpty(mHomeAddressTv.getText())){
            intent.putExtra("origin_address_key", mHomeAddressTv.getText());
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Same flow as setHomeAddress with type code 4, fixed id "2" and the company view and save
     * call.
     */
    private void setCompanyAddress(){
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo,int targetType) {
                if (TextUtils.isEmpty(poiInfo.getPoiTitle())){
                    return;
                }
                if (targetType==4){
                    mCompanyAddressTv.setText(poiInfo.getPoiTitle());
                    poiInfo.setPoiId("2");
                    SettingsDataHelp.getInstance().saveCompanyPoi(poiInfo);
                    uploadSettings();
                }
            }
        });
        Intent intent=new Intent(this,SearchAddressActivity.class);
        intent.putExtra("should_Show_Common_Address",false);
        intent.putExtra("poi_choose_type_key",4);
        if (!TextUtils.isEmpty(mCompanyAddressTv.getText())){
            intent.putExtra("origin_address_key", mCompanyAddressTv.getText());
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Same flow as setHomeAddress with type code 2, fixed id "3" and the common view and save
     * call.
     */
    private void setCommonAddress(){
        LibListenerManager.instance().setOnPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo,int targetType) {
                if (TextUtils.isEmpty(poiInfo.getPoiTitle())){
                    return;
                }
                if (targetType==2){
                    mCommonAddressTv.setText(poiInfo.getPoiTitle());
                    poiInfo.setPoiId("3");
                    SettingsDataHelp.getInstance().saveCommonPoi(poiInfo);
                    uploadSettings();
                }
            }
        });
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("should_Show_Common_Address", false);
        intent.putExtra("poi_choose_type_key", 2);
        if (!TextUtils.isEmpty(mCommonAddressTv.getText())){
            intent.putExtra("origin_address_key", mCommonAddressTv.getText());
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Every upload sends all three addresses read back from local history, not just the one that
     * changed. Types missing from history are left unset on the request. The response is ignored.
     * Without a logged-in user the addresses stay local and nothing is uploaded.
     */
    private void uploadSettings() {
        UserInfo userInfo= UserDataManager.instance().getUserInfo();
        if (userInfo==null){
            return;
        }
        SettingsRequest settingsRequest=new SettingsRequest();
        settingsRequest.setUserId(userInfo.getUserId());
        settingsRequest.setPhone(userInfo.getPhone());

        // Each GPS string is longitude, then latitude, joined by a comma; for example lon 120.5
        // and lat 30.2 give "120.5,30.2".
        PoiInfo poiInfoHomeAddress = getPoiInfo(3);
        if (poiInfoHomeAddress!=null){
            settingsRequest.setHomeAddress(poiInfoHomeAddress.getPoiTitle());
            settingsRequest.setHomeAddressGps(poiInfoHomeAddress.getPoiLon()+","+poiInfoHomeAddress.getPoiLat());
        }

        PoiInfo poiInfoCompanyAddress = getPoiInfo(4);
        if (poiInfoCompanyAddress!=null){
            settingsRequest.setCompanyAddress(poiInfoCompanyAddress.getPoiTitle());
            settingsRequest.setCompanyAddressGps(poiInfoCompanyAddress.getPoiLon()+","+poiInfoCompanyAddress.getPoiLat());
        }

        PoiInfo poiInfoComonAddress = getPoiInfo(2);
        if (poiInfoComonAddress!=null){
            settingsRequest.setCommonAddress(poiInfoComonAddress.getPoiTitle());
            settingsRequest.setCommonAddressGps(poiInfoComonAddress.getPoiLon()+","+poiInfoComonAddress.getPoiLat());
        }
        NetworkManager.instance().doPost(settingsRequest, UrlConstants.UPLOAD_SETTINGS_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse response) {
            }
        });
    }

    /**
     * Returns the first history entry whose type matches, or null when history is null, empty or
     * holds no entry of that type.
     */
    private PoiInfo getPoiInfo(int poi_type) {
        ArrayList<PoiInfo> histroyPoi = PoiLocalManager.instance(this).getHistroyPoi();
        if (histroyPoi != null && !histroyPoi.isEmpty()) {
            for (PoiInfo poiInfo : histroyPoi) {
                if (poiInfo.getPoiType()==poi_type) {
                    return poiInfo;
                }
            }
        }
        return null;
    }

    /**
     * Runs one version check. shouldShowDialog separates the silent check queued by initView from
     * the one started by the version row. In both cases an available update makes the new-version
     * marker visible.
     */
    class UpdataVersionRunnable implements Runnable{
        private boolean shouldShowDialog=false;
        public UpdataVersionRunnable(boolean shouldShowDialog){
            this.shouldShowDialog=shouldShowDialog;
        }
        @Override
        public void run() {
            // Without a logged-in user the check still runs, with phone and user id left unset on
            // the request.
            UserInfo userInfo=UserDataManager.instance().getUserInfo();
            BaseRequestParams baseRequestParams=new BaseRequestParams();
            if (userInfo!=null){
                baseRequestParams.setPhone(userInfo.getPhone());
                baseRequestParams.setUserId(userInfo.getUserId());
            }
            if (shouldShowDialog){
                // Shown before the request and dismissed in the callback, only for the
                // user-started check.
                showDialog("");
            }
            ApkUpdataManager.instance(SettingsActivity.this).checkVersion(baseRequestParams, UrlConstants.FORCE_UPDATA_CHECK_URL,
                    new ApkUpdataManager.OnApkUpdataListener() {
                        @Override
                        public void apkUpdata(final ApkUpdataResponse apkUpdataResponse) {
                            // A null response is treated as "no update": the marker stays as it
                            // was, and the user-started check shows a toast instead of a prompt.
                            if (apkUpdataResponse!=null){
                                newVersionMakerIv.setVisibility(View.VISIBLE);
                            }
                            if (shouldShowDialog){
                                dismissDialog();
                                if (apkUpdataResponse==null){
                                    ToastUtils.show(SettingsActivity.this, "当前已是最新版本");
                                } else {
                                    final AlertDialog builder = new AlertDialog(SettingsActivity.this).builder();
                                    builder.setTextGravity(Gravity.LEFT,(int) getResources().getDimension(R.dimen.view_size_36));
                                    // Not cancelable, so the prompt can only be closed through its
                                    // buttons.
                                    builder.setCancelable(false);
                                    builder.setTitle("最新版本 V" + apkUpdataResponse.getData().getVersionName());
                                    builder.setMsg(TextUtils.isEmpty(apkUpdataResponse.getData().getUpdataMessage()) ? getString(R.string.please_updata_to_newer_version) : apkUpdataResponse.getData().getUpdataMessage());
                                    // The "later" button is added only for optional updates; a
                                    // forced update leaves the download button as the only button.
                                    if (!apkUpdataResponse.getData().isShouldForceUpdata()) {
                                        builder.setNegativeButton(getString(R.string.updata_later_str), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                    }
                                    // Permission is sampled once when the prompt is built; it
                                    // decides the positive button's last argument below, and the
                                    // click rechecks it.
                                    boolean hasWriteReadExternalStoragePermissions = PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(SettingsActivity.this);
                                    // True for optional updates, where the prompt closes once the
                                    // download starts. For a forced update it stays open with the
                                    // button relabelled and disabled, so the user can neither
                                    // leave nor start a second download.
                                    final boolean finalShouldDismissDialog = !apkUpdataResponse.getData().isShouldForceUpdata();
                                    // The last argument is finalShouldDismissDialog only when
                                    // permission was already held at build time, and false
                                    // otherwise; in that case the grant handler dismisses the
                                    // prompt itself for optional updates.
                                    builder.setPositiveButton(getString(R.string.updata_now), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Without storage permission the download waits for
                                            // the grant; onGranted then runs the same steps as the
                                            // branch below.
                                            if (!PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(SettingsActivity.this)) {
                                                PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(SettingsActivity.this, new PermissionsResult() {
                                                    @Override
                                                    public void onGranted() {
                                                        super.onGranted();
                                                        // The download gets the URL, the size from the
                                                        // response and a fixed package identifier, and a
                                                        // toast reports that it has started.
                                                        ApkUpdataManager.instance(SettingsActivity.this).updataPackage(apkUpdataResponse.getData().getDownloadUrl(), apkUpdataResponse.getData().getApksize(),"com.qingxiang.jmzc");
                                                        ToastUtils.show(getApplicationContext(), getString(R.string.apk_start_download_str));
                                                        if (finalShouldDismissDialog) {
                                                            builder.dismiss();
                                                        } else {
                                                            // Forced update: the button switches to a
                                                            // downloading label and stops accepting clicks,
                                                            // while the prompt stays up.
                                                            builder.setPositiveButtonText("正在下载...");
                                                            builder.setPositiveClickAble(false);
                                                        }
                                                    }
                                                }, true);
                                            } else {
                                                ApkUpdataManager.instance(SettingsActivity.this).updataPackage(apkUpdataResponse.getData().getDownloadUrl(), apkUpdataResponse.getData().getApksize(),"com.qingxiang.jmzc");
                                                ToastUtils.show(getApplicationContext(), getString(R.string.apk_start_download_str));
                                                if (finalShouldDismissDialog) {
                                                    builder.dismiss();
                                                } else {
                                                    builder.setPositiveButtonText("正在下载...");
                                                    builder.setPositiveClickAble(false);
                                                }
                                            }
                                        }
                                    }, hasWriteReadExternalStoragePermissions?finalShouldDismissDialog:false);
                                    builder.show();
                                }
                            }
                        }
                    });
        }
    }
}
