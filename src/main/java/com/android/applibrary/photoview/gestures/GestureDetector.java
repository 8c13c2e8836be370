/*
 * Feeds touch events to a detector, reports whether it is scaling, and accepts its gesture
 * listener.
 */
package com.android.applibrary.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}
