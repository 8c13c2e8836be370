package com.android.applibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the invoice form; callers scroll it to bring a field to the top.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Adds nothing to ScrollView; the constructors only let it be inflated from XML, with or
     * without a style attribute.
     */
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
