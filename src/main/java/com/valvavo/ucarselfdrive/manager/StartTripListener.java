/*
 * Single no-argument callback with no trip details passed.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 开始行程（去用车）
 */
public interface StartTripListener {
    void onStartTrip();
}
