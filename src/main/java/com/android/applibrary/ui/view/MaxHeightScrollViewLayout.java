/*
 * The height is capped at 210dp through the height spec. On every scroll change, the listener is
 * told whether the bottom of the first child is within view.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.applibrary.utils.DisplayUtil;

/**
 * ScrollView that is at most 210dp high and reports whether it has been scrolled to its end.
 */
public class MaxHeightScrollViewLayout extends ScrollView {
    private int maxHeight;
    private OnScrollChangedEndListener onScrollChangedEndListener;

    public MaxHeightScrollViewLayout(Context context) {
        this(context, null);
    }

    public MaxHeightScrollViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = DisplayUtil.dip2px(context, 210);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored even when it is EXACTLY, and content shorter than
        // the cap gives a shorter view.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedEndListener != null && getChildCount() > 0) {
            // With a child 800 high and a view 210 high, scrolling to t=590 gives 800 ≥ 800, which
            // is true. This fires on every scroll change, not just once at the end.
            onScrollChangedEndListener.onScrollToEnd(t + getHeight() >= getChildAt(0).getHeight());
        }
    }

    public void setOnScrollChangedEndListener(OnScrollChangedEndListener onScrollChangedEndListener) {
        this.onScrollChangedEndListener = onScrollChangedEndListener;
    }

    public interface OnScrollChangedEndListener {
        void onScrollToEnd(boolean isEnd);
    }
}
