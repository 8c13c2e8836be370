/*
 * Receives drag offsets, fling start points with velocities, and scale factors with focus points.
 */
package com.android.applibrary.photoview.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
