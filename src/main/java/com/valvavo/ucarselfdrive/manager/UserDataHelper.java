/*
 * Central singleton for the logged-in user's server calls and the prompts around them. It
 * refreshes the user profile, resolves the city operator from a location and caches its switches
 * in preferences, and loads deposit, balance and wallet data. It also drives Alipay and Zhima
 * credit authorization, WeChat login and sharing, and address checks. Nearly every request takes
 * the phone and user id from UserDataManager's current UserInfo, posts through NetworkManager, and
 * answers through a nested listener rather than a return value. Some results stay in fields for
 * later getters, while operator settings go to preferences in storeOperatorDatas and are rebuilt
 * by getOperatorInfo. Alipay and WeChat authorization span several calls that share listener
 * fields, so they must run in order.
 */
package com.valvavo.ucarselfdrive.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.bean.request.UploadSharedInfoRequest;
import com.android.applibrary.bean.response.ShareConfigResponse;
import com.android.applibrary.help.AuthResult;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.http.StringRequestCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.PoiLocalManager;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.umengshare.UmengShareManager;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
import com.valvavo.ucarselfdrive.actitvity.CommonCustomerCenterNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.DespositDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.bean.AliPayUserInfo;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;
import com.valvavo.ucarselfdrive.bean.request.AliPayAuthRequest;
import com.valvavo.ucarselfdrive.bean.request.AliPayGetUserInfoByAuthCodeRequest;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhiMaGetAccessTokenRequest;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhimaGetZhimaCreditInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhimaSchameRequest;
import com.valvavo.ucarselfdrive.bean.request.BackCanclRequest;
import com.valvavo.ucarselfdrive.bean.request.ChargeDepositInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.CheckUserAddressRequest;
import com.valvavo.ucarselfdrive.bean.request.InitOperatorIdRequest;
import com.valvavo.ucarselfdrive.bean.request.ShareConfigRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadUserAddressRequest;
import com.valvavo.ucarselfdrive.bean.request.UserInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.WalletRequest;
import com.valvavo.ucarselfdrive.bean.response.AliPayGetUserInfoByAuthCodeResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.CancelDepositreResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeDespositInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckUserAddressResponse;
import com.valvavo.ucarselfdrive.bean.response.GetBalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.InitOperatorResponse;
import com.valvavo.ucarselfdrive.bean.response.ReAliPayZhimaCertResponse;
import com.valvavo.ucarselfdrive.bean.response.SignInResponse;
import com.valvavo.ucarselfdrive.bean.response.UploadUserAddressResponse;
import com.valvavo.ucarselfdrive.bean.response.ZmxyWarnResponse;
import com.valvavo.ucarselfdrive.settings.Settings;
import com.valvavo.ucarselfdrive.utils.ErrorCode;
import com.valvavo.ucarselfdrive.utils.UrlConstants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vise.baseble.BluetoothManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * @类描述：UserData 工具
 */
public class UserDataHelper {
    // app运行所依赖的信息通过这里获取操作
    private static UserDataHelper userDataHelper;
    // 押金充值信息
    private ChargeDespositInfo chargeDespositInfo;
    // 支付宝授权信息
    private AlipayZhimaCreditInfo alipayZhimaCreditInfo;
    // 是否需要上传手持身份证
    private boolean shouldUploadHanderIdcard = false;
    /**
     * Persistent refresh listeners. updateUserInfo adds one here whenever shouldRemoveListener is
     * false, and every later successful refresh calls them all. Nothing in this class removes
     * entries, so passing the same listener twice makes it fire twice per refresh.
     */
    private ArrayList<OnDataUpDateFinishedListener> onDataUpDateFinishedListeners = new ArrayList<OnDataUpDateFinishedListener>();
    // 用户余额
    private double userBalance = 0;
    // 用户角色是否更改
    private boolean isUseRoleChanged = false;
    private String mAddTime;
    /**
     * Context captured on the first instance() call only. Preferences and string resources are
     * read through it for the life of the singleton; contexts passed to later instance() calls are
     * ignored.
     */
    private Context mContext;

