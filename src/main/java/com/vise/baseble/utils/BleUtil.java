/*
 * Static Bluetooth helpers for the platform adapter: checks for BLE support and whether Bluetooth
 * is on, turns it on or off, and turns bytes into text.
 */
package com.vise.baseble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;

public class BleUtil {

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system has no Bluetooth service; every caller treats null as unsupported
        // or off.
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * 设备是否支持 BLE
     */
    public static boolean isSupportBle(Context context) {
        // Needs both the BLE feature flag and an adapter.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && getAdapter(context) != null;
    }

    /**
     * 蓝牙是否已打开
     */
    public static boolean isBleEnable(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 请求用户打开蓝牙, 结果回到 activity 的 onActivityResult
     */
    public static void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    public static void disableBluetooth(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter != null && adapter.isEnabled()) {
            // Only called when the adapter reports it is on.
            adapter.disable();
        }
    }

    /**
     * 字节按单字节字符原样转成字符串(用于在广播数据里查找设备名)
     */
    public static String bytesToString(byte[] bytes) {
        // ISO-8859-1 maps each byte to exactly one char, so a char index in the result equals the
        // byte offset in the array.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
