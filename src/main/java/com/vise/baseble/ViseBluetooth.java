/*
 * Singleton that drives one BLE link: init picks up the adapter, startScan runs a timed scan, and
 * connect opens a GATT link. The link counts as connected only once service discovery succeeds;
 * writeCharacteristic and enableCharacteristicNotification then act on it. Every GATT callback is
 * posted to one main-looper Handler, which also runs the scan, connect and write timeouts, so
 * state, bluetoothGatt and the callbacks change in main-thread messages. Only the notify queue is
 * filled from the callback thread, under its own lock. Notification payloads reach the notify
 * callback one at a time, and the caller must call onDataParserCompleted to get the next. Before
 * init, scanning does nothing, and connect returns unless context was already set.
 */
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.LinkedList;
import java.util.UUID;

/**
 * BLE 操作: 扫描、连接(连上后发现服务才算成功)、写特征值、特征值通知.
 * GATT 回调都切到主线程; 通知数据逐条交给回调, 上一条解析完(onDataParserCompleted)才给下一条.
 */
public class ViseBluetooth {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Timeouts in milliseconds: a 20 s scan, a 10 s connect (covering both link-up and service
     * discovery) and a 5 s write.
     */
    private static final int DEFAULT_SCAN_TIME = 20000;
    private static final int DEFAULT_CONN_TIME = 10000;
    private static final int DEFAULT_OPERATE_TIME = 5000;

    /**
     * CONNECT_PROCESS lasts from connect until services are discovered; only CONNECT_SUCCESS makes
     * isConnected true.
     */
    private static final int STATE_DISCONNECT = 0;
    private static final int STATE_CONNECT_PROCESS = 1;
    private static final int STATE_CONNECT_SUCCESS = 2;

    private static ViseBluetooth instance;

    /**
     * Timeouts, GATT results and notification hand-off all run as messages on this main-looper
     * handler, one after another.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private int state = STATE_DISCONNECT;
    private int scanTimeout = DEFAULT_SCAN_TIME;

    private PeriodScanCallback scanCallback;
    private IConnectCallback connectCallback;
    private ICharacteristicCallback writeCallback;
    /**
     * Kept only to hand back in onSuccess; a new write replaces it.
     */
    private byte[] writingData;
    private ICharacteristicCallback notifyCallback;
    /**
     * Filled on the GATT callback thread and drained on the main thread, so every access locks the
     * list.
     */
    private final LinkedList<byte[]> notifyQueue = new LinkedList<>();
    /**
     * True while the notify callback holds an item and has not yet called onDataParserCompleted.
     */
    private boolean parsing;

    public static synchronized ViseBluetooth getInstance() {
        if (instance == null) {
            instance = new ViseBluetooth();
        }
        return instance;
    }

    private ViseBluetooth() {
    }

