/*
 * One scan result: the device, its RSSI, the raw advertisement bytes and when it was found, with
 * the address and name read from the device.
 */
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

import com.vise.baseble.utils.HexUtil;

/**
 * 扫描到的 BLE 设备: 设备、信号强度、广播数据和发现时间
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        // The array is stored as given, not copied, and getScanRecord returns the same array.
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        // The advertisement is printed as lowercase hex, or as empty text when it is null.
        return "BluetoothLeDevice{address=" + getAddress() + ", rssi=" + rssi + ", timestamp=" + timestamp
                + ", scanRecord=" + (scanRecord == null ? "" : HexUtil.encodeHexStr(scanRecord)) + "}";
    }
}
