package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for the long explanation texts (deposit, violation and credit notices).
 */
public class MyTextView extends TextView {

    /**
     * Adds nothing to TextView; each constructor only forwards to the matching super constructor.
     */
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
