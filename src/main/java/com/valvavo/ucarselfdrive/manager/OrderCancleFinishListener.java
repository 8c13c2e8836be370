/*
 * Single no-argument callback; cancellation details are not passed to listeners.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 订单取消完成
 */
public interface OrderCancleFinishListener {
    void onOrderCancleFinished();
}
