package com.valvavo.ucarselfdrive.manager;

/**
 * 订单选择
 */
public interface OnOrderSelectedListener {
}
