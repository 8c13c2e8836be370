/*
 * Touch-driven signature pad that draws into a fixed 600x300 off-screen bitmap and shows that
 * bitmap in onDraw. Each touch event other than a lift is fed to a StrokeRenderer in PAINT mode.
 * On each move the stroke width is recomputed from the finger speed reported by a VelocityTracker,
 * the renderer draws the latest curve piece onto the bitmap canvas, and that width is kept for the
 * next calculation. A lift resets the renderer and the widths, so the next touch starts a new
 * stroke. The bitmap and its canvas are created in onMeasure, so drawing relies on a measure pass
 * having run first.
 */
package cn.org.bjca.anysign.android.api.core.core.signature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.core.render.RenderMode;

/**
 * 画笔宽度随触摸速度变化的签名视图
 */
public class SignatureView extends View {

    public static final int DEFAULT_COLOR = Color.RED;

    //------------------------------------//
    // 画布背景色
    private int backgroundColor = Color.TRANSPARENT;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap strokeBitmap;
    private Canvas canvas;

    //-------------------------------------//
    // 画笔宽度相关
    private VelocityTracker velocityTracker;
    private float minStrokeWidth = 2.5f;
    private float maxStrokeWidth = 18.0f;
    /**
     * Weight of the speed, in pixels per second, that is subtracted from maxStrokeWidth; at 500
     * px/s it removes 13.
     */
    private final float velocityFactor = 0.026f;
    private Paint paint;
    private StrokeRenderer renderer;

    //-------------------------------------//
    // 画笔宽度计算相关
    private float lastWidth;
    /**
     * Width chosen on the previous move; it is averaged into the next width so the width changes
     * gradually.
     */
    private float currentWidth;
    private float velocity;


    public SignatureView(Activity activity) {
        super(activity);
        this.bitmapWidth = 600;
        this.bitmapHeight = 300;
        //--------------------------//
        this.paint = new Paint();
        this.paint.setColor(DEFAULT_COLOR);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(maxStrokeWidth);
        this.paint.setAntiAlias(true);

        this.lastWidth = 0;
        this.currentWidth = 2;
        this.renderer = new StrokeRenderer(activity, RenderMode.PAINT, this.maxStrokeWidth);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bitmapWidth = 600;
        this.bitmapHeight = 300;
        //--------------------------//
        this.paint = new Paint();
        this.paint.setColor(DEFAULT_COLOR);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(maxStrokeWidth);
        this.paint.setAntiAlias(true);

        this.lastWidth = 0;
        this.currentWidth = 2;
        this.renderer = new StrokeRenderer(context, RenderMode.PAINT, this.maxStrokeWidth);
    }

    //------------//
    //  公式计算  //
    //------------//
    private float calculateStrokeWidth() {
        // The speed comes from the velocity computed on the previous move, because this runs
        // before the current event is added to the tracker. It is averaged with the prior speed,
        // and the width is the mean of the speed-reduced maximum and the last width, floored at
        // minStrokeWidth. For example, speed 500 and currentWidth 10 give (18 - 13 + 10)/2 = 7.5.
        this.velocity = magnitude(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
        this.velocity = (this.lastWidth + this.velocity)/2f;
        this.lastWidth = this.velocity;
        float newWidth = (this.maxStrokeWidth - this.velocity * velocityFactor + this.currentWidth)/2f;

        if (newWidth > this.minStrokeWidth) {
            return newWidth;
        }

        return this.minStrokeWidth;
    }


    //--------------------//
    // 一般方法
    /**
     * 勾股定理
     */
    private float magnitude(float one, float other) {
        return (float)Math.pow(Math.pow(one, 2) + Math.pow(other, 2), 0.5);
    }

    //-------------------------//
    // 重写方法
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(strokeBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure pass allocates a fixed 600x300 bitmap; later passes keep it and
        // everything drawn on it.
        if (strokeBitmap == null) {
            strokeBitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight,Bitmap.Config.ARGB_8888);
            canvas = new Canvas(strokeBitmap);
            canvas.drawColor(backgroundColor);
        }
        setMeasuredDimension(bitmapWidth,bitmapHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        float eventX = event.getX();
        float eventY = event.getY();

        int action = event.getActionMasked();

        if (action != MotionEvent.ACTION_UP) {
            // The point is stored with the width set by the previous move, so each point's width
            // lags one event behind.
            this.renderer.addPoint(eventX, eventY, event.getDownTime(), this.paint.getStrokeWidth());
        }

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Restores the starting widths and clears the renderer, so the next down begins an
                // independent curve instead of joining this one.
                this.currentWidth = this.minStrokeWidth;
                this.paint.setStrokeWidth(14f);
                this.renderer.reset();
                break;
            
            case MotionEvent.ACTION_MOVE:
                float strokeWidth = calculateStrokeWidth();

                this.velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, capped at 3000.
                this.velocityTracker.computeCurrentVelocity(1000,3000f);

                this.paint.setStrokeWidth(strokeWidth);
                this.renderer.draw(this,canvas,paint);
                this.currentWidth = strokeWidth;
                break;
                
            default:
                break;
        }

        return true;
    }

}
