/*
 * Every call looks up the same private preferences file by name; writes are committed
 * synchronously.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用默认SharedPreferences的读写
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        // This name matches the file that PreferenceManager uses for default preferences, so
        // values are shared with code that reads those.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread and returns whether the write succeeded.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key returns null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key returns false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
