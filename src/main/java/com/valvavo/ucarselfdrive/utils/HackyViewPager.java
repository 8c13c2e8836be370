/*
 * A ViewPager whose two touch entry points catch the IllegalArgumentException the base class can
 * throw. Each prints the stack trace and reports the event as not taken, so such an event does not
 * end the app.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager：子View处理缩放等多点触控时，ViewPager拦截可能抛出IllegalArgumentException，这里忽略该异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // False means the pager does not take over the gesture, so the child keeps receiving
            // it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // False reports the event as not handled by the pager.
            return false;
        }
    }
}
