/*
 * Single no-argument callback; the updated countdown value is not passed to listeners.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 订单倒计时更新
 */
public interface CountDownTimeUpdateListener {
    void onCountDownTimeUpdate();
}
