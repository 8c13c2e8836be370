/*
 * Geometry for drawing handwritten strokes: an approximate length of a quadratic Bézier segment,
 * and an alpha blur that softens a brush bitmap's edges in place. Both are pure computations with
 * no shared state.
 */
package com.fenvavia.xinshoushu.utils;

import android.graphics.Bitmap;

/**
 * 笔迹绘制用的图形计算
 */
public class GraphicUtil {

    /**
     * Samples per curve; more steps give a closer length at higher cost.
     */
    private static final int BEZIER_STEPS = 10;

    /**
     * 二次贝塞尔曲线 (x0,y0)-(x1,y1)-(x2,y2) 的长度，按折线逼近
     */
    public static float nBezierLength(float x0, float y0, float x1, float y1, float x2, float y2) {
        // Sums the chords between ten evenly spaced points; the straight curve (0,0)-(5,0)-(10,0)
        // gives exactly 10.
        float length = 0, lastX = x0, lastY = y0;
        for (int i = 1; i <= BEZIER_STEPS; i++) {
            float t = (float) i / BEZIER_STEPS, ct = 1 - t;
            float x = ct * ct * x0 + 2 * ct * t * x1 + t * t * x2;
            float y = ct * ct * y0 + 2 * ct * t * y1 + t * t * y2;
            length += (float) Math.hypot(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        }
        return length;
    }

    /**
     * 对笔头位图的透明度做 3x3 均值平滑，使笔头边缘柔和；不可修改的位图保持原样
     */
    public static void SmoothBitmap(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h], dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int px = x + dx, py = y + dy;
                        if (px >= 0 && py >= 0 && px < w && py < h) {
                            // Unsigned shift extracts alpha as 0..255; reading from src keeps
                            // already smoothed pixels from feeding their neighbours.
                            sum += src[py * w + px] >>> 24;
                            n++;
                        }
                    }
                }
                // Averages only neighbours inside the bitmap: 4 at a corner, 6 on an edge, 9
                // inside. An interior alpha of 255 with transparent neighbours becomes 255 / 9 =
                // 28, and RGB is kept.
                dst[y * w + x] = ((sum / n) << 24) | (src[y * w + x] & 0xFFFFFF);
            }
        }
        bitmap.setPixels(dst, 0, w, 0, 0, w, h);
    }
}
