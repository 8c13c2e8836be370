/*
 * Runs the car-control operations of a rental order (starting use, returning the car, the
 * double-light locate command, locking and unlocking), choosing for each between a Bluetooth
 * command to the vehicle and an HTTP request to the server. Each public entry method asks
 * BluetoothManager whether the command is supported and whether the order is in the Bluetooth
 * area, showing a choice dialog when it is not, then calls a Bluetooth or a network worker.
 * Start-use and return first get a server authorization, and after the Bluetooth command they post
 * a success or failure notice back to the server. A failed Bluetooth command falls back to the
 * network worker, and a network request that times out is followed up by a ResponseChecker
 * querying the trade endpoint. Request data comes from the UserDataManager, OrderManager and
 * LocationAndMapManager singletons, and results go back through the listener interfaces declared
 * at the end.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.BluetoothOperatorAvailableAreaDialog;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarRequest;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.BleAuthStartUseCarRequest;
import com.valvavo.ucarselfdrive.bean.BleAuthStartUseCarResponse;
import com.valvavo.ucarselfdrive.bean.BleReturnCarNoticeRequest;
import com.valvavo.ucarselfdrive.bean.BleReturnCarNoticeResponse;
import com.valvavo.ucarselfdrive.bean.BleStartUseCarNoticeRequest;
import com.valvavo.ucarselfdrive.bean.BleStartUseCarNoticeResponse;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CloseDoorRequest;
import com.valvavo.ucarselfdrive.bean.request.FindCarRequest;
import com.valvavo.ucarselfdrive.bean.request.OpenCarDoorRequest;
import com.valvavo.ucarselfdrive.bean.request.ReturnCarRequest;
import com.valvavo.ucarselfdrive.bean.response.CloseDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.FindCarResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;

public class CarOperatorHelp {

    /**
     * Sent as the success flag of the Bluetooth notice requests when the vehicle reported the
     * command as failed; BLE_OPERATOR_SUCESS below is the flag for a command the vehicle carried
     * out.
     */
    private static final String BLE_OPERATOR_FAILD = "0";

    private static final String BLE_OPERATOR_SUCESS = "1";

    /**
     * Hosts the area-choice dialogs and the toasts shown on authorization or notice errors; it is
     * dereferenced without a check when a timeout toast is built, so it must be non-null.
     */
    private Activity activity;

    /**
     * B类订单已经还车还是没有还车，1是已经还车，0是没有
     */
    public static final String HAS_BACK_CAR = "1";

    public static final String NOT_BACK_CAR = "0";

    private CarOperatorHelp(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh helper on every call rather than returning a shared one, so nothing carries
     * over between helpers; each holds only the activity it was given.
     */
    public static CarOperatorHelp getInstance(Activity activity) {
        return new CarOperatorHelp(activity);
    }

    private CarOperatorHelp instance;

    /**
     *  开门
     */
    public void startUseCar(final OnStartUseCarListener onStartUseCarListener) {
        // Bluetooth is tried only when BluetoothManager supports the start-use command; otherwise
        // the door is opened through the server alone. Outside the Bluetooth area the dialog lets
        // the user pick, and its callback routes to the same two paths; inside the area Bluetooth
        // is used without asking.
        if (BluetoothManager.instance().isSupportBluetoothOperator(ControlOperatorType.COMMEND_START_USE_CAR)) {
            // The order is read once here and captured by the dialog callback, so a choice made
            // later still authorizes against this order, not whatever OrderManager holds by then.
            final Order order = OrderManager.instance().getOrder();
            if (!BluetoothManager.instance().isBleInAvailableArea(order)) {
                BluetoothOperatorAvailableAreaDialog bluetoothOperatorAvailableAreaDialog = new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean useBluetooth) {
                        if (useBluetooth) {
                            CarOperatorHelp.this.dispatchStartUseCarByBluetooth(onStartUseCarListener, order);
                        } else {
                            CarOperatorHelp.this.doStartUseCarByNetwork(onStartUseCarListener);
                        }
                    }
                });
                // show() only displays the dialog; the operation continues later from
                // useBluetooth, so this method returns before anything is sent.
                bluetoothOperatorAvailableAreaDialog.show();
            } else {
                CarOperatorHelp.this.dispatchStartUseCarByBluetooth(onStartUseCarListener, order);
            }
        } else {
            doStartUseCarByNetwork(onStartUseCarListener);
        }
    }

    /**
     * Runs server authorization first and sends the Bluetooth command only when it reports
     * success. A null order ends the call with no callback at all; a refused authorization reaches
     * the listener as onAuthResult(false) and a failed request as onAuthTimeOut, and neither
     * starts the Bluetooth command or the network path.
     */
    private void dispatchStartUseCarByBluetooth(final OnStartUseCarListener onStartUseCarListener, final Order order) {
        if (order != null) {
            authBleStartUseCar(order, onStartUseCarListener, new OnBleAuthResultListener() {
                @Override
                public void onBleAuthResult(boolean isSucessed) {
                    if (isSucessed) {
                        CarOperatorHelp.this.doStartUseCarByBluetooth(onStartUseCarListener);
                    }
                }
            });
        }
    }

    /**
     * 开车门
     */
    private void doStartUseCarByBluetooth(final OnStartUseCarListener onStartUseCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000910");
        // The result listener is registered before the command is sent or the connection is
        // requested, so a result that comes back at once still reaches it. It acts only on results
        // whose type is the start-use command.
        BluetoothManager.instance().registBluetoothHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int resultType, boolean result) {
                // When the vehicle reports failure, the door is opened through the network path
                // instead and the server is told, with flag "0", that the Bluetooth attempt
                // failed; the notice result is not used.
                if (!result && ControlOperatorType.COMMEND_START_USE_CAR == resultType) {
                    doStartUseCarByNetwork(onStartUseCarListener);
                    bleStartUseCarNotice(BLE_OPERATOR_FAILD, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSucessed) {

                        }
                    });
                }
                // On success the server is told with flag "1"; the caller's listener gets no
                // start-use success callback from this branch, only from the network path.
                if (result && ControlOperatorType.COMMEND_START_USE_CAR == resultType) {
                    UmengEventStatisticsManager.instance().onEvent("0000911");
                        bleStartUseCarNotice(BLE_OPERATOR_SUCESS, new OnBleOperatorStartUseCarNoticeListener() {
                            @Override
                            public void onBleOperatorStartUseCarResult(boolean isSucessed) {

                            }
                        });
                    }
                }
        });


        // Three cases: not connected but a to-do listener is registered, which is asked to run
        // start-use, with a network fallback if it reports the command was not run; connected,
        // where the command is sent straight away; and not connected with no to-do listener, where
        // nothing is sent and no callback follows.
        if (!BluetoothManager.instance().isBluetoothConnect() && BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener() != null) {
            BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener().onStartUseCar(true);
            BluetoothManager.instance().setOnBluetoothOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean hasDoOpen) {
                    if (!hasDoOpen) {
                        doStartUseCarByNetwork(onStartUseCarListener);
                    }
                }
            });
        } else if (BluetoothManager.instance().isBluetoothConnect()) {
            BluetoothManager.instance().sendCommend(ControlOperatorType.COMMEND_START_USE_CAR);
        }
    }

    /**
     * Opens the door through the server. User info and the last location are dereferenced without
     * checks, so both must be set before calling.
     */
    private void doStartUseCarByNetwork(final OnStartUseCarListener onStartUseCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000300");
        final OpenCarDoorRequest openCarDoorRequest = new OpenCarDoorRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        // OrderManager's current order supplies the device and order IDs; when it is null the
        // getters below throw before onStartUseCar is called.
        Order oder = OrderManager.instance().getOrder();
        openCarDoorRequest.setPhone(userInfo.getPhone());
        openCarDoorRequest.setUserId(userInfo.getUserId());
        openCarDoorRequest.setDevID(oder.getDevID());
        openCarDoorRequest.setRfID(userInfo.rfID);
        openCarDoorRequest.setOrderId(oder.getOrderID());
        openCarDoorRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        // Coordinates are sent as the String.valueOf text of the last known position, so a
        // latitude of 31.2 is sent as "31.2".
        openCarDoorRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        openCarDoorRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        // The request gets the first-request timeout with its own error handling switched off; the
        // onError below then decides what a timeout means.
        openCarDoorRequest.getRequestSettings().setHandleError(false);
        openCarDoorRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
       // onStartUseCar is called before the post is sent, so it always precedes onRequestSucessed
       // and the success or failure callback.
       if (onStartUseCarListener != null) {
           onStartUseCarListener.onStartUseCar();
       }
        NetworkManager.instance().doPost(openCarDoorRequest, UrlConstants.CAR_DO_OPENDOOR_URL, OpenCarDoorResponse.class, new ResultCallBack<OpenCarDoorResponse>() {
            @Override
            public void onDataReturn(OpenCarDoorResponse response) {
                // Any reply counts as a completed request: onRequestSucessed comes first, then
                // NetworkManager.isSucess decides between success, which carries the response, and
                // failure.
                if (onStartUseCarListener != null) {
                    onStartUseCarListener.onRequestSucessed();
                }
                if (NetworkManager.instance().isSucess(response)) {
                    if (onStartUseCarListener != null) {
                        onStartUseCarListener.onStartUseCarSucessed(response);
                    }
                } else {
                    if (onStartUseCarListener != null) {
                        onStartUseCarListener.onStartUseCarFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // A timeout is not treated as a failure; a ResponseChecker is built with the trade
                // query URL, RequestSettings.REQUEST_COUNTS, the start-use request type and the
                // device ID, and its answer is routed through the same callbacks as a direct
                // reply.
                if (volleyError instanceof TimeoutError) {
                    ResponseChecker responseChecker = new ResponseChecker<>(
                            UrlConstants.TRADE_QUERY_URL,
                            RequestSettings.REQUEST_COUNTS,
                            ResponseChecker.RequestType.START_USE_CAR,
                            openCarDoorRequest.getDevID());

                    // A separate settings object gives the checker its own timeout with error
                    // handling off, instead of the first-request timeout used for the original
                    // post.
                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);
                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<OpenCarDoorResponse>() {
                        @Override
                        public void onDataReturn(OpenCarDoorResponse openCarDoorResponse) {
                            if (onStartUseCarListener != null) {
                                onStartUseCarListener.onRequestSucessed();
                            }
                            if (NetworkManager.instance().isSucess(openCarDoorResponse)) {
                                if (onStartUseCarListener != null) {
                                    onStartUseCarListener.onStartUseCarSucessed(openCarDoorResponse);
                                }
                            } else {
                                if (onStartUseCarListener != null) {
                                    onStartUseCarListener.onStartUseCarFaild();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            // If the checker itself errors, the outcome is reported as a start-use
                            // failure.
                            if (onStartUseCarListener != null) {
                                onStartUseCarListener.onStartUseCarFaild();
                            }
                        }
                    });
                    responseChecker.checkerResponse(OpenCarDoorResponse.class);
                } else {
                    // Other errors go only to the default ResultCallBack handling; the listener
                    // gets no failure callback here, so its last call is onStartUseCar.
                    super.onError(volleyError, error);
                }
            }
        });
    }

    /**
     *  开门
     */
    public void startUseCarForB(final String currentORReRentOrderId, final Car car, final OnStartUseCarListener onStartUseCarListener) {
        // B-order variant of startUseCar: support is checked with the B-specific query and the
        // area against OrderManager's current B order, while the network path targets the car and
        // order ID passed in, which may be a current or re-rent order.
        if (BluetoothManager.instance().isSupportBluetoothOperatorForB(ControlOperatorType.COMMEND_START_USE_CAR)) {
            final Order currentBOrder = OrderManager.instance().getCurrentBOrder();
            if (!BluetoothManager.instance().isBleInAvailableArea(currentBOrder)) {
                BluetoothOperatorAvailableAreaDialog bluetoothOperatorAvailableAreaDialog = new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean useBluetooth) {
                        if (useBluetooth) {
                            CarOperatorHelp.this.dispatchStartUseByBluetoothForB(currentORReRentOrderId, car, onStartUseCarListener, currentBOrder);
                        } else {
                            doStartUseForBByNetwork(currentORReRentOrderId, car, onStartUseCarListener);
                        }
                    }
                });
                bluetoothOperatorAvailableAreaDialog.show();
            } else {
                CarOperatorHelp.this.dispatchStartUseByBluetoothForB(currentORReRentOrderId, car, onStartUseCarListener, currentBOrder);
            }
        } else {
            doStartUseForBByNetwork(currentORReRentOrderId, car, onStartUseCarListener);
        }
    }

    private void dispatchStartUseByBluetoothForB(final String currentORReRentOrderId, final Car car, final OnStartUseCarListener onStartUseCarListener, final Order currentBOrder) {
        // As in the ordinary flow, a null current B order ends the call silently and only a
        // successful authorization leads to the Bluetooth command; authorization uses the B order
        // even though the network fallback uses the passed car and order ID.
        if (currentBOrder != null) {
            authBleStartUseCar(currentBOrder, onStartUseCarListener, new OnBleAuthResultListener() {
                @Override
                public void onBleAuthResult(boolean isSucessed) {
                    if (isSucessed) {
                        CarOperatorHelp.this.doStartUseCarByBluetoothForB(currentORReRentOrderId, car, onStartUseCarListener);
                    }
                }
            });
        }
    }

    /**
     * b 开门
     */
    private void doStartUseCarByBluetoothForB(final String currentORReRentOrderId, final Car car, final OnStartUseCarListener onStartUseCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000910");
        // The current B order is read again here rather than passed in, and both notices below
        // report against it; it must be non-null when a result arrives, since the notice reads its
        // order ID without a check.
        final Order currentBOrder = OrderManager.instance().getCurrentBOrder();
        BluetoothManager.instance().registBluetoothHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int resultType, boolean result) {
                if (!result && ControlOperatorType.COMMEND_START_USE_CAR == resultType) {
                    // Bluetooth failure falls back to the B network path with the caller's car and
                    // order ID, and notifies the server with flag "0".
                    doStartUseForBByNetwork(currentORReRentOrderId, car, onStartUseCarListener);
                    bleStartUseCarNotice(currentBOrder, BLE_OPERATOR_FAILD, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSucessed) {

                        }
                    });
                }
                if (result && ControlOperatorType.COMMEND_START_USE_CAR == resultType) {
                    UmengEventStatisticsManager.instance().onEvent("0000911");
                    bleStartUseCarNotice(currentBOrder, BLE_OPERATOR_SUCESS, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSucessed) {

                        }
                    });
                }
            }
        });


        // Same three connection cases as the ordinary flow: delegate to the to-do listener with a
        // network fallback if it did not run the command, send directly when connected, or do
        // nothing when neither applies.
        if (!BluetoothManager.instance().isBluetoothConnect() && BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener() != null) {
            BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener().onStartUseCar(true);
            BluetoothManager.instance().setOnBluetoothOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean hasDoOpen) {
                    if (!hasDoOpen) {
                        doStartUseForBByNetwork(currentORReRentOrderId, car, onStartUseCarListener);
                    }
                }
            });
        } else if (BluetoothManager.instance().isBluetoothConnect()) {
            BluetoothManager.instance().sendCommend(ControlOperatorType.COMMEND_START_USE_CAR);
        }
    }

    /**
     * b 开门根据网络
     */
    private void doStartUseForBByNetwork(final String currentORReRentOrderId, final Car car, final OnStartUseCarListener onStartUseCarListener) {
        // 开门
        UmengEventStatisticsManager.instance().onEvent("0000300");
        // The device number comes from the passed car and the order ID from the argument instead
        // of OrderManager's order, so only user info, the last location and car must be non-null
        // here.
        final OpenCarDoorRequest openCarDoorRequest = new OpenCarDoorRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        openCarDoorRequest.setPhone(userInfo.getPhone());
        openCarDoorRequest.setUserId(userInfo.getUserId());
        openCarDoorRequest.setDevID(car.getDeviceNum());
        openCarDoorRequest.setRfID(userInfo.rfID);
        openCarDoorRequest.setOrderId(currentORReRentOrderId);
        openCarDoorRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        openCarDoorRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        openCarDoorRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        openCarDoorRequest.getRequestSettings().setHandleError(false);
        openCarDoorRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        if (onStartUseCarListener != null) {
            onStartUseCarListener.onStartUseCar();
        }
        NetworkManager.instance().doPost(openCarDoorRequest, UrlConstants.CAR_DO_OPENDOOR_URL, OpenCarDoorResponse.class, new ResultCallBack<OpenCarDoorResponse>() {
            @Override
            public void onDataReturn(OpenCarDoorResponse response) {
                if (onStartUseCarListener != null) {
                    onStartUseCarListener.onRequestSucessed();
                }
                if (NetworkManager.instance().isSucess(response)) {
                    if (onStartUseCarListener != null) {
                        onStartUseCarListener.onStartUseCarSucessed(response);
                    }
                } else {
                    if (onStartUseCarListener != null) {
                        onStartUseCarListener.onStartUseCarFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // A timeout starts the same ResponseChecker follow-up as the ordinary flow, keyed
                // on the car's device number.
                if (volleyError instanceof TimeoutError) {
                    ResponseChecker responseChecker = new ResponseChecker<>(
                            UrlConstants.TRADE_QUERY_URL,
                            RequestSettings.REQUEST_COUNTS,
                            ResponseChecker.RequestType.START_USE_CAR,
                            openCarDoorRequest.getDevID());

                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);
                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<OpenCarDoorResponse>() {
                        @Override
                        public void onDataReturn(OpenCarDoorResponse response) {
                            if (onStartUseCarListener != null) {
                                onStartUseCarListener.onRequestSucessed();
                            }
                            if (NetworkManager.instance().isSucess(response)) {
                                if (onStartUseCarListener != null) {
                                    onStartUseCarListener.onStartUseCarSucessed(response);
                                }
                            } else {
                                if (onStartUseCarListener != null) {
                                    onStartUseCarListener.onStartUseCarFaild();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            // Unlike the other error paths, a checker failure here is reported to
                            // the start-use status listener held by ListenerManager, not to the
                            // listener passed in, and only when one is registered.
                            if (ListenerManager.instance().getOnStartUseCarStatusListener() != null) {
                                ListenerManager.instance().getOnStartUseCarStatusListener().onStartUseCarFiald();
                            }
                        }
                    });
                    responseChecker.checkerResponse(OpenCarDoorResponse.class);

                } else {
                    super.onError(volleyError, error);
                }
            }
        });
    }

    public void returnCar(final OnReturnCarListener onReturnCarListener) {
        // Chooses between Bluetooth and server return the same way startUseCar does, keyed on the
        // return command. The order read here is used only for the area check; the Bluetooth path
        // re-reads OrderManager's order when it authorizes.
        if (BluetoothManager.instance().isSupportBluetoothOperator(ControlOperatorType.COMMEND_RETURN_CAR)) {

            final Order order = OrderManager.instance().getOrder();
            if (!BluetoothManager.instance().isBleInAvailableArea(order)) {
                BluetoothOperatorAvailableAreaDialog bluetoothOperatorAvailableAreaDialog = new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean useBluetooth) {
                        if (useBluetooth) {
                            CarOperatorHelp.this.dispatchReturnCarByBluetooth(onReturnCarListener);
                        } else {
                            doReturnCarByNetwork(onReturnCarListener);
                        }
                    }
                });
                bluetoothOperatorAvailableAreaDialog.show();
            } else {
                CarOperatorHelp.this.dispatchReturnCarByBluetooth(onReturnCarListener);
            }

        } else {
            doReturnCarByNetwork(onReturnCarListener);
        }

    }

    private void dispatchReturnCarByBluetooth(final OnReturnCarListener onReturnCarListener) {
        // Authorizes the return with the server and sends the Bluetooth return command only on
        // success. Refused or failed authorization ends the flow without falling back to the
        // network return.
        authBleReturnCarCar(onReturnCarListener, new OnBleAuthResultListener() {
            @Override
            public void onBleAuthResult(boolean isSucessed) {
                if (isSucessed) {
                    doReturnCarByBluetooth(onReturnCarListener);
                }
            }
        });
    }

    /**
     * 还车
     */
    private void doReturnCarByBluetooth(final OnReturnCarListener onReturnCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000920");
        // Registered before the command is issued; only results of the return command are acted
        // on.
        BluetoothManager.instance().registBluetoothHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int resultType, boolean result) {
                // On failure the car is returned through the server instead, and a failure notice
                // with flag "0" is posted whose reply is ignored.
                if (!result && ControlOperatorType.COMMEND_RETURN_CAR == resultType) {
                    doReturnCarByNetwork(onReturnCarListener);
                    bleReturnCarNotice(BLE_OPERATOR_FAILD, new OnBleOperatorReturnNoticeListener() {

                        @Override
                        public void onBleOperatorReturnCarResult(ReturnCarInfo returnCarInfo, boolean isSucessed) {

                        }
                    });
                }
                // On success the use-car listener from ListenerManager is told first, called
                // without a null check, so it must be registered. The caller then gets
                // onRequestStart, and once the success notice replies, onRequestSucessed followed
                // by onReturnCarByBluetooth with the server's return details.
                if (result && ControlOperatorType.COMMEND_RETURN_CAR == resultType) {
                    UmengEventStatisticsManager.instance().onEvent("0000921");
                    ListenerManager.instance().getUseCarListener().onReturnCarSucess();
                    if (onReturnCarListener != null) {
                        onReturnCarListener.onRequestStart();
                    }
                    bleReturnCarNotice(BLE_OPERATOR_SUCESS, new OnBleOperatorReturnNoticeListener() {
                        @Override
                        public void onBleOperatorReturnCarResult(ReturnCarInfo returnCarInfo, boolean isSucessed) {
                            if (onReturnCarListener != null) {
                                onReturnCarListener.onRequestSucessed();
                            }
                            if (onReturnCarListener != null) {
                                onReturnCarListener.onReturnCarByBluetooth(returnCarInfo);
                            }
                        }
                    });
                }
            }
        });

        // Same connection handling as the start-use path: the to-do listener is asked to run the
        // return, and a report that it did not falls back to the network return.
        if (!BluetoothManager.instance().isBluetoothConnect() && BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener() != null) {
            BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener().onReturnCar(true);
            BluetoothManager.instance().setOnBluetoothOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean hasDoOpen) {
                    if (!hasDoOpen) {
                        doReturnCarByNetwork(onReturnCarListener);
                    }
                }
            });
        } else if (BluetoothManager.instance().isBluetoothConnect()) {
            BluetoothManager.instance().sendCommend(ControlOperatorType.COMMEND_RETURN_CAR);
        }
    }

    /**
     * 还车
     */
    private void doReturnCarByNetwork(final OnReturnCarListener onReturnCarListener) {
        // Returns the car through the server for OrderManager's current order; user info, the last
        // location and the order must all be set. The final status comes from the static
        // Constants.FINALSTATUS, which both callbacks reset to "0" once a reply or error arrives,
        // so a value set before this call is sent once and then cleared.
        final ReturnCarRequest returnCarRequest = new ReturnCarRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        returnCarRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        final Order oder = OrderManager.instance().getOrder();
        returnCarRequest.setPhone(userInfo.getPhone());
        returnCarRequest.setUserId(userInfo.getUserId());
        returnCarRequest.setOrderID(oder.getOrderID());
        returnCarRequest.setDeviceNum(oder.getDevID());
        returnCarRequest.setRfID(userInfo.getRfID());
        returnCarRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        returnCarRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        returnCarRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        returnCarRequest.getRequestSettings().setHandleError(false);
        returnCarRequest.setFinalStatus(Constants.FINALSTATUS);
        // onStartReturnCar is called before the URL is chosen and the post sent.
        if (onReturnCarListener != null) {
            onReturnCarListener.onStartReturnCar();
        }

        // URL by order kind: the default return URL for C2C orders and orders matching none of the
        // checks, the B return URL for B2B or B2C, and the BC URL for BC orders. The checks run in
        // sequence, so an order matching both a B check and the BC check would get the BC URL.
        String url = UrlConstants.CAR_DO_RETURNCAR_URL;
        if (oder.isC2COrder()) {
             url = UrlConstants.CAR_DO_RETURNCAR_URL;
        }
        if (oder.isB2BOrder() || oder.isB2COrder()) {
             url = UrlConstants.CAR_DO_B_RETURNCAR_URL;
        }
        if (oder.isBCOrder()){
             url = UrlConstants.CAR_DO_BC_RETURNCAR_URL;
        }

        NetworkManager.instance().doPost(returnCarRequest, url, ReturnCarResponse.class, new ResultCallBack<ReturnCarResponse>() {
            @Override
            public void onDataReturn(ReturnCarResponse response) {
                // Every reply goes to onReturnCarSucessed without a NetworkManager.isSucess check,
                // so the listener must inspect the response itself.
                Constants.FINALSTATUS = "0";
                if (onReturnCarListener != null) {
                    onReturnCarListener.onReturnCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                Constants.FINALSTATUS = "0";
                // 如果还车失败，则将每单还车中的状态清除
                OrderManager.instance().setOrderInReturningCar(false);
                // The returning flag has just been cleared; for a timeout it is set back to true
                // while the checker finds out whether the return went through, and any other error
                // leaves it false.
                if (volleyError instanceof TimeoutError) {
                    ResponseChecker responseChecker = new ResponseChecker<>(
                            UrlConstants.TRADE_QUERY_URL,
                            RequestSettings.REQUEST_COUNTS,
                            ResponseChecker.RequestType.RETURN_CAR,
                            oder.getDevID());

                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);

                    OrderManager.instance().setOrderInReturningCar(true);
                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<ReturnCarResponse>() {
                        @Override
                        public void onDataReturn(ReturnCarResponse response) {
                            if (onReturnCarListener != null) {
                                onReturnCarListener.onReturnCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            // A checker failure is reported through onTimeOutChekerReqequestError,
                            // apart from an ordinary failure, since the return's outcome is still
                            // unknown.
                            if (onReturnCarListener != null) {
                                onReturnCarListener.onTimeOutChekerReqequestError();
                            }
                        }
                    });

                    responseChecker.checkerResponse(ReturnCarResponse.class);

                } else {
                    // Non-timeout errors run the default handling and then report a plain failure.
                    super.onError(volleyError, error);
                    if (onReturnCarListener != null) {
                        onReturnCarListener.onReturnCarFaild();
                    }
                }
            }
        });

    }

    public void findCar(final OnFindCarListener onFindCarListener) {
        // Sends the double-light command used to locate the car, choosing Bluetooth or server as
        // startUseCar does. There is no server authorization step for this command, so the
        // Bluetooth worker is called directly.
        if (BluetoothManager.instance().isSupportBluetoothOperator(ControlOperatorType.COMMEND_DOUBLE_LIGHT)) {
            final Order order = OrderManager.instance().getOrder();
            if (!BluetoothManager.instance().isBleInAvailableArea(order)) {
                BluetoothOperatorAvailableAreaDialog bluetoothOperatorAvailableAreaDialog = new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean useBluetooth) {
                        if (useBluetooth) {
                            CarOperatorHelp.this.doCarLightByBluetooth(onFindCarListener);
                        } else {
                            doCarLightByNetwork(onFindCarListener);
                        }
                    }
                });
                bluetoothOperatorAvailableAreaDialog.show();

            } else {
                doCarLightByBluetooth(onFindCarListener);
            }
        } else {
            doCarLightByNetwork(onFindCarListener);
        }
    }

    /**
     * 闪灯鸣笛-蓝牙
     */
    private void doCarLightByBluetooth(final OnFindCarListener onFindCarListener) {
        // Every result, of any command type, is passed to onFindCarByBluetoothResult before the
        // type check; only a failed double-light result triggers the network fallback. No
        // statistics event is recorded on this Bluetooth path.
        BluetoothManager.instance().registBluetoothHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int resultType, boolean result) {
                if (onFindCarListener != null) {
                    onFindCarListener.onFindCarByBluetoothResult(result);
                }

                if (!result && ControlOperatorType.COMMEND_DOUBLE_LIGHT == resultType) {
                    doCarLightByNetwork(onFindCarListener);
                }
            }
        });

        // onStartFindCarByBluetooth is called in both branches that attempt Bluetooth. If the
        // to-do listener reports it did not run the command, the listener first gets a false
        // Bluetooth result and then the network path starts, which in turn calls onStartFindCar.
        if (!BluetoothManager.instance().isBluetoothConnect() && BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener() != null) {
            BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener().onDoubleLight(true);
            if (onFindCarListener != null) {
                onFindCarListener.onStartFindCarByBluetooth();
            }
            BluetoothManager.instance().setOnBluetoothOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean hasDoOpen) {
                    if (!hasDoOpen) {
                        if (onFindCarListener != null) {
                            onFindCarListener.onFindCarByBluetoothResult(false);
                        }
                        doCarLightByNetwork(onFindCarListener);
                    }
                }
            });
        } else if (BluetoothManager.instance().isBluetoothConnect()) {
            if (onFindCarListener != null) {
                onFindCarListener.onStartFindCarByBluetooth();
            }
            BluetoothManager.instance().sendCommend(ControlOperatorType.COMMEND_DOUBLE_LIGHT);
        }
    }

    /**
     * Server fallback for locating the car: the request carries user and device IDs but no
     * location or order ID, and needs user info and OrderManager's order to be set.
     */
    private void doCarLightByNetwork(final OnFindCarListener onFindCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000903");
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final FindCarRequest findCarRequest = new FindCarRequest();
        findCarRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        final Order oder = OrderManager.instance().getOrder();
        findCarRequest.setPhone(userInfo.getPhone());
        findCarRequest.setUserId(userInfo.getUserId());
        findCarRequest.setDevID(oder.getDevID());
        findCarRequest.setRfID(userInfo.getRfID());
        findCarRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        findCarRequest.getRequestSettings().setHandleError(false);
        if (onFindCarListener != null) {
            onFindCarListener.onStartFindCar();
        }
        NetworkManager.instance().doPost(findCarRequest, UrlConstants.CAR_DO_FINDCAR_URL, FindCarResponse.class, new ResultCallBack<FindCarResponse>() {
            @Override
            public void onDataReturn(FindCarResponse response) {
                if (onFindCarListener != null) {
                    onFindCarListener.onFindCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // Timeouts are followed up by a ResponseChecker with the double-light request
                // type; other errors and a failed check both end in onFindCarFaild.
                if (volleyError instanceof TimeoutError) {
                    ResponseChecker responseChecker = new ResponseChecker<>(
                            UrlConstants.TRADE_QUERY_URL,
                            RequestSettings.REQUEST_COUNTS,
                            ResponseChecker.RequestType.DOUBLE_LIGHT,
                            oder.getDevID());

                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);

                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<FindCarResponse>() {
                        @Override
                        public void onDataReturn(FindCarResponse response) {
                            if (onFindCarListener != null) {
                                onFindCarListener.onFindCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            if (onFindCarListener != null) {
                                onFindCarListener.onFindCarFaild();
                            }
                        }
                    });
                    responseChecker.checkerResponse(FindCarResponse.class);
                } else {
                    super.onError(volleyError, error);
                    if (onFindCarListener != null) {
                        onFindCarListener.onFindCarFaild();
                    }
                }
            }
        });
    }

    public void carLock(final OnLockCarListener onLockCarListener) {
        // Locks the doors with the close-door command, picking Bluetooth or server like the other
        // entry points, with no authorization step.
        if (BluetoothManager.instance().isSupportBluetoothOperator(ControlOperatorType.COMMEND_CLOSE_DOOR)) {
            final Order order = OrderManager.instance().getOrder();
            if (!BluetoothManager.instance().isBleInAvailableArea(order)) {
                BluetoothOperatorAvailableAreaDialog bluetoothOperatorAvailableAreaDialog = new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean useBluetooth) {
                        if (useBluetooth) {
                            CarOperatorHelp.this.doCarLockByBluetooth(onLockCarListener);
                        } else {
                            CarOperatorHelp.this.doCarLockByNetwork(onLockCarListener);
                        }

                    }
                });
                bluetoothOperatorAvailableAreaDialog.show();
            } else {
                CarOperatorHelp.this.doCarLockByBluetooth(onLockCarListener);
            }

        } else {
            doCarLockByNetwork(onLockCarListener);
        }
    }

    /**
     * 车门加锁-蓝牙
     */
    private void doCarLockByBluetooth(final OnLockCarListener onLockCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000906");
        // Every result is forwarded to onLockCarByBluetoothResult before the type check. A failed
        // close-door result falls back to the server lock; a successful one records a statistics
        // event.
        BluetoothManager.instance().registBluetoothHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int resultType, boolean result) {
                if (onLockCarListener != null) {
                    onLockCarListener.onLockCarByBluetoothResult(result);
                }
                if (!result && ControlOperatorType.COMMEND_CLOSE_DOOR == resultType) {
                    doCarLockByNetwork(onLockCarListener);
                } else if (result && ControlOperatorType.COMMEND_CLOSE_DOOR == resultType) {
                    UmengEventStatisticsManager.instance().onEvent("0000908");
                }
            }
        });

        // Same three connection cases as the other Bluetooth workers; on the delegated path a
        // report that the command was not run becomes a false Bluetooth result followed by the
        // server lock.
        if (!BluetoothManager.instance().isBluetoothConnect() && BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener() != null) {
            BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener().onLockDoor(true);
            if (onLockCarListener != null) {
                onLockCarListener.onStartLockCarByBluetooth();
            }
            BluetoothManager.instance().setOnBluetoothOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean hasDoOpen) {
                    if (!hasDoOpen) {
                        if (onLockCarListener != null) {
                            onLockCarListener.onLockCarByBluetoothResult(false);
                        }

                        doCarLockByNetwork(onLockCarListener);
                    }
                }
            });
        } else if (BluetoothManager.instance().isBluetoothConnect()) {
            if (onLockCarListener != null) {
                onLockCarListener.onStartLockCarByBluetooth();
            }
            BluetoothManager.instance().sendCommend(ControlOperatorType.COMMEND_CLOSE_DOOR);
        }
    }

    /**
     * Server lock for OrderManager's order; the request carries no location. User info and the
     * order must be set, and onStartLockCar is called before the post.
     */
    private void doCarLockByNetwork(final OnLockCarListener onLockCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000905");
        final CloseDoorRequest closeDoorRequest = new CloseDoorRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        final Order oder = OrderManager.instance().getOrder();
        closeDoorRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        closeDoorRequest.setPhone(userInfo.getPhone());
        closeDoorRequest.setUserId(userInfo.getUserId());
        closeDoorRequest.setDevID(oder.getDevID());
        closeDoorRequest.setRfID(userInfo.getRfID());
        closeDoorRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        closeDoorRequest.getRequestSettings().setHandleError(false);
        if (onLockCarListener != null) {
            onLockCarListener.onStartLockCar();
        }
        NetworkManager.instance().doPost(closeDoorRequest, UrlConstants.CAR_DO_CLOSEDOOR_URL, CloseDoorResponse.class, new ResultCallBack<CloseDoorResponse>() {
            @Override
            public void onDataReturn(CloseDoorResponse response) {
                // Any reply, including one NetworkManager.isSucess would reject, is passed to
                // onLockCarSucessed.
                if (onLockCarListener != null) {
                    onLockCarListener.onLockCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // A timeout hands over to a ResponseChecker with the close-door type; its failure
                // and any non-timeout error both end in onLockCarFaild.
                if (volleyError instanceof TimeoutError) {
                    ResponseChecker responseChecker = new ResponseChecker<>(
                            UrlConstants.TRADE_QUERY_URL,
                            RequestSettings.REQUEST_COUNTS,
                            ResponseChecker.RequestType.CLOSE_DOOR,
                            oder.getDevID());
                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);
                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<CloseDoorResponse>() {
                        @Override
                        public void onDataReturn(CloseDoorResponse response) {
                            if (onLockCarListener != null) {
                                onLockCarListener.onLockCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            if (onLockCarListener != null) {
                                onLockCarListener.onLockCarFaild();
                            }
                        }
                    });
                    responseChecker.checkerResponse(CloseDoorResponse.class);
                } else {
                    super.onError(volleyError, error);
                    if (onLockCarListener != null) {
                        onLockCarListener.onLockCarFaild();
                    }
                }
            }
        });
    }

    public void carUnLock(final OnUnLockCarListener onUnLockCarListener) {
        // Unlocks with the open-door command, chosen between Bluetooth and server like the other
        // entry points. The server path posts to the same door-open URL with the same request type
        // as the start-use network path, but reports through this listener's callbacks.
        if (BluetoothManager.instance().isSupportBluetoothOperator(ControlOperatorType.COMMEND_OPEN_DOOR)) {
            final Order order = OrderManager.instance().getOrder();
            if (!BluetoothManager.instance().isBleInAvailableArea(order)) {
                BluetoothOperatorAvailableAreaDialog bluetoothOperatorAvailableAreaDialog = new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean useBluetooth) {
                        if (useBluetooth) {
                            CarOperatorHelp.this.doCarUnlockByBluetooth(onUnLockCarListener);
                        } else {
                            doCarUnlockByNetwork(onUnLockCarListener);
                        }
                    }
                });
                bluetoothOperatorAvailableAreaDialog.show();

            } else {
                doCarUnlockByBluetooth(onUnLockCarListener);
            }
        } else {
            doCarUnlockByNetwork(onUnLockCarListener);
        }
    }

    /**
     * 车门解锁-蓝牙
     */
    private void doCarUnlockByBluetooth(final OnUnLockCarListener onUnLockCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000902");
        // Forwards every result to onUnLockCarByBluetoothResult, falls back to the server on a
        // failed open-door result, and records a statistics event on success.
        BluetoothManager.instance().registBluetoothHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int resultType, boolean result) {
                if (onUnLockCarListener != null) {
                    onUnLockCarListener.onUnLockCarByBluetoothResult(result);
                }
                if (!result && ControlOperatorType.COMMEND_OPEN_DOOR == resultType) {
                    doCarUnlockByNetwork(onUnLockCarListener);
                } else if (result && ControlOperatorType.COMMEND_OPEN_DOOR == resultType) {
                    UmengEventStatisticsManager.instance().onEvent("0000907");
                }
            }
        });

        // Mirrors the lock worker's connection handling, asking the to-do listener to run the
        // open-door command when not connected.
        if (!BluetoothManager.instance().isBluetoothConnect() && BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener() != null) {
            BluetoothManager.instance().getOnBluetoothOperatorToDoCarListener().onOpenDoor(true);
            if (onUnLockCarListener != null) {
                onUnLockCarListener.onStartUnLockCarByBluetooth();
            }
            BluetoothManager.instance().setOnBluetoothOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean hasDoOpen) {
                    if (!hasDoOpen) {
                        if (onUnLockCarListener != null) {
                            onUnLockCarListener.onUnLockCarByBluetoothResult(false);
                        }
                        doCarUnlockByNetwork(onUnLockCarListener);
                    }
                }
            });
        } else if (BluetoothManager.instance().isBluetoothConnect()) {
            if (onUnLockCarListener != null) {
                onUnLockCarListener.onStartUnLockCarByBluetooth();
            }
            BluetoothManager.instance().sendCommend(ControlOperatorType.COMMEND_OPEN_DOOR);
        }
    }

    /**
     * Server unlock for OrderManager's order, sending the order ID and last location as the
     * start-use request does; user info, location and order must all be set.
     */
    private void doCarUnlockByNetwork(final OnUnLockCarListener onUnLockCarListener) {
        UmengEventStatisticsManager.instance().onEvent("0000901");
        final OpenCarDoorRequest openCarDoorRequest = new OpenCarDoorRequest();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        final Order oder = OrderManager.instance().getOrder();
        openCarDoorRequest.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        openCarDoorRequest.setPhone(userInfo.getPhone());
        openCarDoorRequest.setUserId(userInfo.getUserId());
        openCarDoorRequest.setOrderId(oder.getOrderID());
        openCarDoorRequest.setDevID(oder.getDevID());
        openCarDoorRequest.setRfID(userInfo.getRfID());
        openCarDoorRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        openCarDoorRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        openCarDoorRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        openCarDoorRequest.getRequestSettings().setHandleError(false);
        if (onUnLockCarListener != null) {
            onUnLockCarListener.onStartUnLockCar();
        }
        NetworkManager.instance().doPost(openCarDoorRequest, UrlConstants.CAR_DO_OPENDOOR_URL, OpenCarDoorResponse.class, new ResultCallBack<OpenCarDoorResponse>() {
            @Override
            public void onDataReturn(OpenCarDoorResponse response) {
                if (onUnLockCarListener != null) {
                    onUnLockCarListener.onUnLockCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // Timeouts are resolved by a ResponseChecker with the open-door type; its failure,
                // and other errors after the default handling, end in onUnLockCarFaild.
                if (volleyError instanceof TimeoutError) {
                    ResponseChecker responseChecker = new ResponseChecker<>(
                            UrlConstants.TRADE_QUERY_URL,
                            RequestSettings.REQUEST_COUNTS,
                            ResponseChecker.RequestType.OPEN_DOOR,
                            oder.getDevID());
                    RequestSettings requestSettings = new RequestSettings(false, RequestSettings.CHERKER_REQUEST_TIMEOUT_MS);
                    responseChecker.setRequestSettings(requestSettings);
                    responseChecker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<OpenCarDoorResponse>() {
                        @Override
                        public void onDataReturn(OpenCarDoorResponse response) {
                            if (onUnLockCarListener != null) {
                                onUnLockCarListener.onUnLockCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            if (onUnLockCarListener != null) {
                                onUnLockCarListener.onUnLockCarFaild();
                            }
                        }
                    });
                    responseChecker.checkerResponse(OpenCarDoorResponse.class);

                } else {
                    super.onError(volleyError, error);
                    if (onUnLockCarListener != null) {
                        onUnLockCarListener.onUnLockCarFaild();
                    }
                }
            }
        });
    }

    /**
     * Asks the server to authorize Bluetooth start-use for the given order, sending user IDs, the
     * order's device ID, order ID, auth code and last location. The order must be non-null, which
     * both dispatch methods check before calling; user info and location are not checked.
     */
    private void authBleStartUseCar(Order order, final OnStartUseCarListener onStartUseCarListener, final OnBleAuthResultListener onBleAuthResultListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        BleAuthStartUseCarRequest bleAuthStartUseCarRequest = new BleAuthStartUseCarRequest();
        bleAuthStartUseCarRequest.setPhone(userInfo.getPhone());
        bleAuthStartUseCarRequest.setUserId(userInfo.getUserId());
        bleAuthStartUseCarRequest.setDevID(order.getDevID());
        bleAuthStartUseCarRequest.setAuthCode(userInfo.getRfID());
        bleAuthStartUseCarRequest.setAuthCode(order.getAuthCode());
        bleAuthStartUseCarRequest.setOrderID(order.getOrderID());
        bleAuthStartUseCarRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        bleAuthStartUseCarRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        // onAuthStart precedes the post, so it always comes before onAuthResult or onAuthTimeOut.
        if (onStartUseCarListener != null) {
            onStartUseCarListener.onAuthStart();
        }
        NetworkManager.instance().doPost(bleAuthStartUseCarRequest, UrlConstants.BLE_START_USE_CAR_AUTH_URL, BleAuthStartUseCarResponse.class, new ResultCallBack<BleAuthStartUseCarResponse>() {
            @Override
            public void onDataReturn(BleAuthStartUseCarResponse response) {
                // When NetworkManager.isSucess accepts the reply, both listeners get
                // response.isHandlerSucess(), so an accepted reply that does not grant the
                // operation reports false. Otherwise both get false, and the server's message is
                // shown as a toast only when a Bluetooth auth listener is present.
                if (NetworkManager.instance().isSucess(response)) {
                    if (onStartUseCarListener != null) {
                        if (response.isHandlerSucess()) {
                            onStartUseCarListener.onAuthResult(true);
                        } else {
                            onStartUseCarListener.onAuthResult(false);
                        }
                    }

                    if (onBleAuthResultListener != null) {
                        if (response.isHandlerSucess()) {
                            onBleAuthResultListener.onBleAuthResult(true);
                        } else {
                            onBleAuthResultListener.onBleAuthResult(false);
                        }
                    }
                } else {
                    if (onStartUseCarListener != null) {
                        onStartUseCarListener.onAuthResult(false);
                    }
                    if (onBleAuthResultListener != null) {
                        onBleAuthResultListener.onBleAuthResult(false);
                        ToastUtils.show(activity, response.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // After the default handling, a timeout also shows a timeout toast; onAuthTimeOut
                // is then called for every error, timeout or not, while the Bluetooth auth
                // listener is not called, so no command follows.
                super.onError(volleyError, error);
                if (volleyError instanceof TimeoutError) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.service_time_out_error_str1));
                }
                if (onStartUseCarListener != null) {
                    onStartUseCarListener.onAuthTimeOut();
                }
            }
        });
    }

    /**
     * Start-use callbacks. The Bluetooth path calls onAuthStart and then onAuthResult or
     * onAuthTimeOut; the network path calls onStartUseCar, then onRequestSucessed on any reply,
     * then onStartUseCarSucessed or onStartUseCarFaild. A Bluetooth failure that falls back to the
     * network produces both sequences in turn.
     */
    public interface OnStartUseCarListener {
        void onAuthTimeOut();

        void onAuthStart();

        void onAuthResult(boolean isSucessed);

        void onRequestSucessed();

        void onStartUseCar();

        void onStartUseCarFaild();

        void onStartUseCarSucessed(OpenCarDoorResponse response);
    }

    /**
     * Return-car counterpart of authBleStartUseCar; it reads OrderManager's current order itself,
     * so that order must be non-null. The return listener receives the raw response in both
     * branches and must judge it, while the Bluetooth auth listener gets isHandlerSucess() or
     * false.
     */
    private void authBleReturnCarCar(final OnReturnCarListener onReturnCarListener, final OnBleAuthResultListener onBleAuthResultListener) {
        Order order = OrderManager.instance().getOrder();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        BleAuthReturnCarRequest bleAuthReturnCarRequest = new BleAuthReturnCarRequest();
        bleAuthReturnCarRequest.setPhone(userInfo.getPhone());
        bleAuthReturnCarRequest.setUserId(userInfo.getUserId());
        bleAuthReturnCarRequest.setDeviceNum(order.getDevID());
        bleAuthReturnCarRequest.setAuthCode(order.getAuthCode());
        bleAuthReturnCarRequest.setOrderID(order.getOrderID());
        bleAuthReturnCarRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        bleAuthReturnCarRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        if (onReturnCarListener != null) {
            onReturnCarListener.onAuthStart();
        }
        NetworkManager.instance().doPost(bleAuthReturnCarRequest, UrlConstants.BLE_RETURN_CAR_AUTH_URL, BleAuthReturnCarResponse.class, new ResultCallBack<BleAuthReturnCarResponse>() {
            @Override
            public void onDataReturn(BleAuthReturnCarResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (onReturnCarListener != null) {
                        onReturnCarListener.onAuthResult(response);
                    }
                    if (onBleAuthResultListener != null) {
                        if (response.isHandlerSucess()) {
                            onBleAuthResultListener.onBleAuthResult(true);
                        } else {
                            onBleAuthResultListener.onBleAuthResult(false);
                        }
                    }
                } else {
                    if (onReturnCarListener != null) {
                        onReturnCarListener.onAuthResult(response);
                    }
                    if (onBleAuthResultListener != null) {
                        onBleAuthResultListener.onBleAuthResult(false);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                // On a request error only the default handling and, for a timeout, a toast run;
                // neither listener is called, so the return flow stops after onAuthStart.
                super.onError(volleyError, error);
                if (volleyError instanceof TimeoutError) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.service_time_out_error_str1));
                }
            }
        });
    }

    /**
     * Reports the outcome of a Bluetooth start-use command back to the server. The flag is
     * BLE_OPERATOR_SUCESS ("1") or BLE_OPERATOR_FAILD ("0"). The order, device and auth code are
     * read from OrderManager's current order at call time, not from the order used for
     * authorization. The B flow passes its current B order to the overload below instead.
     */
    private void bleStartUseCarNotice(final String isSucess, final OnBleOperatorStartUseCarNoticeListener onBleOperatorStartUseCarNoticeListener) {
        bleStartUseCarNotice(OrderManager.instance().getOrder(), isSucess, onBleOperatorStartUseCarNoticeListener);
    }

    /**
     * Posts the start-use notice for the given order with the success flag and last location. Only
     * onDataReturn is overridden, so a failed post is left to ResultCallBack's default handling
     * and the listener is not called; on a reply the listener learns whether
     * NetworkManager.isSucess accepted it.
     */
    private void bleStartUseCarNotice(Order order, final String isSucess, final OnBleOperatorStartUseCarNoticeListener onBleOperatorStartUseCarNoticeListener) {
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        BleStartUseCarNoticeRequest bleStartUseCarNoticeRequest = new BleStartUseCarNoticeRequest();
        bleStartUseCarNoticeRequest.setPhone(userInfo.getPhone());
        bleStartUseCarNoticeRequest.setUserId(userInfo.getUserId());
        bleStartUseCarNoticeRequest.setOrderID(order.getOrderID());
        bleStartUseCarNoticeRequest.setAuthCode(order.getAuthCode());
        bleStartUseCarNoticeRequest.setDevID(order.getDevID());
        bleStartUseCarNoticeRequest.setSuccess(isSucess);
        bleStartUseCarNoticeRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        bleStartUseCarNoticeRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        NetworkManager.instance().doPost(bleStartUseCarNoticeRequest, UrlConstants.BLE_START_USE_CAR_NOTICE_URL, BleStartUseCarNoticeResponse.class, new ResultCallBack<BleStartUseCarNoticeResponse>() {
            @Override
            public void onDataReturn(BleStartUseCarNoticeResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (onBleOperatorStartUseCarNoticeListener != null) {
                        onBleOperatorStartUseCarNoticeListener.onBleOperatorStartUseCarResult(true);
                    }
                } else {
                    onBleOperatorStartUseCarNoticeListener.onBleOperatorStartUseCarResult(false);
                }
            }
        });
    }

    /**
     * Posts the return notice for OrderManager's current order, read at call time. The listener
     * receives the response data with the server's verdict, or null and false when the post
     * errors; a timeout also shows a notice-timeout toast.
     */
    private void bleReturnCarNotice(final String isSucess, final OnBleOperatorReturnNoticeListener onBleOperatorNoticeListener) {
        Order order = OrderManager.instance().getOrder();
        UserInfo userInfo = UserDataManager.instance().getUserInfo();
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();
        BleReturnCarNoticeRequest bleReturnCarNoticeRequest = new BleReturnCarNoticeRequest();
        bleReturnCarNoticeRequest.setPhone(userInfo.getPhone());
        bleReturnCarNoticeRequest.setUserId(userInfo.getUserId());
        bleReturnCarNoticeRequest.setOrderID(order.getOrderID());
        bleReturnCarNoticeRequest.setAuthCode(order.getAuthCode());
        bleReturnCarNoticeRequest.setDeviceNum(order.getDevID());
        bleReturnCarNoticeRequest.setSuccess(isSucess);
        bleReturnCarNoticeRequest.setLatitude(String.valueOf(lastLocation.getLastLat()));
        bleReturnCarNoticeRequest.setLongitude(String.valueOf(lastLocation.getLastLon()));
        NetworkManager.instance().doPost(bleReturnCarNoticeRequest, UrlConstants.BLE_RETURN_CAR_NOTICE_URL, BleReturnCarNoticeResponse.class, new ResultCallBack<BleReturnCarNoticeResponse>() {
            @Override
            public void onDataReturn(BleReturnCarNoticeResponse response) {
                if (NetworkManager.instance().isSucess(response)) {
                    if (onBleOperatorNoticeListener != null) {
                        onBleOperatorNoticeListener.onBleOperatorReturnCarResult(response.getData(), true);
                    }
                } else {
                    onBleOperatorNoticeListener.onBleOperatorReturnCarResult(response.getData(), false);
                }
            }

            @Override
            public void onError(VolleyError volleyError, String error) {
                super.onError(volleyError, error);
                onBleOperatorNoticeListener.onBleOperatorReturnCarResult(null, false);
                if (volleyError instanceof TimeoutError) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.bluetooth_return_car_notice_time_out_error));
                }
            }
        });
    }

    /**
     * Bridge from the authorization calls to the Bluetooth dispatchers: true means the server
     * granted the operation and the command may be sent.
     */
    public interface OnBleAuthResultListener {
        void onBleAuthResult(boolean isSucessed);
    }

    /**
     * Result of a start-use notice post: true when the server accepted it. The callers in this
     * class pass empty implementations.
     */
    public interface OnBleOperatorStartUseCarNoticeListener {
        void onBleOperatorStartUseCarResult(boolean isSucessed);

    }

    /**
     * Result of a return notice post, carrying the server's return details, which are null when
     * the post itself failed.
     */
    public interface OnBleOperatorReturnNoticeListener {
        void onBleOperatorReturnCarResult(ReturnCarInfo returnCarInfo, boolean isSucessed);
    }

    /**
     * Return-car callbacks. Bluetooth path: onAuthStart, onAuthResult, then on command success
     * onRequestStart, onRequestSucessed and onReturnCarByBluetooth. Server path: onStartReturnCar,
     * then onReturnCarSucessed for any reply, onReturnCarFaild on a non-timeout error, or
     * onTimeOutChekerReqequestError when the follow-up check fails.
     */
    public interface OnReturnCarListener {
        void onStartReturnCar();

        /**
         * 蓝牙还车成功后回调还车信息
         */
        void onReturnCarByBluetooth(ReturnCarInfo returnCarInfo);

        void onRequestSucessed();

        void onReturnCarSucessed(ReturnCarResponse response);

        void onRequestStart();

        void onReturnCarFaild();

        void onTimeOutChekerReqequestError();

        void onAuthResult(BleAuthReturnCarResponse bleAuthReturnCarResponse);

        void onAuthStart();
    }

    /**
     * Locate-car callbacks: Bluetooth attempts report onStartFindCarByBluetooth and then
     * onFindCarByBluetoothResult, and server requests report onStartFindCar and then
     * onFindCarSucessed or onFindCarFaild.
     */
    public interface OnFindCarListener {
        void onStartFindCarByBluetooth();

        void onFindCarByBluetoothResult(boolean result);

        void onRequestSucessed();

        void onStartFindCar();

        void onFindCarSucessed(FindCarResponse response);

        void onFindCarFaild();
    }

    /**
     * Lock callbacks in the same pattern as OnFindCarListener: Bluetooth start and result, then
     * server start and outcome when the server path runs.
     */
    public interface OnLockCarListener {
        void onStartLockCarByBluetooth();

        void onLockCarByBluetoothResult(boolean result);

        void onRequestSucessed();

        void onStartLockCar();

        void onLockCarSucessed(CloseDoorResponse response);

        void onLockCarFaild();
    }

    /**
     * Unlock callbacks in the same pattern as the lock listener; onUnLockCarSucessed receives the
     * door-open response.
     */
    public interface OnUnLockCarListener {
        void onStartUnLockCarByBluetooth();

        void onUnLockCarByBluetoothResult(boolean result);

        void onRequestSucessed();

        void onStartUnLockCar();

        void onUnLockCarSucessed(OpenCarDoorResponse response);

        void onUnLockCarFaild();
    }
}
