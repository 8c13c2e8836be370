/*
 * Manages charging a rental car at a charging pile: it queries a pile's status, starts and ends
 * charging through server requests, and polls the pile while a charge runs. A single instance
 * created by init holds the shared ChargingInfo. Its status string drives isInCharging,
 * isChargeRequesting and isChargerAvailable, and it is reset to null when a charge ends or a pile
 * cannot be used. handleCharge and handleChargeReturnCar first query the pile with getData, then
 * either open the detail screen or call startCharge. A successful start schedules the polling
 * runnable, which repeats every five seconds until the order is no longer in use or the pile
 * reports it has stopped charging.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.bean.request.UnablePullChargerGanRequest;
import com.android.applibrary.bean.response.UnablePullChargerGanResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ChargeStatusListener;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.ChargerDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.ChargingStatusDialog;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ChargeTerminalDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.EndChargeRequest;
import com.valvavo.ucarselfdrive.bean.request.StartChargeRequest;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.EndChargeReponse;
import com.valvavo.ucarselfdrive.bean.response.StartChargeResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class ChargeManager {
    private static ChargeManager chargeManager;
    private static Context mContext;
    /**
     * Shared state of the current pile and charge. It can be null after a charge ends or a pile is
     * rejected, so methods that read the field directly check for null, while getChargingInfo
     * recreates it.
     */
    private ChargingInfo chargingInfo;
    private ChargingStatusDialog chargingStatusDialog;
    private OnStartChargeListener onStartChargeListener;
    private OnEndChargeListener onEndChargeListener;
    private OnChargeBatteryUpdate onChargeBatteryUpdate;
    private OnElectricChangedListener onElectricChangedListener;
    private EndChargeReturnCarListener endChargeReturnCarListener;
    private UnablePullChargeGanInfoListener unablePullChargeGanInfoListener;
    /**
     * Mirrors the preference stored under IS_FIRST_TIME_CHARGE_RETURN_CAR. It reads as true until
     * setIsFirstChargeReturnCar has stored a value.
     */
    private boolean mIsFistTimeChargeReturnCar = false;
    /**
     * While true, showChargeInfo, showChargeEndDialog and showThirdChargingDialog return without
     * showing anything, and startCharge sends backCar "1" instead of "0".
     */
    private boolean mIsChargingReturnCar = false;
    /**
     * True from the moment endCharge sends its request until its response or error arrives. The
     * polling runnable checks it so onEndChargeListener is not notified a second time when a poll
     * sees the pile go idle during a user-requested end.
     */
    private boolean isInEndingCharger = false;

    private String IS_FIRST_TIME_CHARGE_RETURN_CAR = "IS_FIRST_TIME_CHARGE_RETURN_CAR";

    /**
     * Must run before instance() is used, and each call replaces the instance. The Handler is
     * created on the calling thread, so that thread needs a Looper; the polling runnable then runs
     * on it.
     */
    public static void init(Context context) {
        chargeManager = new ChargeManager(context);
    }

    /**
     * Returns null until init has been called.
     */
    public static synchronized ChargeManager instance() {
        return chargeManager;
    }

    /**
     * Result callback for getData, startCharge and endCharge. For a failed response getData calls
     * onError and then onDataReturn as well, so implementations check success themselves in
     * onDataReturn.
     */
    public interface ChargeListener<T extends BaseResponse> {

        void onDataReturn(T response);

        void onError(String error);
    }

    /**
     * mContext must be set before initIsFirstChargeReturnCar reads preferences through it.
     */
    private ChargeManager(Context context) {
        chargingInfo = new ChargingInfo();
        chargeStatusHandler = new Handler();
        mContext = context;
        initIsFirstChargeReturnCar();
        mDateUpDate = new ArrayList<>();
    }


    /**
     * 注册充电桩数据更新监听事件
     */
    public void registOnChargeDateUpdate(OnChargeDataUpdate onChargeDataUpdate) {
        // Null listeners are ignored. The list does not reject duplicates, so a listener added
        // twice is notified twice per update.
        if (onChargeDataUpdate != null) {
            mDateUpDate.add(onChargeDataUpdate);
        }
    }

    /**
     * Removes a single occurrence of the listener; null or unknown listeners are ignored.
     */
    public void unRegistOnCHareDateUpdate(OnChargeDataUpdate onChargeDataUpdate) {
        if (onChargeDataUpdate != null && mDateUpDate.contains(onChargeDataUpdate)) {
            mDateUpDate.remove(onChargeDataUpdate);
        }
    }

    /**
     * Queries the pile whose code is stored in chargingInfo, for the car of the current order. It
     * needs a user, a current order and a stored terminal code, because all three are read without
     * checks. On a successful reply with data, only the pile state is stored.
     */
    public void getData(final ChargeListener chargeListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        Order order = OrderManager.instance().getOrder();
        // Goes through getChargingInfo, so a cleared info is recreated before the plate number is
        // copied into it.
        instance().getChargingInfo().setPlateNum(order.getPlateNum());
        ChargeTerminalDetailRequest chargeTerminalDetailRequest = new ChargeTerminalDetailRequest();
        chargeTerminalDetailRequest.setPhone(userInfo.getPhone());
        chargeTerminalDetailRequest.setUserId(userInfo.getUserId());
        chargeTerminalDetailRequest.setPileCode(chargingInfo.getChargeTerminalCode());
        chargeTerminalDetailRequest.setCarLicense(chargingInfo.getPlateNum());
        NetworkManager.instance().doPost(chargeTerminalDetailRequest, UrlConstants.CHARGE_TERMINAL_DETAIL_URL, ChargeTerminalDetailResponse.class,
                new ResultCallBack<ChargeTerminalDetailResponse>() {
                    @Override
                    public void onDataReturn(ChargeTerminalDetailResponse response) {
                        if (NetworkManager.instance().isSucess(response) && response.getData() != null) {
                            chargingInfo.setChargerStatus(response.getData().getPileState());
                        } else {
                            // On failure a 2000 ms toast shows the server message if there is one,
                            // then the listener's onError runs. The listener's onDataReturn below
                            // still follows.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showCenter(mContext, response.getMessage(), 2000);
                            }
                            if (chargeListener != null && response != null) {
                                chargeListener.onError(response.getMessage());
                            }
                        }

                        // The listener runs before the resets below, so callers such as
                        // checkChargeStatus still see the status just received. For example, a
                        // pile reported as charging makes isInCharging true inside the callback,
                        // and only afterwards is chargingInfo cleared.
                        if (chargeListener != null) {
                            chargeListener.onDataReturn(response);
                        }
                        // A pile that is busy, offline or faulty is not kept as this car's pile.
                        // Clearing the info drops its code and status, and the next
                        // getChargingInfo call starts a fresh one.
                        if (isInCharging()) {
                            instance().setChargingInfo(null);
                        }
                        if (!isChargerAvailable()) {
                            instance().setChargingInfo(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String status) {
                        super.onError(volleyError, status);
                        if (chargeListener != null) {
                            chargeListener.onError(status);
                        }
                    }
                });

    }

    /**
     * Sends the start request with the pile code, plate number and order id. A successful reply
     * carries an estimated time to full charge and the battery level, which are stored in
     * chargingInfo.
     */
    public void startCharge(final ChargeListener chargeListener) {
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        Order order = OrderManager.instance().getOrder();
        StartChargeRequest startChargeRequest = new StartChargeRequest();
        startChargeRequest.setPhone(userInfo.getPhone());
        startChargeRequest.setUserId(userInfo.getUserId());
        startChargeRequest.setPileCode(chargingInfo.getChargeTerminalCode());
        if (instance().isChargingReturnCar()) {
            startChargeRequest.setBackCar("1");
        } else {
            startChargeRequest.setBackCar("0");
        }
        startChargeRequest.setCarLicense(chargingInfo.getPlateNum());
        startChargeRequest.setMobile(userInfo.getPhone());
        startChargeRequest.setOrderId(order.getOrderID());
        RequestSettings requestSettings = new RequestSettings();
        // 90000 ms, so the request may wait up to 90 seconds for the server to answer.
        requestSettings.setTimeOutMs(90000);
        startChargeRequest.setRequestSettings(requestSettings);
        NetworkManager.instance().doPost(startChargeRequest, UrlConstants.START_CHARGE_URL, StartChargeResponse.class, new ResultCallBack<StartChargeResponse>() {
            @Override
            public void onDataReturn(StartChargeResponse response) {
                // chargingInfo is checked because a getData reply may have reset it to null while
                // this request was pending.
                if (NetworkManager.instance().isSucess(response) && response.getData() != null && chargingInfo != null) {
                    // Marks the charge as requested. The polling runnable looks for this state to
                    // detect when the pile starts charging and then fires
                    // onChargeFromRequestToSucess.
                    chargingInfo.setChargerStatus("充电请求中");
                    chargingInfo.setChargeFullTimeLeft(response.getData().getTime());
                    chargingInfo.setChargeLeftElectric(response.getData().getElectric());
                    if (chargeListener != null) {
                        chargeListener.onDataReturn(response);
                    }
                    if (onStartChargeListener != null) {
                        onStartChargeListener.onStartCharge();
                    }
                    // Removing first leaves only one pending run, so repeated successful starts do
                    // not stack parallel polling loops. The first poll comes one second later, and
                    // later polls every five seconds.
                    chargeStatusHandler.removeCallbacks(runnable);
                    chargeStatusHandler.postDelayed(runnable, 1000);
                } else {
                    if (chargeListener != null) {
                        chargeListener.onDataReturn(response);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String status) {
                super.onError(volleyError, status);
                if (chargeListener != null) {
                    chargeListener.onError(status);
                }
            }
        });
    }

    /**
     * Asks the server to stop charging at the stored pile for the stored plate, using the same 90
     * second timeout as startCharge.
     */
    public void endCharge(final ChargeListener chargeListener) {
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        EndChargeRequest endChargeRequest = new EndChargeRequest();
        endChargeRequest.setPhone(userInfo.getPhone());
        endChargeRequest.setUserId(userInfo.getUserId());
        endChargeRequest.setPileCode(chargingInfo.getChargeTerminalCode());
        endChargeRequest.setCarLicense(chargingInfo.getPlateNum());
        RequestSettings requestSettings = new RequestSettings();
        requestSettings.setTimeOutMs(90000);
        endChargeRequest.setRequestSettings(requestSettings);
        // Set before posting and cleared in both the response and the error path, so it stays true
        // only while the request is in flight.
        isInEndingCharger = true;
        NetworkManager.instance().doPost(endChargeRequest, UrlConstants.END_CHARGE_URL, EndChargeReponse.class, new ResultCallBack<EndChargeReponse>() {
            @Override
            public void onDataReturn(EndChargeReponse response) {
                if (chargeListener != null) {
                    chargeListener.onDataReturn(response);
                }
                // Only a successful end stops polling and clears the info. After a failed end,
                // polling keeps running, so a pile that stops by itself is still detected.
                if (NetworkManager.instance().isSucess(response)) {
                    chargeStatusHandler.removeCallbacks(runnable);
                    instance().setChargingInfo(null);
                    if (onEndChargeListener != null) {
                        onEndChargeListener.onEndCharge();
                    }
                }
                isInEndingCharger = false;
            }

            @Override
            public void onError(VolleyError volleyError, String status) {
                super.onError(volleyError, status);
                isInEndingCharger = false;
                if (chargeListener != null) {
                    chargeListener.onError(status);
                }
            }
        });
    }


    /**
     * Lazily recreates an empty ChargingInfo after a reset, so callers of this getter never
     * receive null.
     */
    public ChargingInfo getChargingInfo() {
        if (chargingInfo == null) {
            chargingInfo = new ChargingInfo();
        }
        return chargingInfo;
    }

    public void setChargingInfo(ChargingInfo chargingInfo) {
        this.chargingInfo = chargingInfo;
    }

    public OnStartChargeListener getOnStartChargeListener() {
        return onStartChargeListener;
    }

    public void setOnStartChargeListener(OnStartChargeListener onStartChargeListener) {
        this.onStartChargeListener = onStartChargeListener;
    }

    /**
     * The listener is notified even when there is no charge info to update.
     */
    public void setChargeElecticLeft(String electicLeft) {
        if (chargingInfo != null) {
            chargingInfo.setChargeLeftElectric(electicLeft);
        }
        if (onElectricChangedListener != null) {
            onElectricChangedListener.onElectricChanged(electicLeft);
        }
    }

    public void showChargeInfo(final Activity activity) {
        if (mIsChargingReturnCar) {
            return;
        }
        if (isDialogInShowing()) {
            dismissChargeInfo();
        }
        // Any dialog already showing was dismissed above, and the new one receives the current
        // info, created here if it was reset.
        chargingStatusDialog = new ChargingStatusDialog(activity, ChargeManager.instance().getChargingInfo());
        chargingStatusDialog.show();

    }

    public void showChargeEndDialog(final Activity activity) {
        if (mIsChargingReturnCar) {
            return;
        }
        if (isDialogInShowing()) {
            dismissChargeInfo();
        }
        // Same replacement rule as showChargeInfo, using the dialog form built with only the flag.
        chargingStatusDialog = new ChargingStatusDialog(activity, true);
        chargingStatusDialog.show();
    }

    public void showThirdChargingDialog(final Activity activity) {
        if (mIsChargingReturnCar) {
            return;
        }
        if (isDialogInShowing()) {
            dismissChargeInfo();
        }
        String canNotEndChargingDialog = activity.getResources().getString(R.string.car_booked_when_car_can_not_charging_notice_str);
        // Kept in a local variable rather than the field, so isDialogInShowing and
        // dismissChargeInfo do not see this dialog.
        ChargingStatusDialog chargingStatusDialog = new ChargingStatusDialog(activity, true, canNotEndChargingDialog);
        chargingStatusDialog.show();
    }

    /**
     * Reflects only the dialog stored in the field by showChargeInfo or showChargeEndDialog.
     */
    public boolean isDialogInShowing() {
        if (chargingStatusDialog != null && chargingStatusDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismissChargeInfo() {
        if (chargingStatusDialog != null && chargingStatusDialog.isShowing()) {
            chargingStatusDialog.dismiss();
        }
    }

    public static interface OnChargeBatteryUpdate {
        void onStartCharge(String electric);

        void onChargeInfoUpdate(String status);

        void onEndCharge();
    }

    public interface OnStartChargeListener {
        void onStartCharge();
    }

    public interface OnEndChargeListener {
        void onEndCharge();
    }

    public interface EndChargeReturnCarListener {
        void onEndCharge();
    }

    public interface OnChargeDataUpdate {

        /**
         * 充电请求充电成功
         */
        void onChargeFromRequestToSucess();

        void onChargeDataUpdated();
    }


    /**
     * Reports 1 before querying. The code must be stored before getData, because getData reads the
     * pile code from chargingInfo.
     */
    public void handleCharge(String terminalChargingCode, final ChargeStatusListener chargeStatusListener) {
        if (chargeStatusListener != null) {
            chargeStatusListener.onOperations(1);
        }
        instance().getChargingInfo().setChargeTerminalCode(terminalChargingCode);
        instance().getData(new ChargeListener<ChargeTerminalDetailResponse>() {
            @Override
            public void onDataReturn(ChargeTerminalDetailResponse baseResponse) {
                if (chargeStatusListener != null) {
                    chargeStatusListener.onOperations(2);
                }
                // getData also delivers failed responses to onDataReturn, so this check keeps the
                // detail screen from opening for them.
                if (NetworkManager.instance().isSucess(baseResponse) && baseResponse.getData() != null) {
                    // When the pile is busy or unusable, checkChargeStatus itself reports 2 and 3
                    // and shows a toast, so nothing more is done here.
                    if (checkChargeStatus(chargeStatusListener)) {
                        if (chargeStatusListener != null) {
                            chargeStatusListener.onOperations(3);
                        }
                        Intent intent = new Intent(mContext, ChargerDetailActivity.class);
                        // Started from the stored (application) context rather than an activity, which needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (chargeStatusListener != null) {
                    chargeStatusListener.onOperations(2);
                    chargeStatusListener.onOperations(3);
                }
            }
        });
    }


    /**
     * 充电还车：查询充电桩状态后开始充电
     */
    public void handleChargeReturnCar(String terminalChargingCode, final ChargeStatusListener chargeStatusListener) {
        // Same query and checks as handleCharge, but on a usable pile it calls startCharge
        // directly instead of opening the detail screen. The status listener receives 2 and then 3
        // once the start request's reply or error arrives.
        instance().getChargingInfo().setChargeTerminalCode(terminalChargingCode);
        if (chargeStatusListener != null) {
            chargeStatusListener.onOperations(1);
        }
        instance().getData(new ChargeListener<ChargeTerminalDetailResponse>() {
            @Override
            public void onDataReturn(ChargeTerminalDetailResponse baseResponse) {
                if (NetworkManager.instance().isSucess(baseResponse) && baseResponse.getData() != null) {
                    if (checkChargeStatus(chargeStatusListener)) {
                        instance().startCharge(new ChargeListener<StartChargeResponse>() {
                            @Override
                            public void onDataReturn(StartChargeResponse response) {
                                if (chargeStatusListener != null) {
                                    chargeStatusListener.onOperations(2);
                                    chargeStatusListener.onOperations(3);
                                }
                                if (!NetworkManager.instance().isSucess(response)) {
                                    if (response != null) {
                                        // A failed start shows the server's message in a toast; a
                                        // network error only reports 2 and 3.
                                        ToastUtils.showCenter(mContext, response.getMessage(), 0);
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (chargeStatusListener != null) {
                                    chargeStatusListener.onOperations(2);
                                    chargeStatusListener.onOperations(3);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (chargeStatusListener != null) {
                    chargeStatusListener.onOperations(2);
                    chargeStatusListener.onOperations(3);
                }
            }
        });
    }

    /**
     * Returns true only when the stored status is neither a charging state nor an offline or fault
     * state. For example, a status of "故障" makes isChargerAvailable false, so this reports 2 and
     * 3, shows the error toast and returns false.
     */
    private boolean checkChargeStatus(ChargeStatusListener chargeStatusListener) {
        boolean isChargeStatusSatisfayResult = false;
        if (instance().isInCharging()) {
            if (chargeStatusListener != null) {
                chargeStatusListener.onOperations(2);
                chargeStatusListener.onOperations(3);
            }
            ToastUtils.showCenter(mContext, mContext.getString(R.string.charger_is_in_use_alert_str), 2000);
        } else if (!instance().isChargerAvailable()) {
            if (chargeStatusListener != null) {
                chargeStatusListener.onOperations(2);
                chargeStatusListener.onOperations(3);
            }
            ToastUtils.showCenter(mContext, mContext.getString(R.string.charger_is_error_alert_str), 2000);
        } else {
            isChargeStatusSatisfayResult = true;
        }
        return isChargeStatusSatisfayResult;
    }


    public OnEndChargeListener getOnEndChargeListener() {
        return onEndChargeListener;
    }

    public void setOnEndChargeListener(OnEndChargeListener onEndChargeListener) {
        this.onEndChargeListener = onEndChargeListener;
    }

    public OnChargeBatteryUpdate getOnChargeBatteryUpdate() {
        return onChargeBatteryUpdate;
    }

    public void setOnChargeBatteryUpdate(OnChargeBatteryUpdate onChargeBatteryUpdate) {
        this.onChargeBatteryUpdate = onChargeBatteryUpdate;
    }


    public void setEndChargeReturnCarListener(EndChargeReturnCarListener endChargeReturnCarListener) {
        this.endChargeReturnCarListener = endChargeReturnCarListener;
    }

    /**
     * 车辆电量变化监听接口
     */
    public interface OnElectricChangedListener {
        void onElectricChanged(String electric);
    }

    public OnElectricChangedListener getOnElectricChangedListener() {
        return onElectricChangedListener;
    }

    public void setOnElectricChangedListener(OnElectricChangedListener onElectricChangedListener) {
        this.onElectricChangedListener = onElectricChangedListener;
    }

    public void setIsFirstChargeReturnCar(boolean isFirstChargeReturnCar) {
        mIsFistTimeChargeReturnCar = isFirstChargeReturnCar;
        PreferencesUtils.putBoolean(mContext, IS_FIRST_TIME_CHARGE_RETURN_CAR, isFirstChargeReturnCar);
    }

    public void initIsFirstChargeReturnCar() {
        mIsFistTimeChargeReturnCar = PreferencesUtils.getBoolean(mContext, IS_FIRST_TIME_CHARGE_RETURN_CAR, true);
    }

    public boolean isFistTimeChargeReturnCar() {
        return mIsFistTimeChargeReturnCar;
    }

    public boolean isChargingReturnCar() {
        return mIsChargingReturnCar;
    }

    public void setIsChargingReturnCar(boolean isChargingReturnCar) {
        this.mIsChargingReturnCar = isChargingReturnCar;
    }

    /**
     * Runs the polling runnable; created in the constructor on the thread that called init.
     */
    private Handler chargeStatusHandler;
    /**
     * Listeners for poll results, filled by registOnChargeDataUpdate and notified in list order.
     */
    private ArrayList<OnChargeDataUpdate> mDateUpDate;
    /**
     * One poll of the pile. It sends a quartz-flagged status query, updates chargingInfo and
     * listeners from the reply, and reschedules itself every five seconds until polling is
     * stopped.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // With no order, or an order not in use, the pending run is removed and nothing is
            // reposted, which ends the loop.
            if (OrderManager.instance().getOrder() == null || !OrderManager.instance().isOrderInUsing()) {
                chargeStatusHandler.removeCallbacks(runnable);
            } else {
                getDataInUpdata(new ChargeListener<ChargeTerminalDetailResponse>() {
                    @Override
                    public void onDataReturn(ChargeTerminalDetailResponse baseResponse) {
                        // Only successful responses change state. Error replies and network
                        // failures leave everything as it was, and the next poll runs as
                        // scheduled.
                        if (NetworkManager.instance().isSucess(baseResponse)) {
                            if (chargingInfo != null) {
                                // Has to be checked before the status is overwritten below. After
                                // the overwrite, isChargeRequesting would be false, and the switch
                                // from requested to charging could no longer be seen.
                                if ( isChargeRequesting() &&(
                                        baseResponse.getData().getPileState().equals("充电中")
                                                || baseResponse.getData().getPileState().equals("占用（充电中）"))) {
                                    //充电请求成功并且电桩状态为充电中
                                    for (int i = 0; i < mDateUpDate.size(); i++) {
                                        mDateUpDate.get(i).onChargeFromRequestToSucess();
                                    }
                                }

                                // The stored status and battery level follow every successful
                                // poll, and each registered listener is then told that data
                                // changed.
                                chargingInfo.setChargerStatus(baseResponse.getData().getPileState());
                                chargingInfo.setChargeLeftElectric(baseResponse.getData().getElectric());
                                for (int i = 0; i < mDateUpDate.size(); i++) {
                                    mDateUpDate.get(i).onChargeDataUpdated();
                                }

                            }
                            // An idle pile, or one occupied but not charging, means the charge has
                            // stopped. Listeners are told, polling stops and the info is cleared.
                            if ("空闲".equals(baseResponse.getData().getPileState()) || "占用（未充电）".equals(baseResponse.getData().getPileState())) {
                                // Skipped while endCharge is in flight, because endCharge notifies
                                // this listener itself on success. endChargeReturnCarListener is
                                // notified in either case.
                                if (onEndChargeListener != null && !isInEndingCharger) {
                                    onEndChargeListener.onEndCharge();
                                }
                                if (endChargeReturnCarListener != null) {
                                    endChargeReturnCarListener.onEndCharge();
                                }
                                chargeStatusHandler.removeCallbacks(runnable);
                                ChargeManager.instance().setChargingInfo(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                // Reposted right after the request is sent. If the reply then reports the charge
                // as ended, its removeCallbacks cancels this pending run.
                chargeStatusHandler.postDelayed(runnable, 5000);
            }
        }
    };


    /**
     * True only for the two charging states. A null info or an empty status gives false.
     */
    public boolean isInCharging() {
        if (chargingInfo != null && !TextUtils.isEmpty(chargingInfo.getChargerStatus())) {
            String status = chargingInfo.getChargerStatus();
            if (status.equals("充电中") || status.equals("占用（充电中）")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only while the status is the value startCharge stores on a successful start request.
     */
    public boolean isChargeRequesting() {
        return chargingInfo != null && !TextUtils.isEmpty(chargingInfo.getChargerStatus()) && chargingInfo.getChargerStatus().equals("充电请求中");
    }

    /**
     * True only when the stored status is the abnormal-end state.
     */
    public boolean isChargeEndException() {
        return chargingInfo != null && !TextUtils.isEmpty(chargingInfo.getChargerStatus()) && chargingInfo.getChargerStatus().equals("异常结束");
    }

    /**
     * A null info or an empty status counts as available. Only the offline and fault states make a
     * pile unavailable.
     */
    public boolean isChargerAvailable() {
        if (chargingInfo == null || TextUtils.isEmpty(chargingInfo.getChargerStatus())) {
            return true;
        }
        String status = chargingInfo.getChargerStatus();
        if (status.equals("离网") || status.equals("故障")) {
            return false;
        }
        return true;
    }

    /**
     * Sends the same request as getData, with quartz set to "1". It changes no state itself, and
     * only onDataReturn is forwarded, so the caller's onError is never called from here.
     */
    private void getDataInUpdata(final ChargeListener chargeListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        Order order = OrderManager.instance().getOrder();
        instance().getChargingInfo().setPlateNum(order.getPlateNum());
        ChargeTerminalDetailRequest chargeTerminalDetailRequest = new ChargeTerminalDetailRequest();
        chargeTerminalDetailRequest.setPhone(userInfo.getPhone());
        chargeTerminalDetailRequest.setUserId(userInfo.getUserId());
        chargeTerminalDetailRequest.setPileCode(chargingInfo.getChargeTerminalCode());
        chargeTerminalDetailRequest.setCarLicense(chargingInfo.getPlateNum());
        chargeTerminalDetailRequest.setQuartz("1");
        NetworkManager.instance().doPost(chargeTerminalDetailRequest, UrlConstants.CHARGE_TERMINAL_DETAIL_URL, ChargeTerminalDetailResponse.class,
                new ResultCallBack<ChargeTerminalDetailResponse>() {
                    @Override
                    public void onDataReturn(ChargeTerminalDetailResponse response) {
                        if (chargeListener != null) {
                            chargeListener.onDataReturn(response);
                        }
                    }
                });
    }

    /**
     * 请求无法拔出充电枪的信息
     */
    public void reqeustUnablePullChargerInfo(final UnablePullChargeGanInfoListener unablePullChargeGanInfoListenerParam) {
        // When no order is in use, nothing is sent and the listener gets neither onStartRequest
        // nor onEndRequest.
        if (OrderManager.instance().isOrderInUsing()) {
            UnablePullChargerGanRequest unablePullChargerGanRequest = new UnablePullChargerGanRequest();
            unablePullChargerGanRequest.setCarId(OrderManager.instance().getOrder().getCarID());
            unablePullChargerGanRequest.setTopOperatorId(BaseConstants.getTopOperator());

            // The listener passed in is used, not the one stored by
            // setUnablePullChargeGanInfoListener. onStartRequest fires before the request is
            // posted.
            if (unablePullChargeGanInfoListenerParam != null){
                unablePullChargeGanInfoListenerParam.onStartRequest();
            }
            NetworkManager.instance().doPost(unablePullChargerGanRequest, UrlConstants.CHARGE_UNABLE_PULL_GAN_URL,
                    UnablePullChargerGanResponse.class, new ResultCallBack<UnablePullChargerGanResponse>() {
                        @Override
                        public void onDataReturn(UnablePullChargerGanResponse response) {
                            if (unablePullChargeGanInfoListenerParam != null){
                                // Passes the response data as returned. A network error passes
                                // null instead, so the listener receives exactly one onEndRequest
                                // per request.
                                unablePullChargeGanInfoListenerParam.onEndRequest(response.getData());
                            }


                        }

                        @Override
                        public void onError(VolleyError volleyError, String status) {
                            super.onError(volleyError, status);
                            if (unablePullChargeGanInfoListenerParam != null){
                                unablePullChargeGanInfoListenerParam.onEndRequest(null);
                            }
                        }
                    });
        }

    }

    public static interface UnablePullChargeGanInfoListener{
        void onStartRequest();
        void onEndRequest(UnablePullChargerGanInfo unablePullChargerGanInfo);

    }

    public UnablePullChargeGanInfoListener getUnablePullChargeGanInfoListener() {
        return unablePullChargeGanInfoListener;
    }

    public void setUnablePullChargeGanInfoListener(UnablePullChargeGanInfoListener unablePullChargeGanInfoListener) {
        this.unablePullChargeGanInfoListener = unablePullChargeGanInfoListener;
    }

    /**
     * Starts the polling loop with a five-second first delay, without sending a start request or
     * changing chargingInfo.
     */
    public void startUpdataChargeInfo(){
        chargeStatusHandler.postDelayed(runnable, 5000);
    }
}
