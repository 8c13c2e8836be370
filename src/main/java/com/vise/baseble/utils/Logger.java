/*
 * Error logging, under the fixed tag "ViseBle" or a given tag.
 */
package com.vise.baseble.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "ViseBle";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
