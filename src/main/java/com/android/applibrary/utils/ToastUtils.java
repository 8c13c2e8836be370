/*
 * Keeps one static Toast: every show call cancels the previous toast before building a new one, so
 * a fresh message replaces the old instead of queueing behind it. cancleToast can also be called
 * on its own to dismiss it.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 全局只保留一个Toast，新的提示替换旧的
 */
public class ToastUtils {

    /**
     * Shared by all callers; null whenever no toast is pending.
     */
    private static Toast toast;

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, false);
    }

    public static void showCenter(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, true);
    }

    public static void cancleToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void showToast(Context context, CharSequence text, int duration, boolean center) {
        // A null context or empty text does nothing and leaves any current toast showing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        cancleToast();
        // The application context keeps the static toast from holding an activity; any duration
        // other than LENGTH_LONG becomes LENGTH_SHORT.
        toast = Toast.makeText(context.getApplicationContext(), text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
