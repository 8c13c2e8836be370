/*
 * Passes the new order status to listeners as a plain string.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 订单状态变化
 */
public interface OnOrderStatusChangeListener {
    void onOrderChanged(String orderStatus);
}
