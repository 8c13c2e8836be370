/*
 * Reads screen size from the display metrics and system dimension resources, detects an open soft
 * keyboard from the window's visible frame, and measures views before they are shown. The two
 * bar-height helpers look up an Android system dimen by name and give 0 when that resource is
 * missing, so callers then subtract nothing. Both view-size methods share one measure step whose
 * width limit is the screen width, so they report the size a view would take across the full
 * screen.
 */
package com.android.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 屏幕与控件尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, and the next line maps that to a
        // height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenHeightWithoutStatusBar(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /**
     * 软键盘是否弹出：窗口可见区域比屏幕矮出状态栏以外的高度
     */
    public static boolean isSoftShowing(Activity activity) {
        // The decor view's height serves as the full window height that the visible frame is
        // compared against.
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Space below the visible frame, minus the navigation bar, counts as a keyboard only when
        // it exceeds a fifth of the decor height: decor 2000, visible bottom 1100 and bar 100 give
        // 800 > 400, so true.
        return screenHeight - rect.bottom - getNavigationBarHeight(activity) > screenHeight / 5;
    }

    private static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 按屏幕宽度测量控件内容高度（控件可以尚未显示）
     */
    public static int getViewHeight(Context context, View view) {
        measure(context, view);
        return view.getMeasuredHeight();
    }

    /**
     * 布局文件inflate后的内容高度
     */
    public static int getViewHeight(Context context, int layoutId) {
        // The layout is inflated without a parent just to be measured, so each call builds a fresh
        // view hierarchy.
        return getViewHeight(context, View.inflate(context, layoutId, null));
    }

    public static int getViewWidth(Context context, View view) {
        measure(context, view);
        return view.getMeasuredWidth();
    }

    private static void measure(Context context, View view) {
        // AT_MOST lets the view wrap narrower than the screen, while an UNSPECIFIED height lets it
        // report its full content height instead of being cut.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }
}
