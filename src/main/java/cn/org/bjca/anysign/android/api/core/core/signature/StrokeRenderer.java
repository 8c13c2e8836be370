/*
 * Turns touch samples into quadratic curve pieces and stamps them onto a canvas, either as points
 * drawn with the paint (PAINT) or as scaled copies of a pen-cap bitmap (AAROUND). addPoint updates
 * four mutable points in place: the last piece's end becomes start, the previous raw point becomes
 * control, and end is placed halfway to the new point, so pieces join at midpoints. draw renders
 * start to end with the width ramping between their widths and invalidates only the touched areas.
 * reset makes the next addPoint reseed every point, and draw needs at least one addPoint first
 * because the points start null.
 */
package cn.org.bjca.anysign.android.api.core.core.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.core.render.RenderMode;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class StrokeRenderer {
    private static final int MIN_SEGMENTS = 20;
    private RenderMode mode;
    private TimedPoint startPoint;
    private TimedPoint controlPoint;
    private TimedPoint endPoint;
    private TimedPoint latestPoint;
    private Bitmap penBitmap;
    private Matrix matrix;
    private int segmentCount;
    private boolean needsReset;

    /**
     * Only AAROUND loads a pen bitmap, scaled to size by size pixels and smoothed. In PAINT mode
     * penBitmap and matrix stay null; they are read only by the AAROUND drawing branch and by
     * tint.
     */
    public StrokeRenderer(Context context, RenderMode mode,float size) {
        this.needsReset = true;
        this.mode = mode;
        switch (mode) {
            case AAROUND:
            this.penBitmap = ((BitmapDrawable) ConfigManager.getInstance(context).getAARoundPenCap()).getBitmap();
            this.matrix = new Matrix();
            this.penBitmap = Bitmap.createScaledBitmap(penBitmap,(int) size,(int) size,true);
                GraphicUtil.SmoothBitmap(this.penBitmap);
        default:
        }
    }

    private static float bezierLength(TimedPoint p0, TimedPoint p1, TimedPoint p2) {
        return GraphicUtil.nBezierLength(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
    }



    private void drawStroke(View view, Canvas canvas, Paint paint, float strokeSize0, float strokeSize1) {
        // The width is saved and restored at the end because each sample overwrites the paint's
        // width, and SignatureView reads that width afterward.
        float strokeSize = paint.getStrokeWidth();
        float delta = strokeSize1 - strokeSize0;
        this.updateSegmentCount();
        TimedPoint p0 = this.startPoint;
        TimedPoint p1 = this.endPoint;
        TimedPoint p2 = this.controlPoint;
        int segmentCount = this.segmentCount;
        int width;
        float t,x,y, r;
        switch (this.mode) {
            case PAINT:


                // 二次贝塞尔曲线插值，p2为控制点
                for (int i = 0; i < segmentCount; ++i) {
                    // t runs from 0 up to but not including 1, so the end point itself is left for
                    // the next piece, which starts there.
                    t = (float) i / (float) segmentCount;
                    float tt = t * t;
                    float u = 1.0F - t;
                    float uu = u * u;
                    float ut2 = t * (u * 2.0F);
                    x = p2.x * ut2 + uu * p0.x + p1.x * tt;
                    y = ut2 * p2.y + uu * p0.y + p1.y * tt;
                    // The width grows with t squared from strokeSize0 toward strokeSize1; with 20
                    // segments and widths 4 and 8, the last sample has 4 + 0.9025*4 = 7.61.
                    r = tt * delta + strokeSize0;
                    paint.setStrokeWidth(r);
                    canvas.drawPoint(x,y,paint);
                    view.invalidate((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));

                }
                break;
            case AAROUND:

                width = penBitmap.getWidth();
                Matrix matrix = this.matrix;

                for (int i = 0; i < segmentCount; ++i) {
                   t = (float) i / (float) segmentCount;
                    float tt = t * t;
                    float u = 1.0F - t;
                    float uu = u * u;
                    float ut2 = t * (u * 2.0F);
                    x = p2.x * ut2 + uu * p0.x + p1.x * tt;
                    y = ut2 * p2.y + uu * p0.y + p1.y * tt;
                    r = tt * delta + strokeSize0;
                    // Scales the pen bitmap to r pixels wide and shifts it by r/2, so it is
                    // centred on the curve point.
                    float scaledSize = r / width;
                    matrix.reset();
                    matrix.postScale(scaledSize,scaledSize);
                    matrix.postTranslate(x - (r/2),y - (r/2));
                    canvas.drawBitmap(this.penBitmap,matrix,paint);
                    view.invalidate(Math.round(x - r), Math.round(y - r), Math.round(x + r), Math.round(y + r));

                }
                break;
        }
        paint.setStrokeWidth(strokeSize);
    }

    private void updateSegmentCount() {
        // Gives about four samples per pixel of curve length relative to the thinner end, with at
        // least MIN_SEGMENTS; a 50 px piece with widths 5 and 8 gives 50*4/5 = 40 samples.
        this.segmentCount = (int)Math.max(bezierLength(this.startPoint, this.controlPoint, this.endPoint) * 4.0F / Math.min(this.startPoint.width, this.endPoint.width), MIN_SEGMENTS);
    }

    public void reset() {
        this.needsReset = true;
    }

    public void addPoint(float x, float y, long time, float strokeSize) {

        if (this.needsReset) {
            this.startPoint = new TimedPoint(x, y, time, strokeSize);
            this.controlPoint = new TimedPoint(x, y, time, strokeSize);
            this.endPoint = new TimedPoint(x, y, time, strokeSize);
            this.latestPoint = new TimedPoint(x, y, time, strokeSize);
            this.needsReset = false;
        }

        TimedPoint point0 = this.startPoint;
        TimedPoint point1 = this.endPoint;
        TimedPoint point2 = this.controlPoint;
        TimedPoint point3 = this.latestPoint;
        point0.copyFrom(point1);
        point2.copyFrom(point3);
        // end takes the previous raw point's time, and copyFrom leaves start and control with
        // their old times. For example, latest (0,0) with width 4 and a new point (10,0) with
        // width 8 give end (5,0) with width 6.
        point1.setAll((point3.x + x) / 2.0f, (point3.y + y) / 2.0f, point3.time, (point3.width + strokeSize) / 2.0f);
        point3.setAll(x, y, time, strokeSize);
    }

    public void draw(View view, Canvas canvas, Paint paint) {
        this.drawStroke(view,canvas,paint, this.startPoint.width, this.endPoint.width);
    }

    public boolean tint(int _color)
    {
        boolean rtn = false;

        try
        {
            Bitmap srcBmp = this.penBitmap;
            int width = srcBmp.getWidth();
            int height = srcBmp.getHeight();

            Bitmap tintBmp = Bitmap.createBitmap(srcBmp.getWidth(),srcBmp.getHeight(), Bitmap.Config.ARGB_8888);
            for(int i = 0;i < width;i++)
            {
                for(int j = 0;j < height;j++)
                {
                    int pixel = srcBmp.getPixel(i,j);
                    // Keeps each pixel's alpha and replaces its colour, so 0x80FFFFFF tinted with
                    // 0xFF112233 becomes 0x80112233.
                    int pixelColor = (pixel & 0xff000000) | (_color  & 0x00ffffff);
                    tintBmp.setPixel(i,j,pixelColor);
                }
            }
            srcBmp.recycle();
            this.penBitmap = tintBmp;
            rtn =  true;
        } catch (Throwable es)
        {
            AnySignLogger.w_full("out of memory error.");
        }

        return rtn;
    }
}
