// Stand-in for the AMap location SDK's AMapLocationClientOption (not served by any registry here): interval and address
// settings of an AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean needAddress = true;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
