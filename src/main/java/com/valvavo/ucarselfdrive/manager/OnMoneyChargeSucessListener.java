/*
 * Success-only callback with no arguments; charge failures are not reported here.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 充值成功
 */
public interface OnMoneyChargeSucessListener {
    void onMoneyChargeSucess();
}
