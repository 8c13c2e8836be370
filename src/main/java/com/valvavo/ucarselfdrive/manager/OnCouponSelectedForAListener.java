/*
 * Single callback passing the chosen Coupon object, with no return value.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Coupon;

/**
 * 选择优惠券的Listener
 */

public interface OnCouponSelectedForAListener {
	void onCouponSelected(Coupon coupon);
}
