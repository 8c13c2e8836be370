/*
 * Receiver that forwards GPS state changes to the listener held by GpsSwitchManager.
 */
package com.android.applibrary.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.applibrary.utils.LogUtils;

public class GspSwitchStatusBroadcast extends BroadcastReceiver {
    private String GPS_ACTION="android.location.PROVIDERS_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("gps_switch","broadcast gps status changed");
        // Does nothing unless the action matches and a listener is set. GpsSwitchManager.init must
        // already have run, or instance() returns null.
        if (intent.getAction().matches(GPS_ACTION)&& GpsSwitchManager.instance().getGpsSwitchStatusListener()!=null) {
            boolean isGpsOpen=LocationAndMapManager.instance().gpsIsOpen(context);
            LogUtils.i("gps_switch","broadcast gps status changed status = "+isGpsOpen);
            GpsSwitchManager.instance().getGpsSwitchStatusListener().gpsSwitche(isGpsOpen);
        }
    }
}
