// Stand-in for the AMap navigation SDK's AMapNaviViewOptions (not served by any registry here): holds the navi view's
// display settings; the stand-in view applies the keep-screen-on one.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    boolean settingMenuEnabled;
    boolean naviNight;
    boolean reCalculateRouteForYaw = true;
    boolean reCalculateRouteForTrafficJam;
    boolean trafficInfoUpdateEnabled = true;
    boolean cameraInfoUpdateEnabled = true;
    boolean screenAlwaysBright = true;

    public void setSettingMenuEnabled(boolean enabled) {
        settingMenuEnabled = enabled;
    }

    public void setNaviNight(boolean night) {
        naviNight = night;
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
        reCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        reCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdateEnabled = enabled;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }
}
