/*
 * Runs Android runtime permission requests and routes the answers to waiting callbacks. Each
 * request first checks every permission. If none is missing, the action gets onGranted at once.
 * Otherwise the action is stored in pendingActions and only the missing permissions are requested
 * under REQUEST_CODE. notifyPermissionsChange then feeds each stored action the results until it
 * reports itself finished, and drops it. pendingActions is only changed under the singleton's
 * lock.
 */
package com.android.applibrary.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求；结果由BaseActivity/BaseFragment在请求码52011时转给notifyPermissionsChange
 */
public class PermissionsManager {

    static final int REQUEST_CODE = 52011;

    private static PermissionsManager instance;
    /**
     * Actions still waiting for answers; one leaves the list only when its onResult reports the
     * request finished.
     */
    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = registerMissing(activity, permissions, action);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        List<String> missing = registerMissing(fragment.getActivity(), permissions, action);
        if (!missing.isEmpty()) {
            // Requesting through the fragment sends the answer to that fragment's
            // onRequestPermissionsResult.
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 已授予的直接回调；返回还需请求的权限并登记回调
     */
    private List<String> registerMissing(Context context, String[] permissions, PermissionsResultAction action) {
        // With a null action, the missing permissions are still returned and requested, but
        // nothing is registered to hear the answer.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
        } else if (action != null) {
            // Only missing permissions are registered. Example: asking for A and B with A already
            // granted makes the action wait for B alone.
            action.registerPermissions(missing);
            pendingActions.add(action);
        }
        return missing;
    }

    public boolean checkoutPerimissionRationable(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Taking the shorter length keeps mismatched arrays from indexing past either end.
        int size = Math.min(permissions.length, results.length);
        // 回调里可能发起新的请求，所以遍历副本
        for (PermissionsResultAction action : new ArrayList<>(pendingActions)) {
            for (int i = 0; i < size; i++) {
                Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
                if (action.onResult(permissions[i], result)) {
                    pendingActions.remove(action);
                    break;
                }
            }
        }
    }
}
