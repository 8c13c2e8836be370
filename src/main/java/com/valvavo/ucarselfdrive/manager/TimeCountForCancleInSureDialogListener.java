/*
 * Countdown callbacks: a method receiving the time as text and a finish method with no arguments.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 倒计时监听
 */

public interface TimeCountForCancleInSureDialogListener {
    void onCountDownTimeUpdate(String time);

    void onCountDownTimeFinish();
}
