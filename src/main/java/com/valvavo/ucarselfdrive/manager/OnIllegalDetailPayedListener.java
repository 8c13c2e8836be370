/*
 * Single no-argument callback, run once the implementer is told of a payment.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 违章缴纳费用监听
 */

public interface OnIllegalDetailPayedListener {
	void onIllegalPay();
}
