package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * Image span with a public index field that callers set themselves.
 */
public class IndexedImageSpan extends ImageSpan {

    public int spanIndex;
    
    public IndexedImageSpan(Context paramContext, Bitmap paramBitmap) {
        super(paramContext, paramBitmap);
    }

}
