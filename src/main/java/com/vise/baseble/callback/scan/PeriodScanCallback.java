/*
 * Base for scan callbacks: each scan result is wrapped with its arrival time and passed to
 * onDeviceFound on the main thread. ViseBluetooth calls scanTimeout when the scan period ends.
 */
package com.vise.baseble.callback.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 限时扫描回调: 扫到的设备在主线程交给 onDeviceFound, 超时由 ViseBluetooth 回调 scanTimeout
 */
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The time is taken when the result arrives, before the post; every advertisement makes a
        // new object, with no removal of duplicates.
        final BluetoothLeDevice leDevice = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
        // The adapter can call onLeScan off the main thread, so posting keeps onDeviceFound on the
        // main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDeviceFound(leDevice);
            }
        });
    }

    public abstract void scanTimeout();

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
