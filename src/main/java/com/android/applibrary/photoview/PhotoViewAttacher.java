/*
 * Drives the ImageView through ScaleType.MATRIX, building the drawn transform as baseMatrix (the
 * fit) followed by suppMatrix (the user's zoom and pan). Gesture callbacks from the
 * ScaleDragDetector change suppMatrix, and every change passes through checkAndApplyMatrix, which
 * corrects the position and pushes the result to the view. onPreDraw watches for a new drawable or
 * size and refits through update, which also clears the zoom. onTouch starts each gesture, stops
 * any fling and turns an unmoved release into a click.
 */
package com.android.applibrary.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.android.applibrary.photoview.gestures.GestureDetector;
import com.android.applibrary.photoview.gestures.OnGestureListener;
import com.android.applibrary.photoview.gestures.ScaleDragDetector;

/**
 * Makes an ImageView zoomable: the image is fitted to the view and centred, and can then be
 * pinched between 1x and 3x, dragged and flung inside its bounds. A tap still reaches the
 * click listener of the view or of its nearest clickable parent. A drag that hits the image's
 * side edge is left to the parent, so a surrounding pager can still swipe. When the attacher is
 * not zoomable it leaves the view untouched.
 */
public class PhotoViewAttacher implements OnGestureListener, View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Upper bound of suppMatrix's scale; the lower bound of 1 in onScale means the fitted size is
     * the smallest allowed.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final boolean zoomable;
    /**
     * Created, with scroller, only when zoomable; every method that uses them is reached only
     * through the listeners registered in that branch.
     */
    private GestureDetector scaleDragDetector;
    private OverScroller scroller;
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit; reset to identity by every update.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch result of baseMatrix then suppMatrix, shared by getDisplayRect and applyMatrix and
     * overwritten each time.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * The drawable and view size seen by the last update; onPreDraw compares against them to
     * decide when to refit.
     */
    private Drawable lastDrawable;
    private int lastWidth, lastHeight;
    /**
     * Set by any drag or scale during a gesture; a release with it still false counts as a tap.
     */
    private boolean moved;
    /**
     * True when the image cannot move further sideways, which lets onDrag hand horizontal drags to
     * the parent.
     */
    private boolean atHorizontalEdge = true;

    public PhotoViewAttacher(ImageView imageView, boolean zoomable) {
        this.imageView = imageView;
        this.zoomable = zoomable;
        if (zoomable) {
            scaleDragDetector = new ScaleDragDetector(imageView.getContext());
            scaleDragDetector.setOnGestureListener(this);
            scroller = new OverScroller(imageView.getContext());
            imageView.setOnTouchListener(this);
            imageView.getViewTreeObserver().addOnPreDrawListener(this);
            update();
        }
    }

    /**
     * Fits the current image to the view again and resets the zoom.
     */
    public void update() {
        if (!zoomable) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable d = imageView.getDrawable();
        lastDrawable = d;
        lastWidth = imageView.getWidth();
        lastHeight = imageView.getHeight();
        suppMatrix.reset();
        baseMatrix.reset();
        // Before layout the view is 0 by 0, or the drawable may be missing; baseMatrix then stays
        // identity, and onPreDraw refits once the size or drawable changes.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth() > 0 && viewHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public boolean onPreDraw() {
        // The image usually arrives after the attacher is set up (network load), and the view
        // may be resized: both need a new fit.
        if (imageView.getDrawable() != lastDrawable || imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            update();
        }
        return true;
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private float getScale() {
        // Reads only suppMatrix, so 1 means the fitted size whatever scale baseMatrix applies;
        // postScale is always uniform, so the x scale also stands for y.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * The drawable's bounds in view coordinates after fit, zoom and pan; null with no drawable.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Keeps the image covering the view where it is larger than it, and centred where it is
     * smaller.
     */
    private void checkAndApplyMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = boundsDelta(rect.left, rect.right, viewWidth());
        float dy = boundsDelta(rect.top, rect.bottom, viewHeight());
        // Computed from the corrected position: the image is at a side edge if it is no wider than
        // the view or if, after dx, its left edge is at or right of 0 or its right edge is at or
        // left of the view width.
        atHorizontalEdge = rect.width() <= viewWidth() || rect.left + dx >= 0 || rect.right + dx <= viewWidth();
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * Offset that moves the span [start, end] into [0, size]. A span no longer than size is
     * centred: 200 wide at 20 in 300 gives (300 - 200) / 2 - 20 = 30, landing at 50. A longer one
     * is only pulled back to cover: start 10 gives -10; start -300, end 200 in 300 gives 100.
     */
    private static float boundsDelta(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public void onDrag(float dx, float dy) {
        moved = true;
        // During a pinch the scale gesture alone moves the image, so drag deltas are ignored.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndApplyMatrix();
        ViewParent parent = imageView.getParent();
        // On ACTION_DOWN onTouch asked the parent not to intercept; once the image is at its side
        // edge and the drag is mainly horizontal the parent may take the gesture again, so a pager
        // can swipe.
        if (parent != null && atHorizontalEdge && Math.abs(dx) > Math.abs(dy)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // The scroller works in scroll coordinates, the negated left and top of the image. With
        // left -100, width 600 and a view 300 wide: start 100, min 0, max 300.
        int startScrollX = Math.round(-rect.left), startScrollY = Math.round(-rect.top);
        int maxX = Math.max(startScrollX, Math.round(rect.width() - viewWidth()));
        int maxY = Math.max(startScrollY, Math.round(rect.height() - viewHeight()));
        // An image no wider than the view gets min = max = start, so the fling cannot move it
        // along that axis.
        int minX = rect.width() > viewWidth() ? 0 : startScrollX;
        int minY = rect.height() > viewHeight() ? 0 : startScrollY;
        scroller.fling(startScrollX, startScrollY, Math.round(velocityX), Math.round(velocityY), minX, maxX, minY, maxY);
        imageView.postOnAnimation(new Runnable() {
            // Last scroll position applied; each frame translates by the difference to the new
            // one, so the image moves by steps and not from its start.
            private int currentX = scroller.getStartX(), currentY = scroller.getStartY();

            @Override
            public void run() {
                // Stops re-posting itself once the fling ends or is cut short by forceFinished on
                // the next ACTION_DOWN.
                if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                    return;
                }
                suppMatrix.postTranslate(currentX - scroller.getCurrX(), currentY - scroller.getCurrY());
                currentX = scroller.getCurrX();
                currentY = scroller.getCurrY();
                // Corrects the position every frame, so the fling stays inside the same bounds as
                // a drag.
                checkAndApplyMatrix();
                imageView.postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        moved = true;
        float scale = getScale();
        // Clamps the resulting scale to [1, MAX_SCALE]: at 2.5 with a factor of 1.5 the target is
        // 3, so postScale uses 3 / 2.5 = 1.2 around the focus. At 1 with a factor below 1 the
        // target equals the scale and nothing changes.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        if (target != scale) {
            suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
            checkAndApplyMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            // With no image the event is not consumed, so the view behaves as if not zoomable.
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            moved = false;
            if (v.getParent() != null) {
                // Keeps a scrolling parent from stealing the gesture from its start; onDrag gives
                // it back at the image's edge.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDragDetector.onTouchEvent(ev);
        // The listener consumes every event, so the view's own click handling never runs; a
        // release with no drag and no pinch is turned into a click here.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved && !scaleDragDetector.isScaling()) {
            performTapClick(v);
        }
        return true;
    }

    /**
     * Walks up from the view to the first one with a click listener and clicks only that one; does
     * nothing if none has a listener.
     */
    private static void performTapClick(View v) {
        while (v != null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
    }
}
