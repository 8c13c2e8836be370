/*
 * Reports GPS switch changes to a single listener. The constructor registers a ContentObserver on
 * the secure LOCATION_PROVIDERS_ALLOWED setting and, on Android O and later, a
 * GspSwitchStatusBroadcast receiver for PROVIDERS_CHANGED. Both paths, as well as
 * onCallBackResult, re-read the state through LocationAndMapManager.gpsIsOpen and pass it on. init
 * must run before instance returns a non-null value.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.applibrary.utils.LogUtils;

public class GpsSwitchManager {
    private Context mContext;
    private static GpsSwitchManager instance;
    private final LocationManager mLocationManager;
    private GpsSwitchStatusListener gpsSwitchStatusListener;

    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean isGpsOpen=LocationAndMapManager.instance().gpsIsOpen(mContext);
            LogUtils.i("gps_switch","contentobserver gps status changed status = "+isGpsOpen);
            if (gpsSwitchStatusListener!=null){
                gpsSwitchStatusListener.gpsSwitche(isGpsOpen);
            }
        }
    };


    private GpsSwitchManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Passing false means only this exact settings URI triggers onChange, not URIs below it.
        mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
        regitstGpsSwitchBroadCast();
    }

    private void regitstGpsSwitchBroadCast() {
        // Below O only the settings observer reports changes; from O on, the receiver is
        // registered as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.location.PROVIDERS_CHANGED");
            GspSwitchStatusBroadcast mReceiver = new GspSwitchStatusBroadcast();
            mContext.registerReceiver(mReceiver, filter);
        }

    }



    /**
     * Lets callers re-read and report the state on demand, for example after returning from a
     * settings screen, even when no system change fired.
     */
    public void onCallBackResult(){
        boolean isGpsOpen=LocationAndMapManager.instance().gpsIsOpen(mContext);
        Log.i("gps_switch","settingPageResut gps status changed status = "+isGpsOpen);
        if (gpsSwitchStatusListener!=null){
            gpsSwitchStatusListener.gpsSwitche(isGpsOpen);
        }
    }

    /**
     * Only the first call creates the manager; contexts passed in later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new GpsSwitchManager(context);
        }
    }

    public static GpsSwitchManager instance() {
        return instance;
    }

    public GpsSwitchStatusListener getGpsSwitchStatusListener() {
        return gpsSwitchStatusListener;
    }

    /**
     * Only one listener is held at a time; setting another replaces the previous one for all three
     * paths.
     */
    public void setGpsSwitchStatusListener(GpsSwitchStatusListener gpsSwitchStatusListener) {
        this.gpsSwitchStatusListener = gpsSwitchStatusListener;
    }
}
