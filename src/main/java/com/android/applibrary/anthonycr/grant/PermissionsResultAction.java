/*
 * Tracks the permissions one request still waits for. onResult removes each answered permission
 * and reports when the request is done.
 */
package com.android.applibrary.anthonycr.grant;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次权限请求的结果回调：全部授予时onGranted，有一项被拒时onDenied（只回调一次）
 */
public abstract class PermissionsResultAction {

    private final Set<String> pendingPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void registerPermissions(Collection<String> permissions) {
        pendingPermissions.addAll(permissions);
    }

    /**
     * @return 本次请求是否已结束（已回调）
     */
    synchronized boolean onResult(String permission, Permissions result) {
        // A permission this action is not waiting for changes nothing, and the return only says
        // whether the action has already finished.
        if (!pendingPermissions.remove(permission)) {
            return pendingPermissions.isEmpty();
        }
        if (result == Permissions.DENIED) {
            // Clearing first means later results report finished without a second callback.
            pendingPermissions.clear();
            onDenied(permission);
            return true;
        }
        if (pendingPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