    /**
     * Private so that instance() is the only way to build the helper, which keeps the cached
     * fields and listener list shared across the app.
     */
    private UserDataHelper(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the single helper under the class lock, so two threads calling at once still
     * get one object. Only the first caller's context is kept. For example, instance(activityA)
     * then instance(activityB) both return the object holding activityA.
     */
    public static synchronized UserDataHelper instance(Context context) {
        if (userDataHelper == null) {
            userDataHelper = new UserDataHelper(context);
        }
        return userDataHelper;
    }

    /**
     * 更新用户信息.
     *
     * @param onDataUpDateFinishedListener 监听.
     * @param shouldRemoveListener         刷新成功后是否自动移除监听.
     */
    public void updateUserInfo(final OnDataUpDateFinishedListener onDataUpDateFinishedListener, final boolean shouldRemoveListener) {
        // Public entry with no failure callback, so a failed refresh or a logged-out user produces
        // no notification at all here.
        updateUserInfo(onDataUpDateFinishedListener, shouldRemoveListener, null);
    }

    /**
     * Refreshes the user from the server and notifies listeners on success. With
     * shouldRemoveListener true the given listener is a one-shot: it is called directly, once, and
     * never stored. With false it joins the persistent list and is notified inside the loop along
     * with all the others. onUpdateFailed covers three paths: not logged in, an unsuccessful
     * response, and a network error.
     */
    private void updateUserInfo(final OnDataUpDateFinishedListener onDataUpDateFinishedListener, final boolean shouldRemoveListener,
                                final Runnable onUpdateFailed) {
        // Without a login there is no user id or phone to send, so the request is skipped and only
        // the failure callback runs.
        if (UserDataManager.instance().isLogin()) {
            if (!shouldRemoveListener) {
                if (onDataUpDateFinishedListener != null) {
                    onDataUpDateFinishedListeners.add(onDataUpDateFinishedListener);
                }
            }
            // The user type is captured before the request so that the callback can compare the
            // old role with the one the server returns.
            final UserInfo userInfo = UserDataManager.instance().getUserInfo();
            final String userType = userInfo.getUserType();
            UserInfoRequest params = new UserInfoRequest();
            params.setUserId(userInfo.getUserId());
            params.setPhone(userInfo.getPhone());
            NetworkManager.instance().doPost(params, UrlConstants.USER_INFO_URL, SignInResponse.class, new ResultCallBack<SignInResponse>() {
                @Override
                public void onDataReturn(SignInResponse result) {
                    // A null response and one that NetworkManager.isSucess rejects are handled the
                    // same way: both go to the failure branch below.
                    if (result != null && (NetworkManager.instance().isSucess(result))) {
                        UserInfo userInfo = result.getData();
                        // Sets the role-changed flag on every successful refresh, not just the
                        // first. For example, a stored type "1" and a returned type "2" set it to
                        // true; a second refresh that returns "2" again resets it to false.
                        if (!userInfo.getUserType().equals(userType)) {
                            isUseRoleChanged = true;
                        } else {
                            isUseRoleChanged = false;
                        }
                        // The new UserInfo is stored before any listener runs, so listeners that
                        // read UserDataManager see the refreshed data.
                        UserDataManager.instance().setUserInfo(userInfo);
                        // The one-shot listener fires before the persistent ones. Since it was
                        // never added to the list, it is called exactly once.
                        if (shouldRemoveListener) {
                            if (onDataUpDateFinishedListener != null) {
                                onDataUpDateFinishedListener.onDataUpdateFinished();
                            }
                        }
                        // Notifies every stored listener on each success. The list grows with each
                        // non-removing call, so this loop can get longer over time.
                        for (OnDataUpDateFinishedListener onDataUpDateFinishedListener : onDataUpDateFinishedListeners) {
                            onDataUpDateFinishedListener.onDataUpdateFinished();
                        }
                    } else if (onUpdateFailed != null) {
                        onUpdateFailed.run();
                    }
                }

                @Override
                public void onError(VolleyError error, String errorStr) {
                    // The base error handling runs first, then the caller's failure callback, so a
                    // caller's progress dialog can be dismissed.
                    super.onError(error, errorStr);
                    if (onUpdateFailed != null) {
                        onUpdateFailed.run();
                    }
                }
            });
        } else if (onUpdateFailed != null) {
            onUpdateFailed.run();
        }
    }

    /**
     * 根据最后的位置初始化城市运营地点.
     */
    public void initOperatorIdByLastLocation(final OnInitOperatorCompletedListener onInitOperatorCompletedListener) {
        // Uses the last position recorded by LocationAndMapManager. When there is no last location
        // or no LatLng, nothing is requested and the listener is never called.
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        if (lastLocation != null) {
            LatLng latLng = lastLocation.getLastLatLng();
            if (latLng != null) {
                initOperatorId(latLng, onInitOperatorCompletedListener);
            }
        }
    }

    /**
     * 初始化城市ID信息.
     *
     * @param operatorListRequestLatLng 初始化城市ID的位置经纬度参数.
     */
    public void initOperatorId(LatLng operatorListRequestLatLng, final OnInitOperatorCompletedListener onInitOperatorCompletedListener) {
        // Asks the server which operator serves the given coordinates. On success it stores the
        // operator settings, pushes the WeChat credentials into UmengShareManager and switches the
        // request host. It preloads deposit info when none is cached, then reports the
        // OperatorInfo. Failures and empty data are silent: the listener only hears about a
        // non-empty operator id.
        InitOperatorIdRequest initOperatorIdRequest = new InitOperatorIdRequest();
        // Coordinates go as strings from String.valueOf on the doubles, so full double precision
        // is sent.
        initOperatorIdRequest.setLatitude(String.valueOf(operatorListRequestLatLng.latitude));
        initOperatorIdRequest.setLongitude(String.valueOf(operatorListRequestLatLng.longitude));
        // The request always carries the top operator id from BaseConstants, whatever operator was
        // stored before.
        initOperatorIdRequest.operatorId = BaseConstants.getTopOperator();
        // The caller's identity is added only for logged-in users. Anonymous callers can still
        // resolve an operator.
        if (UserDataManager.instance().isLogin()) { // 鉴权
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            initOperatorIdRequest.setPhone(userInfo.getPhone());
            initOperatorIdRequest.setUserId(userInfo.getUserId());
        }
        NetworkManager.instance().doPost(initOperatorIdRequest, UrlConstants.OPERATOR_LOCATION_INIT_URL, InitOperatorResponse.class, new ResultCallBack<InitOperatorResponse>() {
            @Override
            public void onDataReturn(InitOperatorResponse result) {
                if (NetworkManager.instance().isSucess(result)) {
                    if (result.getData() != null) {
                        // Preferences are written first because the getWxAppSecret and getWxAppId
                        // calls just below read them back through getOperatorInfo.
                        storeOperatorDatas(result.getData());
                        // 更新微信分享的配置
                        String operator = result.getData().getOperatorId();
                        // Reads the credentials just stored, falling back to string resources when
                        // the server sent none, so sharing starts using this operator's WeChat
                        // settings at once.
                        String weiXinSecret = getWxAppSecret();
                        String weiXinAppId = getWxAppId();
                        UmengShareManager.getInstance().setWxAppSecret(weiXinSecret);
                        UmengShareManager.getInstance().setWxAppId(weiXinAppId);
                        // host 变更需要更新
                        String hostIp = result.getData().getHostIp();
                        // An empty host from the server falls back to the default host name, so
                        // the host is always reset rather than left at a previous operator's
                        // value.
                        if (Utils.isEmpty(hostIp)) {
                            hostIp = UrlConstants.getHostName();
                        }
                        NetworkManager.instance().setNewHost(hostIp);
                        // An empty operator id counts as not resolved: the settings are already
                        // stored, but the deposit preload and the completion callback are skipped.
                        if (!Utils.isEmpty(operator)) {
                            // Deposit info is fetched only when nothing is cached yet, with no
                            // listener, an empty city id and no order params. The result only
                            // fills the chargeDespositInfo cache.
                            if (instance(mContext).getChargeDespositInfo() == null) {
                                getChargeDepositInfo(null, "");
                            }
                            if (onInitOperatorCompletedListener != null) {
                                onInitOperatorCompletedListener.initOperatorCompleted(result.getData());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 存储operatorId相关信息
     */
    private void storeOperatorDatas(OperatorInfo operatorInfo) {
        // Writes every operator setting to preferences under fixed keys. Each key has to match the
        // one getOperatorInfo reads, or that setting comes back empty or at its default. String
        // fields are stored as they arrive, while the charging and display switches are stored as
        // booleans from the OperatorInfo accessors. A null operatorInfo writes nothing and leaves
        // earlier values in place.
        if (operatorInfo != null) {
            PreferencesUtils.putString(mContext, "operator_id_key", operatorInfo.getOperatorId());
            PreferencesUtils.putString(mContext, "should_upload_hander_id_card", operatorInfo.witnessOneImg);
            PreferencesUtils.putString(mContext, BaseConstants.PRE_BOOK_TAB_IS_OPEN, operatorInfo.prebookTabIsOpen);
            PreferencesUtils.putString(mContext, BaseConstants.PAY_TYPE_OPEN_INFO, operatorInfo.tType);
            PreferencesUtils.putString(mContext, BaseConstants.IS_SHOW_PARKING, operatorInfo.isShowParking);
            // Service phone number, read back into severPhone.
            PreferencesUtils.putString(mContext, "service_phone", operatorInfo.severPhone);
            // 押金
            PreferencesUtils.putString(mContext, "is_allowed_free_desposit", operatorInfo.getFree());
            PreferencesUtils.putString(mContext, "is_ali_login_show", operatorInfo.freeShow);
            PreferencesUtils.putString(mContext, BaseConstants.IS_JD_LOGIN_SHOW, operatorInfo.jdFreeShow);
            PreferencesUtils.putString(mContext, BaseConstants.JD_FREE, operatorInfo.jdFree);
            PreferencesUtils.putString(mContext, BaseConstants.IS_UNION_PAY_LOGIN_SHOW, operatorInfo.unionPayShow);
            PreferencesUtils.putString(mContext, BaseConstants.IS_UNION_FREE_DESPOSIT, operatorInfo.unionPay);
            // The charging and display switches are stored as booleans here; getOperatorInfo turns
            // them back into "1"/"0" strings.
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_RETURNCARBYCHARGING, operatorInfo.isReturnCarByCharging());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWSWEEPCHARGE, operatorInfo.isShowSweepCharge());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWCHARGEPILE, operatorInfo.isShowChargePile());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWABOUTUS, operatorInfo.isShowAboutUs());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWREDEEM, operatorInfo.isShowRedeem());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWCHARGETAB, operatorInfo.isShowChargeTab());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWCHARGEBRANCH, operatorInfo.isShowChargeBranch());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWCOMPONYTAB, operatorInfo.isShowComponyTab());
            PreferencesUtils.putBoolean(mContext, BaseConstants.SWITCH_SHOWCHPOLICY, operatorInfo.isShowPolicy());
            PreferencesUtils.putString(mContext, BaseConstants.IS_TIME_OPEN, operatorInfo.p10);
            PreferencesUtils.putString(mContext, BaseConstants.IS_COMPANY_TAB_OPEN, operatorInfo.p8);
            PreferencesUtils.putString(mContext, BaseConstants.TIME_INFO_URL, operatorInfo.p12);
            PreferencesUtils.putString(mContext, BaseConstants.IS_LONG_RENT_OPEN, operatorInfo.p13);
            PreferencesUtils.putString(mContext, BaseConstants.IS_RENT_FOR_SAIL_OPEN, operatorInfo.p15);
            PreferencesUtils.putString(mContext, BaseConstants.RENT_FOR_SAIL_URL, operatorInfo.p16);
            // weixin secrect
            PreferencesUtils.putString(mContext, BaseConstants.WXPAY_APP_SECRET, operatorInfo.p14);
            PreferencesUtils.putString(mContext, BaseConstants.WX_APP_ID, operatorInfo.p17);
            PreferencesUtils.putString(mContext, BaseConstants.IS_UNION_PRE_AUTHOR_OPEN, operatorInfo.preAuthSwitch);
            // 试驾操作
            PreferencesUtils.putString(mContext, BaseConstants.IS_TEST_DRIVE_OPEN, operatorInfo.p30);
            // 押金试点操作
            PreferencesUtils.putString(mContext, BaseConstants.IS_DESPOSIT_OPEN, operatorInfo.p31);
            // 司机体验限制开关
            PreferencesUtils.putString(mContext, BaseConstants.IS_DRIVE_EXPERIENCE_LIMIT_OPEN, operatorInfo.p32);
        }
    }

    /**
     * 获取operatorId相关信息
     */
    public OperatorInfo getOperatorInfo() {
        // Rebuilds an OperatorInfo entirely from preferences and never returns null, even before
        // any operator was stored. Missing keys fall back to defaults: the operator id to
        // BaseConstants.getOperatorId(), the hand-held id card flag and the free-deposit flag to
        // "0", the other strings to PreferencesUtils' default, and the booleans to
        // PreferencesUtils.getBoolean's default.
        String operatorId = PreferencesUtils.getString(mContext, "operator_id_key", BaseConstants.getOperatorId());
        String shouldUploadHandIdCar = PreferencesUtils.getString(mContext, "should_upload_hander_id_card", "0");
        String preBookTabIsOpen = PreferencesUtils.getString(mContext, BaseConstants.PRE_BOOK_TAB_IS_OPEN);
        String payTypeOpenInfo = PreferencesUtils.getString(mContext, BaseConstants.PAY_TYPE_OPEN_INFO);
        String isAliLoginShow = PreferencesUtils.getString(mContext, "is_ali_login_show");
        String free = PreferencesUtils.getString(mContext, "is_allowed_free_desposit", "0");
        String isJDLoginShow = PreferencesUtils.getString(mContext, BaseConstants.IS_JD_LOGIN_SHOW);
        String jdFree = PreferencesUtils.getString(mContext, BaseConstants.JD_FREE);
        String isUnionPayLoginShow = PreferencesUtils.getString(mContext, BaseConstants.IS_UNION_PAY_LOGIN_SHOW);
        String isUnionFreeDespsit = PreferencesUtils.getString(mContext, BaseConstants.IS_UNION_FREE_DESPOSIT);
        String isPreAuthorOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_UNION_PRE_AUTHOR_OPEN);
        String longRentOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_LONG_RENT_OPEN);
        // 电话
        String servicePhone = PreferencesUtils.getString(mContext, "service_phone");
        // 时间
        String timeOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_TIME_OPEN);
        String isCompanyTabOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_COMPANY_TAB_OPEN);
        String timeCloseUrl = PreferencesUtils.getString(mContext, BaseConstants.TIME_INFO_URL);
        // 停车点
        String isShowParking = PreferencesUtils.getString(mContext, BaseConstants.IS_SHOW_PARKING);
        String isRentForSailOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_RENT_FOR_SAIL_OPEN);
        String rentForSailUrl = PreferencesUtils.getString(mContext, BaseConstants.RENT_FOR_SAIL_URL);
        // weixin 分享
        String wxAppSecret = PreferencesUtils.getString(mContext, BaseConstants.WXPAY_APP_SECRET);
        String weiXinAppId = PreferencesUtils.getString(mContext, BaseConstants.WX_APP_ID);
        // 试驾
        String isTestDriveOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_TEST_DRIVE_OPEN);
        String isDespositOpen = PreferencesUtils.getString(mContext, BaseConstants.IS_DESPOSIT_OPEN);
        // 司机体验开关
        String isDriveExperienceLimitOpen = PreferencesUtils.getString(mContext,
                BaseConstants.IS_DRIVE_EXPERIENCE_LIMIT_OPEN);
        boolean isReturnCarByCharging = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_RETURNCARBYCHARGING);
        boolean isShowSweepCharge = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWSWEEPCHARGE);
        boolean isShowChargePile = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWCHARGEPILE);
        boolean isShowAboutUs = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWABOUTUS);
        boolean isShowRedeem = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWREDEEM);
        boolean isShowChargeTab = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWCHARGETAB);
        boolean isShowChargeBranch = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWCHARGEBRANCH);
        boolean isShowComponyTab = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWCOMPONYTAB);
        boolean isShowPolicy = PreferencesUtils.getBoolean(mContext, BaseConstants.SWITCH_SHOWCHPOLICY);
        // The constructor receives the id, free flag and hand-held id card flag, and the same
        // values are then assigned to the public fields as well.
        OperatorInfo operatorInfo = new OperatorInfo(operatorId, free, shouldUploadHandIdCar);
        operatorInfo.operatorId = operatorId;
        operatorInfo.witnessOneImg = shouldUploadHandIdCar;
        operatorInfo.prebookTabIsOpen = preBookTabIsOpen;
        operatorInfo.tType = payTypeOpenInfo;
        operatorInfo.freeShow = isAliLoginShow;
        operatorInfo.free = free;
        // 京东免押支持
        operatorInfo.jdFreeShow = isJDLoginShow;
        operatorInfo.jdFree = jdFree;
        // 银联免押支持
        operatorInfo.unionPayShow = isUnionPayLoginShow;
        operatorInfo.unionPay = isUnionFreeDespsit;
        // 是否开启停车点
        operatorInfo.isShowParking = isShowParking;
        // Boolean switches are re-encoded as "1" or "0" in the p-fields. For example, a stored
        // true for SWITCH_RETURNCARBYCHARGING gives p1 = "1".
        operatorInfo.p1 = isReturnCarByCharging ? "1" : "0";
        operatorInfo.p2 = isShowSweepCharge ? "1" : "0";
        operatorInfo.p3 = isShowChargePile ? "1" : "0";
        operatorInfo.p4 = isShowAboutUs ? "1" : "0";
        operatorInfo.p5 = isShowRedeem ? "1" : "0";
        operatorInfo.p6 = isShowChargeTab ? "1" : "0";
        operatorInfo.p7 = isShowChargeBranch ? "1" : "0";
        operatorInfo.p8 = isShowComponyTab ? "1" : "0";
        operatorInfo.p9 = isShowPolicy ? "1" : "0";
        // 是否支持预授权
        operatorInfo.preAuthSwitch = isPreAuthorOpen;
        // phone
        operatorInfo.severPhone = servicePhone;
        operatorInfo.p8 = isCompanyTabOpen;
        // The remaining p-fields carry the raw strings stored from the server without conversion,
        // so their format is whatever the server sent.
        operatorInfo.p10 = timeOpen;
        operatorInfo.p12 = timeCloseUrl;
        operatorInfo.p13 = longRentOpen;
        operatorInfo.p15 = isRentForSailOpen;
        operatorInfo.p16 = rentForSailUrl;
        // weixin 分享
        operatorInfo.p14 = wxAppSecret;
        operatorInfo.p17 = weiXinAppId;
        // 试驾
        operatorInfo.p30 = isTestDriveOpen;
        // 押金试点
        operatorInfo.p31 = isDespositOpen;
        operatorInfo.p32 = isDriveExperienceLimitOpen;
        return operatorInfo;
    }

    /**
     * 获取用户的钱包信息.
     */
    public void getUserWelletInfo(final OnUserWelletGetCompletedListener onUserWelletGetCompletedListener) {
        // Fetches wallet data for the current user and hands the raw BalanceResponse to the
        // listener. Null and unsuccessful responses are passed on too, so the listener must check
        // them. Only onDataReturn is overridden, so this class sends nothing to the listener on a
        // network error. A current UserInfo is required.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        WalletRequest requestPramer = new WalletRequest();
        requestPramer.setUserId(userInfo.getUserId());
        requestPramer.setPhone(userInfo.getPhone());
        // The wallet request also carries the verify-token URL constant along with the user
        // fields.
        requestPramer.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        String url = UrlConstants.USER_WALLET_BALANCE_URL;
        NetworkManager.instance().doPost(requestPramer, url, BalanceResponse.class, new ResultCallBack<BalanceResponse>() {
            @Override
            public void onDataReturn(BalanceResponse result) {
                if (onUserWelletGetCompletedListener != null) {
                    onUserWelletGetCompletedListener.onUserWelletgetCompleted(result);
                }
            }
        });
    }

    /**
     * 获取支付宝跳转链接.
     *
     * @param type 跳转链接的类型.
     */
    public void getAlipayZhimaSchameUrl(int type, final OnAlipayZhimaSchameUrlGetCompletedListener onAlipayZhimaSchameUrlGetCompletedListener) {
        // Asks the server for the Alipay Zhima jump link of the given type, sent as its decimal
        // string. The listener gets the raw response on return and the failed callback on a
        // network error.
        AlipayZhimaSchameRequest alipayZhimaSchameRequest = new AlipayZhimaSchameRequest();
        alipayZhimaSchameRequest.setType(String.valueOf(type));
        NetworkManager.instance().doPost(alipayZhimaSchameRequest, UrlConstants.ZMXY_ALIPAY_CALLBACK_SCHAME_URL, AlipayZhimSchameResponse.class,
                new ResultCallBack<AlipayZhimSchameResponse>() {
                    @Override
                    public void onDataReturn(AlipayZhimSchameResponse result) {
                        if (onAlipayZhimaSchameUrlGetCompletedListener != null) {
                            onAlipayZhimaSchameUrlGetCompletedListener.onAlipayZhimaSchameUrlGetCompleted(result);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorStr) {
                        super.onError(error, errorStr);
                        if (onAlipayZhimaSchameUrlGetCompletedListener != null) {
                            onAlipayZhimaSchameUrlGetCompletedListener.onAlipayZhimaSchameUrlGetFaild();
                        }
                    }
                });
    }

    /**
     * 根据url地址拉起支付宝认证的接口.
     *
     * @param activity 作为上下文.
     * @param url      支付宝跳转的链接.
     */
    public boolean lunchAlipayZhimaByUrl(final Activity activity, String url) {
        // Opens an Alipay link. A url starting with "alipay" (which includes "alipays:") is sent
        // as a VIEW intent, and if starting the activity throws, for example because no app
        // handles the scheme, the download dialog is shown instead. A url starting with "http"
        // (which includes "https") is opened without that guard. Any other url is ignored, and the
        // method returns true in every case.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                showAliAppDownloadDialog(activity);
            }
        } else if (url.startsWith("http") || url.startsWith("https")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return true;
    }

    /**
     * 检查支付宝是否安装.
     *
     * @return true 安装false 未安装.
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Checks for an Alipay app by resolving a VIEW intent for an "alipays" URI against the
        // PackageManager. A null component means no installed activity handles the scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 展示支付宝下载页面对话框.
     *
     * @param activity 对话框的宿主.
     */
    public void showAliAppDownloadDialog(final Activity activity) {
        // Non-cancelable prompt: the positive button dismisses it and opens the Alipay download
        // page in a browser; the negative button only dismisses it.
        final com.android.applibrary.ui.view.iosdialogstyle.AlertDialog builder = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(activity).builder();
        builder.setTitle(activity.getResources().getString(R.string.notify_title_str));
        builder.setMsg(activity.getResources().getString(R.string.not_install_alipay_app_str));
        builder.setPositiveButton(activity.getResources().getString(R.string.install_right_now_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
            }
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 获取芝麻信用的accessToken.
     *
     * @param onAlipayZhimaAccessTokenGetCompletedListener 获取accessToken的回调.
     */
    public void getAlipayZhimaAccessToken(AliPayZhimaInfo aliPayZhimaInfo,
                                          final OnAlipayZhimaAccessTokenGetCompletedListener onAlipayZhimaAccessTokenGetCompletedListener) {
        // Exchanges the Zhima auth code held in aliPayZhimaInfo for an access token. The listener
        // gets the raw response on return and the failed callback on a network error.
        // aliPayZhimaInfo must not be null.
        AlipayZhiMaGetAccessTokenRequest alipayZhiMaGetAccessTokenRequest = new AlipayZhiMaGetAccessTokenRequest();
        alipayZhiMaGetAccessTokenRequest.setAuthCode(aliPayZhimaInfo.getAuth_code());
        NetworkManager.instance().doPost(alipayZhiMaGetAccessTokenRequest, UrlConstants.ZMXY_GETACCESSTOKEN_URL, AlipayZhimaAccessTokenResponse.class,
                new ResultCallBack<AlipayZhimaAccessTokenResponse>() {
                    @Override
                    public void onDataReturn(AlipayZhimaAccessTokenResponse result) {
                        if (onAlipayZhimaAccessTokenGetCompletedListener != null) {
                            onAlipayZhimaAccessTokenGetCompletedListener.onAlipayZhimaAccessTokenGetCompleted(result);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorStr) {
                        super.onError(error, errorStr);
                        if (onAlipayZhimaAccessTokenGetCompletedListener != null) {
                            onAlipayZhimaAccessTokenGetCompletedListener.onAlipayZhimaAccessTokenGetFaild();
                        }
                    }
                });
    }

    /**
     * 检测是否完成支付宝预授权.
     *
     * @param isReFreeCert 是否是重新免押认证.
     */
    public void getAlipayZhimaCreditInfo(boolean isReFreeCert, AliPayZhimaInfo aliPayZhimaInfo,
                                         final OnAlipayZhimaCreditInfoListener onAlipayZhimaCreditInfoListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AlipayZhimaGetZhimaCreditInfoRequest alipayZhimaGetZhimaCreditInfoRequest = new AlipayZhimaGetZhimaCreditInfoRequest();
        alipayZhimaGetZhimaCreditInfoRequest.setAccessToken(aliPayZhimaInfo.getAccessToken());
        alipayZhimaGetZhimaCreditInfoRequest.setPhone(userInfo.getPhone());
        alipayZhimaGetZhimaCreditInfoRequest.setUserId(userInfo.getUserId());
        String url = UrlConstants.ZMXY_ZMXY_GET_ZMXY_CREDIT_INFO_URL;
        if (isReFreeCert) {
            url = UrlConstants.ZMXY_ZMXY_RE_FREE_CERT_URL;
        }
        NetworkManager.instance().doPost(alipayZhimaGetZhimaCreditInfoRequest, url, AlipayZhimaGetZhimaCreditInfoResponse.class,
                new ResultCallBack<AlipayZhimaGetZhimaCreditInfoResponse>() {
                    @Override
                    public void onDataReturn(AlipayZhimaGetZhimaCreditInfoResponse result) {
                        if (onAlipayZhimaCreditInfoListener != null) {
                            onAlipayZhimaCreditInfoListener.onAlipayZhimaCreditInfoCheckded(result);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorStr) {
                        super.onError(error, errorStr);
                        if (onAlipayZhimaCreditInfoListener != null) {
                            onAlipayZhimaCreditInfoListener.onAlipayZhimaCreditInfoGetFaild();
                        }
                    }
                });
    }

    /**
     * 芝麻信用重新认证接口.
     */
    public void aliPayZhimaReCert(AliPayZhimaInfo aliPayZhimaInfo, final OnAlipayZhimaCreditInfoListener onAlipayZhimaCreditInfoListener) {
        // Re-certification request. Unlike getAlipayZhimaCreditInfo, it reports through
        // onCertAuthSucess with the server's verdict. A response that fails the success check, or
        // has no data, produces no callback at all.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AlipayZhimaGetZhimaCreditInfoRequest alipayZhimaGetZhimaCreditInfoRequest = new AlipayZhimaGetZhimaCreditInfoRequest();
        alipayZhimaGetZhimaCreditInfoRequest.setAccessToken(aliPayZhimaInfo.getAccessToken());
        alipayZhimaGetZhimaCreditInfoRequest.setPhone(userInfo.getPhone());
        alipayZhimaGetZhimaCreditInfoRequest.setUserId(userInfo.getUserId());
        String url = UrlConstants.ZMXY_ZMXY_RE_CERT_URL;
        NetworkManager.instance().doPost(alipayZhimaGetZhimaCreditInfoRequest, url, ReAliPayZhimaCertResponse.class,
                new ResultCallBack<ReAliPayZhimaCertResponse>() {
                    @Override
                    public void onDataReturn(ReAliPayZhimaCertResponse result) {
                        if (NetworkManager.instance().isSucess(result) && result.getData() != null) {
                            // The boolean from the response data is forwarded directly: true on a
                            // successful re-certification, false otherwise.
                            if (result.getData().isReAlipayZhimaCertSucess()) {
                                if (onAlipayZhimaCreditInfoListener != null) {
                                    onAlipayZhimaCreditInfoListener.onCertAuthSucess(true);
                                }
                            } else {
                                if (onAlipayZhimaCreditInfoListener != null) {
                                    onAlipayZhimaCreditInfoListener.onCertAuthSucess(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorStr) {
                        super.onError(error, errorStr);
                        if (onAlipayZhimaCreditInfoListener != null) {
                            onAlipayZhimaCreditInfoListener.onAlipayZhimaCreditInfoGetFaild();
                        }
                    }
                });
    }

    /**
     * 押金描述文字.
     */
    private ZmxyWarn zmxyWarn;

    /**
     * Receives the deposit warning text, either from the cache or from the first successful fetch.
     */
    public interface OnZmxyWarnDesListener {
        void onZmxyWarnDesGetted(ZmxyWarn zmxyWarn);
    }

    /**
     * Returns the cached warning when there is one, calling the listener synchronously. Otherwise
     * it fetches once and caches the result. If the fetch fails the listener is never called and
     * the next call tries again. The cache survives setLoginOut.
     */
    public void getZmxyWarn(final OnZmxyWarnDesListener onZmxyWarnDesListener) {
        if (zmxyWarn != null) {
            if (onZmxyWarnDesListener != null) {
                onZmxyWarnDesListener.onZmxyWarnDesGetted(zmxyWarn);
            }
        } else if (zmxyWarn == null) {
            // Identity fields are filled only for logged-in users, so the warning can also be
            // loaded before login.
            BaseRequestParams baseRequestParams = new BaseRequestParams();
            if (UserDataManager.instance().isLogin()) {
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                baseRequestParams.setPhone(userInfo.getPhone());
                baseRequestParams.setUserId(userInfo.getUserId());
            }
            NetworkManager.instance().doPost(baseRequestParams, UrlConstants.ZMXY_GET_WARN_PATH_URL, ZmxyWarnResponse.class,
                    new ResultCallBack<ZmxyWarnResponse>() {
                        @Override
                        public void onDataReturn(ZmxyWarnResponse result) {
                            if (NetworkManager.instance().isSucess(result)) {
                                if (result.getData() != null) {
                                    // The cache is written before the listener runs, so a nested
                                    // getZmxyWarn call made from inside the listener is served
                                    // from the cache.
                                    zmxyWarn = result.getData();
                                    if (onZmxyWarnDesListener != null) {
                                        onZmxyWarnDesListener.onZmxyWarnDesGetted(result.getData());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 展示拨打电话对话框.
     *
     * @param activity    对话框的所属活动.
     * @param phoneNumber 需要拨打电话的号码.
     */
    public void showCallPhoneDialog(final Activity activity, final String phoneNumber) {
        // Non-cancelable call prompt showing the formatted number. The negative button's handler
        // does nothing itself. The positive button places a direct call with ACTION_CALL and a
        // "tel:" URI, asking for the call permission first when it is missing.
        com.android.applibrary.ui.view.iosdialogstyle.AlertDialog builder = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(activity).builder();
        builder.setCancelable(false);
        builder.setTitle(activity.getResources().getString(R.string.call_str));
        builder.setMsg(Utils.formatTelphoneNubmer(phoneNumber));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        builder.setPositiveButton(activity.getResources().getString(R.string.call_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                // Without the permission, the call starts only from onGranted, so a denied request
                // simply does not place the call.
                if (!PermissionsChecker.instance().hasCallPhonePermission(activity)) {
                    PermissionsChecker.instance().requestCallPhonePermission(activity, new PermissionsResult() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            activity.startActivity(intent);
                        }
                    }, true);
                } else {
                    activity.startActivity(intent);
                }
            }
        });
        builder.show();
    }

    /**
     * 设置友盟分享的回调.
     */
    public void setUmengShareListener() {
        // Registers the global success hook for shares. WeChat and WeChat-moments shares are
        // skipped because setShareTypeChoosedListener already uploaded their record before
        // sharing, so each share is recorded once.
        UmengShareManager.getInstance().setOnSharedSucessListener(new UmengShareManager.OnSharedSucessListener() {
            @Override
            public void onSharedSucessed(ShareConfig shareConfig) {
                // 微信分享在发起前已上传
                if (shareConfig.getShare_media() != SHARE_MEDIA.WEIXIN
                        && shareConfig.getShare_media() != SHARE_MEDIA.WEIXIN_CIRCLE) {
                    uploadSharedInfo(shareConfig);
                }
            }
        });
    }

    /**
     * 设置分享渠道选择的监听.
     *
     * @param activity          展示的activity.
     * @param shareDialog       分享的dialog.
     * @param shareConfig       分享默认的参数.
     * @param onGetShareConfigListner 分享参数获取的监听.
     */
    public void setShareTypeChoosedListener(final Activity activity, final ShareDialog shareDialog, final ShareConfig shareConfig,
                                            final OnGetShareConfigListner onGetShareConfigListner) {
        // Links a share dialog to the server-side share config. On a channel choice it checks that
        // the target app is installed, then reports the choice and fetches the config for
        // shareConfig's type and id. It merges local fields into the server data, records WeChat
        // shares up front, and starts the share through UmengShareManager. On a rejected config it
        // reports onGetShareConfigFaild and does not share.
        shareDialog.setShareTypeChoosedListener(new UmengShareManager.OnShareTypeChoosedListener() {
            @Override
            public void onShareTypeChoosed(final SHARE_MEDIA share_media) {
                // When WeChat or QQ is missing, a toast is shown and the return aborts before any
                // listener callback or request, so the caller gets no notification.
                if (SHARE_MEDIA.WEIXIN == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                    boolean installed = WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled();
                    //判断是否安装了微信客户端
                    if (!installed) {
                        ToastUtils.show(activity, activity.getResources().getString(R.string.not_install_weichat_str));
                        return;
                    }
                } else if (SHARE_MEDIA.QZONE == share_media) {//判断是否安装了QQ
                    if (!SystemUtils.isQQClientAvailable(activity)) {
                        ToastUtils.show(activity, activity.getResources().getString(R.string.not_install_qq_str));
                        return;
                    }
                }
                // Called before the config request starts, so the caller can show progress while
                // waiting.
                if (onGetShareConfigListner != null) {
                    onGetShareConfigListner.onShareChanleChoosed();
                }
                UserInfo userInfo = UserDataManager.instance().getUserInfo();
                ShareConfigRequest shareConfigRequest = new ShareConfigRequest();
                shareConfigRequest.setUserId(userInfo.getUserId());
                shareConfigRequest.setPhone(userInfo.getPhone());
                shareConfigRequest.setType(shareConfig.getType());
                shareConfigRequest.setId(shareConfig.getId());
                //获取服务器上的分享配置信息
                NetworkManager.instance().doPost(shareConfigRequest, UrlConstants.SHARE_CONFIG_URL, ShareConfigResponse.class,
                        new ResultCallBack<ShareConfigResponse>() {
                            @Override
                            public void onDataReturn(ShareConfigResponse response) {
                                // A network error is not overridden here, so this class sends
                                // neither the success nor the failure callback in that case.
                                if (NetworkManager.instance().isSucess(response)) {
                                    if (onGetShareConfigListner != null) {
                                        onGetShareConfigListner.onGetShareConfigSucess();
                                    }

                                    // Local values override or complete the server config. A new
                                    // 32-character UUID is generated for every share and becomes
                                    // the share number that uploadSharedInfo sends.
                                    response.getData().setShare_media(share_media);
                                    response.getData().setSharerUrl(shareConfig.getSharerUrl());
                                    response.getData().setSharerId(StringUtils.getUUID32());
                                    response.getData().setShareType(shareConfig.getShareType());
                                    response.getData().setShareParams(shareConfig.getShareParams());
                                    response.getData().setNeedTakeParams(shareConfig.isNeedTakeParams());
                                    response.getData().setParmsString(shareConfig.getParmsString());
                                    // WeChat shares are recorded before sharing; other channels
                                    // are recorded later by the success hook in
                                    // setUmengShareListener.
                                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        uploadSharedInfo(response.getData());
                                    }
                                    //分享
                                    UmengShareManager.getInstance().share(activity, response.getData(), share_media);
                                } else {
                                    if (onGetShareConfigListner != null) {
                                        onGetShareConfigListner.onGetShareConfigFaild();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * 上传分享的信息
     */
    public void uploadSharedInfo(ShareConfig shareConfig) {
        // Records a completed share under its generated share number. Share type "order" adds the
        // share params as the order id, "invite" adds type "invite", and any other type sends only
        // the share number and identity. The response is ignored.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        UploadSharedInfoRequest uploadSharedInfoRequest = new UploadSharedInfoRequest();
        uploadSharedInfoRequest.setPhone(userInfo.getPhone());
        uploadSharedInfoRequest.setUserId(userInfo.getUserId());
        uploadSharedInfoRequest.setShareNo(shareConfig.getSharerId());
        if ("order".equals(shareConfig.getShareType())) {
            uploadSharedInfoRequest.setOrderId(shareConfig.getShareParams());
        } else if ("invite".equals(shareConfig.getShareType())) {
            uploadSharedInfoRequest.setType("invite");
        }
        NetworkManager.instance().doPost(uploadSharedInfoRequest, UrlConstants.SHARERECORD_CALLBACK_URL, BaseResponse.class, new ResultCallBack() {
            @Override
            public void onDataReturn(BaseResponse response) {

            }
        });
    }

    /**
     * 获取用户押金充值详情.
     *
     * @param onDespositChargeInfoListener 回调监听.
     */
    public void getChargeDepositInfo(final OnDespositChargeInfoListener onDespositChargeInfoListener, String cityOperatorId, String... params) {
        // Loads deposit top-up details and caches them in chargeDespositInfo. The optional params
        // are positional: [0] the order fixed-price type, [1] the prebook end time, [2] the car
        // type id. cityOperatorId is sent only when params[0] is "600" or "800" and the id is
        // non-empty. For example, ("c1", "600", "t", "7") sends all four values; ("c1", "700")
        // sends only the type.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        ChargeDepositInfoRequest chargeDepositInfoRequest = new ChargeDepositInfoRequest();
        chargeDepositInfoRequest.setPhone(userInfo.getPhone());
        chargeDepositInfoRequest.setUserId(userInfo.getUserId());
        // With no params, or with an explicit null array, none of the optional fields are set and
        // only the identity is sent.
        if (params != null && params.length > 0) {
            chargeDepositInfoRequest.setOrderFixedPriceType(params[0]);
            if ("600".equals(params[0]) || "800".equals(params[0])) {
                if (!Utils.isEmpty(cityOperatorId)) {
                    chargeDepositInfoRequest.setCityOperatorId(cityOperatorId);
                }
            }
        }
        if (params != null && params.length > 1) {
            chargeDepositInfoRequest.setPrebookTimeEnd(params[1]);
        }
        if (params != null && params.length > 2) {
            chargeDepositInfoRequest.setCarTypeId(params[2]);
        }
        NetworkManager.instance().doPost(chargeDepositInfoRequest, UrlConstants.DESPOSIT_CHARGE_EXPLAIN_URL, ChargeDespositInfoResponse.class,
                new ResultCallBack<ChargeDespositInfoResponse>() {
                    @Override
                    public void onDataReturn(ChargeDespositInfoResponse result) {
                        // The listener is called only for a successful response with data.
                        // Failures and network errors leave the previous cache in place and send
                        // no callback.
                        if (NetworkManager.instance().isSucess(result)) {
                            if (NetworkManager.instance().isSucess(result)) {
                                if (result.getData() != null) {
                                    // The cache is updated before the listener runs; showPayDialog
                                    // relies on this by reading the cache back inside its
                                    // callback.
                                    chargeDespositInfo = result.getData();
                                    if (onDespositChargeInfoListener != null) {
                                        onDespositChargeInfoListener.onDespositChargeInfoGetted(result.getData());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 取消退押金.
     *
     * @param despositCancelReturnListener 取消退押的监听.
     */
    public void cancleReturnDesposit(final DespositCancelReturnListener despositCancelReturnListener) {
        // Cancels a pending deposit refund. Success requires a successful response whose data flag
        // equals the exact string "true"; any other flag counts as failure. A response that fails
        // the success check, or has no data, sends no callback. Only a network error reports
        // failure on that side.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        BackCanclRequest backCanclRequestParams = new BackCanclRequest();
        backCanclRequestParams.setPhone(userInfo.getPhone());
        backCanclRequestParams.setUserId(userInfo.getUserId());
        NetworkManager.instance().doPost(backCanclRequestParams, UrlConstants.CANCLE_DEPOSITREFUND_URL, CancelDepositreResponse.class,
                new ResultCallBack<CancelDepositreResponse>() {
                    @Override
                    public void onDataReturn(CancelDepositreResponse result) {
                        if (NetworkManager.instance().isSucess(result)) {
                            if (result.getData() != null) {
                                if (result.getData().getFlag().equals("true")) {
                                    if (despositCancelReturnListener != null) {
                                        despositCancelReturnListener.onDespositCancelReturnSucesss();
                                    }
                                } else {
                                    if (despositCancelReturnListener != null) {
                                        despositCancelReturnListener.onDespositCancelReturnFailed();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errorStr) {
                        super.onError(error, errorStr);
                        if (despositCancelReturnListener != null) {
                            despositCancelReturnListener.onDespositCancelReturnFailed();
                        }
                    }
                });
    }

    /**
     * 获取用户余额.
     */
    public void getBalance(final OnUserBlanceGettedListener onUserBlanceGettedListener) {
        // Fetches the available balance and stores it in userBalance before notifying the
        // listener, so getBalance() returns the same value afterwards. Failures leave the stored
        // balance unchanged and send no callback.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        NetworkManager.instance().doPost(baseRequestParams, UrlConstants.USER_GET_ABLE_BALANCE_URL, GetBalanceResponse.class,
                new ResultCallBack<GetBalanceResponse>() {
                    @Override
                    public void onDataReturn(GetBalanceResponse result) {
                        if (NetworkManager.instance().isSucess(result)) {
                            if (result.getData() != null) {
                                double balance = result.getData().getBalance();
                                userBalance = balance;
                                if (onUserBlanceGettedListener != null) {
                                    onUserBlanceGettedListener.onUserBlanceGettedSucess(balance);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Zhima credit info set by other code through the setter below; nothing in this class fills
     * it.
     */
    public AlipayZhimaCreditInfo getAlipayZhimaCreditInfo() {
        return alipayZhimaCreditInfo;
    }

    public void setAlipayZhimaCreditInfo(AlipayZhimaCreditInfo alipayZhimaCreditInfo) {
        this.alipayZhimaCreditInfo = alipayZhimaCreditInfo;
    }

    /**
     * Last deposit info loaded by getChargeDepositInfo, or null before the first success or after
     * setLoginOut.
     */
    public ChargeDespositInfo getChargeDespositInfo() {
        return chargeDespositInfo;
    }

    /**
     * Listener held here for other code to set and fetch; this class only stores it and never
     * calls it.
     */
    private OnDespositAuthCompletedListener onDespositAuthCompletedListener;

    public interface OnDespositAuthCompletedListener {
        void onAlipayZhiMaDespositAuthCompleted(AlipayZhimaGetZhimaCreditInfoResponse alipayZhimaGetZhimaCreditInfoResponse);
    }

    public OnDespositAuthCompletedListener getOnDespositAuthCompletedListener() {
        return onDespositAuthCompletedListener;
    }

    public void setOnDespositAuthCompletedListener(
            OnDespositAuthCompletedListener onDespositAuthCompletedListener) {
        this.onDespositAuthCompletedListener = onDespositAuthCompletedListener;
    }

    /**
     * Receives the raw wallet response, which may be null or unsuccessful.
     */
    public interface OnUserWelletGetCompletedListener {
        public void onUserWelletgetCompleted(BalanceResponse result);
    }

    /**
     * Receives the Alipay jump-link response, or the failure call on a network error.
     */
    public interface OnAlipayZhimaSchameUrlGetCompletedListener {
        public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response);

        public void onAlipayZhimaSchameUrlGetFaild();
    }

    public interface OnAlipayZhimaAccessTokenGetCompletedListener {
        public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response);

        public void onAlipayZhimaAccessTokenGetFaild();
    }

    /**
     * Shared by the credit-info check and re-certification. The first two methods serve
     * getAlipayZhimaCreditInfo, and onCertAuthSucess serves aliPayZhimaReCert.
     */
    public interface OnAlipayZhimaCreditInfoListener {
        public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse response);

        public void onAlipayZhimaCreditInfoGetFaild();

        public void onCertAuthSucess(boolean isSucess);
    }

    /**
     * Receives the server's OperatorInfo after its settings are stored and its host is applied,
     * and only when the operator id is non-empty.
     */
    public interface OnInitOperatorCompletedListener {
        public void initOperatorCompleted(OperatorInfo initOperatorResponse);
    }

    public interface OnDespositChargeInfoListener {
        public void onDespositChargeInfoGetted(ChargeDespositInfo result);
    }

    /**
     * Called after a successful refresh, once the new UserInfo is already stored.
     */
    public interface OnDataUpDateFinishedListener {
        public void onDataUpdateFinished();
    }

    public interface OnUserBlanceGettedListener {
        public void onUserBlanceGettedSucess(double userblance);
    }

    /**
     * Tracks the three points of a share: channel chosen, config accepted, config rejected.
     */
    public interface OnGetShareConfigListner {
        void onShareChanleChoosed();

        void onGetShareConfigSucess();

        void onGetShareConfigFaild();
    }

    /**
     * Returns the balance cached by the asynchronous getBalance, which is 0 before any successful
     * fetch.
     */
    public double getBalance() {
        return userBalance;
    }

    // 注销.
    public void setLoginOut() {
        // Logout clears the deposit cache, user info, stored POI data and the Bluetooth local
        // logs. Other cached state is kept: the balance, the warning text, the role-changed flag,
        // the listener list and the operator preferences.
        chargeDespositInfo = null;
        UserDataManager.instance().cleanUserInfo();

        // 清理user相关的数据
        PoiLocalManager.instance(mContext).cleanData();
        // 清理蓝牙相关操作
        BluetoothManager.instance().cleanBluetoothOperatorLocalLogs();
    }

    /**
     * True only when the global BaseConstants switch and the current operator's setting both
     * require a hand-held id card photo. The operator setting is rebuilt from preferences on each
     * call.
     */
    public boolean shouldUploadHanderIdCard() {
        boolean ret = false;
        if (BaseConstants.shouldUploadHanderIdCard()
                && getOperatorInfo() != null
                && getOperatorInfo().shouldUploadHanderIDCar()) {
            ret = true;
        }
        return ret;
    }

    /**
     * 账户信息是否被某个操作角色更改.
     *
     * @return 是否被角色更改.
     */
    public boolean isUseRoleChanged() {
        // Result of the last comparison in updateUserInfo, until someone resets it through the
        // setter below.
        return isUseRoleChanged;
    }

    public void setUseRoleChanged(boolean useRoleChanged) {
        isUseRoleChanged = useRoleChanged;
    }

    /**
     * 获取押金的变化时间.
     *
     * @param time 时间戳(秒).
     * @return String 时间.
     */
    public String getTime(long time) {
        // Takes a timestamp in seconds and formats it with the "yyyy.MM.dd HH:mm:ss" pattern. The
        // multiply is done in long arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms
        // without overflow. A new formatter is built on every call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String date = TimeUtils.getTime(time * 1000, formatter);
        return date;
    }

    /**
     * 处理预约提交订单的错误信息.
     *
     * @param activity     所处容器活动.
     * @param message      错误信息.
     * @param orderType    订单类型.
     * @param orderEndTime 订单结束时间.
     */
    public void handleSubmitBookcarErrorMessage(final BaseActivity activity, final String message, final String orderType,
                                                final String orderEndTime) {
        // Shows a notice for a rejected booking. The message becomes the text, and the bracketed
        // codes in it pick the button labels. The checks below run in order and later matches
        // overwrite earlier ones. For example, a message with both "[-17]" and "[-13]" ends with
        // the cert-auth label, because the "[-13]" check comes later.
        String titleMessage = message;
        String doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
        String cancleString = activity.getResources().getString(R.string.yes_i_know_str);
        // The default positive label is the cert-auth text and the default negative label is the
        // acknowledge text. Only codes that change them have a check.
        if (message.contains("[-17]") || message.contains("[-17_1]")) {
            doString = activity.getResources().getString(R.string.go_to_desposit_str);
        }
        if (message.contains("[-200]") || message.contains("[-201]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
        }
        if (message.contains("[-14]")) {
            doString = activity.getResources().getString(R.string.yes_i_know_str);
        }
        if (message.contains("[-30]")) {
            doString = activity.getResources().getString(R.string.go_to_cancle_return_desposit);
        }
        if (message.contains("[-13]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
        }
        if (message.contains("[-204]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
        }
        if (message.contains("[-210]")) {
            doString = activity.getResources().getString(R.string.yes_i_know_str);
        }
        if (message.contains("[-205]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
            cancleString = activity.getResources().getString(R.string.yes_i_know_str);
        }
        if (message.contains("[-206]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
            cancleString = activity.getResources().getString(R.string.yes_i_know_str);
        }
        if (message.contains("[-207]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
            cancleString = activity.getResources().getString(R.string.yes_i_know_str);
        }
        if (message.contains("[-208]")) {
            doString = activity.getResources().getString(R.string.go_to_cert_auth_str);
            cancleString = activity.getResources().getString(R.string.yes_i_know_str);
        }
        final com.android.applibrary.ui.view.iosdialogstyle.AlertDialog builder = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(activity).builder();
        builder.setCancelable(false);
        builder.setTitle(activity.getResources().getString(R.string.notify_title_str));
        builder.setMsg(titleMessage);
        builder.setNegativeButton(cancleString, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        // A positive button is added only when the message calls for authorization, a deposit
        // refund view or a deposit top-up. Otherwise the dialog shows only the negative button,
        // and any label chosen above is never displayed.
        if (!shouldToDoAuth(message) && !shouldToDespositReturn(message) && !shouldToDoDespositCharge(message)) {
            builder.show();
        } else {
            builder.setPositiveButton(doString, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A progress dialog stays up while the user profile is refreshed, so the next
                    // screen sees current data. The listener is passed as a one-shot, so it is
                    // never stored in the persistent list. The Runnable dismisses the progress
                    // dialog when the refresh fails or the user is logged out.
                    activity.showDialog("");
                    // 刷新用户信息后再跳转对应页面
                    UserDataHelper.instance(activity).updateUserInfo(new OnDataUpDateFinishedListener() {
                        @Override
                        public void onDataUpdateFinished() {
                            activity.dismissDialog();
                            // The three checks are independent. A message that matches more than
                            // one starts more than one activity, in this order.
                            if (shouldToDespositReturn(message)) {
                                Intent intent = new Intent(activity, DespositDetailActivity.class);
                                activity.startActivity(intent);
                            }
                            if (shouldToDoDespositCharge(message)) {
                                // For a deposit top-up, the original order type and end time are
                                // forwarded so that the authentication screen can continue the
                                // booking.
                                startAuthenticationActivity(activity, false, true, orderType, orderEndTime);
                            }
                            if (shouldToDoAuth(message)) {
                                startAuthenticationActivity(activity, false, false, "", "");
                            }
                        }
                    }, true, new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissDialog();
                        }
                    });
                }
            });
            builder.show();
        }
    }

    /**
     * Input dialog shared by every showPayDialog call. The click handlers read this field rather
     * than a local copy, so they dismiss whichever dialog was created last.
     */
    private AlertDialog dialog = null;

    /**
     * 显示充值押金的对话框.
     *
     * @param unPayedMoney      需要充值的金额数.
     * @param mBaseActivity     对应的容器活动.
     * @param orderPayListener  支付监听.
     */
    public void showPayDialog(final BaseActivity mBaseActivity, final String unPayedMoney, final PayOrRechargeDialog.OrderPayListener orderPayListener) {
        // One-element array so that the anonymous listeners can change the amount. "0" is restored
        // on cancel, after handing off to payment, and on any dismiss.
        final String[] payMoney = {"0"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        View mView = View.inflate(mBaseActivity, R.layout.paydeposit_dailog, null);
        final TextView mCancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
        final EditText chargeMoneyCount = (EditText) mView.findViewById(R.id.et_changer_money_count);
        TextView mConfirm = (TextView) mView.findViewById(R.id.tv_dialog_confirm);
        final TextView tx_money_info = (TextView) mView.findViewById(R.id.tx_money_info);
        // The first fill uses cached deposit info, if any, for immediate display. An empty or zero
        // unPayedMoney shows the operator and account deposit text; otherwise it shows the amount
        // due and prefills the input with it. For example, "200" shows that amount and puts 200 in
        // the field.
        ChargeDespositInfo chargeDespositInfo = UserDataHelper.instance(mBaseActivity).getChargeDespositInfo();
        tx_money_info.setVisibility(View.GONE);
        if (chargeDespositInfo != null) {
            if (Utils.isEmpty(unPayedMoney) || 0 == Double.parseDouble(unPayedMoney)) {
                tx_money_info.setText(String.format(mBaseActivity.getString(R.string.desposit_money_str), chargeDespositInfo.getOperatorDeposit(),
                        chargeDespositInfo.getAccountDeposit()));
                tx_money_info.setVisibility(View.VISIBLE);
            } else {
                tx_money_info.setText("充值押金" + unPayedMoney + "元，即可用车");
                tx_money_info.setVisibility(View.VISIBLE);
                chargeMoneyCount.setText(unPayedMoney);
            }
        }
        // Always reloads deposit info and repaints when it arrives, overwriting the first fill. In
        // the empty or zero case the input is prefilled with the residual deposit when the server
        // sends one. Since the cache is written before this callback, reading the cache back gives
        // the same object as the argument.
        UserDataHelper.instance(mBaseActivity).getChargeDepositInfo(new OnDespositChargeInfoListener() {
            @Override
            public void onDespositChargeInfoGetted(ChargeDespositInfo chargeDespositInfo) {
                tx_money_info.setVisibility(View.VISIBLE);
                ChargeDespositInfo chargeDespositInfo1 = UserDataHelper.instance(mBaseActivity).getChargeDespositInfo();
                if (Utils.isEmpty(unPayedMoney) || 0 == Double.parseDouble(unPayedMoney)) {
                    tx_money_info.setText(String.format(mBaseActivity.getString(R.string.desposit_money_str), chargeDespositInfo1.getOperatorDeposit(),
                            chargeDespositInfo1.getAccountDeposit()));
                    tx_money_info.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(chargeDespositInfo1.getResidueDeposit())) {
                        String residueDeposit = chargeDespositInfo1.getResidueDeposit();
                        chargeMoneyCount.setText(residueDeposit);
                    }
                } else {
                    tx_money_info.setText("充值押金" + unPayedMoney + "元，即可用车");
                    tx_money_info.setVisibility(View.VISIBLE);
                    String payMoney = unPayedMoney;
                    chargeMoneyCount.setText(payMoney);
                }
            }
        }, "");
        builder.setView(mView);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                payMoney[0] = "0";
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the typed amount before payment. Empty input gives the please-input
                // toast; an unparsable value is caught below; anything under 0.01 gives the
                // minimum toast. For example, "0.005" is rejected and "50" goes through to
                // PayOrRechargeDialog.
                payMoney[0] = chargeMoneyCount.getText().toString();
                if (Utils.isStringNull(payMoney[0])) {
                    ToastUtils.show(mBaseActivity, mBaseActivity.getResources().getString(R.string.please_input_blance_str));
                } else {
                    try {
                        Double money = Double.valueOf(payMoney[0]);
                        if (money < 0.01) {
                            ToastUtils.show(mBaseActivity, mBaseActivity.getResources().getString(R.string.please_input_more_then_money));
                        } else {
                            if (Double.parseDouble(payMoney[0]) <= 0) {
                                ToastUtils.show(mBaseActivity, mBaseActivity.getResources().getString(R.string.please_input_blance_str));
                            } else {
                                // The entered string itself, not the parsed double, is passed on,
                                // so the payment dialog gets exactly what the user typed.
                                PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(mBaseActivity, payMoney[0]);
                                payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                                    @Override
                                    public void onOrderStartPay() {
                                        // Progress is shown when payment starts and dismissed on
                                        // success, on failure, and when the pay data arrives.
                                        mBaseActivity.showDialog("");
                                    }

                                    @Override
                                    public void onOrderPaySucess(int payWay) {
                                        mBaseActivity.dismissDialog();
                                        // The caller's listener is notified first, then the global
                                        // deposit-return listener from ListenerManager, when one
                                        // is set.
                                        if (orderPayListener != null) {
                                            orderPayListener.onOrderPaySucess(payWay);
                                        }
                                        if (ListenerManager.instance().getDespositReturnListener() != null) {
                                            ListenerManager.instance().getDespositReturnListener().onDespositReturnSucesss();
                                        }
                                    }

                                    @Override
                                    public void onOrderPayFaild(String couponStatus, String couponMsg) {
                                        mBaseActivity.dismissDialog();
                                    }

                                    @Override
                                    public void onPayDataGetSucess() {
                                        mBaseActivity.dismissDialog();
                                    }

                                    @Override
                                    public void onGetpayOrderSucess() {

                                    }
                                });
                                payOrRechargeDialog.show(new PayOrRechargeDialog.OnGetPayWayListener() {
                                    @Override
                                    public void onStartGetPay() {
                                        mBaseActivity.showDialog("");
                                    }

                                    @Override
                                    public void onGetPaySucessed(boolean isSucess) {
                                        mBaseActivity.dismissDialog();
                                    }
                                });
                                // The input dialog closes as soon as the payment dialog is shown,
                                // without waiting for the payment to finish.
                                dialog.dismiss();
                                payMoney[0] = "0";
                            }
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.show(mBaseActivity, mBaseActivity.getResources().getString(R.string.please_input_right_money));
                    }
                }
            }
        });
        // The dialog is created only after all views are wired, and it is stored in the shared
        // field that the click handlers dismiss through.
        dialog = builder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payMoney[0] = "0";
            }
        });
    }

    /**
     * 显示限时网点的对话框.
     *
     * @param activity       对话框的所处的依附activity.
     * @param limitedCarStation 需要展示数据数据类的实体.
     */
    public void showLimtedCarStationDialog(Activity activity, CarStation limitedCarStation) {
        // Single-button notice that fills in the station's open time span. The button's handler
        // does nothing itself.
        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(activity,
                String.format(activity.getResources().getString(R.string.car_station_limit_info_str), limitedCarStation.getOpenTimeSpan()));
        commonCustomerCenterNoticeDialog.setTitle("限时网点");
        commonCustomerCenterNoticeDialog.setLeftShow(false);
        commonCustomerCenterNoticeDialog.setRightShow(true);
        commonCustomerCenterNoticeDialog.setRightButton(activity.getResources().getString(R.string.yes_i_me_know_str), 0);
        commonCustomerCenterNoticeDialog.show();
        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
            @Override
            public void onRightClick(String... params) {

            }
        });
    }

    /**
     * 预约用车时如果限时网点已经关闭的处理.
     *
     * @param activity                对话框的所处的依附activity.
     * @param onDialogOperatorListener 处理选择的监听.
     */
    public void showBookCarLimtedCarStationDialog(Activity activity, final OnDialogOperatorListener onDialogOperatorListener) {
        // Non-cancelable notice for a closed limited-time station. Its only button forwards to the
        // caller's listener with no params.
        CommonCustomerCenterNoticeDialog commonCustomerCenterNoticeDialog = new CommonCustomerCenterNoticeDialog(activity,
                "该网点已关闭，车辆可能无法正常使用，请您更换车辆");
        commonCustomerCenterNoticeDialog.setTitle("限时网点");
        commonCustomerCenterNoticeDialog.setCanceledOnTouchOutside(false);
        commonCustomerCenterNoticeDialog.setCancelable(false);
        commonCustomerCenterNoticeDialog.setLeftShow(false);
        commonCustomerCenterNoticeDialog.setRightShow(true);
        commonCustomerCenterNoticeDialog.setRightButton("更换车辆", 0);
        commonCustomerCenterNoticeDialog.show();
        commonCustomerCenterNoticeDialog.setOnDialogOperatorListener(new OnDialogOperatorListener() {
            @Override
            public void onRightClick(String... params) {
                if (onDialogOperatorListener != null) {
                    onDialogOperatorListener.onRightClick();
                }
            }
        });
    }

    /**
     * 获取微信secret.
     */
    public String getWxAppSecret() {
        // Prefers the WeChat secret stored for the current operator and falls back to the built-in
        // string resource when that is empty. Its result can change after each initOperatorId.
        String weiXinSecret = "";
        OperatorInfo operatorInfo = getOperatorInfo();
        if (!Utils.isEmpty(operatorInfo.getWeiXinSecret())) {
            weiXinSecret = operatorInfo.getWeiXinSecret();
            LogUtils.i("weixin", "weixin sc change");
        } else {
            weiXinSecret = mContext.getResources().getString(R.string.WINXIN_SECERT);
        }
        return weiXinSecret;
    }

    /**
     * 获取微信appID.
     */
    public String getWxAppId() {
        // Same rule for the WeChat app id. getWeixinAccessTokenByCode and lunchedWeixinForUserInfo
        // both call this, so they use the same id as long as no operator change happens in
        // between.
        String weiXinAppId = "";
        OperatorInfo operatorInfo = getOperatorInfo();
        if (!Utils.isEmpty(operatorInfo.getWeiXinAppId())) {
            weiXinAppId = operatorInfo.getWeiXinAppId();
            LogUtils.i("weixin", "weixin sc change = " + weiXinAppId);
        } else {
            weiXinAppId = mContext.getResources().getString(R.string.WINXIN_ID);
        }
        return weiXinAppId;
    }

    /**
     * 判断是否为预约提交订单错误
     */
    public boolean isBookCarError(String message) {
        // True when a non-empty message contains any of the listed bracketed booking codes. A null
        // or empty message returns false. The list includes "[-121]" and "[-209]", which
        // handleSubmitBookcarErrorMessage gives no label of their own.
        boolean ret = false;
        if (!Utils.isEmpty(message)) {
            ret = message.contains("[-17]") || message.contains("[-17_1]") || message.contains("[-14]") || message.contains("[-13]") || message.contains("[-30]") || message.contains("[-200]") || message.contains("[-210]") || message.contains("[-201]") || message.contains("[-205]") || message.contains("[-206]") || message.contains("[-207]") || message.contains("[-208]") || message.contains("[-121]") || message.contains("[-209]");
        }
        return ret;
    }

    /**
     * 判断是否为申请预约错误
     */
    public boolean isApplyPreBookCarError(String message) {
        boolean ret = false;
        if (!Utils.isEmpty(message)) {
            // Same kind of check for pre-booking application codes. "[-17]" is in both lists, so a
            // message can match this method and isBookCarError at once.
            ret = message.contains("[-1011") || message.contains("[-1012]") || message.contains("[-1013]") || message.contains("[-1014]") || message.contains("[-1015]") || message.contains("[-1016]") || message.contains("[-1017]") || message.contains("[-1018]") || message.contains("[-1019]") || message.contains("[-1020]") || message.contains("[-1021]") || message.contains("[-1022]") || message.contains("[-17]");
        }
        return ret;
    }

    /**
     * 预约都需要授权的错误
     */
    private boolean shouldToDoAuth(String message) {
        // Codes that lead to the authentication screen without a deposit step. message must not be
        // null, since contains is called on it directly.
        return message.contains("[-200]") || message.contains("[-201]") || message.contains("[-13]") || message.contains("[-204]") || message.contains("[-205]") || message.contains("[-206]") || message.contains("[-207]") || message.contains("[-208]");
    }

    /**
     * 预约需要退押
     */
    private boolean shouldToDespositReturn(String message) {
        // Matches only on the ErrorCode constant, not on the literal codes used above.
        return message.contains(ErrorCode.ERROR_DESPOSIT_IN_RETURNING);
    }

    /**
     * 预约需要交押金
     */
    private boolean shouldToDoDespositCharge(String message) {
        // Either of the two ErrorCode constants sends the user to deposit top-up with the order
        // type and end time kept.
        return message.contains(ErrorCode.ERROR_DESPOSIT_NOT_ENOUGH) || message.contains(ErrorCode.ERROR_DESPOSIT_NOT_ENOUGH_LONG);
    }

    /**
     * Registers each bracketed status with NetworkManager's addExceptedStatus. Many of them are
     * the same codes the checks above match, so changes to those lists and this one tend to go
     * together.
     */
    public void addExceptedStatusForToast() {
        NetworkManager.instance().addExceptedStatus("[-17]");
        NetworkManager.instance().addExceptedStatus("[-14]");
        NetworkManager.instance().addExceptedStatus("[-204]");
        NetworkManager.instance().addExceptedStatus("[-200]");
        NetworkManager.instance().addExceptedStatus("[-201]");
        NetworkManager.instance().addExceptedStatus("[-30]");
        NetworkManager.instance().addExceptedStatus("[-13]");
        NetworkManager.instance().addExceptedStatus("[-15]");
        NetworkManager.instance().addExceptedStatus("[-17_1]");
        NetworkManager.instance().addExceptedStatus("[-315]");
        NetworkManager.instance().addExceptedStatus("[-316]");
        NetworkManager.instance().addExceptedStatus("[-317]");
        NetworkManager.instance().addExceptedStatus("[-111]");
        NetworkManager.instance().addExceptedStatus("[-113]");
        NetworkManager.instance().addExceptedStatus("[-115]");
        NetworkManager.instance().addExceptedStatus("[-116]");
        NetworkManager.instance().addExceptedStatus("[-118]");
        NetworkManager.instance().addExceptedStatus("[-120]");
        NetworkManager.instance().addExceptedStatus("[-315_1]");
        NetworkManager.instance().addExceptedStatus("[-808]");
        NetworkManager.instance().addExceptedStatus("[-111]");
        NetworkManager.instance().addExceptedStatus("[-118]");
        NetworkManager.instance().addExceptedStatus("[-60]");
        NetworkManager.instance().addExceptedStatus("[-61]");
        NetworkManager.instance().addExceptedStatus("[-600]");
        NetworkManager.instance().addExceptedStatus("[-210]");
        NetworkManager.instance().addExceptedStatus("[-205]");
        NetworkManager.instance().addExceptedStatus("[-206]");
        NetworkManager.instance().addExceptedStatus("[-207]");
        NetworkManager.instance().addExceptedStatus("[-208]");
        NetworkManager.instance().addExceptedStatus("[-209]");
        NetworkManager.instance().addExceptedStatus("[-1010]");
        NetworkManager.instance().addExceptedStatus("[-821]");
        NetworkManager.instance().addExceptedStatus("[-822]");
        NetworkManager.instance().addExceptedStatus("[-911]");
        NetworkManager.instance().addExceptedStatus("[-912]");
        NetworkManager.instance().addExceptedStatus("[-1011");
        NetworkManager.instance().addExceptedStatus("[-1012]");
        NetworkManager.instance().addExceptedStatus("[-1013]");
        NetworkManager.instance().addExceptedStatus("[-1014]");
        NetworkManager.instance().addExceptedStatus("[-1015]");
        NetworkManager.instance().addExceptedStatus("[-1016]");
        NetworkManager.instance().addExceptedStatus("[-1017]");
        NetworkManager.instance().addExceptedStatus("[-1018]");
        NetworkManager.instance().addExceptedStatus("[-1019]");
        NetworkManager.instance().addExceptedStatus("[-1020]");
        NetworkManager.instance().addExceptedStatus("[-1021]");
        NetworkManager.instance().addExceptedStatus("[-1022]");
        NetworkManager.instance().addExceptedStatus("[-313]");
        NetworkManager.instance().addExceptedStatus("[-8]");
        NetworkManager.instance().addExceptedStatus("[-27]");
        NetworkManager.instance().addExceptedStatus("[-843]");
        NetworkManager.instance().addExceptedStatus("[-863]");
        NetworkManager.instance().addExceptedStatus("[-1030]");
    }

    /**
     * 开跳转到认证活动.
     *
     * @param activity                所处容器活动.
     * @param isFromPreAuthor         是否是预授权跳转.
     * @param isBookCarNeedDesposit   是是否是预约用车需要交押金.
     * @param orderType               订单类型.
     * @param orderEndTime            订单结束时间.
     * @param carTypeId               预约车辆的typeId.
     */
    public void startAuthenticationActivity(final Activity activity, boolean isFromPreAuthor, boolean isBookCarNeedDesposit, String orderType, String orderEndTime, String... carTypeId) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        // Both branches store the same boolean as isFromPreAuthor, so the extra is always present.
        if (isFromPreAuthor) {
            intent.putExtra("is_from_pre_author", true);
        } else {
            intent.putExtra("is_from_pre_author", false);
        }
        intent.putExtra("is_booked_car_need_desposit", isBookCarNeedDesposit);
        intent.putExtra("book_order_type", orderType);
        intent.putExtra("book_order_end_time", orderEndTime);
        if (carTypeId != null && carTypeId.length > 0) {
            intent.putExtra("carTypeId", carTypeId[0]);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("bqqx://zm");
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 跳转到短租认证.
     *
     * @param activity          所处容器活动.
     * @param carTypeId         预约的车辆typeId.
     * @param orderEndTime      订单结束时间.
     * @param cityOperatorId    城市运营id
     */
    public void startAuthenticationForShortActivity(final BaseActivity activity, String carTypeId, String orderEndTime, String cityOperatorId) {
        // Variant for short rentals: the order type is fixed at "600", the deposit flag at true,
        // and the car type, end time and city operator id are sent as given.
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra("is_from_pre_author", false);
        intent.putExtra("is_booked_car_need_desposit", true);
        intent.putExtra("book_order_type", "600");
        intent.putExtra("book_order_end_time", orderEndTime);
        intent.putExtra("carTypeId", carTypeId);
        intent.putExtra("cityOperatorId", cityOperatorId);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("bqqx://zm");
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 预约用车时候的授权需要传递carTypeId.
     *
     * @param activity       所处容器activity.
     * @param carTypeId      预约的车辆typeId.
     * @param cityOperatorId 城市运营id
     */
    public void startAuthenticationActivity(BaseActivity activity, String carTypeId, String cityOperatorId) {
        // Variant for booking with order type "800". It sends the car type and city operator id
        // but no end-time extra.
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra("is_from_pre_author", false);
        intent.putExtra("is_booked_car_need_desposit", true);
        intent.putExtra("book_order_type", "800");
        intent.putExtra("carTypeId", carTypeId);
        intent.putExtra("cityOperatorId", cityOperatorId);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("bqqx://zm");
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 检测定位权限是否有，有的话gps是否开启，operatorId是否获取到来开启对应的处理.
     *
     * @param activity                       检测的activity.
     * @param shouldJudgeHasOpertionIdGpsClose 是否需要判断gps是否开启.
     * @return true 全部符合.false 出现相应的处理.
     */
    public boolean checkerLocationPerimissionAndOperatorInfo(final Activity activity, boolean shouldJudgeHasOpertionIdGpsClose) {
        // Runs the checks in this order: location permission, phone-state permission, operator id
        // loaded, then GPS when asked. Only the first failing check is handled, and it returns
        // false. Permission grants arrive later through callbacks and do not change this return
        // value, so callers should check again afterwards.
        boolean result = false;
        // 先检测，地址权限
        if (!PermissionsChecker.instance().hasLocationPermission(activity)) {
            PermissionsChecker.instance().showGoToSettingsDialog(activity, new PermissionsResult() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    LocationAndMapManager.instance().requestLocation();
                }

                @Override
                public void onDenied(String permission) {
                    super.onDenied(permission);
                    // Denying location leads to the warning dialog with no follow-up intent, so
                    // nothing is launched after the user goes to settings.
                    UserDataHelper.instance(activity).showPerimissionWarningDialog(activity, null);
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, false);
        } else if (!PermissionsChecker.instance().hasReadPhoneStatusPermission(activity)) {
            // 再检测，电话状态权限
            PermissionsChecker.instance().showGoToSettingsDialog(activity, new PermissionsResult() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    // Once the phone-state permission is granted, the IMEI and operator data are
                    // loaded into SystemUtils.
                    SystemUtils.initIMEI(activity);
                    SystemUtils.initOperator(activity);
                }

                @Override
                public void onDenied(String permission) {
                    super.onDenied(permission);
                }
            }, Manifest.permission.READ_PHONE_STATE, false);
        } else if (!Settings.instance().isHasUpdataOperatorId()) {
            // operatorId获取错误的提示
            UserDataHelper.instance(activity).showGetOperationIdFaildDialog(activity);
            // gps是否开启
        } else if (shouldJudgeHasOpertionIdGpsClose) {
            // GPS off is reported with the operator dialog, which switches to the GPS-settings
            // wording when GPS is off.
            if (!LocationAndMapManager.instance().isGpsOPen(activity)) {
                UserDataHelper.instance(activity).showGetOperationIdFaildDialog(activity);
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 请求gps权限.
     */
    public void requestGpsStatusPermission(final Activity activity, final Intent intent) {
        // Requests location permission. When granted, it opens the given intent with the
        // bottom-to-top animation; when denied, it shows the warning dialog. That dialog can call
        // this method again, so the request can be retried without limit.
        PermissionsChecker.instance().requestLocationPermission(activity, new PermissionsResult() {
            @Override
            public void onGranted() {
                super.onGranted();
                if (intent != null) {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                }
            }

            @Override
            public void onDenied(String permission) {
                super.onDenied(permission);
                showPerimissionWarningDialog(activity, intent);
            }
        }, false);
    }

    /**
     * 显示地址权限的警告对话框.
     */
    public void showPerimissionWarningDialog(final Activity activity, final Intent intent) {
        // Non-dismissable warning that uses the app name twice in its text. Its settings button
        // asks again when the system will still show a rationale for fine location, and otherwise
        // opens the app's detail settings page, where the user must grant it by hand.
        new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(activity).builder()
                .setTitle(activity.getResources().getString(R.string.notify_title_str))
                .setMsg(String.format(activity.getResources().getString(R.string.app_fouce_gps_perimison_request_message),
                        activity.getResources().getString(R.string.app_name),
                        activity.getResources().getString(R.string.app_name)))
                .setPositiveButton(activity.getResources().getString(R.string.go_to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionsChecker.instance().checkoutPerimissionRationable(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            requestGpsStatusPermission(activity, intent);
                        } else {
                            activity.startActivity(PermissionsChecker.instance().getAppDetailSettingIntent(activity));
                        }
                    }
                }).setCancelable(false).setOutTouchCancelable(false).setNegativeButton(activity.getResources().getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).setOutTouchCancelable(false).show();
    }

    /**
     * 显示获取operatorId错误的处理dialog.
     *
     * @param activity 容器activity.
     */
    public void showGetOperationIdFaildDialog(final Activity activity) {
        // Defaults to the not-in-service message with a do-nothing acknowledge button. When GPS is
        // off, the message, the negative button (which now dismisses) and a GPS-settings button
        // are replaced or added, so the same dialog covers both cases.
        final com.android.applibrary.ui.view.iosdialogstyle.AlertDialog getOperatorFaildDialog = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(activity).builder().
                setTitle(activity.getResources().getString(R.string.notify_title_str)).setMsg(activity.getResources().getString(R.string.service_not_in_service)).
                setNegativeButton(activity.getResources().getString(R.string.yes_i_know_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        if (!LocationAndMapManager.instance().isGpsOPen(activity)) {
            getOperatorFaildDialog.setMsg(String.format(activity.getResources().getString(R.string.get_operation_id_faild_please_check_locition_and_permission_open),
                    activity.getResources().getString(R.string.app_name)));
            getOperatorFaildDialog.setNegativeButton(activity.getResources().getString(R.string.yes_i_know_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOperatorFaildDialog.dismiss();
                }
            });
            getOperatorFaildDialog.setPositiveButton(activity.getResources().getString(R.string.go_to_setting_for_location), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationAndMapManager.instance().gotoGpsSystemSetting(activity);
                }
            });
        }
        getOperatorFaildDialog.setCancelable(false);
        getOperatorFaildDialog.setOutTouchCancelable(false);
        getOperatorFaildDialog.show();
    }

    /**
     * gps服务未开启对话框.
     *
     * @param activity 容器活动.
     */
    public void showOnlyGPSNotOpenDialog(final Activity activity) {
        // Always shows the GPS-settings wording with dismiss and settings buttons, without
        // checking the GPS state or the operator.
        final com.android.applibrary.ui.view.iosdialogstyle.AlertDialog openGpsDialog = new com.android.applibrary.ui.view.iosdialogstyle.AlertDialog(activity).builder().setTitle(activity.getResources().getString(R.string.notify_title_str));
        openGpsDialog.setMsg(String.format(activity.getResources().getString(R.string.get_operation_id_faild_please_check_locition_and_permission_open),
                activity.getResources().getString(R.string.app_name)));
        openGpsDialog.setNegativeButton(activity.getResources().getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGpsDialog.dismiss();
            }
        });
        openGpsDialog.setPositiveButton(activity.getResources().getString(R.string.go_to_setting_for_location), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationAndMapManager.instance().gotoGpsSystemSetting(activity);
            }
        });
        openGpsDialog.setOutTouchCancelable(false);
        openGpsDialog.setOutTouchCancelable(false);
        openGpsDialog.show();
    }

    /**
     * 检测用户在某些activity是否登录,用以提示跳转.
     *
     * @param activity 目前所依赖的activity.
     * @return true 已登录false 未登录.
     */
    public boolean checkHasLogin(Activity activity) {
        // Returns true for a logged-in user. Otherwise it returns false and tries to open login in
        // order: without location permission it shows the warning dialog carrying the login
        // intent; without an operator id it shows the operator dialog and no login; only when both
        // are present does it open login directly.
        boolean result = false;
        if (!UserDataManager.instance().isLogin()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (!PermissionsChecker.instance().hasLocationPermission(activity)) {
                instance(activity).showPerimissionWarningDialog(activity, intent);
            } else if (!Settings.instance().isHasUpdataOperatorId()) {
                instance(activity).showGetOperationIdFaildDialog(activity);
            } else {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Created when the singleton is built, so it is bound to that thread's Looper. It turns
     * aliPayAuthV2's worker-thread result into listener calls. Success requires both the result
     * status "9000" and the result code "200"; anything else reports failure. It reads the
     * listener field at delivery time, so it answers the most recent lunchAlipayForAuth caller.
     */
    private Handler aliAuthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    if (onAlipayUserInfoGetListener != null) {
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            onAlipayUserInfoGetListener.onUseInfoGetedSucess(authResult);
                        } else {
                            onAlipayUserInfoGetListener.onUseInfoGetedFaild();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Message tag shared by aliPayAuthV2 and the handler's switch; any other what value is
     * ignored.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * 拉取支付宝授权,获取相关的信息.
     *
     * @param activity                    跳转activity.
     * @param onAlipayUserInfoGetListener 支付宝信息获取的监听.
     */
    public void lunchAlipayForAuth(Activity activity, OnAlipayUserInfoGetListener onAlipayUserInfoGetListener) {
        // When Alipay is missing, only the download dialog is shown and the listener field is left
        // unchanged. Otherwise the listener is stored for the later handler callback, and the auth
        // parameters are requested as a raw string. The start, success and failure callbacks are
        // sent directly to the argument.
        if (!checkAliPayInstalled(activity)) {
            showAliAppDownloadDialog(activity);
        } else {
            this.onAlipayUserInfoGetListener = onAlipayUserInfoGetListener;
            UserInfo userInfo = UserDataManager.instance().getUserInfo();
            AliPayAuthRequest aliPayAuthRequest = new AliPayAuthRequest();
            aliPayAuthRequest.setUserId(userInfo.getUserId());
            aliPayAuthRequest.setPhone(userInfo.getPhone());
            if (onAlipayUserInfoGetListener != null) {
                onAlipayUserInfoGetListener.onReqeustParmsGetStart();
            }
            NetworkManager.instance().doPostStringRequest(aliPayAuthRequest, UrlConstants.ALIPAY_AUTH_URL, new StringRequestCallBack() {
                @Override
                public void onResponse(String response) {
                    if (onAlipayUserInfoGetListener != null) {
                        onAlipayUserInfoGetListener.onReqeustParmsGetSucess(response);
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    if (onAlipayUserInfoGetListener != null) {
                        onAlipayUserInfoGetListener.onReqeustParmsGetFaild();
                    }
                }
            });
        }
    }

    private OnAlipayUserInfoGetListener onAlipayUserInfoGetListener;

    public interface OnAlipayUserInfoGetListener {
        void onReqeustParmsGetStart();

        void onReqeustParmsGetSucess(String response);

        void onReqeustParmsGetFaild();

        void onUseInfoGetedSucess(AuthResult authResult);

        void onUseInfoGetedFaild();
    }

    /**
     * 在子线程中拉起支付宝授权,结果通过handler回调.
     *
     * @param activity 依赖的activity.
     * @param authInfo 拉取授权的需要传递的参数.
     */
    public void aliPayAuthV2(final Activity activity, final String authInfo) {
        // An empty auth info returns at once, with no thread and no handler message, so the
        // listener hears nothing.
        if (Utils.isEmpty(authInfo)) {
            return;
        }
        // The Alipay SDK's authV2 call blocks, so it runs on a new thread; its result map is
        // posted to aliAuthHandler as the message object.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                aliAuthHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public interface OnWeixinAccessTokenGetListener {
        void onStart();

        void onGetedSucessed(String response);

        void onFaild();

        void onCodegetSucess(String code);
    }

    private OnWeixinAccessTokenGetListener onWeixinAccessTokenGetListener;

    /**
     * Exposes the listener stored by lunchedWeixinForUserInfo so that code outside this class can
     * reach it later in the WeChat flow.
     */
    public OnWeixinAccessTokenGetListener getOnWeixinAccessTokenGetListener() {
        return onWeixinAccessTokenGetListener;
    }

    /**
     * 获取微信的信息.
     */
    public void lunchedWeixinForUserInfo(Context context, OnWeixinAccessTokenGetListener onWeixinAccessTokenGetListener) {
        // Stores the listener even when WeChat is missing, so getWeixinAccessTokenByCode reports
        // to the latest caller. The API is created with the operator-aware app id, and the request
        // asks for the "snsapi_userinfo" scope with state "nono".
        this.onWeixinAccessTokenGetListener = onWeixinAccessTokenGetListener;
        IWXAPI api = WXAPIFactory.createWXAPI(context, getWxAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(context, context.getResources().getString(R.string.not_install_weichat_str));
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "nono";
            api.sendReq(req);
        }
    }

    /**
     * 通过授权码获取微信accessToken.
     */
    public void getWeixinAccessTokenByCode(Context context, final String code) {
        // Builds the WeChat OAuth token request by appending the app id, secret, code and grant
        // type to the query. It reports to the listener stored by lunchedWeixinForUserInfo, so
        // that call must come first or no callbacks are sent. The raw response string goes to
        // onGetedSucessed.
        StringBuilder accessTokenUrl = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/access_token?");
        accessTokenUrl.append("appid=").append(getWxAppId()).append("&");
        accessTokenUrl.append("secret=").append(getWxAppSecret()).append("&");
        accessTokenUrl.append("code=").append(code).append("&");
        accessTokenUrl.append("grant_type=authorization_code");
        String url = accessTokenUrl.toString();
        if (onWeixinAccessTokenGetListener != null) {
            onWeixinAccessTokenGetListener.onStart();
        }
        NetworkManager.instance().doGetStringRequest(url, new StringRequestCallBack() {
            @Override
            public void onResponse(String response) {
                if (onWeixinAccessTokenGetListener != null) {
                    onWeixinAccessTokenGetListener.onGetedSucessed(response);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (onWeixinAccessTokenGetListener != null) {
                    onWeixinAccessTokenGetListener.onFaild();
                }
            }
        });
    }


    public interface OnWeinxinUserInfoGetListener {
        void onStart();

        void onGetedSucessed(String response);

        void onFaild();
    }

    /**
     * 获取微信的用户信息.
     */
    public void getWeixinUserInfo(String access_token, String openid, final OnWeinxinUserInfoGetListener onWeinxinUserInfoGetListener) {
        // Requests the WeChat profile with the given token and openid, and passes the corrected
        // body string to the listener.
        StringBuilder useInfoUrlSb = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?");
        useInfoUrlSb.append("access_token=").append(access_token).append("&");
        useInfoUrlSb.append("openid=").append(openid);
        String url = useInfoUrlSb.toString();
        if (onWeinxinUserInfoGetListener != null) {
            onWeinxinUserInfoGetListener.onStart();
        }
        NetworkManager.instance().doGetStringRequest(url, new StringRequestCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // Turns each char back into its byte using ISO-8859-1 and decodes the bytes as
                    // UTF-8. If the body was decoded as ISO-8859-1, this restores multibyte text:
                    // a two-byte UTF-8 character read as two Latin-1 chars becomes one char again.
                    // When the charset is unavailable, the string is passed on unchanged.
                    response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (onWeinxinUserInfoGetListener != null) {
                    onWeinxinUserInfoGetListener.onGetedSucessed(response);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (onWeinxinUserInfoGetListener != null) {
                    onWeinxinUserInfoGetListener.onFaild();
                }
            }
        });
    }

    public interface OnGetAliPayUserInfoByAuthCodeLisener {
        void onRequestStart();

        void onResponse(AliPayUserInfo aliPayUserInfo);

        void onFaild();
    }

    /**
     * 通过支付宝授权码获取用户的身份信息.
     */
    public void getAlipayUserInfoByAuthCode(String authCode, final OnGetAliPayUserInfoByAuthCodeLisener onGetAliPayUserInfoByAuthCodeLisener) {
        // Trades an Alipay auth code for the user's identity. onRequestStart runs synchronously
        // before the post. A successful response with data goes to onResponse and anything else to
        // onFaild. onError is not overridden here, so a network error produces no callback from
        // this class.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        AliPayGetUserInfoByAuthCodeRequest aliPayGetUserInfoByAuthCodeRequest = new AliPayGetUserInfoByAuthCodeRequest();
        aliPayGetUserInfoByAuthCodeRequest.setUserId(userInfo.getUserId());
        aliPayGetUserInfoByAuthCodeRequest.setPhone(userInfo.getPhone());
        aliPayGetUserInfoByAuthCodeRequest.setAuthCode(authCode);
        if (onGetAliPayUserInfoByAuthCodeLisener != null) {
            onGetAliPayUserInfoByAuthCodeLisener.onRequestStart();
        }
        NetworkManager.instance().doPost(aliPayGetUserInfoByAuthCodeRequest, UrlConstants.ALIPAY_AUTH_GET_ALIPAY_USERINFO_URL,
                AliPayGetUserInfoByAuthCodeResponse.class, new ResultCallBack<AliPayGetUserInfoByAuthCodeResponse>() {
                    @Override
                    public void onDataReturn(AliPayGetUserInfoByAuthCodeResponse aliPayGetUserInfoByAuthCodeResponse) {
                        if (NetworkManager.instance().isSucess(aliPayGetUserInfoByAuthCodeResponse) && aliPayGetUserInfoByAuthCodeResponse.getData() != null) {
                            if (onGetAliPayUserInfoByAuthCodeLisener != null) {
                                onGetAliPayUserInfoByAuthCodeLisener.onResponse(aliPayGetUserInfoByAuthCodeResponse.getData());
                            }
                        } else {
                            if (onGetAliPayUserInfoByAuthCodeLisener != null) {
                                onGetAliPayUserInfoByAuthCodeLisener.onFaild();
                            }
                        }
                    }
                });
    }

    public interface OnUserAddressCheckerListener {
        void onStart();

        void onGetSucess(UserAddressCheckerResult userAddressCheckerResult);

        void onFinish();
    }

    /**
     * 校验用户地址是否存在
     */
    public void checkoutUserHasContractAddress(final OnUserAddressCheckerListener onUserAddressCheckerListener) {
        // Checks whether the user has a contract address. Success calls only onGetSucess, while a
        // rejected response or a network error calls only onFinish. So a caller that hides
        // progress in onFinish must also hide it in onGetSucess.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CheckUserAddressRequest checkUserAddressRequest = new CheckUserAddressRequest();
        checkUserAddressRequest.setPhone(userInfo.getPhone());
        checkUserAddressRequest.setUserId(userInfo.getUserId());
        if (onUserAddressCheckerListener != null) {
            onUserAddressCheckerListener.onStart();
        }
        NetworkManager.instance().doPost(checkUserAddressRequest, UrlConstants.CA_SIGNATURE_CHECK_USER_ADDRESS_URL,
                CheckUserAddressResponse.class, new ResultCallBack<CheckUserAddressResponse>() {
                    @Override
                    public void onDataReturn(CheckUserAddressResponse checkUserAddressResponse) {
                        if (NetworkManager.instance().isSucess(checkUserAddressResponse) && checkUserAddressResponse.getData() != null) {
                            if (onUserAddressCheckerListener != null) {
                                onUserAddressCheckerListener.onGetSucess(checkUserAddressResponse.getData());
                            }
                        } else {
                            if (onUserAddressCheckerListener != null) {
                                onUserAddressCheckerListener.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String errorInfo) {
                        super.onError(volleyError, errorInfo);
                        if (onUserAddressCheckerListener != null) {
                            onUserAddressCheckerListener.onFinish();
                        }
                    }
                });
    }

    public interface OnUserAddressUpdataListener {
        void onStart();

        public void onUploadSucess();

        void onFinish();
    }

    /**
     * 上传个人收货地址
     */
    public void uploadUserAddress(String address, final OnUserAddressUpdataListener onUserAddressUpdataListener) {
        // Uploads the address string with the user's identity, using the same pattern:
        // onUploadSucess on success, and onFinish only on rejection or a network error.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        UploadUserAddressRequest uploadUserAddressRequest = new UploadUserAddressRequest();
        uploadUserAddressRequest.setPhone(userInfo.getPhone());
        uploadUserAddressRequest.setUserId(userInfo.getUserId());
        uploadUserAddressRequest.setAddress(address);
        if (onUserAddressUpdataListener != null) {
            onUserAddressUpdataListener.onStart();
        }
        NetworkManager.instance().doPost(uploadUserAddressRequest, UrlConstants.UPDATE_USER_ADDRESS_URL,
                UploadUserAddressResponse.class, new ResultCallBack<UploadUserAddressResponse>() {
                    @Override
                    public void onDataReturn(UploadUserAddressResponse uploadUserAddressResponse) {
                        if (NetworkManager.instance().isSucess(uploadUserAddressResponse)) {
                            if (onUserAddressUpdataListener != null) {
                                onUserAddressUpdataListener.onUploadSucess();
                            }
                        } else {
                            if (onUserAddressUpdataListener != null) {
                                onUserAddressUpdataListener.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String errorInfo) {
                        super.onError(volleyError, errorInfo);
                        if (onUserAddressUpdataListener != null) {
                            onUserAddressUpdataListener.onFinish();
                        }
                    }
                });
    }
}
