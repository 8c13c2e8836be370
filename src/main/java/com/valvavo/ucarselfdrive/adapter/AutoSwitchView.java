/*
 * A ViewPager that advances itself on a main-thread Handler. switchRunnable moves to the next page
 * and reposts itself, while startSwitch and stopSwitch add or clear that one pending callback.
 * Window attach and detach and touch down and up drive those calls. destory sets a flag that turns
 * every later startSwitch into a no-op.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：每隔SWITCH_INTERVAL_MS切到下一页，最后一页之后回到第一页；手指按住时暂停。
 */
public class AutoSwitchView extends ViewPager {
    private static final long SWITCH_INTERVAL_MS = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destoryed = false;
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps the index: with 3 pages, page 2 goes to (2+1)%3 = 0. With zero or
                // one page nothing moves, but the runnable still reposts itself.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, SWITCH_INTERVAL_MS);
        }
    };

    public AutoSwitchView(Context context) {
        super(context);
    }

    public AutoSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSwitch();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopSwitch();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 停止轮播，之后不再自动切换
     */
    public void destory() {
        destoryed = true;
        stopSwitch();
    }

    private void startSwitch() {
        // Removing any queued callback first keeps at most one tick pending. Without it, an attach
        // followed by a touch release would queue two ticks and double the switching speed.
        handler.removeCallbacks(switchRunnable);
        if (!destoryed) {
            handler.postDelayed(switchRunnable, SWITCH_INTERVAL_MS);
        }
    }

    private void stopSwitch() {
        handler.removeCallbacks(switchRunnable);
    }
}
