/*
 * Passes the phone's Bluetooth adapter state on to the listener held by ListenerManager. For
 * ACTION_STATE_CHANGED it logs the new state and calls onstatusChanged with it. Every intent
 * received, of any action, is then passed to onActitonReceived.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.manager.ListenerManager;

/**
 * 手机蓝牙开启关闭状态广播
 */
public class BluetoothStatusBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // If the extra is missing, the default Integer.MIN_VALUE matches no case, so nothing
            // is logged, but the value is still passed to onstatusChanged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    LogUtils.i("BLE", "STATE_OFF 手机蓝牙关闭");
                    break;
                case BluetoothAdapter.STATE_ON:
                    LogUtils.i("BLE", "STATE_ON 手机蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtils.i("BLE", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtils.i("BLE", "STATE_TURNING_ON 手机蓝牙正在开启");
                    break;
            }
            //通知蓝牙状态变化
            if (ListenerManager.instance().getBluetoothStatusChangedListener() != null) {
                ListenerManager.instance().getBluetoothStatusChangedListener().onstatusChanged(state);
            }
        }
        // This check sits outside the action test, so a state-change intent reaches the listener
        // twice: once through onstatusChanged and once here.
        if (ListenerManager.instance().getBluetoothStatusChangedListener() != null) {
            ListenerManager.instance().getBluetoothStatusChangedListener().onActitonReceived(intent);
        }
    }
}
