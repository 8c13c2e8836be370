/*
 * Callback that receives a touch event and returns a boolean result.
 */
package com.android.applibrary.manager;

import android.view.MotionEvent;

/**
 * BaseActivity分发触摸事件前通知注册的监听
 */
public interface ViewOnTouchListener {
    boolean dispatchTouchEvent(MotionEvent ev);
}
