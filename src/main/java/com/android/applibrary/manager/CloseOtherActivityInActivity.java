/*
 * Single-method callback that LibListenerManager stores and returns on request.
 */
package com.android.applibrary.manager;

public interface CloseOtherActivityInActivity {
    void onCloseActivity();
}
