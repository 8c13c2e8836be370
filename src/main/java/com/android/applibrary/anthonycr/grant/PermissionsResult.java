package com.android.applibrary.anthonycr.grant;

/**
 * Callback with empty default methods, so subclasses override only the events they need.
 */
public abstract class PermissionsResult {
    /**
     * Called when the user gives us a Permission
     */
     public void onGranted() {};

    /**
     * Called when the user rejects us a Permission
     *
     * @param permission the permission that was rejected
     */
    public void onDenied(String permission) {};

}
