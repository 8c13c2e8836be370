/*
 * Resizes a video player container between its normal size and a full-screen size. The screen
 * width and height are read once at construction. The normal size is captured from the first
 * measure pass that finds a nonzero laid-out size. setScreenOrientation requests the activity
 * orientation and then flips between the two sizes, and isFullScreen reports which size is
 * applied.
 */
package com.android.applibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * @Title: SwitchScreenRelativeLayout
 *
 * @Description: 控制视频播放器横屏或纵屏显示的布局
 *
 */
public class SwitchScreenRelativeLayout extends RelativeLayout {
    /**视频播放器的默认宽度*/
    private int defaultWidth;
    /**视频播放器的默认高度*/
    private int defaultHeight;
    /**手机屏幕的宽度*/
    private int screenWidth;
    /**手机屏幕的高度*/
    private int screenHeight;
    /**当前屏幕是否是全屏，默认不是*/
    private boolean isFullScreen = false;

    public SwitchScreenRelativeLayout(Context context) {
        super(context);
        initLayout();
    }

    public SwitchScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SwitchScreenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // These are the display dimensions in the orientation at construction; switchScreen uses
        // them swapped, e.g. read as 1080x1920, full screen becomes 1920 wide and 1080 high.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight return the last layout size, which is 0 before the first layout,
        // so the defaults are taken on a later pass; once both are nonzero they are never updated,
        // even while full screen.
        if (defaultWidth == 0 || defaultHeight == 0) {
            defaultWidth = getWidth();
            defaultHeight = getHeight();
        }
    }

    /**
     * 切换横屏和竖屏的显示
     */
    private void switchScreen() {
        // The layout params are changed in place, and requestLayout makes the parent measure and
        // lay out the view again with them.
        if (isFullScreen) {
            getLayoutParams().width = defaultWidth;
            getLayoutParams().height = defaultHeight;
            requestLayout();
            isFullScreen = false;
        } else {
            getLayoutParams().width = screenHeight;
            getLayoutParams().height = screenWidth;
            requestLayout();
            isFullScreen = true;
        }
    }

    /**
     * 设置屏幕的方向，横屏或者竖屏显示
     * 
     * @param activity 
     * @param type
     */
    public void setScreenOrientation(Activity activity, int type) {
        // The orientation request and the size toggle are independent: any type, even one that is
        // neither landscape nor portrait, still flips the size, so callers must alternate
        // landscape and portrait calls to keep isFullScreen in step with the orientation.
        if (type == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == type) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        switchScreen();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

}
