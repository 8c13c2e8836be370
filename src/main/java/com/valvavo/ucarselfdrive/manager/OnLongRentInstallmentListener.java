/*
 * Single no-argument callback with nothing passed back to the caller.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 长租分期支付成功的监听器
 */

public interface OnLongRentInstallmentListener {
	void onPaySucess();
}
