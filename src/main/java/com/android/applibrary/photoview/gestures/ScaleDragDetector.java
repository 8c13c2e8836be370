/*
 * Every touch event goes to a ScaleGestureDetector first, then to a drag and fling tracker that
 * follows the centre of all fingers in lastX and lastY. The pinch callback and the drag and fling
 * logic share only the listener, and isScaling reports the scale detector's state. A
 * VelocityTracker is obtained on ACTION_DOWN and released by recycle on ACTION_UP or
 * ACTION_CANCEL. A move counts as a drag only once the centre has moved at least the touch slop
 * from where it last settled.
 */
package com.android.applibrary.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector for one or more fingers: pinches are reported as scale factors around their
 * focus, moves past the touch slop as drags of the fingers' centre, and a fast release after a
 * drag as a fling (velocities in pixels per second, negated to scroll-direction).
 */
public class ScaleDragDetector implements GestureDetector {
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private float lastX, lastY;
    private boolean isDragging;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false for a NaN or infinite factor tells ScaleGestureDetector that the
                // event was not consumed, so the next factor is measured from the last accepted
                // span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || listener == null) {
                    return false;
                }
                listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Centre of the fingers still down, leaving out the one being lifted.
     */
    private void updateFocus(MotionEvent ev) {
        // An ACTION_POINTER_UP event still contains the finger being lifted, so its index is
        // skipped. With fingers at x=100 and x=300, lifting the second gives lastX=100 rather than
        // 200, so the next move does not jump.
        int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skip) {
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
        }
        // The fallback to the first pointer covers the case where every pointer was skipped.
        lastX = count > 0 ? sumX / count : ev.getX();
        lastY = count > 0 ? sumY / count : ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                updateFocus(ev);
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Recentring when a finger is added or lifted keeps the centre shift out of the
                // next drag delta.
                updateFocus(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                // The previous centre is kept so the delta and the slop test can compare against
                // it.
                float x = lastX, y = lastY;
                updateFocus(ev);
                float dx = lastX - x, dy = lastY - y;
                if (!isDragging) {
                    // This tests the straight-line distance against the slop. With touchSlop 8,
                    // dx=6 and dy=6 give 8.49, which is at least 8, so dragging starts and this
                    // first delta is reported in full.
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    if (!isDragging) {
                        // While still under the slop, the old centre is restored so small moves
                        // add up from where the gesture settled instead of each being measured
                        // from the previous event.
                        lastX = x;
                        lastY = y;
                    }
                }
                if (isDragging && listener != null) {
                    listener.onDrag(dx, dy);
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // A fling is considered only after a drag, so a tap or a pure pinch never flings.
                if (isDragging && velocityTracker != null && listener != null) {
                    velocityTracker.addMovement(ev);
                    // The units argument of 1000 makes the velocities pixels per second, the same
                    // units as the scaled minimum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                    // The faster axis is compared with the minimum velocity, and both velocity
                    // signs are flipped before they reach the listener.
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        listener.onFling(lastX, lastY, -vx, -vy);
                    }
                }
                recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
            default:
                break;
        }
        // The method always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void recycle() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
