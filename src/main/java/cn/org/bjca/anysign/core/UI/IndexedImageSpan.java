/*
 * An ImageSpan built from a bitmap, with a static helper that draws several such spans' bitmaps
 * left to right in a new ARGB bitmap. Each span's slot comes from its start offset divided by the
 * group width, so the order follows the text rather than the array.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class IndexedImageSpan extends ImageSpan {

    public int spanIndex;
    
    public IndexedImageSpan(Context paramContext, Bitmap paramBitmap) {
        super(paramContext, paramBitmap);
    }

    /** The spans' images side by side, ordered by where they stand in the text (one span per group of characters). */
    public static Bitmap joinInTextOrder(Spanned text, IndexedImageSpan[] spans, int group) {
        Bitmap[] parts = new Bitmap[spans.length];
        int width = 0, height = 1;
        for (IndexedImageSpan span : spans) {
            Bitmap part = ((BitmapDrawable) span.getDrawable()).getBitmap();
            // The slot is clamped into the array: with group 4, a span at offset 8 goes to slot 2,
            // and a span not in the text (start -1) goes to slot 0. A later span mapping to a
            // taken slot replaces the earlier one, whose width still counts.
            parts[Math.min(Math.max(text.getSpanStart(span) / group, 0), spans.length - 1)] = part;
            width += part.getWidth();
            height = Math.max(height, part.getHeight());
        }
        // Width and height are kept at least 1 because createBitmap rejects zero sizes.
        Bitmap joined = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        int x = 0;
        for (Bitmap part : parts) {
            if (part != null) {
                canvas.drawBitmap(part, x, 0, null);
                x += part.getWidth();
            }
        }
        return joined;
    }

}
