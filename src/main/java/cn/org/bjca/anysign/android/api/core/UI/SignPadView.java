/*
 * An IndexedImageSpan holding one handwritten character's bitmap, with a public index field for
 * its position.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.core.UI.IndexedImageSpan;

/**
 * 逐字输入时一个字的图片小结，index 为它在输入框中的字序
 */
public class SignPadView extends IndexedImageSpan {

    public int index;

    public SignPadView(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
