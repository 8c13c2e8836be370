/*
 * Records touch strokes onto an offscreen ARGB bitmap and keeps the written text as strings.
 * onTouchEvent sends every sample, including batched historical ones, to addPoint. addPoint
 * renders the sample through StrokeRenderer and, in pen mode, grows drawnBounds and appends to
 * trackInfo and strokeData. endStroke closes the stroke with end markers and posts autoCheck after
 * a pause. onDraw paints guide lines under the bitmap, so the lines never reach
 * getSignatureBitmap. clear wipes both the bitmap and the strings, and saveSignature and restore
 * round-trip the cropped image through ConfigManager's bitmap buffer.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.core.render.RenderMode;
import cn.org.bjca.anysign.android.api.core.core.signature.StrokeRenderer;

/**
 * 手写板：记录触摸笔迹并画到位图上。
 * 轨迹信息每点一行 "x,y,压力,毫秒"，每笔结束加一行 "-1,-1,0,毫秒"；
 * 识别用笔段为逗号分隔的 "x,y,"，笔与笔之间以 "-1,0," 分隔。
 */
public class DoodleView extends View {

    /** 一笔写完后无新笔画多久视为一个字写完 */
    private static final long AUTO_CHECK_DELAY_MS = 800;
    /**
     * Padding added to penSize around the drawn box when cropping; with penSize 6 the box grows by
     * 16 px on each side.
     */
    private static final int CROP_MARGIN = 10;

    public interface AutoCheckCallback {
        void onAutoCheck();
    }

    public static enum DoodleMode {
        MODE_PEN,
        MODE_ERASER
    }

    protected final ConfigManager configManager;
    private final int padWidth, padHeight, lines;
    private final boolean recordTrack;
    private final Paint paint = new Paint();
    private final Paint guidePaint = new Paint();
    private final StrokeRenderer renderer;
    private Bitmap canvasBitmap;
    private Canvas canvas;
    private DoodleMode mode = DoodleMode.MODE_PEN;
    private float penSize = 6;
    private final RectF drawnBounds = new RectF();
    private final StringBuilder trackInfo = new StringBuilder();
    private int trackCount;
    private final StringBuilder strokeData = new StringBuilder();
    private long startTime = -1;
    private int spanCounter;
    private boolean recognized;
    private AutoCheckCallback autoCheckCallback;

    /** 有笔迹 */
    public boolean drawn;
    /** 与 drawn 同义，供相机签名框读取 */
    public boolean isSigned;
    /** 手指正在书写 */
    public boolean isWriting;
    /** 上次处理后又写了新笔画，各使用方各自清除 */
    public boolean hasNewStroke;
    /**
     * Set true by endStroke and cleared only by resetState; the autoCheck runnable leaves it set.
     */
    public boolean autoCheckPending;

    /**
     * Posted on the view's queue by endStroke; ACTION_DOWN and finishInput remove it, so it fires
     * only after AUTO_CHECK_DELAY_MS with no new stroke.
     */
    private final Runnable autoCheck = new Runnable() {
        @Override
        public void run() {
            if (autoCheckCallback != null) {
                autoCheckCallback.onAutoCheck();
            }
        }
    };

    /**
     * @param width       画布宽(px)
     * @param height      画布高(px)
     * @param recordTrack 是否记录轨迹信息
     * @param lines       背景书写格线的行数
     * @param antialias   是否用圆形笔头位图绘制
     * @param eraser      是否以橡皮模式开始
     */
    public DoodleView(Context context, ConfigManager configManager, int width, int height,
                      boolean recordTrack, int lines, boolean antialias, boolean eraser) {
        super(context);
        this.configManager = configManager;
        // Clamped to at least 1 because Bitmap.createBitmap rejects zero or negative sizes.
        this.padWidth = Math.max(width, 1);
        this.padHeight = Math.max(height, 1);
        this.recordTrack = recordTrack;
        this.lines = lines;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setColor(Color.LTGRAY);
        guidePaint.setStrokeWidth(1);
        // The renderer gets the initial penSize of 6 here; later sizes reach it through the
        // penSize argument that addPoint passes on each point.
        renderer = new StrokeRenderer(context, antialias ? RenderMode.AAROUND : RenderMode.PAINT, penSize);
        if (eraser) {
            useEraser();
        }
        newCanvas();
    }

