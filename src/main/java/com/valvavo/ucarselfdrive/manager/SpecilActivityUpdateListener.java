/*
 * Single no-argument callback; the updated activity list is not passed on.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 特惠活动更新
 */
public interface SpecilActivityUpdateListener {
    void updateActivitys();
}
