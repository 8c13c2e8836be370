package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that is never taller than two thirds of the screen, so a dialog holding it keeps
 * its buttons on screen.
 */
public class MaxLinerLayout extends LinearLayout {

    public MaxLinerLayout(Context context) {
        super(context);
    }

    public MaxLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two thirds of the screen height, e.g. 1920 px gives 1280.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified spec, or a bound above the cap, becomes AT_MOST the cap. A smaller bound
        // passes through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
