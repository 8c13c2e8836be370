/*
 * One static switch, set by init, gates every log call.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志输出，只在可调试（debuggable）的包里打印
 */
public class LogUtils {

    /**
     * Starts true, so messages print until init runs.
     */
    private static boolean logEnabled = true;

    public static void init(Context context) {
        // Read from the FLAG_DEBUGGABLE bit of the application's flags.
        logEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
