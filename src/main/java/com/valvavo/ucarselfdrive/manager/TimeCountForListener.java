/*
 * Countdown callbacks: one receives the time as a string, the other signals the end.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 倒计时监听
 */

public interface TimeCountForListener {
    void onCountDownTimeUpdate(String time);

    void onCountDownTimeFinsh();
}
