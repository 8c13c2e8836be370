/*
 * Two callbacks: one receives an integer status code, the other a raw Intent.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Intent;

/**
 * 蓝牙状态改变监听器
 */

public interface BluetoothStatusChangedListener {

	void onstatusChanged(int statusCode);

	void onActitonReceived(Intent intent);
}
