// Stand-in for the feezu car Bluetooth library's BLEPresenter (cn.feezu.ble_control; no registry serves it):
// the B car's Bluetooth box is a device that is not here, so this is a plain stand-in on Android's Bluetooth
// API. openBle(controlType) looks for the box by a Bluetooth LE scan (BluetoothAdapter.startLeScan) for a
// device whose address or name is the given mac, connects to it over GATT, and counts the connection as the
// command done; a scan finds a device only when a run adds one (e.g. through Robolectric's Bluetooth shadows).
// Each step is posted on EventBus as a BLEEvent.ControlResponseBean: -3 scanning, -4 found, then status true
// (code 0) when connected; failures end the operation: -2 Bluetooth off, -5 scan timeout, -99 connection
// failed or timed out, -101 disconnected.
package cn.feezu.ble_control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import cn.feezu.ble_control.event.BLEEvent;
import cn.feezu.ble_control.state.BLUETOOTH_ENABLE;
import cn.feezu.ble_control.state.BL_CONNECT_STATE;

public class BLEPresenter {
    private static BLEPresenter instance;

    private final String mac;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private long scanTimeout = 10000L;
    private long timeout = 20000L;
    private boolean finished = true;
    private BL_CONNECT_STATE connectState = BL_CONNECT_STATE.STATE_DISCONNECTED;

    private BLEPresenter(String mac, Context context) {
        this.mac = mac;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BLEPresenter getInstance(boolean isClient, String deviceVersion, String mac, String pwd,
                                                        String key, Context context) {
        if (instance == null) {
            instance = new BLEPresenter(mac, context);
        }
        return instance;
    }

    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void init() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** A new operation may report its end again. */
    public void setHasSendFinishEvent() {
        finished = false;
    }

    public void openBle(int controlType) {
        if (adapter == null || !adapter.isEnabled()) {
            end(false, -2, "蓝牙未开启");
            return;
        }
        if (connectState == BL_CONNECT_STATE.STATE_CONNECTED) {
            end(true, 0, "操作成功");
            return;
        }
        post(false, -3, "正在搜索");
        handler.postDelayed(scanTimeoutRunnable, scanTimeout);
        handler.postDelayed(timeoutRunnable, timeout);
        adapter.startLeScan(scanCallback);
    }

    public BL_CONNECT_STATE isConnected() {
        return connectState;
    }

    public void setIsBleOpen(BLUETOOTH_ENABLE enable) {
        if (enable == BLUETOOTH_ENABLE.UNABLE) {
            stop();
            finished = true;
        }
    }

    public void cancelConnect() {
        stop();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        connectState = BL_CONNECT_STATE.STATE_DISCONNECTED;
    }

    public void destroy() {
        cancelConnect();
        synchronized (BLEPresenter.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void stop() {
        handler.removeCallbacks(scanTimeoutRunnable);
        handler.removeCallbacks(timeoutRunnable);
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }

    private void post(boolean status, int code, String msg) {
        if (!finished) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(status, code, msg));
        }
    }

    private void end(boolean status, int code, String msg) {
        stop();
        post(status, code, msg);
        finished = true;
    }

    private final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectState == BL_CONNECT_STATE.STATE_DISCONNECTED) {
                end(false, -5, "搜索超时");
            }
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectState != BL_CONNECT_STATE.STATE_CONNECTED) {
                cancelConnect();
                end(false, -99, "连接超时");
            }
        }
    };

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finished || connectState != BL_CONNECT_STATE.STATE_DISCONNECTED
                            || !(mac.equalsIgnoreCase(device.getAddress()) || mac.equals(device.getName()))) {
                        return;
                    }
                    handler.removeCallbacks(scanTimeoutRunnable);
                    adapter.stopLeScan(scanCallback);
                    post(false, -4, "找到设备");
                    connectState = BL_CONNECT_STATE.STATE_CONNECTING;
                    gatt = device.connectGatt(context, false, gattCallback);
                }
            });
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean wasConnected = connectState == BL_CONNECT_STATE.STATE_CONNECTED;
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        connectState = BL_CONNECT_STATE.STATE_CONNECTED;
                        end(true, 0, "操作成功");
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        cancelConnect();
                        if (wasConnected) {
                            setHasSendFinishEvent();
                            end(false, -101, "连接已断开");
                        } else {
                            end(false, -99, "连接失败");
                        }
                    }
                }
            });
        }
    };
}
