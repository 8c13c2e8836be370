/*
 * Draws a tap-to-focus ring over a camera preview and asks the owner to refocus. The ring's
 * position lives in focusX and focusY, and focusX also works as the on/off flag: onDraw draws only
 * when it is zero or more, and hideRing sets it back to -1. A press stores the point and redraws
 * at once. The release calls IAutoFocus.autoFocus and schedules hideRing one second later, so the
 * ring stays visible while the camera refocuses.
 */
package com.android.applibrary.ui.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the camera preview. A tap draws a focus ring at the touched point and
 * asks the camera, through IAutoFocus, to focus again.
 */
public class RectOnCamera extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * A focusX of -1 means no ring is shown; onDraw tests only focusX, so focusY may keep an old
     * value.
     */
    private float focusX = -1, focusY = -1;
    private IAutoFocus mIAutoFocus;
    private final Runnable hideRing = new Runnable() {
        @Override
        public void run() {
            focusX = -1;
            invalidate();
        }
    };

    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 30 dp in pixels, e.g. 90 px at density 3.
        radius = 30 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            focusX = event.getX();
            focusY = event.getY();
            invalidate();
            // Returning true on ACTION_DOWN is what lets this view receive the matching ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIAutoFocus != null) {
                mIAutoFocus.autoFocus();
            }
            // Any pending hide is removed first, so a quick second tap restarts the one-second
            // timer instead of letting the first tap's timer hide the new ring early.
            removeCallbacks(hideRing);
            postDelayed(hideRing, 1000);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusX >= 0) {
            canvas.drawCircle(focusX, focusY, radius, paint);
        }
    }

    public void setIAutoFocus(IAutoFocus mIAutoFocus) {
        this.mIAutoFocus = mIAutoFocus;
    }

    public interface IAutoFocus {
        void autoFocus();
    }
}
