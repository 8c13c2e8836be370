/*
 * Static helpers that change an activity's status bar: transparent with content drawn beneath it,
 * a color, dark or light text, and whether the root view leaves room for the bar. Version checks
 * keep the newer window calls away from older systems. Each method only touches the given
 * activity's window or views.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明、颜色、深色文字
 */
public class StatusBarUtil {

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // On 5.0 and later, the translucent flag is cleared and system bar backgrounds are drawn,
        // so the transparent color can apply. Older systems only get the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // ORs the new bits into the current flags so other UI flags set elsewhere are kept.
            // The layout flags let the content extend under the bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 根布局是否给状态栏留出空间
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // Child 0 of the content frame is the layout given to setContentView; with no child,
        // nothing changes.
        ViewGroup contentFrame = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentFrame != null && contentFrame.getChildCount() > 0) {
            contentFrame.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 状态栏文字用深色（dark=true）或浅色；系统不支持时返回false
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23, so older systems leave the bar
        // unchanged and return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; every other visibility flag keeps its
        // value.
        if (dark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below 5.0 the call is silently skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
