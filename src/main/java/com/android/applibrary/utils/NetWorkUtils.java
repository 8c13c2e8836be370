/*
 * Answers whether the active network can be used right now.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    @SuppressWarnings("deprecation")
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // The network must be both available and connected.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }
}
