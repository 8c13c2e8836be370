/*
 * Draws a handwritten stroke onto a Canvas as a chain of smoothed quadratic curves whose width
 * follows pen pressure. addPoint feeds each raw sample into four reused TimedPoint slots, so that
 * firstPoint, secondPoint and thirdPoint describe the current curve: from the previous midpoint,
 * pulled toward the previous sample, to the new midpoint. draw then samples that curve and either
 * stamps points with the Paint (PAINT) or stamps a scaled round brush bitmap (AAROUND),
 * invalidating the area it touched on the View. reset only flags that the next addPoint must
 * reseed every slot; the three-argument constructor sets that flag and, in AAROUND mode, prepares
 * the brush bitmap that tintBitmap may recolor.
 */
package cn.org.bjca.anysign.core.core.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.core.mode.RenderMode;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StrokeRenderer
{

	/**
	 * Lower bound on the number of samples per curve, so even a very short curve gets 20 stamps.
	 */
	private static final int MIN_SEGMENTS = 20;

	/**
	 * Built lazily by getModeIndexMap; the index is a RenderMode ordinal and the value is the
	 * switch case number (PAINT 1, AAROUND 2, any other 0).
	 */
	private static int[] modeIndexMap;
	private Bitmap brushBitmap;
	private Matrix brushMatrix;
	/**
	 * Set by reset and by the three-argument constructor, and cleared by the next addPoint once it
	 * has reseeded the slots.
	 */
	private boolean pendingReset;
	private RenderMode mode;
	/**
	 * Curve start, taken from the previous midpoint.
	 */
	private TimedPoint firstPoint;

	/**
	 * Control point, taken from the previous raw sample.
	 */
	private TimedPoint secondPoint;

	/**
	 * Curve end, the midpoint between the previous sample and the new one.
	 */
	private TimedPoint thirdPoint;
	/**
	 * Latest raw sample, kept for the next addPoint.
	 */
	private TimedPoint fourthPoint;

	/**
	 * Step count from the most recent draw, drawSegment or updateSegmentSteps call.
	 */
	private int segmentSteps;

	private static float curveLength(TimedPoint point1, TimedPoint point2, TimedPoint point3)
	{
		return GraphicUtil.nBezierLength(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y);
	}

	/**
	 * Writes the file at sourcePath as the single entry, named by its file name, of a new zip at
	 * targetPath, and returns the archive's size in bytes once the zip has been closed.
	 */
	private static long zipFile(String targetPath, String sourcePath) throws Exception
	{
		long zipsize;
		String fileName;
		byte[] btData = new byte[1024];
		File file = new File(sourcePath);
		File f = new File(targetPath);
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(f));
		fileName = file.getName();
		ZipEntry zipEntry = new ZipEntry(fileName);
		zipEntry.setSize(file.length());
		zipEntry.setTime(file.lastModified());
		zipOut.putNextEntry(zipEntry);
		BufferedInputStream bufferedInputStream;
		int i;
		bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
		while ((i = bufferedInputStream.read(btData, 0, 1024)) != -1)
		{
			zipOut.write(btData, 0, i);
		}
		bufferedInputStream.close();
		zipOut.close();
		zipsize = f.length();
		return zipsize;
	}

	public final void reset()
	{
		pendingReset = true;
	}

	/**
	 * Shifts the window by one sample. firstPoint takes the old midpoint, secondPoint takes the
	 * old raw sample, and thirdPoint becomes the midpoint of the old and new samples with averaged
	 * pressure and the old sample's time. Example: old sample (0,0) with pressure 2 and new sample
	 * (10,0) with pressure 4 give thirdPoint (5,0) with pressure 3. On the first call after a
	 * reset every slot equals the new sample, so the curve shrinks to a single point.
	 */
	public final void addPoint(float x, float y, long time, float pressure)
	{
		if (pendingReset)
		{
			firstPoint = new TimedPoint(x, y, time, pressure);
			secondPoint = new TimedPoint(x, y, time, pressure);
			thirdPoint = new TimedPoint(x, y, time, pressure);
			fourthPoint = new TimedPoint(x, y, time, pressure);
			pendingReset = false;
		}
		TimedPoint timedPoint = firstPoint;
		// copyFrom moves only position and pressure, so firstPoint keeps its own time.
		timedPoint.copyFrom(thirdPoint);
		secondPoint.copyFrom(fourthPoint);
		TimedPoint lastPoint = fourthPoint;
		float lastPressure = lastPoint.pressure;
		thirdPoint.set((lastPoint.x + x) / 2.0f, (lastPoint.y + y) / 2.0f, lastPoint.time, (lastPressure + pressure) / 2.0f);
		fourthPoint.set(x, y, time, pressure);
	}

	/**
	 * Keeps each brush pixel's alpha and replaces its RGB with that of color; for example pixel
	 * 0x80123456 with color 0xFFFF0000 becomes 0x80FF0000. The old bitmap is recycled only after
	 * the whole copy succeeds. On any Throwable, including a missing brush bitmap in PAINT mode,
	 * it returns false and brushBitmap is left unchanged.
	 */
	public final boolean tintBitmap(int color)
	{
		boolean flag;
		try
		{
			Bitmap bitmap = brushBitmap;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Bitmap tinted = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
			for (int px = 0; px < width; px++)
				for (int py = 0; py < height; py++)
					tinted.setPixel(px, py, ((bitmap.getPixel(px, py) & 0xff000000) | color & 0xffffff) & 0xffffffff);

			bitmap.recycle();
			brushBitmap = tinted;
			flag = true;
		}
		catch (Throwable thr)
		{
			BJCAAnySignAnySignLogger.w_full("out of memory error.");
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 绘制当前三个控制点之间的曲线
	 * @param v - View for invalidate
	 * @param canvas - 画布
	 * @param paint - 画笔
	 */
	public final void draw(View v, Canvas canvas, Paint paint)
	{
		// Width is interpolated from the pressure at the start of the curve to the pressure at its
		// end.
		float beginWidth = firstPoint.pressure;
		float endWidth = thirdPoint.pressure;
		float oldStrokeWidth = paint.getStrokeWidth();
		float strokeWidthSpan = endWidth - beginWidth;
		
		// 计算步长
		TimedPoint p1 = firstPoint, p2 = secondPoint, p3 = thirdPoint;
		float length = GraphicUtil.nBezierLength(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		// About four samples per unit of length, divided by the thinner end, with MIN_SEGMENTS as
		// the floor. Example: length 50 with pressures 2 and 4 gives 50*4/2 = 100 steps; length 5
		// gives 10, which is raised to 20.
		segmentSteps = (int) Math.max(length * 4 / Math.min(firstPoint.pressure, thirdPoint.pressure), MIN_SEGMENTS);
		int steps = segmentSteps;
		
		// Requires mode to be set and at least one addPoint since construction; a mode that maps
		// to no case draws nothing.
		switch (getModeIndexMap()[mode.ordinal()])
		{
		case 1:
			for (int i = 0; i < steps; i++)
			{
				// t stays below 1, so the end point is left for the next curve, which starts
				// exactly there.
				float t = (float) i / (float) steps;
				float tt = t * t;
				float ct = 1.0F - t;
				float ctct = ct * ct;
				float pointX = ctct * p1.x + 2.0F * (ct * t) * p2.x + tt * p3.x;
				float pointY = ctct * p1.y + 2.0F * (ct * t) * p2.y + tt * p3.y;
				// Width grows with t squared rather than t, so halfway along the curve only a
				// quarter of the width change has been applied.
				float strokeWidth = beginWidth + tt * strokeWidthSpan;
				paint.setStrokeWidth(strokeWidth);
				canvas.drawPoint(pointX, pointY, paint);
				// The dirty rectangle extends strokeWidth on every side of the point, which covers
				// the stamp.
				v.invalidate((int) (pointX - strokeWidth), (int) (pointY - strokeWidth), (int) (pointX + strokeWidth), (int) (pointY + strokeWidth));
			}
			break;
			
		case 2:
			Bitmap originBgb = brushBitmap;
			float bgbWidth = originBgb.getWidth();
			Matrix bgbm = brushMatrix;
			for (int i = 0; i < steps; i++)
			{
				float t = (float) i / (float) steps;
				float tt = t * t;
				float ct = 1.0F - t;
				float ctct = ct * ct;
				float pointX = ctct * p1.x + 2.0F * (ct * t) * p2.x + tt * p3.x;
				float pointY = ctct * p1.y + 2.0F * (ct * t) * p2.y + tt * p3.y;
				float strokeWidth = beginWidth + tt * strokeWidthSpan;
				// Scales the brush so its width equals strokeWidth, then shifts it by half that
				// width to centre it on the point. Example: a 10 px brush with width 5 gives scale
				// 0.5 and top-left (x-2.5, y-2.5).
				float scale = strokeWidth / bgbWidth;
				bgbm.reset();
				bgbm.postScale(scale, scale);
				float bitmapTopLeftX = pointX - strokeWidth / 2.0F;
				float bitmapTopLeftY = pointY - strokeWidth / 2.0F;
				bgbm.postTranslate(bitmapTopLeftX, bitmapTopLeftY);
				canvas.drawBitmap(originBgb, bgbm, paint);
				v.invalidate(Math.round(pointX - strokeWidth), Math.round(pointY - strokeWidth), Math.round(pointX + strokeWidth), Math.round(pointY + strokeWidth));
			}
		
			break;
		}
		
		// Restores the caller's stroke width, which the PAINT loop overwrote at every sample.
		paint.setStrokeWidth(oldStrokeWidth);
	}

	public StrokeRenderer()
	{
	}

	/**
	 * 画笔构造
	 * @param context - 上下文
	 * @param renderMode - 绘制模式
	 * @param sigPenSize - 画笔大小(像素)
	 */
	public StrokeRenderer(Context context, RenderMode renderMode, float sigPenSize)
	{
		// Makes the first addPoint seed all four slots.
		pendingReset = true;
		mode = renderMode;
		if (getModeIndexMap()[renderMode.ordinal()] == 2)//2-AAROUND 圆笔
		{
		    BJCAAnySignConfigManager config = BJCAAnySignConfigManager.getInstance(context);
		    Drawable actOutRoundPenCap = config.getAARoundPenCap();
		    // The configured pen cap must be a BitmapDrawable; it is scaled to a square of
		    // sigPenSize truncated to whole pixels, so 6.8 becomes 6.
		    brushBitmap = ((BitmapDrawable) actOutRoundPenCap).getBitmap();
		    brushMatrix = new Matrix();
		    brushBitmap = Bitmap.createScaledBitmap(brushBitmap, (int) sigPenSize, (int) sigPenSize, true);
		    GraphicUtil.SmoothBitmap(brushBitmap);
		}
	}

	/**
	 * Samples the curve the same way as draw, but the width runs from the caller's min to max
	 * instead of between the point pressures; the step count is still derived from the pressures.
	 */
	private void drawSegment(final View view, final Canvas canvas, final Paint sigPaint, float min, float max)
	{
		final float oldStrokeWidth = sigPaint.getStrokeWidth();
		final float strokeWidthSpan = max - min;
		
		// Calculate the step length
		final TimedPoint p1 = firstPoint;
		final TimedPoint p2 = secondPoint;
		final TimedPoint p3 = thirdPoint;
		final float length = curveLength(p1, p2, p3);
		final int segmentSteps = (int) Math.max((length * 4) / Math.min(firstPoint.pressure, thirdPoint.pressure), MIN_SEGMENTS);
		this.segmentSteps = segmentSteps;
		
		switch (getModeIndexMap()[this.mode.ordinal()])
		{
		case 1:
		    for (int curveIndex = 0; curveIndex < segmentSteps; curveIndex++)
            {
		        final float t = curveIndex / (float)segmentSteps;
		        final float tt = t * t;
		        final float ct = 1.0f - t;
		        final float ctct = ct * ct;
		        final float x = ctct * p1.x + 2.0f * ct * t * p2.x + tt * p3.x;
		        final float y = ctct * p1.y + 2.0f * ct * t * p2.y + tt * p3.y;
		        final float strokeWidth = min + tt * strokeWidthSpan;
		        sigPaint.setStrokeWidth(strokeWidth);
		        canvas.drawPoint(x, y, sigPaint);
		        view.invalidate((int)(x - strokeWidth), (int)(y - strokeWidth), (int)(x + strokeWidth), (int)(y + strokeWidth));
            }
		    break;
        case 2:
            final Bitmap originBgb = this.brushBitmap;
            final float bgbWidth = originBgb.getWidth();
            final Matrix bgbm = this.brushMatrix;
            for (int curveIndex = 0; curveIndex < segmentSteps; curveIndex++)
            {
                final float t = curveIndex / (float)segmentSteps;
                final float tt = t * t;
                final float ct = 1.0f - t;
                final float ctct = ct * ct;
                final float x = ctct * p1.x + 2.0f * ct * t * p2.x + tt * p3.x;
                final float y = ctct * p1.y + 2.0f * ct * t * p2.y + tt * p3.y;
                final float width = min + tt * strokeWidthSpan;
                final float scale = width / bgbWidth;
                bgbm.reset();
                bgbm.postScale(scale, scale);
                final float bitmapTopLeftX = x - width / 2;
                final float bitmapTopLeftY = y - width / 2;
                bgbm.postTranslate(bitmapTopLeftX, bitmapTopLeftY);
                canvas.drawBitmap(originBgb, bgbm, sigPaint);
                view.invalidate(Math.round(x - width), Math.round(y - width), Math.round(x + width), Math.round(y + width));
            }
            break;
        default:
            break;
		}
		
		sigPaint.setStrokeWidth(oldStrokeWidth);
	}

	/**
	 * 更新绘制的步数
	 */
	private void updateSegmentSteps()
	{
		TimedPoint p1 = firstPoint, p2 = secondPoint, p3 = thirdPoint;
		final float length = GraphicUtil.nBezierLength(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		// Uses the same step formula as draw but draws nothing.
		segmentSteps = (int) Math.max(length * 4 / Math.min(firstPoint.pressure, thirdPoint.pressure), MIN_SEGMENTS);
	}

	// Maps RenderMode ordinals to the case numbers used in the switches above
	private static int[] getModeIndexMap()
	{
		int map[] = modeIndexMap;
		if (map == null)
		{
			map = new int[RenderMode.values().length];
			// NoSuchFieldError is caught so that a constant missing at runtime leaves its slot at
			// 0 instead of failing the lookup.
			try
			{
				map[RenderMode.AAROUND.ordinal()] = 2;
			}
			catch (NoSuchFieldError nosuchfielderror)
			{
			}
			try
			{
				map[RenderMode.PAINT.ordinal()] = 1;
			}
			catch (NoSuchFieldError nosuchfielderror1)
			{
			}
			modeIndexMap = map;
		}
		return map;
	}
}
