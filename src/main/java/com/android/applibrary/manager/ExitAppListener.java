/*
 * Single-method callback that LibListenerManager keeps in one replaceable slot.
 */
package com.android.applibrary.manager;

public interface ExitAppListener {
    void exitApp();
}
