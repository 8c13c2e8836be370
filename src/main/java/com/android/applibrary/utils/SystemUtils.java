/*
 * Static helpers that query the device, the installed package, the network and the signing
 * certificates through Android system services and the package manager. Device id and SIM operator
 * name are looked up once by initIMEI and initOperator and kept in static fields, so getImei and
 * getPhoneOperator return an empty string until those have run. Lookups that can fail on a missing
 * package or algorithm are caught and turned into an empty string, 0 or false rather than thrown.
 * Signature checking runs the package's certificates through normalizeFingerprint and digestHex
 * and compares them with expected MD5 and SHA-1 values.
 */
package com.android.applibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.applibrary.bean.SignatureInfo;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * 设备、系统与应用包信息
 */
public class SystemUtils {

    /**
     * Set only by initIMEI; never null, since a missing id is stored as an empty string.
     */
    private static String imei = "";
    /**
     * Set only by initOperator; an absent telephony service or operator name leaves an empty
     * string.
     */
    private static String phoneOperator = "";

    /**
     * A null, finishing or destroyed activity all count as gone, so callers can skip UI work in
     * any of these states.
     */
    public static boolean isActivityDestory(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int findFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int findBackCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns the index of the first camera facing the given way, which is the id Camera.open
     * expects, or -1 when none matches or the device has no cameras.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 应用外部存储目录（没有则用内部目录）下的子目录，不存在时创建
     */
    public static File getSavePath(Context context, String dirName) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal files.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 设备标识：IMEI，无权限或系统不再提供时用ANDROID_ID
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static void initIMEI(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            // Without the phone-state permission the call throws SecurityException; clearing
            // deviceId sends control to the ANDROID_ID fallback.
            deviceId = null;
        }
        if (Utils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can itself be null, so the stored value falls back to an empty string.
        imei = deviceId == null ? "" : deviceId;
    }

    public static String getImei() {
        return imei;
    }

    public static void initOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephonyManager == null ? null : telephonyManager.getSimOperatorName();
        phoneOperator = name == null ? "" : name;
    }

    public static String getPhoneOperator() {
        return phoneOperator;
    }

    /**
     * 网络类型：wifi、4G、3G、2G，无网络为空串
     */
    @SuppressWarnings("deprecation")
    public static String initNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // No connectivity service, no active network or a network not yet connected all yield an
        // empty string.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile subtypes are grouped into generation labels; any subtype not listed, such as a
        // newer one, falls through to the system's own subtype name.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return networkInfo.getSubtypeName();
        }
    }

    /**
     * className的activity是否在本应用任务栈顶
     */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        if (context == null || Utils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, so the check looks at that single task's top
        // activity.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Compared with the full class name, so className must include the package.
            return topActivity != null && className.equals(topActivity.getClassName());
        }
        return false;
    }

    public static String getVerName(Context context) {
        try {
            // Looks up this app's own package; the caught lookup failure turns into an empty
            // string, and getVerCode below does the same with 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 金额字符串保留两位小数，空或非数字为0.00
     */
    public static String doubleToString(String number) {
        try {
            // Input is trimmed and rounded half up to two places, so " 3.145" gives "3.15" and
            // "1e3" gives "1000.00"; null input throws NullPointerException and "abc" throws
            // NumberFormatException, both caught below.
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    public static String readMetaDataFromApplication(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Values of any type go through toString, so an integer meta-data entry comes back as
            // its decimal text; an absent bundle or key gives an empty string.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns true as soon as either package name resolves; a lookup failure only moves on to
        // the next name.
        for (String packageName : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /**
     * 安装包的签名证书的md5与sha1都与给定值一致才通过
     */
    @SuppressWarnings("deprecation")
    public static boolean checkSignatures(Context context, SignatureInfo signatureInfo) {
        if (context == null || signatureInfo == null) {
            return false;
        }
        Signature[] signatures;
        try {
            PackageManager packageManager = context.getPackageManager();
            // From API 28 the current signers come from signingInfo; older releases use the
            // signatures array that GET_SIGNATURES fills.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo == null ? null : packageInfo.signingInfo.getApkContentsSigners();
            } else {
                signatures = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        String expectedMd5 = normalizeFingerprint(signatureInfo.getMd5());
        String expectedSha1 = normalizeFingerprint(signatureInfo.getSha1());
        // An empty expected fingerprint fails the check, so both digests must be supplied.
        if (expectedMd5.isEmpty() || expectedSha1.isEmpty()) {
            return false;
        }
        for (Signature signature : signatures) {
            byte[] cert = signature.toByteArray();
            // A single certificate must match both fingerprints; any one matching signer is enough
            // to pass.
            if (expectedMd5.equals(digestHex("MD5", cert)) && expectedSha1.equals(digestHex("SHA1", cert))) {
                return true;
            }
        }
        return false;
    }

    private static String normalizeFingerprint(String fingerprint) {
        // Colons are dropped, whitespace trimmed and letters upper-cased, so "ab:cd" and "ABCD"
        // compare equal to digestHex output.
        return fingerprint == null ? "" : fingerprint.replace(":", "").trim().toUpperCase(Locale.ROOT);
    }

    private static String digestHex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255 before formatting, so byte -1 prints
                // as "FF" and not a negative number.
                builder.append(String.format(Locale.ROOT, "%02X", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm yields an empty string, which never equals the non-empty
            // expected value required above.
            return "";
        }
    }
}
