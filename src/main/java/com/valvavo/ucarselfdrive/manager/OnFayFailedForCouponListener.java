/*
 * Single no-argument callback with no return value, for implementers to override.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 用优惠券支付失败的监听器
 */

public interface OnFayFailedForCouponListener {
	void onPayFailed();
}
