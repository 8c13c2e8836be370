/*
 * Count-up callback that receives the current time as a string.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 正计时监听
 */

public interface TimeCountUpForListener {
    void onCountUpTimeUpdate(String time);
}
