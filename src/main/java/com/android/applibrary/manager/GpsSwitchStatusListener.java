/*
 * Receives the current GPS on/off state from GpsSwitchManager and GspSwitchStatusBroadcast.
 */
package com.android.applibrary.manager;

public interface GpsSwitchStatusListener {
    void gpsSwitche(boolean isOpen);
}
