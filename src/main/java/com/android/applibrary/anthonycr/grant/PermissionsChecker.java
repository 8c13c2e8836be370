/*
 * Singleton front end over PermissionsManager for checking and requesting runtime permissions.
 * Each request method wraps the caller's optional PermissionsResult in a PermissionsResultAction
 * that forwards grants and denials. When a denial arrives and the caller asked for the default
 * dialog, showGoToSettingsDialog explains the missing permission. From that dialog the user can
 * either request the permission again or go to the app's system settings page. The has* methods
 * only query current state. Storage and location helpers ask for a single permission per call.
 */
package com.android.applibrary.anthonycr.grant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.applibrary.R;
import com.android.applibrary.ui.view.iosdialogstyle.AlertDialog;
import com.android.applibrary.utils.Utils;

/**
 * A utility class to check and request permissions for your app. The goal of
 * this class is to provide a simple api for checking permissions without having
 * to worry about the API version of Android.
 *
 */
public class PermissionsChecker {
    /**
     * Created lazily by the synchronized instance(). The public methods call instance() rather
     * than this, so they all act on this one object.
     */
    private static PermissionsChecker permissionsChecker;
    /**
     * Taken from PermissionsManager.getInstance() once, at construction, and used for every check
     * and request.
     */
    private PermissionsManager permissionsManager;

    private PermissionsChecker() {
        permissionsManager = PermissionsManager.getInstance();
    }

    public static synchronized PermissionsChecker instance() {
        if (permissionsChecker == null) {
            permissionsChecker = new PermissionsChecker();
        }
        return permissionsChecker;
    }

    /**
     * Determine if you have permission. This will handle checking the SDK
     * version for you.
     * 
     * @param context
     *            the context.
     * @param permission
     *            the permission.
     * @return true if you have permission, or false if you don't.
     */
    private boolean hasPermission(final Context context, String permission) {
        // Plain delegation: the manager decides whether the permission is held.
        return permissionsManager.hasPermission(context, permission);
    }

