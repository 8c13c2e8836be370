package com.valvavo.ucarselfdrive.manager;

/**
 * 选择优惠券
 */
public interface OnSelectCouponListener {
}
