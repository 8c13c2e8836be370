/*
 * Fixed build constants for the library: debug flag off, package name, version name and code,
 * release build type and empty flavor.
 */
package cn.org.bjca.anysign.android.api.config2;

public final class AppInfo {
    public static final boolean DEBUG = false;
    public static final String APP_PACKAGE = "cn.org.bjca.anysign.android.api.sps";
    public static final String VERSION_NAME = "AnySign V2.0.0.Android.1.1.1";
    public static final int VERSION_CODE = 51;
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";
}
