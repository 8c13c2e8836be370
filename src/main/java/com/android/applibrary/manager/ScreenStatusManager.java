/*
 * One broadcast receiver on the application context catches screen on, screen off and user
 * present. Each of these broadcasts is relayed to every registered listener. init must run once
 * before instance() returns anything but null, and that first call is where the receiver is
 * registered.
 */
package com.android.applibrary.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 监听亮屏、灭屏、解锁广播并通知注册者
 */
public class ScreenStatusManager {

    private static ScreenStatusManager instance;
    /**
     * Registration rejects null and duplicate listeners.
     */
    private final ArrayList<OnScreenChangerListener> listeners = new ArrayList<>();

    public interface OnScreenChangerListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    /**
     * Called only from init, so the receiver is registered once per process.
     */
    private ScreenStatusManager(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the application context, so the receiver is not tied to an activity's
        // lifecycle. No reference to it is kept.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Iterates over a copy so listeners can be added during dispatch. An action
                // outside the three filtered ones would reach no listener.
                for (OnScreenChangerListener listener : new ArrayList<>(listeners)) {
                    if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        listener.onScreenOn();
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        listener.onScreenOff();
                    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        listener.onUserPresent();
                    }
                }
            }
        }, filter);
    }

    /**
     * Calls after the first do nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ScreenStatusManager(context);
        }
    }

    /**
     * Null until init has run.
     */
    public static ScreenStatusManager instance() {
        return instance;
    }

    /**
     * Null and already-registered listeners are ignored.
     */
    public void registScreenStatusChangeListener(OnScreenChangerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
