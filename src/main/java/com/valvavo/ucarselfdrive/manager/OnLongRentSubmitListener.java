/*
 * Single no-argument callback with no data and no return value.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 长租下单后回调监听器
 */

public interface OnLongRentSubmitListener {
	void onLongRentSubmit();
}
