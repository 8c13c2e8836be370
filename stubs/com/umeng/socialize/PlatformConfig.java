// Stand-in for the Umeng share SDK's PlatformConfig (no registry serves the SDK): the SDK keeps each platform's
// keys for its calls to that platform; the share stand-in calls no platform, so it needs none of them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
