/*
 * Success-only, no-argument callback; the pushed message content is not passed on.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 订单支付成功推送
 */
public interface OnOrderPayPushMessageListener {
    void onOrderPaySucessPush();
}
