/*
 * Holds a static context set from an activity and builds the absolute path of the "ucar/upgrade"
 * save location that SystemUtils resolves for a context.
 */
package com.android.applibrary.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.android.applibrary.utils.SystemUtils;

@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class DownloadHelp {
    private static Context mAppContext;

    public static void setAppContext(Activity context) {
        mAppContext = context;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    // The result depends on the context passed in, not on the stored mAppContext.
    public static String getUpgradePath(Context context) {
        return SystemUtils.getSavePath(context, "ucar/upgrade")
                .getAbsolutePath();
    }
}
