/*
 * Both constructors only forward to AutoSwitchView, which gives layouts a distinct class name for
 * these carousels.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 长租、特惠、试驾页的轮播图，行为同AutoSwitchView
 */
public class AutoSwitchForBView extends AutoSwitchView {

    public AutoSwitchForBView(Context context) {
        super(context);
    }

    public AutoSwitchForBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
