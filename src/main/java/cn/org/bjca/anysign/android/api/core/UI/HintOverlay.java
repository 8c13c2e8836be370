/*
 * Shows hint text in white on a translucent dark background; it starts hidden and showHint sets
 * the text, moves it and makes it visible.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * 浮在书写格上的提示文字
 */
public class HintOverlay extends TextView {

    public HintOverlay(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC424242);
        setVisibility(View.GONE);
    }

    /**
     * 以 (x, y) 为偏移显示提示
     */
    public void showHint(String hint, int x, int y) {
        setText(hint);
        // Translation offsets are relative to the position the layout gave the view, not absolute
        // screen coordinates.
        setTranslationX(x);
        setTranslationY(y);
        setVisibility(View.VISIBLE);
    }
}