    private void newCanvas() {
        // ARGB_8888 keeps the background transparent, so cleared and erased pixels let the guide
        // lines from onDraw show through.
        canvasBitmap = Bitmap.createBitmap(padWidth, padHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);
    }

    public void setAutoCheckCallback(AutoCheckCallback callback) {
        this.autoCheckCallback = callback;
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPenSize(int size) {
        // Applies from the next point onward, and it also widens the crop margin in
        // getSignatureBitmap.
        penSize = size;
    }

    public void usePen() {
        mode = DoodleMode.MODE_PEN;
        // A null xfermode returns the paint to normal source-over drawing.
        paint.setXfermode(null);
    }

    public void useEraser() {
        mode = DoodleMode.MODE_ERASER;
        // CLEAR makes every pixel under the stroke transparent instead of painting colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setPenMode() {
        usePen();
    }

    public void setEraserMode() {
        useEraser();
    }

    public DoodleMode getMode() {
        return mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the pad size unless the parent's measure spec forces a smaller or
        // exact size.
        setMeasuredDimension(resolveSize(padWidth, widthMeasureSpec), resolveSize(padHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (int i = 1; i <= lines; i++) {
            float y = padHeight * i / (lines + 1f);
            c.drawLine(0, y, padWidth, y, guidePaint);
        }
        c.drawBitmap(canvasBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        long now = event.getEventTime();
        // The first event after construction or clear fixes the origin, and every track time is in
        // milliseconds since it.
        if (startTime < 0) {
            startTime = now;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke inside the delay cancels the pending check, so several strokes
                // count as one character.
                removeCallbacks(autoCheck);
                isWriting = true;
                // Resetting the renderer keeps the new stroke from joining the end of the previous
                // one.
                renderer.reset();
                addPoint(x, y, now, event.getPressure());
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE can batch several older samples; they are fed oldest first, before the
                // current position, so the stroke keeps its shape.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addPoint(event.getHistoricalX(h), event.getHistoricalY(h), event.getHistoricalEventTime(h), event.getHistoricalPressure(h));
                }
                addPoint(x, y, now, event.getPressure());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                addPoint(x, y, now, event.getPressure());
                endStroke(now);
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
        return true;
    }

    private void addPoint(float x, float y, long time, float pressure) {
        renderer.addPoint(x, y, time, penSize);
        renderer.draw(this, canvas, paint);
        // Eraser strokes are rendered but leave drawnBounds, drawn and the strings unchanged.
        if (mode == DoodleMode.MODE_ERASER) {
            return;
        }
        // The first pen point seeds the box and later points extend it.
        if (!drawn) {
            drawnBounds.set(x, y, x, y);
        } else {
            drawnBounds.union(x, y);
        }
        drawn = isSigned = true;
        if (recordTrack) {
            // Pressure is scaled to 0..1024 and rounded, e.g. point (120.4, 45.6) at pressure 0.5,
            // 300 ms after start gives "120,46,512,300".
            trackInfo.append(Math.round(x)).append(',').append(Math.round(y)).append(',')
                    .append(Math.round(pressure * 1024)).append(',').append(time - startTime).append('\n');
            trackCount++;
        }
        // Two numbers per point with no pressure or time; strokes are separated by the marker
        // appended in endStroke.
        strokeData.append(Math.round(x)).append(',').append(Math.round(y)).append(',');
    }

    private void endStroke(long time) {
        isWriting = false;
        // In eraser mode a stroke adds no markers and schedules no auto check.
        if (mode == DoodleMode.MODE_ERASER) {
            return;
        }
        if (recordTrack) {
            trackInfo.append("-1,-1,0,").append(time - startTime).append('\n');
            trackCount++;
        }
        // After two one-point strokes strokeData reads "10,20,-1,0,30,40,-1,0,".
        strokeData.append("-1,0,");
        hasNewStroke = autoCheckPending = true;
        onStrokeFinished();
        removeCallbacks(autoCheck);
        // Removing before posting leaves at most one pending check.
        postDelayed(autoCheck, AUTO_CHECK_DELAY_MS);
        invalidate();
    }

    /** 一笔写完时的钩子 */
    protected void onStrokeFinished() {
    }

    /** 轨迹信息，每点一行 */
    public String getTrackInfo() {
        return trackInfo.toString();
    }

    /** 轨迹信息的行数 */
    public int getRawTrackInfo() {
        return trackCount;
    }

    /**
     * 供识别的笔段坐标（副本）；末笔的结束标记 "-1,0" 由调用方补上
     */
    public StringBuilder getStrokeData() {
        String s = strokeData.toString();
        // The 5 removed characters are the length of "-1,0,", so "10,20,-1,0," becomes "10,20,"; a
        // new builder is returned so caller edits never reach strokeData.
        if (s.endsWith("-1,0,")) {
            s = s.substring(0, s.length() - 5);
        }
        return new StringBuilder(s);
    }

    public StringBuilder getTrackPoints() {
        return getStrokeData();
    }

    /**
     * 签名图片：rect 为 null 时裁到笔迹外框（留边），否则裁到 rect；无笔迹时为整块画布
     */
    public Bitmap getSignatureBitmap(Rect rect) {
        // A caller-supplied rect is used as given and must lie inside the pad, since
        // Bitmap.createBitmap throws for a region past its edges.
        Rect crop = rect;
        if (crop == null) {
            crop = new Rect(0, 0, padWidth, padHeight);
            if (drawn) {
                Rect b = new Rect();
                drawnBounds.roundOut(b);
                // Example: bounds (50,40)-(150,90) with penSize 6 give margin 16 and a box of
                // (34,24)-(166,106), which is then clipped to the pad.
                int margin = CROP_MARGIN + (int) penSize;
                b.inset(-margin, -margin);
                // intersect shrinks crop in place to the overlap; if there is none the full pad is
                // used.
                if (!crop.intersect(b)) {
                    crop.set(0, 0, padWidth, padHeight);
                }
            }
        }
        // Width and height are forced to at least 1 because an empty crop would make createBitmap
        // throw.
        return Bitmap.createBitmap(canvasBitmap, crop.left, crop.top, Math.max(crop.width(), 1), Math.max(crop.height(), 1));
    }

    public boolean isSigned() {
        return drawn;
    }

    public boolean hasInput() {
        return drawn;
    }

    public boolean hasSignature() {
        return drawn;
    }

    public boolean isRecognized() {
        return recognized;
    }

    /** 识别通过 */
    public void onRecognized() {
        recognized = true;
    }

    /** 结束本次输入：取消未到时的自动检查 */
    public void finishInput() {
        removeCallbacks(autoCheck);
        isWriting = false;
    }

    /** 恢复到可重新输入：丢弃未处理的笔画状态 */
    public void reset() {
        resetState();
    }

    private void resetState() {
        finishInput();
        // Only pending-input state is dropped; the bitmap, track strings and drawn flags remain.
        hasNewStroke = autoCheckPending = false;
        renderer.reset();
    }

    /** 清空画板与轨迹 */
    public void clear() {
        resetState();
        // Transparent matches the state of a freshly created bitmap.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        trackInfo.setLength(0);
        strokeData.setLength(0);
        trackCount = 0;
        // With startTime back at -1, the next touch restarts the time origin.
        startTime = -1;
        drawn = isSigned = recognized = false;
        invalidate();
    }

    /** 把当前签名存入配置的图片缓存 */
    public void saveSignature() {
        finishInput();
        // Nothing is stored when the pad is empty, so an earlier buffer is left as it was.
        if (configManager != null && drawn) {
            configManager.setBitmapBuffer(getSignatureBitmap(null));
        }
    }

    public void finish() {
        saveSignature();
    }

    public void flush() {
        saveSignature();
    }

    /** 以缓存的签名图片恢复画板 */
    public void restore() {
        Bitmap buffer = configManager == null ? null : configManager.getBitmapBuffer();
        if (buffer != null && !buffer.isRecycled()) {
            // clear empties the track strings first, so a restored pad has an image but no track
            // or stroke data.
            clear();
            canvas.drawBitmap(buffer, 0, 0, null);
            // The box covers the whole restored image, so a later crop keeps all of it plus the
            // margin.
            drawnBounds.set(0, 0, buffer.getWidth(), buffer.getHeight());
            drawn = isSigned = true;
            invalidate();
        }
    }

    /** 新插入的字的缓存键 */
    public String nextSpanKey() {
        // The counter keeps keys unique within this view even when two keys are made in the same
        // millisecond, e.g. "span3_" followed by the uptime.
        return "span" + (++spanCounter) + "_" + SystemClock.uptimeMillis();
    }

    public void release() {
        finishInput();
        // After this the bitmap cannot be drawn or cropped, so this must be the last call on the
        // view.
        if (!canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
    }
}