    /**
     * Request a permission. This will handle checking the SDK version for you.
     * 
     * @param permission
     *            the permission.
     * @param permissionsResult
     *            the result of the permission.
     */
    private void requestPermission(final Activity activity, final String permission,
            final PermissionsResult permissionsResult, final boolean perimissiionDeniedDefaultDialog) {
        // The permission is wrapped in a one-element array, so onDenied receives that same
        // permission name when it is refused.
        permissionsManager.requestPermissionsIfNecessaryForResult(activity, new String[] { permission },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The result callback is optional. A null permissionsResult still allows
                        // the default dialog below to appear on denial.
                        if (permissionsResult != null) {
                            permissionsResult.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (permissionsResult != null) {
                            permissionsResult.onDenied(permission);
                        }
                        // The flag is passed on to the dialog. A request made again from its
                        // positive button therefore shows the dialog again on another denial,
                        // until the user cancels or opens settings.
                        if (perimissiionDeniedDefaultDialog) {
                            showGoToSettingsDialog(activity, permissionsResult, permission,
                                    perimissiionDeniedDefaultDialog);
                        }
                    }
                });
    }

    /**
     * Fragment variant of the private Activity version. The Activity for the dialog is looked up
     * through fragment.getActivity() only when the denial arrives.
     */
    public void requestPermission(final Fragment fragment, final String permission,
            final PermissionsResult permissionsResult, final boolean perimissiionDeniedDefaultDialog) {
        permissionsManager.requestPermissionsIfNecessaryForResult(fragment, new String[] { permission },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (permissionsResult != null) {
                            permissionsResult.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (permissionsResult != null) {
                            permissionsResult.onDenied(permission);
                        }
                        if (perimissiionDeniedDefaultDialog) {
                            // The dialog's own re-request goes through the Activity overload, so
                            // after this point the fragment is no longer involved.
                            showGoToSettingsDialog(fragment.getActivity(), permissionsResult, permission,
                                    perimissiionDeniedDefaultDialog);
                        }
                    }
                });
    }

    /**
     * check permission rationable
     */
    public boolean checkoutPerimissionRationable(final Activity activity, final String perimission) {
        // Calls PermissionsManager directly rather than the cached field. showGoToSettingsDialog
        // uses this answer to choose between asking again and opening settings.
        return PermissionsManager.getInstance().checkoutPerimissionRationable(activity, perimission);
    }

    /***************************************************************************
     * SD card permission settings
     **************************************************************************/

    public boolean requestWriteReadExternalStoragePermissions(Activity activity, PermissionsResult permissionsResult,
            boolean perimissiionDeniedDefaultDialog) {
        // The read permission is asked for first. The write permission is requested only on a call
        // where read is already held, so a caller needing both has to call again after read is
        // granted.
        boolean hasReadExternalStorage = instance().hasPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasWriteExternalStorage = instance().hasPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasReadExternalStorage) {
            instance().requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, permissionsResult,
                    perimissiionDeniedDefaultDialog);
        } else {
            if (!hasWriteExternalStorage) {
                instance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionsResult,
                        perimissiionDeniedDefaultDialog);
            }
        }
        // True only when both permissions were already held. Example: read held and write not gives
        // false while write is still being requested.
        return hasReadExternalStorage && hasWriteExternalStorage;
    }

    /**
     * Parameter is a Context despite its name, so any context can be used for this check.
     */
    public boolean hasWriteReadExternalStoragePermissions(Context activity) {
        boolean hasReadExternalStorage = instance().hasPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasWriteExternalStorage = instance().hasPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both storage permissions are needed.
        return hasReadExternalStorage && hasWriteExternalStorage;
    }

    /***************************************************************************
     * Location permission Settings
     **************************************************************************/

    /**
     * 请求定位权限 android.permission.ACCESS_FINE_LOCATION或者
     * android.permission.ACCESS_COARSE_LOCATION
     * 
     * @param activity
     * @param permissionsResult
     * @param perimissiionDeniedDefaultDialog
     */
    public void requestLocationPermission(Activity activity, PermissionsResult permissionsResult,
            boolean perimissiionDeniedDefaultDialog) {
        // Either location permission counts as enough. When one is held, nothing is requested.
        boolean hasPermissionFineLocation = false;
        if (instance().hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || instance().hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            hasPermissionFineLocation = true;
        }
        if (!hasPermissionFineLocation) {
            // With neither permission held, this check finds fine location missing, so fine
            // location is the one requested.
            if (!instance().hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                instance().requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, permissionsResult,
                        perimissiionDeniedDefaultDialog);
            } else {
                if (!instance().hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    instance().requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                            permissionsResult, perimissiionDeniedDefaultDialog);
                }
            }
        }
    }

    /**
     * 精确定位权限
     */
    public boolean hasFineLocationPermission(Context activity) {
        boolean hasPermissionFineLocation = instance().hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return hasPermissionFineLocation;
    }

    /**
     * fine和coarse中的一个即可
     */
    public boolean hasLocationPermission(Context activity) {
        // Short-circuits: coarse location is checked only when fine location is not held.
        return instance().hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || instance().hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 大致定位权限
     */
    public boolean hasCoarseLocation(Context activity) {
        boolean hasPermissionCoarseocation = instance().hasPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return hasPermissionCoarseocation;
    }

    /**
     * 申请大致定位权限
     */
    public void requestCoarseLocation(Activity activity, PermissionsResult permissionsResult,
                                      boolean perimissiionDeniedDefaultDialog) {
        // Requests coarse location without first checking whether it is already held. The
        // manager's requestPermissionsIfNecessaryForResult decides that.
        instance().requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, permissionsResult,
                perimissiionDeniedDefaultDialog);
    }

    /***************************************************************************
     * Phone Permission Settings
     **************************************************************************/

    public boolean hasCallPhonePermission(Context activity) {
        boolean hasPermission = instance().hasPermission(activity, Manifest.permission.CALL_PHONE);
        return hasPermission;
    }

    public void requestCallPhonePermission(Activity activity, PermissionsResult permissionsResult,
            boolean perimissiionDeniedDefaultDialog) {
        instance().requestPermission(activity, Manifest.permission.CALL_PHONE, permissionsResult,
                perimissiionDeniedDefaultDialog);
    }

    /***************************************************************************
     * Camera Permission Settings
     **************************************************************************/

    public boolean hasCameraPermission(Context activity) {
        boolean hasPermission = instance().hasPermission(activity, Manifest.permission.CAMERA);
        return hasPermission;
    }

    public void requestCameraPermission(Activity activity, PermissionsResult permissionsResult,
            boolean perimissiionDeniedDefaultDialog) {
        instance().requestPermission(activity, Manifest.permission.CAMERA, permissionsResult,
                perimissiionDeniedDefaultDialog);
    }

    /***************************************************************************
     * 读取电话状态
     **************************************************************************/

    public boolean hasReadPhoneStatusPermission(Context activity) {
        return instance().hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public void requestReadPhoneStatusPermission(Activity activity, PermissionsResult permissionsResult,
            boolean perimissiionDeniedDefaultDialog) {
        instance().requestPermission(activity, Manifest.permission.READ_PHONE_STATE, permissionsResult,
                perimissiionDeniedDefaultDialog);
    }

    /**
     * when three return, not Rationable
     * 
     * @param activity
     * @param permissionsResult
     * @param perimission
     * @param perimissiionDeniedDefaultDialog
     */
    public void showGoToSettingsDialog(final Activity activity, final PermissionsResult permissionsResult,
            final String perimission, final boolean perimissiionDeniedDefaultDialog) {
        // Not cancelable by back or outside touch, so the dialog closes only through its two
        // buttons.
        final AlertDialog builder = new AlertDialog(activity).builder();
        builder.setCancelable(false);
        builder.setOutTouchCancelable(false);
        builder.setOutTouchCancelable(false);
        // The message stays empty for any permission not matched below, and then no dialog is
        // shown at all.
        String message = "";
        String hintStr = "提示";
        // Matching ignores case. Most permissions share the template from getPermissionsNoticeStr
        // with a short feature label. Fine location and phone state instead set their own title
        // and full message text.
        if (Manifest.permission.CALL_PHONE.equalsIgnoreCase(perimission)) {
            message = this.getPermissionsNoticeStr(activity, "通话");
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(perimission)) {
            hintStr = "获取设备定位服务已关闭";
            message = "请到设置->应用->"+activity.getResources().getString(R.string.app_name)+"->权限中开启"+activity.getResources().getString(R.string.app_name)+"获取手机信息服务，以便您获取车辆和网点信息。";
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(perimission)) {
            message = this.getPermissionsNoticeStr(activity, "网络位置");
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(perimission)) {
            message = this.getPermissionsNoticeStr(activity, "摄像头");
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(perimission)) {
            message = this.getPermissionsNoticeStr(activity, "收取/读写短信");
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(perimission)) {
            message = this.getPermissionsNoticeStr(activity, "SD卡阅读");
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(perimission)) {
            message = this.getPermissionsNoticeStr(activity, "SD卡写入");
        } else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(perimission)) {
            hintStr = "获取手机信息服务已关闭";
            String appName = activity.getResources().getString(R.string.app_name);
            message = "请到设置->应用设置->权限管理中开启"+appName+"开启手机信息服务，以便您能安全地登录和使用我们的产品。";
        } else if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equalsIgnoreCase(perimission)){
            message = this.getPermissionsNoticeStr(activity, "允许安装应用");
        }
        // Utils.isEmpty guards the whole dialog, so unlisted permissions end silently after
        // onDenied has already been delivered.
        if (!Utils.isEmpty(message)) {
            builder.setMsg(message);
            builder.setTitle(hintStr);
            // Cancel only dismisses. The caller has already been told of the denial through
            // onDenied, so nothing more is reported.
            builder.setNegativeButton(activity.getResources().getString(R.string.cancle_str), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            // The positive button leads either to a fresh request or to the app's settings screen.
            builder.setPositiveButton(activity.getString(R.string.settings_str), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // still request perimissions
                    if (PermissionsChecker.instance().checkoutPerimissionRationable(activity, perimission)) {
                        // Re-requesting passes the same result and dialog flag, so a further
                        // denial reports onDenied again and reopens this dialog.
                        PermissionsChecker.instance().requestPermission(activity, perimission, permissionsResult,
                                perimissiionDeniedDefaultDialog);
                    } else {
                        // three return, not Rationable
                        activity.startActivity(PermissionsChecker.instance().getAppDetailSettingIntent(activity));
                    }
                }
            }).show();
        }
    }


    /**
     * The perimission_open_notice_str resource is formatted with two arguments in order: the app
     * name, then the feature label passed in.
     */
    private String getPermissionsNoticeStr(Activity activity, String strTemp) {
        String appName = activity.getResources().getString(R.string.app_name);
        String message = String.format(activity.getResources().getString(R.string.perimission_open_notice_str), appName,
                strTemp);
        return message;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added, so the returned intent also starts the settings screen as a
     * new task.
     */
    public Intent getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the application details settings action with a package: URI. The
        // else branch covers 8 and below, so every SDK value gets one of the two forms.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            // On those older versions the installed-app details screen is opened by explicit class
            // name, with the package passed as an extra.
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }

}