    public void init(Context context) {
        // Keeps the application context where there is one, so the singleton does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the service or adapter is missing; startScan then returns without doing
        // anything.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    /**
     * 扫描 scanTimeout 毫秒, 到时停止并回调 scanTimeout()
     */
    public void startScan(PeriodScanCallback callback) {
        if (callback == null || bluetoothAdapter == null) {
            return;
        }
        // Ends any earlier scan and removes its pending timeout, so at most one scan timeout is
        // pending.
        stopScan(scanCallback);
        scanCallback = callback;
        // A timeout of zero or less leaves the scan running until stopScan is called.
        if (scanTimeout > 0) {
            handler.postDelayed(scanTimeoutRunnable, scanTimeout);
        }
        bluetoothAdapter.startLeScan(callback);
    }

    public void stopScan(PeriodScanCallback callback) {
        // Removes the pending timeout even when a different callback is passed.
        handler.removeCallbacks(scanTimeoutRunnable);
        if (callback != null && bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(callback);
        }
        // Only the current scan's callback is cleared, so stopping some other callback leaves
        // scanCallback as it was.
        if (callback == scanCallback) {
            scanCallback = null;
        }
    }

    private final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Read before stopScan, which sets scanCallback to null.
            PeriodScanCallback callback = scanCallback;
            stopScan(callback);
            if (callback != null) {
                callback.scanTimeout();
            }
        }
    };

    public boolean isConnected() {
        return state == STATE_CONNECT_SUCCESS;
    }

    public void connect(BluetoothLeDevice device, boolean autoConnect, IConnectCallback callback) {
        if (device == null || callback == null || context == null) {
            return;
        }
        // Closing the old link sets bluetoothGatt to null, so late results from the old link fail
        // the identity check in gattCallback.
        closeGatt();
        connectCallback = callback;
        state = STATE_CONNECT_PROCESS;
        // One timer covers both link-up and service discovery: if services are not found within 10
        // s, connectTimeoutRunnable reports a failure.
        handler.postDelayed(connectTimeoutRunnable, DEFAULT_CONN_TIME);
        bluetoothGatt = device.getDevice().connectGatt(context, autoConnect, gattCallback);
    }

    private final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once discovery has succeeded or the attempt has already failed.
            if (state == STATE_CONNECT_PROCESS) {
                closeGatt();
                state = STATE_DISCONNECT;
                if (connectCallback != null) {
                    connectCallback.onConnectFailure(new BleException(BleException.TIMEOUT, "connect timeout"));
                }
            }
        }
    };

    /**
     * 主动断开, 不回调 onDisconnect
     */
    public void disconnect() {
        // Sets the state first; closeGatt then clears bluetoothGatt, so the disconnect event that
        // follows fails the identity check and onDisconnect is never called.
        state = STATE_DISCONNECT;
        handler.removeCallbacks(connectTimeoutRunnable);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        closeGatt();
    }

    /**
     * 停止扫描、断开连接、清空回调和未处理的通知
     */
    public void clear() {
        stopScan(scanCallback);
        disconnect();
        // Drops every pending message on this handler, including posted GATT results and queued
        // deliveries.
        handler.removeCallbacksAndMessages(null);
        connectCallback = null;
        writeCallback = null;
        notifyCallback = null;
        synchronized (notifyQueue) {
            notifyQueue.clear();
        }
        parsing = false;
    }

    private void closeGatt() {
        if (bluetoothGatt != null) {
            // Setting the field to null is what the gatt != bluetoothGatt checks rely on to ignore
            // a closed link.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * 写特征值, 结果(或 5 秒超时)回调给 callback
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, ICharacteristicCallback callback) {
        if (bluetoothGatt == null || characteristic == null || data == null) {
            // Reported at once, before the call returns, and no timeout is started.
            if (callback != null) {
                callback.onFailure(new BleException(BleException.OTHER_ERR, "not connected or nothing to write"));
            }
            return;
        }
        // Only one write is tracked: a new call cancels the old timeout and replaces its callback,
        // so the earlier callback is never called.
        handler.removeCallbacks(writeTimeoutRunnable);
        writeCallback = callback;
        writingData = data;
        characteristic.setValue(data);
        // False means the stack did not accept the write, so failure is reported right away
        // instead of after 5 s.
        if (bluetoothGatt.writeCharacteristic(characteristic)) {
            handler.postDelayed(writeTimeoutRunnable, DEFAULT_OPERATE_TIME);
        } else {
            finishWrite(false);
        }
    }

    private final Runnable writeTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finishWrite(false);
        }
    };

    private void finishWrite(boolean success) {
        handler.removeCallbacks(writeTimeoutRunnable);
        // The callback is cleared before it is called, so whichever comes second of the reply and
        // the 5 s timeout finds null and does nothing.
        ICharacteristicCallback callback = writeCallback;
        writeCallback = null;
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(writingData);
        } else {
            callback.onFailure(new BleException(BleException.GATT_ERR, "write characteristic failed"));
        }
    }

    /**
     * 打开特征值的通知(或指示), 收到的数据交给 callback
     */
    public boolean enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, ICharacteristicCallback callback, boolean isIndication) {
        if (bluetoothGatt == null || characteristic == null) {
            // Returns false without calling the callback.
            return false;
        }
        // Stored even if enabling fails below.
        notifyCallback = callback;
        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // Without the configuration descriptor, only the local setCharacteristicNotification
        // result decides success.
        if (success && descriptor != null) {
            descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            success = bluetoothGatt.writeDescriptor(descriptor);
        }
        if (!success && callback != null) {
            callback.onFailure(new BleException(BleException.GATT_ERR, "enable notification failed"));
        }
        return success;
    }

    /**
     * 上一条通知数据已解析完, 交出下一条
     */
    public void onDataParserCompleted() {
        parsing = false;
        // Posted rather than run here, so the next item arrives in a later main-thread message.
        handler.post(deliverRunnable);
    }

    private final Runnable deliverRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] data;
            synchronized (notifyQueue) {
                // At most one item is out at a time. Example: three notifications arrive, the
                // first is handed out, two wait, and each onDataParserCompleted releases one more.
                if (parsing || notifyQueue.isEmpty()) {
                    return;
                }
                data = notifyQueue.poll();
            }
            // With no notify callback the polled item is dropped and parsing stays false, so the
            // next post can deliver.
            if (notifyCallback != null) {
                parsing = true;
                notifyCallback.onSuccess(data);
            }
        }
    };

    private void onNotify(byte[] value) {
        if (value == null) {
            return;
        }
        synchronized (notifyQueue) {
            // The queue keeps its own copy, so later changes to the array passed in don't reach
            // queued items.
            notifyQueue.offer(value.clone());
        }
        // The post runs even while parsing; deliverRunnable then returns and the item waits for
        // onDataParserCompleted.
        handler.post(deliverRunnable);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Results from a closed or replaced link are ignored.
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        // Success is only reported from onServicesDiscovered; failing to start
                        // discovery ends the attempt.
                        if (!gatt.discoverServices()) {
                            fail(status);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        int oldState = state;
                        handler.removeCallbacks(connectTimeoutRunnable);
                        closeGatt();
                        state = STATE_DISCONNECT;
                        if (connectCallback == null) {
                            return;
                        }
                        // The earlier state picks the report: a drop during connecting is a
                        // failure, a drop after success is onDisconnect.
                        if (oldState == STATE_CONNECT_PROCESS) {
                            connectCallback.onConnectFailure(new BleException(BleException.CONNECT_ERR, "connect failed, gatt status " + status));
                        } else if (oldState == STATE_CONNECT_SUCCESS) {
                            connectCallback.onDisconnect();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores discovery results that come after success or after the attempt was
                    // ended.
                    if (gatt != bluetoothGatt || state != STATE_CONNECT_PROCESS) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail(status);
                        return;
                    }
                    handler.removeCallbacks(connectTimeoutRunnable);
                    state = STATE_CONNECT_SUCCESS;
                    if (connectCallback != null) {
                        connectCallback.onConnectSuccess(gatt, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Run on the main thread like the write timeout, so the two cannot both pass
                    // finishWrite's null check.
                    finishWrite(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Two overloads for older and newer platform callback signatures; both feed the same
            // queue.
            onNotify(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onNotify(value);
        }
    };

    /**
     * Ends a connect attempt whose service discovery could not start or failed, reporting GATT_ERR
     * with the status.
     */
    private void fail(int status) {
        handler.removeCallbacks(connectTimeoutRunnable);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        closeGatt();
        state = STATE_DISCONNECT;
        if (connectCallback != null) {
            connectCallback.onConnectFailure(new BleException(BleException.GATT_ERR, "discover services failed, gatt status " + status));
        }
    }
}
