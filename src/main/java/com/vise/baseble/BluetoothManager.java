/*
 * Runs Bluetooth control of the car tied to the current order, such as opening or closing doors,
 * starting use, returning it and flashing lights, along two paths. Orders flagged isCCarDevice go
 * through ViseBluetooth: scan, connect, find the GATT characteristics, then send through
 * BLESendManager, with replies decoded by ParseManager. Orders flagged isBCarDevice go through a
 * BLEPresenter, whose results come back as BLEEvent.ControlResponseBean on EventBus. One instance
 * built by init holds shared state that later callbacks read: bluetoothCarData,
 * currentOperatorType, the found device, the write characteristic and a queue of pending commands.
 * Results go out to the registered listener interfaces, and operation logs are turned into JSON,
 * uploaded, and cached in preferences when upload fails.
 */
package com.vise.baseble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.feezu.ble_control.BLEPresenter;
import cn.feezu.ble_control.event.BLEEvent;
import cn.feezu.ble_control.state.BLUETOOTH_ENABLE;
import cn.feezu.ble_control.state.BL_CONNECT_STATE;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.UmengEventStatisticsManager;
import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.BluetoothOperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadBlueLogsRequest;
import com.valvavo.ucarselfdrive.bean.response.UploadBluelogsResponse;
import com.valvavo.ucarselfdrive.manager.BluetoothStatusChangedListener;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;
import com.vise.baseble.bean.BluetoothCarData;
import com.vise.baseble.bean.CarRequireStatus;
import com.vise.baseble.bean.CommandBleDbBean;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.bean.ZisCarStatusBean;
import com.vise.baseble.bean.ZisGpsBean;
import com.vise.baseble.bean.ZisMileRangeBean;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.enmu.ControlCmd;
import com.vise.baseble.enmu.ControlOperatorType;
import com.vise.baseble.enmu.MsgSendType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.helper.ICallBackCmd;
import com.vise.baseble.helper.IParseResultCallback;
import com.vise.baseble.manager.BLESendManager;
import com.vise.baseble.manager.DeviceControlManager;
import com.vise.baseble.manager.ParseManager;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class BluetoothManager {

    /**
     * Stays null until init runs, so instance() and requestBluetooth, which calls instance(),
     * depend on init having been called first.
     */
    private static BluetoothManager instance;

    /**
     * Creates the instance only once. A later call with another activity is ignored, so mContext
     * keeps the first activity passed in.
     */
    public static void init(BaseActivity context) {
        if (instance == null) {
            instance = new BluetoothManager(context);
        }
    }


    public static BluetoothManager instance() {
        return instance;
    }


    /**
     * Set by the scan callback when an advertised device matches the order's sign. sendBle uses
     * null here to choose between scanning again and reconnecting to this device.
     */
    protected BluetoothLeDevice mDevice;

    /**
     * When true and an operation is pending, the STATE_ON broadcast resumes that operation and
     * then resets this flag to false, so a later toggle of the adapter does not repeat it.
     */
    private boolean isUserAllowedOpenMode = false;


    public boolean isUserAllowedOpenMode() {
        return isUserAllowedOpenMode;
    }

    public void setUserAllowedOpenMode(boolean userAllowedOpenMode) {
        isUserAllowedOpenMode = userAllowedOpenMode;
    }

    /**
     * Static, so it holds the activity passed to the first init. It is used for BLE support
     * checks, permission requests and preference reads and writes.
     */
    private static BaseActivity mContext;


    /**
     * Passed to BleUtil.enableBluetooth. The activity's result handling has to match this value to
     * see the user's answer.
     */
    public static final int BLUETOOTH_REQUEST_CODE = 111;

    /**
     * -1 means no operation is pending. requestBluetooth and sendCommend set it,
     * disConnectBluetooth sets it back to -1, and the scan, connect and result callbacks read it
     * to tag what they report.
     */
    private int currentOperatorType = -1;

    /**
     * Lets onBLEEvent map only the first error code of a request to a status callback.
     * requestBluetooth and sendCommend re-arm it by setting it to false.
     */
    private boolean hasHandlerBDeviceBleErrror = false;   //B车错误是否已处理过


    /**
     * Operator codes written into log records by makerUpBluetoothOperatorData. They are a separate
     * numbering from the ControlOperatorType values used for sending commands.
     */
    public static final int CAR_OPERATOR_LOOK_FOR_CAR = 0;   //寻车
    public static final int CAR_OPERATOR_HORNS_CAR = 1;      //鸣笛
    public static final int CAR_OPERATOR_START_USE_CAR = 2;  //启动用车
    public static final int CAR_OPERATOR_LOCK_CAR = 3;       //锁车
    public static final int CAR_OPERATOR_POWER_OFF = 4;      //断电
    public static final int CAR_OPERATOR_POWER_ON = 5;       //开启电源
    public static final int CAR_OPERATOR_RESET_DEFAUT = 6;   //清除故障码
    public static final int CAR_OPERATOR_OTHER = 7;          //其他状态的错误提示


    /**
     * Written as the strings "1" or "0" into the success field of each log record.
     */
    public static final int CAR_BLUETOOTH_OPERATOR_SUCESS = 1;
    public static final int CAR_BLUETOOTH_OPERATOR_FAILD = 0;

    /**
     * Holds the device sign (the order's MAC address), the password, the key and the device-kind
     * flags. requestBluetooth replaces it on each request, sendCommend fills it from the order
     * when sign or password is blank, and cleanBluetoothCarData blanks both.
     */
    private BluetoothCarData bluetoothCarData = new BluetoothCarData();


    private String TAG = "BLUETOOTH_";

    private OnBluetoothOperatorToDoCarListener onBluetoothOperatorToDoCarListener;
    private OnBluetoothStatusChangeListener onBluetoothStatusChangeListener;

    private OnBluetoothOperatorCarListener onBluetoothOperatorCarListener;

    private OnBluetoothOpenResultListener onBluetoothOpenResultListener;

    /**
     * In-memory logs keyed by order id. The size of each list sets the next operator order number,
     * and the whole map is written to preferences again on every insert.
     */
    private HashMap<String, ArrayList<BluetoothOperatorInfo>> bluetoothOperatorLogsMap = new HashMap<>();

    /**
     * Refreshed from BleUtil before most uses, because the adapter can change state between calls.
     */
    protected boolean isSupportBle = false;
    protected boolean isOpenBle;

    private int lastControlResult = -1;

    protected int requestControlPwdCount = 3;

    private String lastControlCmd;

    /**
     * Holds commands built for a device before any connection exists. After a connect succeeds,
     * mRunnable sends one item from it. sendBle(String, ...) clears it before sending directly.
     */
    private LinkedBlockingDeque<OrderCmd> unCompleteCmd = new LinkedBlockingDeque<>();

    /**
     * Connection object for B devices. connect creates it lazily, updateBluetoothPwd rebuilds it,
     * and disConnectBLE4B destroys it and sets the field to null.
     */
    private BLEPresenter blePresenter;

    /**
     * Caches BLE state, builds the scan callback, installs the adapter and bond listeners, then
     * subscribes to EventBus. The isRegistered guard matters because EventBus throws when the same
     * subscriber is registered twice.
     */
    private BluetoothManager(BaseActivity context) {
        mContext = context;
        initBlueTooth(context);
        setListener();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads support and enabled state before ViseBluetooth is initialised with the activity. The
     * scan callback is built here so that startScan never receives it still unset on API 18 and
     * above.
     */
    private void initBlueTooth(Activity context) {
        isSupportBle = BleUtil.isSupportBle(mContext);
        isOpenBle = BleUtil.isBleEnable(mContext);
        ViseBluetooth.getInstance().init(context);
        initPeriodScanCallBack();
    }

    /**
     * Wires two sources of events: adapter state and bond broadcasts, relayed by ListenerManager,
     * and the send callbacks of BLESendManager.
     */
    private void setListener() {

        ListenerManager.instance().setBluetoothStatusChangedListener(new BluetoothStatusChangedListener() {
            @Override
            public void onstatusChanged(int status) {

                // Adapter changes matter only while the order is booked or in use, not
                // isOrderInHandlerUnderLine, and Bluetooth is enabled for it. The value -1 asks
                // OrderManager about no particular operation.
                if ((OrderManager.instance().isOrderInBookedSucess() || OrderManager.instance().isOrderInUsing()) && !OrderManager.instance().isOrderInHandlerUnderLine()) {
                    if (BluetoothManager.instance().isSupportBluetoothOperator(-1)) {
                        switch (status) {
                            case BluetoothAdapter.STATE_TURNING_ON:
                                if (onBluetoothStatusChangeListener != null) {
                                    onBluetoothStatusChangeListener.onstatusChanged(BluetoothAdapter.STATE_TURNING_ON);
                                }
                                break;
                            case BluetoothAdapter.STATE_ON:

                                // Re-reads both flags, because the values cached earlier may have
                                // been taken while the adapter was off.
                                isSupportBle = BleUtil.isSupportBle(mContext);
                                isOpenBle = BleUtil.isBleEnable(mContext);


                                if (onBluetoothStatusChangeListener != null) {
                                    onBluetoothStatusChangeListener.onstatusChanged(BluetoothAdapter.STATE_ON);
                                }


                                // Resumes the operation that was waiting for the adapter. A C
                                // device scans again, and its command, queued earlier by
                                // requestBluetooth, is sent after the connect. A B device sends
                                // again through sendCommend.
                                if (isUserAllowedOpenMode() && (-1 != currentOperatorType)) {

                                    if (OrderManager.instance().getOrder().isCCarDevice()) {
                                        scanBluetooth();
                                        isUserAllowedOpenMode = false;
                                    }

                                    if (OrderManager.instance().getOrder().isBCarDevice()) {
                                        sendCommend(currentOperatorType);
                                        isUserAllowedOpenMode = false;
                                    }
                                }

                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                if (onBluetoothStatusChangeListener != null) {
                                    onBluetoothStatusChangeListener.onstatusChanged(BluetoothAdapter.STATE_TURNING_OFF);
                                }
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                // Tears down whichever stack OrderManager reports as in use, which
                                // also clears the sign and password, before telling the listener
                                // the adapter is off.
                                disConnectBluetooth(OrderManager.instance().getBleType());
                                if (onBluetoothStatusChangeListener != null) {
                                    onBluetoothStatusChangeListener.onstatusChanged(BluetoothAdapter.STATE_OFF);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onActitonReceived(Intent intent) {
                // Only a BOND_BONDED change matters, and only for a B device order, where it is
                // reported as a connect success. The BOND_BONDING and BOND_NONE states are
                // ignored.
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDING:
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            if (OrderManager.instance().getOrder() != null) {
                                if (OrderManager.instance().getOrder().isBCarDevice()) {
                                    if (onBluetoothStatusChangeListener != null) {
                                        onBluetoothStatusChangeListener.onConnectSucess();
                                    }
                                }
                            }
                            break;
                        case BluetoothDevice.BOND_NONE:
                            break;
                    }
                }
            }
        });

        BLESendManager.getInstance().setCallBackCmd(new ICallBackCmd() {
            @Override
            public void onStartSend() {
            }


            @Override
            public void onNormalCmdSendEnd() {
            }

            @Override
            public void onTimeOut(OrderCmd orderCmd, int controlCmd) {
            }
        });
    }

    /**
     * 开门、关门、鸣笛、启动用车、还车
     *
     * @param operatorType 操作类型   {@link com.vise.baseble.enmu.ControlOperatorType }
     */
    public void requestBluetooth(final int operatorType) {

        // Records the operation so that later asynchronous callbacks can report against it, and
        // re-arms the one-time report of a B device error.
        currentOperatorType = operatorType;
        hasHandlerBDeviceBleErrror = false;

        Order order = OrderManager.instance().getOrder();

        // Falls back to the current B order when there is no main order. If both are null, nothing
        // happens, but currentOperatorType still holds the new value.
        if (order == null) {
            order = OrderManager.instance().getCurrentBOrder();
        }

        // Proceeds only for orders that are booking, booked, in use or B paired. For any other
        // state the request is dropped silently.
        if (order != null && (OrderManager.instance().isOrderInBooking(order) || OrderManager.instance().isOrderInBookedSucess(order) || OrderManager.instance().isOrderInUsing(order) || OrderManager.instance().isBOrderCarPaird(order))) {
            // Replaces the previous car data entirely, so a blank sign or password left by an
            // earlier clean does not carry over.
            bluetoothCarData = new BluetoothCarData(order.getMacAddress(), order.getBpwd());
            if (order.isBCarDevice()) {
                bluetoothCarData.setBCarDevice(true);
                bluetoothCarData.setKey(order.getSecurityCode());
            }
            if (order.isCCarDevice()) {
                bluetoothCarData.setCCarDevice(true);
                // For a C device, the command is built now and queued until a connection exists.
                // The helper runs twice and only the second object is queued. For example,
                // COMMEND_START_USE_CAR queues CONTROL_OPEN_DOOR_POWER. An unmapped type returns
                // null, and nothing is queued.
                if (getOrderCmdForCDeviceByOperatorType(bluetoothCarData, operatorType) != null) {
                    unCompleteCmd.offer(getOrderCmdForCDeviceByOperatorType(bluetoothCarData, operatorType));
                }
            }
            // instance() is this same object, since it was created by init.
            instance().requestBluetoothByCar(operatorType, bluetoothCarData);
        }
    }


    /**
     * 请求蓝牙相关操作, 开门、关门、鸣笛、启动用车、还车 等操作
     *
     * @param bluetoothCarData 蓝牙设备信息
     * @param operatorType     操作类型   {@link com.vise.baseble.enmu.ControlOperatorType }
     */
    public void requestBluetoothByCar(final int operatorType, final BluetoothCarData bluetoothCarData) {

        // For a B device, the operation is mapped to a control type for BLEPresenter.openBle:
        // start use and open door give 1, return car and close door give 2, double light gives 3.
        // Any other operation type calls nothing.
        if (bluetoothCarData.isBCarDevice()) {
            isSupportBle = BleUtil.isSupportBle(mContext);
            if (ControlOperatorType.COMMEND_START_USE_CAR == operatorType) {
                connect(bluetoothCarData, 1);
            }
            if (ControlOperatorType.COMMEND_RETURN_CAR == operatorType) {
                connect(bluetoothCarData, 2);
            }
            if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType) {
                connect(bluetoothCarData, 3);
            }

            if (ControlOperatorType.COMMEND_OPEN_DOOR == operatorType) {
                connect(bluetoothCarData, 1);
            }
            if (ControlOperatorType.COMMEND_CLOSE_DOOR == operatorType) {
                connect(bluetoothCarData, 2);
            }
        }

        // For a C device, an adapter that is off triggers the enable prompt. The STATE_ON listener
        // scans later, but only if isUserAllowedOpenMode is true. Otherwise the scan starts now,
        // and a match leads to connect, then to the queued command.
        if (bluetoothCarData.isCCarDevice()) {
            isSupportBle = BleUtil.isSupportBle(mContext);

            if (!BleUtil.isBleEnable(mContext)) {
                openBluetooth();
            } else {
                scanBluetooth();
            }
        }
    }


    /**
     * A blank password, or one equal to the stored password, is ignored. For a B device with a
     * live presenter, the presenter is rebuilt with the new password. In every other case the
     * password is only stored and used on the next connect or send.
     */
    public void updateBluetoothPwd(String pwd) {
        if (bluetoothCarData != null) {

            if (Utils.isEmpty(pwd)) {
                return;
            }

            if (pwd.equals(bluetoothCarData.getBluetoothPwd())) {
                return;
            }

            if (OrderManager.instance().getOrder() != null) {
                if (OrderManager.instance().getOrder().isBCarDevice()) {
                    if (blePresenter != null && !pwd.equals(bluetoothCarData.getBluetoothPwd())) {
                        bluetoothCarData.setBluetoothPwd(pwd);
                        createInstance(bluetoothCarData);
                    }
                }
            }

            bluetoothCarData.setBluetoothPwd(pwd);
        }
    }


    /**
     * Builds one log record from the order and the outcome. The operator order number is the count
     * of cached records for the order plus one. The distance is appended after a dash, so a
     * message "ok" with a distance of 35 becomes "ok-35". The order must be non-null.
     */
    public BluetoothOperatorInfo makerUpBluetoothOperatorData(Order order, boolean isSucess, int controlType, String message) {
        BluetoothOperatorInfo bluetoothOperatorInfo = new BluetoothOperatorInfo();
        bluetoothOperatorInfo.setOrderId(order.getOrderID());
        bluetoothOperatorInfo.setOperatorOrder(getOperatorOrder(order.getOrderID()));
        int distance = AMapUtil.getDistanceFromCurrentLocation(order.getLatLng());
        bluetoothOperatorInfo.setReturnMessage(message + "-" + distance);
        bluetoothOperatorInfo.setDevID(order.getDevID());
        bluetoothOperatorInfo.setOperatorTime(String.valueOf(System.currentTimeMillis()));
        bluetoothOperatorInfo.setOperatorSucess(String.valueOf(isSucess ? CAR_BLUETOOTH_OPERATOR_SUCESS : CAR_BLUETOOTH_OPERATOR_FAILD));
        LastLocation lastLocation = LocationAndMapManager.instance().getLastLocation();

        if (lastLocation != null) {
            bluetoothOperatorInfo.setPersionLat(String.valueOf(lastLocation.getLastLat()));
            bluetoothOperatorInfo.setPersionLon(String.valueOf(lastLocation.getLastLon()));
        }

        // Copies the matching constant as a string. A controlType outside 0 to 7 leaves the
        // operator type unset.
        switch (controlType) {
            case CAR_OPERATOR_LOOK_FOR_CAR:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_LOOK_FOR_CAR));
                break;
            case CAR_OPERATOR_HORNS_CAR:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_HORNS_CAR));
                break;
            case CAR_OPERATOR_START_USE_CAR:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_START_USE_CAR));
                break;
            case CAR_OPERATOR_LOCK_CAR:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_LOCK_CAR));
                break;
            case CAR_OPERATOR_POWER_OFF:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_POWER_OFF));
                break;
            case CAR_OPERATOR_POWER_ON:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_POWER_ON));
                break;
            case CAR_OPERATOR_RESET_DEFAUT:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_RESET_DEFAUT));
                break;
            case CAR_OPERATOR_OTHER:
                bluetoothOperatorInfo.setOperatorType(String.valueOf(CAR_OPERATOR_OTHER));
                break;
        }
        return bluetoothOperatorInfo;
    }

    /**
     * Counts only records already inserted into the map for this order. Two cached records give 3,
     * and an unknown order id or an empty map gives 1.
     */
    public int getOperatorOrder(String orderId) {

        if (bluetoothOperatorLogsMap != null && !bluetoothOperatorLogsMap.isEmpty()) {
            if (bluetoothOperatorLogsMap.containsKey(orderId)) {
                ArrayList<BluetoothOperatorInfo> operatorInfos = bluetoothOperatorLogsMap.get(orderId);
                if (operatorInfos != null) {
                    return operatorInfos.size() + 1;
                }
            }
        }
        return 1;
    }


    public static final String BLE_OPE_FAILD_FIND_CAR = "-901";  //寻车指令操作失败
    public static final String BLE_OPE_FAILD_LOCK_CAR = "-902";  //锁车指令操作失败
    public static final String BLE_OPE_FAILD_OPEN_CAR = "-903";  //开锁指令操作失败

    /**
     * With the sign and password blank, hasBluetoothDeviceInfo returns false, so the next
     * sendCommend reloads them from the order. The key and the device-kind flags are kept.
     */
    public void cleanBluetoothCarData() {

        if (bluetoothCarData != null) {
            bluetoothCarData.setBluetoothSign("");
            bluetoothCarData.setBluetoothPwd("");
        }
    }


    /**
     * The coarse location permission is requested before enabling, because Android requires
     * location access for BLE scans. On denial nothing further happens and no listener is told.
     */
    private void openBluetooth() {

        if (!PermissionsChecker.instance().hasCoarseLocation(mContext)) {

            PermissionsChecker.instance().requestCoarseLocation(mContext, new PermissionsResult() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    openBle();
                }

                @Override
                public void onDenied(String permission) {
                    super.onDenied(permission);
                }
            }, true);
        } else {
            openBle();
        }
    }


    /**
     * 扫描回调
     */
    private PeriodScanCallback periodScanCallback;

    /**
     * Built at most once, and only on API 18 and above. On older systems the field stays null.
     */
    private void initPeriodScanCallBack() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && periodScanCallback == null) {
            periodScanCallback = new PeriodScanCallback() {
                @Override
                public void scanTimeout() {
                    // Reports the timeout against the pending operation, so the UI can tell which
                    // action failed.
                    if (null != onBluetoothStatusChangeListener) {
                        onBluetoothStatusChangeListener.onScanTimeOut(currentOperatorType);
                    }
                    LogUtils.i(TAG, "BLE scan timeout!");
                }

                @Override
                public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {

                    LogUtils.i(TAG, "Device info = " + bluetoothLeDevice.toString() + "name = " + bluetoothLeDevice.getName());

                    // Devices are ignored until both sign and password are known, because a match
                    // without a password could not send a command.
                    if (!hasBluetoothDeviceInfo()) {
                        LogUtils.i(TAG, "hasBluetoothDeviceInfo name = " + bluetoothCarData.getBluetoothSign());
                        return;
                    }

                    String deviceSign = bluetoothCarData.getBluetoothSign();
                    String bluetoothLeDeviceName = bluetoothLeDevice.getName();
                    boolean hasFoundCarBluetooth = false;
                    // A device that has a name must equal the sign exactly. A device without a
                    // name matches when its raw scan record, turned into a string, contains the
                    // sign. A missing scan record means no match.
                    if (Utils.isEmpty(bluetoothLeDeviceName)) {

                        byte[] scanRecord = bluetoothLeDevice.getScanRecord();
                        if (scanRecord != null) {
                            bluetoothLeDeviceName = BleUtil.bytesToString(scanRecord);
                            hasFoundCarBluetooth = bluetoothLeDeviceName.contains(deviceSign);
                        }
                    } else {
                        hasFoundCarBluetooth = deviceSign.equals(bluetoothLeDeviceName);
                    }

                    LogUtils.i(TAG, "name = " + deviceSign + " deviceName = " + bluetoothLeDeviceName);

                    if (bluetoothLeDevice != null) {
                        // Scanning stops before the device is stored and the connect starts, so
                        // later scan results cannot trigger a second connect.
                        if (hasFoundCarBluetooth) {
                            if (null != onBluetoothStatusChangeListener) {
                                onBluetoothStatusChangeListener.onDeviceHasFound();
                            }
                            LogUtils.i(TAG, "BLE has found");
                            stopScan();
                            mDevice = bluetoothLeDevice;
                            if (null != onBluetoothStatusChangeListener) {
                                onBluetoothStatusChangeListener.onStartConnect();
                            }
                            startConnect();
                        }
                    }

                }
            };
        }
    }

    /**
     * True only when the car data exists and has both a non-empty sign and a non-empty password.
     */
    private boolean hasBluetoothDeviceInfo() {
        return bluetoothCarData != null && !Utils.isEmpty(bluetoothCarData.getBluetoothSign()) && !Utils.isEmpty(bluetoothCarData.getBluetoothPwd());
    }


    /**
     * 发送蓝牙控制指令
     *
     * @param operatorType 控制类型  开关门、启动、还车等    c车、b车 均适用此控制类型
     */
    public void sendCommend(int operatorType) {

        // Resets the same per-request state that requestBluetooth sets, so callbacks report
        // against this operation.
        currentOperatorType = operatorType;
        hasHandlerBDeviceBleErrror = false;

        // Missing details are loaded from the main order. If its MAC address or password is blank,
        // the method returns without sending anything and without calling any listener. The flags
        // are only ever set to true here, never to false.
        if (!hasBluetoothDeviceInfo() && OrderManager.instance().getOrder() != null) {

            final String macAddress = OrderManager.instance().getOrder().getMacAddress();
            final String bpwd = OrderManager.instance().getOrder().getBpwd();
            final String key = OrderManager.instance().getOrder().getSecurityCode();
            boolean bCarDevice = OrderManager.instance().getOrder().isBCarDevice();
            boolean cCarDevice = OrderManager.instance().getOrder().isCCarDevice();

            if (Utils.isEmpty(macAddress) || Utils.isEmpty(bpwd)) {
                return;
            }

            bluetoothCarData.setBluetoothSign(macAddress);
            bluetoothCarData.setBluetoothPwd(bpwd);

            if (bCarDevice) {
                bluetoothCarData.setBCarDevice(true);
                bluetoothCarData.setKey(key);
            }

            if (cCarDevice) {
                bluetoothCarData.setCCarDevice(true);
            }
        }

        // For door and car operations, a C device sends the control command directly and a B
        // device goes through connect. The control types are 1 for start and open, 2 for close, 8
        // for return and 3 for double light.
        boolean isBCarDevice = bluetoothCarData.isBCarDevice();
        boolean isCCarDevice = bluetoothCarData.isCCarDevice();
        String blePassword = bluetoothCarData.getBluetoothPwd();
        String mac = bluetoothCarData.getBluetoothSign();

        LogUtils.i(TAG, "send commend mac = " + mac);

        // A C device sends CONTROL_OPEN_DOOR here. parseControlResult still reports onStartUseCar,
        // because currentOperatorType is COMMEND_START_USE_CAR.
        if (ControlOperatorType.COMMEND_START_USE_CAR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                connect(bluetoothCarData, 1);
            }
        }

        if (ControlOperatorType.COMMEND_OPEN_DOOR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                connect(bluetoothCarData, 1);
            }
        }

        if (ControlOperatorType.COMMEND_CLOSE_DOOR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                connect(bluetoothCarData, 2);
            }
        }


        // A C device sends CONTROL_CLOSE_DOOR. On a success reply, parseControlResult calls
        // onReturnCar because of currentOperatorType.
        if (ControlOperatorType.COMMEND_RETURN_CAR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                connect(bluetoothCarData, 8);
            }
        }


        if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType) {
            // Records a statistics event before sending the double light command.
            UmengEventStatisticsManager.instance().onEvent("0000904");
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                connect(bluetoothCarData, 3);
            }
        }


        // Query operations ignore the device kind and always take the ViseBluetooth path. The
        // MsgSendType alone picks the builder in initOrderCmd.
        if (ControlOperatorType.COMMEND_GET_GPS == operatorType) {
            sendBle(MsgSendType.MSG_GPS);
        }

        if (ControlOperatorType.COMMEND_GET_STATUS == operatorType) {
            sendBle(MsgSendType.MSG_STATE);
        }

        if (ControlOperatorType.COMMEND_GET_CAR_INFO == operatorType) {
            sendBle(MsgSendType.MSG_CAR);
        }
    }

    /**
     * With the adapter off, this only asks to enable it, and the STATE_ON listener may resume the
     * operation later. An existing presenter is reused as it is. Only createInstance, reached here
     * or through updateBluetoothPwd, builds one from new data.
     */
    public void connect(BluetoothCarData bluetoothCarData, int controlType) {
        if (!BleUtil.isBleEnable(mContext)) {
            openBluetooth();
        } else {

            if (bluetoothCarData != null) {
                LogUtils.i(TAG, "mac : " + bluetoothCarData.getBluetoothSign());
                LogUtils.i(TAG, "deviceVersion : " + BluetoothCarData.getDeviceVersion());
                LogUtils.i(TAG, "isClient : " + BluetoothCarData.isClient());
            }

            if (blePresenter == null) {
                LogUtils.i(TAG, "instance is null");
                createInstance(bluetoothCarData);
            }
            blePresenter.setHasSendFinishEvent();
            LogUtils.i(TAG, "openBle");
            blePresenter.openBle(controlType);
        }
    }


    /**
     * Built with the no-argument constructor, so it runs posted work on the Looper of the thread
     * that created this object. It is used only for the delayed sends and the teardown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Any old presenter is destroyed before the new one is created. The presenter gets the scan
     * timeout of 5000 ms and the overall timeout of 16000 ms before init is called.
     */
    private void createInstance(BluetoothCarData bluetoothCarData) {
        LogUtils.i(TAG, "createInstance");
        if (blePresenter != null) {
            LogUtils.i(TAG, "createInstance destory instance");
            blePresenter.destroy();
            blePresenter = null;
        }
        blePresenter = BLEPresenter.getInstance(BluetoothCarData.isClient(), BluetoothCarData.getDeviceVersion(), bluetoothCarData.getBluetoothSign(), bluetoothCarData.getBluetoothPwd(), bluetoothCarData.getKey(), mContext);
        blePresenter.setScanTimeout(5000L);
        blePresenter.setTimeout(16000L);
        blePresenter.init();

    }

    /**
     * @param bleType -1: 无蓝牙, 2: C车蓝牙(ViseBluetooth), 1: B车蓝牙(BLEPresenter)
     */
    public void disConnectBluetooth(int bleType) {


        // Clears the pending operation even for -1. Type 2 disconnects ViseBluetooth, type 1
        // schedules the presenter teardown, and any type other than -1 also blanks the sign and
        // password.
        currentOperatorType = -1;

        if (-1 != bleType) {
            if (bleType == 2) {
                disConnect();
            } else if (bleType == 1) {
                disConnectBLE4B();
            }
            cleanBluetoothCarData();
        }
    }


    /**
     * Notifies the listener first. After 5000 ms without a match, the callback's scanTimeout
     * fires.
     */
    private void startScan() {
        if (null != onBluetoothStatusChangeListener) {
            onBluetoothStatusChangeListener.onStartScan();
        }
        ViseBluetooth.getInstance()//
                .setScanTimeout(5000)//
                .startScan(periodScanCallback);//
    }


    /**
     * Passes the same callback object that startScan registered, so the scan that matches it is
     * the one stopped.
     */
    private void stopScan() {
        ViseBluetooth.getInstance().stopScan(periodScanCallback);
    }


    /**
     * On success, this finds the write and notify characteristics. When a write characteristic is
     * known, it reports success and sends one queued command 300 ms later through mHandler.
     * Otherwise it reports onNoServiceFound for the pending operation.
     */
    private IConnectCallback connectCallback = new IConnectCallback() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status) {
            LogUtils.i(TAG, "Connect Success!");
            if (gatt != null) {
                LogUtils.i(TAG, "initGattServices");

                initGattServices(gatt.getServices());
            }
            if (mBluetoothGattCharacteristic != null) {
                if (onBluetoothStatusChangeListener != null) {
                    onBluetoothStatusChangeListener.onConnectSucess();
                }
                mHandler.postDelayed(mRunnable, 300);
            } else {
                if (onBluetoothStatusChangeListener != null) {
                    onBluetoothStatusChangeListener.onNoServiceFound(currentOperatorType);
                }
            }
        }

        @Override
        public void onConnectFailure(BleException exception) {

            if (onBluetoothStatusChangeListener != null) {
                onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
            }
            LogUtils.i(TAG, "Connect Failure!");
            LogUtils.i(TAG, "Connect Exception = " + exception.toString());
        }

        @Override
        public void onDisconnect() {
            if (onBluetoothStatusChangeListener != null) {
                onBluetoothStatusChangeListener.onDeviceHasDisconnect(currentOperatorType);
            }
            LogUtils.i(TAG, "Disconnect!");
        }
    };


    /**
     * Does nothing when no device was found or ViseBluetooth is already connected. With the
     * adapter off, it asks to enable it instead of connecting.
     */
    private void startConnect() {

        if (mDevice != null) {

            if (!ViseBluetooth.getInstance().isConnected()) {

                if (BleUtil.isBleEnable(mContext)) {
                    LogUtils.i(TAG, "开始连接");
                    ViseBluetooth.getInstance().connect(mDevice, false, connectCallback);
                } else {
                    LogUtils.i(TAG, "打开蓝牙");
                    openBluetooth();
                }
            }
        }
    }


    /**
     * Closes the ViseBluetooth connection.
     */
    private void disConnect() {
        if (ViseBluetooth.getInstance() != null) {
            LogUtils.i(TAG, "关闭连接");
            ViseBluetooth.getInstance().disconnect();
        }
    }


    /**
     * The teardown runs 1500 ms later on mHandler. It cancels the connection, destroys the
     * presenter and sets the field to null, so the next connect creates a new presenter.
     */
    private void disConnectBLE4B() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blePresenter != null) {
                    blePresenter.cancelConnect();
                    blePresenter.destroy();
                    blePresenter = null;
                }
            }
        }, 1500);


    }

    /**
     * Asks the system to enable Bluetooth when it is off. The user's answer arrives in the
     * activity, and the adapter broadcast drives what happens next.
     */
    private void openBle() {
        isSupportBle = BleUtil.isSupportBle(mContext);
        LogUtils.i(TAG, "isSupportBle = " + isSupportBle);

        if (isSupportBle) {
            isOpenBle = BleUtil.isBleEnable(mContext);
            if (!isOpenBle) {
                BleUtil.enableBluetooth(mContext, BLUETOOTH_REQUEST_CODE);
            }
        }
    }

    /**
     * 关闭蓝牙，恢复初始状态
     */
    private void cleanBluetooth() {
        // Turns the adapter off only if it was off at the last check. It then resets the send and
        // parse managers and clears the ViseBluetooth state.
        if (!isOpenBle) BleUtil.disableBluetooth(mContext);
        reSetBleManager();
        reSetParseManager();
        clearBle();
    }

    private void clearBle() {
        if (isSupportBle) {
            ViseBluetooth.getInstance().clear();
        }
    }

    /**
     * Compared as substrings of the lowercase part of a UUID string before its first dash. For
     * example, "0000ffe5-..." gives the part "0000ffe5", which contains "ffe5".
     */
    public static final String writeServiceUUID = "ffe5";
    public static final String writeCharacteristicUUID = "ffe9";
    public static final String readServiceUUID = "ffe0";
    public static final String readCharacteristicUUID = "ffe4";


    /**
     * Each notification payload goes to ParseManager. onDataParserCompleted is called after parse
     * returns, so ViseBluetooth can deliver the next payload whatever the parser did.
     */
    private ICharacteristicCallback bleCallback = new ICharacteristicCallback() {
        @Override
        public void onSuccess(byte[] characteristic) {

            ParseManager.getInstance().parse(characteristic, new IParseResultCallback() {
                @Override
                public void onSendNormalCmd(int serial) {
                    LogUtils.i(TAG, "发送6001");
                    if (mBluetoothGattCharacteristic != null) {
                        // Builds the reply with an empty command and password and the normal flag
                        // set. It is sent only when a write characteristic is known.
                        OrderCmd orderCmd = setOrderCmd("", "", true, MsgSendType.MSG_NORMAL, DeviceControlManager.getInstance().getNormalCmd(serial));
                        BLESendManager.getInstance().send(orderCmd);
                    }
                }

                @Override
                public void onCancleRepeatSend() {
                    LogUtils.i(TAG, "取消重复发送");
                    BLESendManager.getInstance().cancleRepeat();
                }

                @Override
                public void parseEnd(CommandBleDbBean cmd, String sendCode, int controlResultCode) {

                    LogUtils.i(TAG, "回复指令解析成功");
                    // The reply arrived, so the send timeout is cancelled before the decoded
                    // result is acted on.
                    BLESendManager.getInstance().cancleTimeOut();
                    saveData(cmd, sendCode, controlResultCode);
                }
            });
            ViseBluetooth.getInstance().onDataParserCompleted();
        }

        @Override
        public void onFailure(BleException exception) {
            if (exception != null) {
                LogUtils.i(TAG, "notify fail:" + exception.getDescription());
            }
        }
    };

    /**
     * The write characteristic, which is also handed to BLESendManager. The connect success path
     * and mRunnable send only when it is set.
     */
    public BluetoothGattCharacteristic mBluetoothGattCharacteristic;

    /**
     * Walks the services and, in each matching service, keeps the write characteristic and enables
     * notifications on the read characteristic with bleCallback. The read and write flags reset
     * for each service, so the loop stops early only when a single service provided both.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initGattServices(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService gattService : gattServices) {
            String uuid = gattService.getUuid().toString();
            boolean write = false;
            boolean read = false;

            if (!StringUtils.isEmpty(uuid) && uuid.substring(0, uuid.indexOf("-")).toLowerCase().contains(writeServiceUUID) || uuid.substring(0, uuid.indexOf("-")).toLowerCase().contains(readServiceUUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                    if (StringUtils.isEmpty(gattCharacteristic.getUuid().toString())) {
                        continue;
                    }
                    if (gattCharacteristic.getUuid().toString().substring(0, uuid.indexOf("-")).toLowerCase().contains(writeCharacteristicUUID)) {
                        LogUtils.i(TAG, "匹配成功");
                        mBluetoothGattCharacteristic = gattCharacteristic;
                        BLESendManager.getInstance().setBluetoothGattCharacteristic(gattCharacteristic);
                        write = true;
                    }

                    if (gattCharacteristic.getUuid().toString().substring(0, uuid.indexOf("-")).toLowerCase().contains(readCharacteristicUUID)) {
                        ViseBluetooth.getInstance().enableCharacteristicNotification(gattCharacteristic, bleCallback, false);
                        read = true;
                    }
                }
            }

            if (read && write) {
                break;
            }
        }
    }

    /**
     * Sends again by the text, password and type stored in the command, so a fresh command is
     * built.
     */
    private synchronized void sendBle(OrderCmd orderCmd) {
        sendBle(orderCmd.getCmdS(), orderCmd.getPwd(), orderCmd.getType());
    }

    /**
     * Sends only the head of the queue, and only when a write characteristic is known. Otherwise
     * the command stays queued.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!unCompleteCmd.isEmpty()) {
                if (mBluetoothGattCharacteristic != null) {
                    LogUtils.i(TAG, "unCompleteCmd.poll()___size:" + unCompleteCmd.size());
                    BLESendManager.getInstance().send(unCompleteCmd.poll());
                }
            }
        }
    };

    /**
     * Changes the OrderCmd passed in and returns that same object.
     */
    private OrderCmd setOrderCmd(String cmd, String pwd, boolean isNormalCmd, MsgSendType type, OrderCmd orderCmd) {
        orderCmd.setType(type);
        orderCmd.setPwd(pwd);
        orderCmd.setCmdS(cmd);
        orderCmd.setNormalCode(isNormalCmd);
        return orderCmd;
    }


    /**
     * 蓝牙连接状态
     */
    public boolean isBluetoothConnect() {
        // The device kind comes from the main order or the current B order, and C is checked
        // first. C asks ViseBluetooth, B asks the presenter's state, and anything else returns
        // false.
        boolean isConnect = false;

        if ((OrderManager.instance().getOrder() != null && OrderManager.instance().getOrder().isCCarDevice()) || (OrderManager.instance().getCurrentBOrder() != null && OrderManager.instance().getCurrentBOrder().isCCarDevice())) {
            isConnect = ViseBluetooth.getInstance().isConnected();
        } else if ((OrderManager.instance().getOrder() != null && OrderManager.instance().getOrder().isBCarDevice()) || (OrderManager.instance().getCurrentBOrder() != null && OrderManager.instance().getCurrentBOrder().isBCarDevice())) {
            if (blePresenter != null && blePresenter != null && blePresenter.isConnected() == BL_CONNECT_STATE.STATE_CONNECTED) {
                isConnect = true;
            }
        }

        return isConnect;
    }

    /**
     * Runs only when BLE is supported. It drops queued commands and resets the send and parse
     * state before building. If the device is connected and a write characteristic is known, the
     * command goes out. If not connected, it scans when no device was found, or reconnects to the
     * found device.
     */
    private synchronized void sendBle(String cmd, String pwd, MsgSendType type) {

        OrderCmd orderCmd = null;

        LogUtils.i(TAG, "sendBle:" + cmd);
        if (isSupportBle) {
            LogUtils.i(TAG, "是否支持ble:" + isSupportBle);

            // Clearing the queue keeps mRunnable from later sending a command that
            // requestBluetooth queued earlier, after this one.
            if (!unCompleteCmd.isEmpty()) {
                unCompleteCmd.clear();
            }
            reSetBleManager();
            reSetParseManager();
            orderCmd = initOrderCmd(cmd, pwd, type);
        }

        if (orderCmd != null) {
            if (!ViseBluetooth.getInstance().isConnected()) {
                LogUtils.i(TAG, "BLE未连接");
                if (mDevice == null) {
                    LogUtils.i(TAG, "重新扫描");
                    scanBluetooth();
                } else {
                    LogUtils.i(TAG, "重新连接");
                    startConnect();
                }
            } else {
                LogUtils.i(TAG, "BLE已连接");
                if (mBluetoothGattCharacteristic != null) {
                    LogUtils.i(TAG, "发送指令");
                    BLESendManager.getInstance().send(orderCmd, true);
                }
            }
        }

    }

    private void sendBle(MsgSendType type) {
        sendBle("", "", type);
    }

    /**
     * Copies the five fields into a new OrderCmd, so the queued command is a separate object from
     * the one the builder returned.
     */
    private OrderCmd generateOrderCmd(OrderCmd orderCmd) {
        return new OrderCmd(orderCmd.getCmd(), orderCmd.getResult(), orderCmd.getType(), orderCmd.getPwd(), orderCmd.getCmdS());
    }

    /**
     * Maps an operation to a C control command: start use gives CONTROL_OPEN_DOOR_POWER, open
     * gives CONTROL_OPEN_DOOR, close gives CONTROL_CLOSE_DOOR, return gives
     * CONTROL_CLOSE_DOOR_OUTAGE, double light gives CONTROL_REMOTE_LOOK_FOR_CAR. Any other
     * operation gives null.
     */
    private OrderCmd getOrderCmdForCDeviceByOperatorType(BluetoothCarData bluetoothCarData, int operatorType) {

        OrderCmd orderCmd = null;
        if (ControlOperatorType.COMMEND_START_USE_CAR == operatorType) {
            orderCmd = initOrderCmd(ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd(), bluetoothCarData.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
            orderCmd = generateOrderCmd(orderCmd);
        } else if (ControlOperatorType.COMMEND_OPEN_DOOR == operatorType) {
            orderCmd = initOrderCmd(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), bluetoothCarData.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
            orderCmd = generateOrderCmd(orderCmd);
        } else if (ControlOperatorType.COMMEND_CLOSE_DOOR == operatorType) {
            orderCmd = initOrderCmd(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), bluetoothCarData.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
            orderCmd = generateOrderCmd(orderCmd);
        } else if (ControlOperatorType.COMMEND_RETURN_CAR == operatorType) {
            orderCmd = initOrderCmd(ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd(), bluetoothCarData.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
            orderCmd = generateOrderCmd(orderCmd);
        } else if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType) {
            orderCmd = initOrderCmd(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd(), bluetoothCarData.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
            orderCmd = generateOrderCmd(orderCmd);
        }
        return orderCmd;
    }

    /**
     * MSG_CONTROL builds from the command text, the password and the parser's control command
     * list. MSG_GPS, MSG_STATE and MSG_CAR each use their own builder. Any other type returns
     * null, and sendBle then sends nothing.
     */
    private OrderCmd initOrderCmd(String cmd, String pwd, MsgSendType type) {
        OrderCmd orderCmd = null;
        if (type == MsgSendType.MSG_CONTROL) {
            orderCmd = setOrderCmd(cmd, pwd, false, type, DeviceControlManager.getInstance().getDeviceControlCmd(cmd, pwd, ParseManager.getInstance().getmControlCmds()));
        } else if (type == MsgSendType.MSG_GPS) {
            orderCmd = setOrderCmd(cmd, pwd, false, type, DeviceControlManager.getInstance().getGPSDataCmd());
        } else if (type == MsgSendType.MSG_STATE) {
            orderCmd = setOrderCmd(cmd, pwd, false, type, DeviceControlManager.getInstance().getDeviceStateCmd());
        } else if (type == MsgSendType.MSG_CAR) {
            orderCmd = setOrderCmd(cmd, pwd, false, type, DeviceControlManager.getInstance().getDeviceCarInfo());
        }

        return orderCmd;
    }


    /**
     * 连接状态监听
     */

    public interface OnBluetoothStatusChangeListener {

        /**
         * Called from adapter broadcasts, bond changes, scan and connect callbacks, and the
         * mapping of B event codes in onBLEEvent. The int arguments carry currentOperatorType or a
         * BluetoothAdapter state.
         */
        void onstatusChanged(int status);

        void onDeviceHasFound();

        void onStartConnect();

        void onConnectSucess();

        void onConnectFaild(int operatorType);

        void onDeviceHasDisconnect(int operatorType);

        void onScanTimeOut(int operatorType);

        void onAlowedOpen();

        void onRefuseOpen();

        void onNoServiceFound(int operatorType);

        void onStartScan();

    }


    /**
     * 操作蓝牙的操作状态监听 ： 如开门、关门等等
     */

    public interface OnBluetoothOperatorToDoCarListener {

        void onOpenDoor(boolean isOpenSucess);

        void onLockDoor(boolean isLockSucess);

        void onStartUseCar(boolean isStartUseSucess);

        void onReturnCar(boolean isReturnSucess);

        void onDoubleLight(boolean isDoubleSucess);
    }

    /**
     * 处理监听到车的操作信息：   主要是车做了什么，如开门成功等等
     */
    public interface OnBluetoothOperatorCarListener {
        /**
         * Called with the per-operation outcome, by parseControlResult for C replies and by
         * onBLEEvent for B events. onOperatorFaild receives currentOperatorType and a message.
         */
        void onOpenDoor(boolean isOpenSucess);

        void onLockDoor(boolean isLockSucess);

        void onStartUseCar(boolean isStartSucess);

        void onReturnCar(boolean isReturnSucess);

        void onDoubleLight(boolean isDoubleLightSucess);

        void onOtherOperator(boolean isOtherSucess, String message);

        void onOperatorFaild(int operatorType, String message); //操作失败
    }


    public interface OnBluetoothOpenSureListener {
        void goToOpen(boolean isGoToOpen);
    }

    public interface OnBluetoothOpenResultListener {
        void hasDoOpen(boolean isOpenSucess);
    }

    /**
     * Gets one success or failure for the pending operation from each C reply and each B success
     * event. onBluetoothConnectError reports failures too.
     */
    public interface OnBluetoothHandleResultListener {
        void onResult(int operatorType, boolean isSuccess);
    }

    private OnBluetoothHandleResultListener onBluetoothHandleResultListener;

    public void registBluetoothHandleResultListener(OnBluetoothHandleResultListener onBluetoothHandleResultListener) {
        this.onBluetoothHandleResultListener = onBluetoothHandleResultListener;
    }


    /**
     * Reports a failure even when operatorType is -1. parseControlResult, by contrast, skips the
     * general result when no operation is pending.
     */
    public void onBluetoothConnectError(int operatorType) {

        if (onBluetoothHandleResultListener != null) {
            onBluetoothHandleResultListener.onResult(operatorType, false);
        }
    }

    /**
     * 解析C车控制结果并回调
     */
    private void parseControlResult(int result, String sendCode) {

        // The general result is sent first, and only while an operation is pending. The code is
        // then dispatched to the specific listener. An unlisted non-zero code gets a generic
        // message with the number, so a code of 7 gives "控制失败(代码:7),请重试!".
        String errorMessage = "";

        if (result == 0) {
            if (-1 != currentOperatorType) {
                if (onBluetoothHandleResultListener != null) {
                    onBluetoothHandleResultListener.onResult(currentOperatorType, true);
                }
            }
        } else {
            if (-1 != currentOperatorType) {
                if (onBluetoothHandleResultListener != null) {
                    onBluetoothHandleResultListener.onResult(currentOperatorType, false);
                }
            }
        }

        switch (result) {

            case 0:                           //  操作成功
                // On success, the command that was sent, together with currentOperatorType, picks
                // the callback. For example, CONTROL_CLOSE_DOOR with COMMEND_RETURN_CAR calls
                // onReturnCar(true). A send code that matches none of these calls nothing.
                if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(sendCode)) {
                    if (onBluetoothOperatorCarListener != null) {
                        if (currentOperatorType == ControlOperatorType.COMMEND_CLOSE_DOOR) {
                            onBluetoothOperatorCarListener.onLockDoor(true);
                        }
                        if (currentOperatorType == ControlOperatorType.COMMEND_RETURN_CAR) {
                            onBluetoothOperatorCarListener.onReturnCar(true);
                        }
                    }
                } else if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(sendCode)) {
                    if (onBluetoothOperatorCarListener != null) {
                        onBluetoothOperatorCarListener.onReturnCar(true);
                    }
                } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(sendCode)) {

                    if (onBluetoothOperatorCarListener != null) {
                        if (currentOperatorType == ControlOperatorType.COMMEND_OPEN_DOOR) {
                            onBluetoothOperatorCarListener.onOpenDoor(true);
                        }
                        if (currentOperatorType == ControlOperatorType.COMMEND_START_USE_CAR) {
                            onBluetoothOperatorCarListener.onStartUseCar(true);
                        }
                    }
                } else if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(sendCode)) {

                    if (onBluetoothOperatorCarListener != null) {
                        onBluetoothOperatorCarListener.onStartUseCar(true);
                    }
                } else if (ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(sendCode)) {

                    if (onBluetoothOperatorCarListener != null) {
                        onBluetoothOperatorCarListener.onDoubleLight(true);
                    }
                }
                break;

            case 1:                           //  总线忙
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "总线忙";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;
            case 2:                           //不支持
                errorMessage = "不支持";
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "不支持";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;

            case 4:                           //无效授权
            case 6:
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "无效授权";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;
            case 25:                           //ON状态不执行（包括开门、锁门、寻车)
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "ON状态不执行（包括开门、锁门、寻车)";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;

            case 26:                              //原车PKE操作退出执行（仅开门有）
                errorMessage = "原车PKE操作退出执行（仅开门有）";
                if (onBluetoothOperatorCarListener != null) {
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;
            case 27:                        //控制失败，请检查车门或后备箱是否关好
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "控制失败，请检查车门或后备箱是否关好!";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;

            case 28:                           //动作执行前执行失败
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "动作执行前执行失败";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;

            case 29:                           //中控锁未锁（仅锁门有）
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "中控锁未锁（仅锁门有）";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;
            case 30:                           //开锁后中控锁为锁状态 (开锁门不成功)
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "开锁后中控锁为锁状态 (开锁门不成功)";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;

            case 56:                         //控制失败，请关闭车灯和ACC
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "控制失败，请关闭车灯和ACC!";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;

            default:
                if (onBluetoothOperatorCarListener != null) {
                    errorMessage = "控制失败(代码:" + result + "),请重试!";
                    onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, errorMessage);
                }
                break;
        }

        // Most codes set the message only when a listener is registered, so this log line usually
        // appears only in that case.
        if (!Utils.isEmpty(errorMessage)) {
            LogUtils.i(TAG, "C bluetooth error ----- " + errorMessage);
        }
    }

    /**
     * Runs on the main thread. A success notifies the connect listener, and if an operation is
     * pending and a car listener is registered, it also sends the general result and calls the
     * matching specific callback, then returns. The general result is skipped when no car listener
     * is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BLEEvent.ControlResponseBean bean) {

        String message = "";
        if (bean != null) {
            message = bean.getMsg();
            LogUtils.i(TAG, "B bluetooth Status ----- " + bean.isStatus());
            if (bean.isStatus()) {
                if (onBluetoothStatusChangeListener != null) {
                    onBluetoothStatusChangeListener.onConnectSucess();
                }

                if (currentOperatorType != -1) {

                    if (onBluetoothOperatorCarListener != null) {

                        if (onBluetoothHandleResultListener != null) {
                            onBluetoothHandleResultListener.onResult(currentOperatorType, true);
                        }

                        if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == currentOperatorType) {
                            onBluetoothOperatorCarListener.onDoubleLight(true);
                            return;
                        } else if (ControlOperatorType.COMMEND_CLOSE_DOOR == currentOperatorType) {
                            onBluetoothOperatorCarListener.onLockDoor(true);
                            return;
                        } else if (ControlOperatorType.COMMEND_OPEN_DOOR == currentOperatorType) {
                            onBluetoothOperatorCarListener.onOpenDoor(true);
                            return;
                        } else if (ControlOperatorType.COMMEND_START_USE_CAR == currentOperatorType) {
                            onBluetoothOperatorCarListener.onStartUseCar(true);
                            return;
                        } else if (ControlOperatorType.COMMEND_RETURN_CAR == currentOperatorType) {
                            onBluetoothOperatorCarListener.onReturnCar(true);
                            return;
                        } else {
                            message = bean.getMsg();
                            onBluetoothOperatorCarListener.onOtherOperator(true, message);
                        }
                    }
                }
            }


            // Only the first error of a request reaches the status listener. -101 and -100 mean
            // disconnect, -5 scan timeout, -4 found then connecting, -3 scanning, and the other
            // listed codes connect failure. Unlisted codes call nothing here.
            if (!hasHandlerBDeviceBleErrror) {

                switch (bean.getCode()) {
                    case -101:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onDeviceHasDisconnect(currentOperatorType);
                        }
                        break;

                    case -100:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onDeviceHasDisconnect(currentOperatorType);
                        }
                        break;

                    case -99:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -95:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -94:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -93:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -92:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -91:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -90:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -15:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        message = bean.getMsg();
                        break;

                    case -14:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -13:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -12:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -11:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -6:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;

                    case -5: //搜索超时
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onScanTimeOut(currentOperatorType);
                        }
                        break;

                    case -4: //找到设备
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onDeviceHasFound();
                            onBluetoothStatusChangeListener.onStartConnect();
                        }
                        break;

                    case -3: //正在搜索
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onStartScan();
                        }
                        break;

                    case -2:
                        if (onBluetoothStatusChangeListener != null) {
                            onBluetoothStatusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                }

                //不做二次提示
                if (bean.getCode() != -3 && bean.getCode() != -4) {
                    hasHandlerBDeviceBleErrror = true;
                }

                if (!Utils.isEmpty(message)) {
                    LogUtils.i(TAG, "B bluetooth error ----- " + message);
                }
            }

            // Reached by every event that did not return early above, whatever its code, with the
            // event's own message.
            if (onBluetoothOperatorCarListener != null) {
                onBluetoothOperatorCarListener.onOperatorFaild(currentOperatorType, bean.getMsg());
            }
        }
    }

    /**
     * Resets the sending state of BLESendManager.
     */
    private void reSetBleManager() {
        BLESendManager.getInstance().reSet();
    }

    /**
     * Resets the parsing state of ParseManager.
     */
    private void reSetParseManager() {
        ParseManager.getInstance().reSet();
    }


    /**
     * Scans only when the main order is a C device and BLE is supported. If the adapter is off, it
     * asks to enable it instead. In every other case nothing happens.
     */
    private void scanBluetooth() {
        LogUtils.i(TAG, "scanBluetooth isSupportBle = " + isSupportBle);

        boolean isCCarDevice = false;
        if (OrderManager.instance().getOrder() != null && OrderManager.instance().getOrder().isCCarDevice()) {
            isCCarDevice = true;
        }

        if (isSupportBle && isCCarDevice) {
            if (BleUtil.isBleEnable(mContext)) {
                LogUtils.i(TAG, "开始扫描");
                startScan();
            } else {
                openBluetooth();
            }
        }
    }

    /**
     * Type 4 is a control reply and goes to parseControlResult. Types 1, 2 and 3 are decoded into
     * beans and only logged, and a decoding exception for type 2 is caught and printed. Any other
     * type is ignored.
     */
    private void saveData(CommandBleDbBean cmd, String sendCode, int controlResultCode) {
        if (cmd.getType() == 4) {
            parseControlResult(controlResultCode, sendCode);
        } else if (cmd.getType() == 1) {
            ZisGpsBean bean1 = ZisGpsBean.createBean3(cmd.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(cmd.getData()), 9);
            LogUtils.i(TAG, bean1.toString());
        } else if (cmd.getType() == 2) {
            try {
                ZisCarStatusBean zisCarStatusBean = ZisCarStatusBean.CreateBean(cmd.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(cmd.getData()), 8);
                if (zisCarStatusBean != null) {
                    LogUtils.i(TAG, zisCarStatusBean.toString());
                    CarRequireStatus carRequireStatus = ZisCarStatusBean.AnalyticStatusNew(zisCarStatusBean.LightState, zisCarStatusBean.DoorState, zisCarStatusBean.OtherState);
                    LogUtils.i(TAG, carRequireStatus.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (cmd.getType() == 3) {
            ZisMileRangeBean bean3 = ZisMileRangeBean.CreateBean(cmd.getIdc(), System.currentTimeMillis(), HexUtil.hexStringToByteArray(cmd.getData()), 8);
            LogUtils.i(TAG, bean3.toString());
        }
    }

    //处理操作失败
    public void setRefuseOpenBlue() {
        // Reports the pending operation as failed and, for a B device, tells the presenter that
        // Bluetooth is unavailable.
        LogUtils.i(TAG, "refuse open blue");
        onBluetoothConnectError(currentOperatorType);
        if (OrderManager.instance().getOrder() != null) {
            if (OrderManager.instance().getOrder().isBCarDevice()) {
                if (blePresenter != null) {
                    blePresenter.setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
                }
            }
        }
    }

    /**
     * Requires both the global Bluetooth switch and the order's support for this operator type. -1
     * is passed when no specific operation applies.
     */
    public boolean isSupportBluetoothOperator(int opertatorType) {
        return BaseConstants.isBluetoothOpen() && OrderManager.instance().isSupportBluetooth(opertatorType);
    }

    /**
     * Same check as isSupportBluetoothOperator, but asks OrderManager about the B order.
     */
    public boolean isSupportBluetoothOperatorForB(int opertatorType) {
        return BaseConstants.isBluetoothOpen() && OrderManager.instance().isSupportBluetoothForBOrder(opertatorType);
    }

    public boolean isBleInAvailableArea(Order order) {
        return OrderManager.instance().isBleInAvailableArea(order);
    }

    /**
     * Disconnects whichever stack OrderManager reports as in use, which also clears the pending
     * operation and the car data.
     */
    public void onDestory() {
        disConnectBluetooth(OrderManager.instance().getBleType());
    }

    /**
     * 记录蓝牙操作并本地缓存
     *
     * @param opertorInfo 蓝牙操作信息
     */
    public void insertBluetoothOperatorLog(BluetoothOperatorInfo opertorInfo) {
        // Appends the record to its order's list. It then turns the whole map into JSON and
        // overwrites the cached preference with it. If that JSON comes back empty, the earlier
        // cached value is kept.
        if (opertorInfo != null) {
            String orderId = opertorInfo.getOrderId();
            ArrayList<BluetoothOperatorInfo> persionBluetoothOperatorInfos2;
            if (bluetoothOperatorLogsMap.containsKey(orderId)) {
                persionBluetoothOperatorInfos2 = bluetoothOperatorLogsMap.get(orderId);
                persionBluetoothOperatorInfos2.add(opertorInfo);
            } else {
                persionBluetoothOperatorInfos2 = new ArrayList<>();
                persionBluetoothOperatorInfos2.add(opertorInfo);
                bluetoothOperatorLogsMap.put(orderId, persionBluetoothOperatorInfos2);
            }
            String operatorLogs = makeUpOperatorInfoMapToJsonString(bluetoothOperatorLogsMap);
            if (!Utils.isEmpty(operatorLogs)) {
                PreferencesUtils.putString(mContext, BLUETOOTH_OPERATOR_LOG, operatorLogs);
            }
        }
    }


    public static final String BLUETOOTH_OPERATOR_LOG = "bluetooth_operator_log";


    /**
     * 上传蓝牙操作信息，上传失败则缓存到本地
     *
     * @param opertorInfo 蓝牙操作信息
     */
    public void uploadOperatorInfo(final BluetoothOperatorInfo opertorInfo) {
        // Sends a single-record payload. When the server reply is not a success, or the request
        // fails, the record goes into the local cache through insertBluetoothOperatorLog so it can
        // be uploaded later.
        HashMap<String, ArrayList<BluetoothOperatorInfo>> operatorInfoMap = makeUpOperatorInfoToMap(opertorInfo);
        if (operatorInfoMap != null && !operatorInfoMap.isEmpty()) {
            String operatorInfoJsonStr = makeUpOperatorInfoMapToJsonString(operatorInfoMap);
            if (!Utils.isEmpty(operatorInfoJsonStr)) {
                final UserInfo userInfo = UserDataManager.instance().getUserInfo();
                UploadBlueLogsRequest uploadBlueLogsRequest = new UploadBlueLogsRequest();
                uploadBlueLogsRequest.setPhone(userInfo.getPhone());
                uploadBlueLogsRequest.setUserId(userInfo.getUserId());
                uploadBlueLogsRequest.setData(operatorInfoJsonStr);

                NetworkManager.instance().doPost(uploadBlueLogsRequest, UrlConstants.UPLOAD_BLUE_LOGS_URL, UploadBluelogsResponse.class, new ResultCallBack<UploadBluelogsResponse>() {
                    @Override
                    public void onDataReturn(UploadBluelogsResponse response) {
                        if (!NetworkManager.instance().isSucess(response)) {
                            insertBluetoothOperatorLog(opertorInfo);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String error) {
                        super.onError(volleyError, error);
                        insertBluetoothOperatorLog(opertorInfo);
                    }
                });
            }
        }
    }

    //上传本地缓存的蓝牙操作日志
    public void uploadOperatorInfoFromCachaData() {
        // Sends the whole cached JSON string as one payload. An empty cache sends nothing.
        String cachaOperatorLog = PreferencesUtils.getString(mContext, BLUETOOTH_OPERATOR_LOG, "");
        LogUtils.i(TAG, "cache = " + cachaOperatorLog);
        doUploadOperatorInfo(cachaOperatorLog);
    }

    /**
     * Uploads only for a logged-in user. The cache is emptied only when the server reports
     * success, so after a failure it stays in place for the next try.
     */
    private void doUploadOperatorInfo(String operatorInfoJsonStr) {
        if (!Utils.isEmpty(operatorInfoJsonStr)) {
            if (UserDataManager.instance().isLogin()) {
                final UserInfo userInfo = UserDataManager.instance().getUserInfo();
                UploadBlueLogsRequest uploadBlueLogsRequest = new UploadBlueLogsRequest();
                uploadBlueLogsRequest.setPhone(userInfo.getPhone());
                uploadBlueLogsRequest.setUserId(userInfo.getUserId());
                uploadBlueLogsRequest.setData(operatorInfoJsonStr);

                NetworkManager.instance().doPost(uploadBlueLogsRequest, UrlConstants.UPLOAD_BLUE_LOGS_URL, UploadBluelogsResponse.class, new ResultCallBack<UploadBluelogsResponse>() {
                    @Override
                    public void onDataReturn(UploadBluelogsResponse response) {
                        if (NetworkManager.instance().isSucess(response)) {
                            PreferencesUtils.putString(mContext, BLUETOOTH_OPERATOR_LOG, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new map that is separate from the cached one. A null record gives an empty map,
     * which uploadOperatorInfo treats as nothing to send.
     */
    public HashMap<String, ArrayList<BluetoothOperatorInfo>> makeUpOperatorInfoToMap(BluetoothOperatorInfo opertorInfo) {

        HashMap<String, ArrayList<BluetoothOperatorInfo>> bluetoothOperatorLogsMap = new HashMap<>();

        if (opertorInfo != null) {
            String orderId = opertorInfo.getOrderId();
            ArrayList<BluetoothOperatorInfo> persionBluetoothOperatorInfos2 = new ArrayList<>();
            persionBluetoothOperatorInfos2.add(opertorInfo);
            bluetoothOperatorLogsMap.put(orderId, persionBluetoothOperatorInfos2);
        }


        return bluetoothOperatorLogsMap;
    }

    /**
     * Produces a JSON array with one object per order, holding "p1" as the order id and "p2" as an
     * array of records with the fields p2_1 to p2_10. The orders come out in HashMap order. An
     * empty or null map, or any exception, gives "".
     */
    private String makeUpOperatorInfoMapToJsonString(HashMap<String, ArrayList<BluetoothOperatorInfo>> bluetoothOperatorLogsMap) {

        try {

            if (bluetoothOperatorLogsMap != null && !bluetoothOperatorLogsMap.isEmpty()) {
                JSONArray allOperatorJsonArray = new JSONArray();

                Set<Map.Entry<String, ArrayList<BluetoothOperatorInfo>>> entries = bluetoothOperatorLogsMap.entrySet();
                Iterator<Map.Entry<String, ArrayList<BluetoothOperatorInfo>>> iterator = entries.iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<BluetoothOperatorInfo>> next = iterator.next();
                    String orderId = next.getKey();
                    ArrayList<BluetoothOperatorInfo> value = next.getValue();

                    JSONObject orderOperatorJsonObject = new JSONObject();
                    JSONArray orderOperatorsArray = new JSONArray();
                    orderOperatorJsonObject.put("p1", orderId);

                    for (BluetoothOperatorInfo bluetoothOperatorInfo : value) {
                        JSONObject operatorObject = new JSONObject();
                        operatorObject.put("p2_1", bluetoothOperatorInfo.getReturnMessage());
                        operatorObject.put("p2_2", bluetoothOperatorInfo.getOperatorTime());
                        operatorObject.put("p2_3", bluetoothOperatorInfo.getOperatorSucess());
                        operatorObject.put("p2_4", bluetoothOperatorInfo.getOperatorType());
                        operatorObject.put("p2_5", bluetoothOperatorInfo.getOperatorOrder());
                        operatorObject.put("p2_6", bluetoothOperatorInfo.getPlateNumber());
                        operatorObject.put("p2_7", bluetoothOperatorInfo.getErrorCode());
                        operatorObject.put("p2_8", bluetoothOperatorInfo.getDevID());
                        operatorObject.put("p2_9", bluetoothOperatorInfo.getPersionLon());
                        operatorObject.put("p2_10", bluetoothOperatorInfo.getPersionLat());
                        orderOperatorsArray.put(operatorObject);
                    }
                    orderOperatorJsonObject.put("p2", orderOperatorsArray);

                    allOperatorJsonArray.put(orderOperatorJsonObject);
                }

                String allOperatorInfoJsonStr = allOperatorJsonArray.toString();
                LogUtils.i(TAG, "operatorinfo = " + allOperatorInfoJsonStr);
                return allOperatorInfoJsonStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public boolean isSupportBle() {
        return isSupportBle;
    }

    /**
     * Empties the cache by storing "", which the upload path treats as nothing to send.
     */
    public void cleanBluetoothOperatorLocalLogs() {
        PreferencesUtils.putString(mContext, BLUETOOTH_OPERATOR_LOG, "");
    }

    public OnBluetoothStatusChangeListener getOnBluetoothStatusChangeListener() {
        return onBluetoothStatusChangeListener;
    }

    /**
     * Only one status listener is held at a time, so setting a new one replaces the previous one.
     */
    public void setOnBluetoothStatusChangeListener(OnBluetoothStatusChangeListener onBluetoothStatusChangeListener) {
        this.onBluetoothStatusChangeListener = onBluetoothStatusChangeListener;
    }

    public OnBluetoothOperatorToDoCarListener getOnBluetoothOperatorToDoCarListener() {
        return onBluetoothOperatorToDoCarListener;
    }

    public void setOnBluetoothOperatorToDoCarListener(OnBluetoothOperatorToDoCarListener onBluetoothOperatorToDoCarListener) {
        this.onBluetoothOperatorToDoCarListener = onBluetoothOperatorToDoCarListener;
    }

    public OnBluetoothOpenResultListener getOnBluetoothOpenResultListener() {
        return onBluetoothOpenResultListener;
    }

    public void setOnBluetoothOpenResultListener(OnBluetoothOpenResultListener onBluetoothOpenResultListener) {
        this.onBluetoothOpenResultListener = onBluetoothOpenResultListener;
    }

    public void setOnBluetoothOperatorCarListener(OnBluetoothOperatorCarListener onBluetoothOperatorCarListener) {
        this.onBluetoothOperatorCarListener = onBluetoothOperatorCarListener;
    }
}
