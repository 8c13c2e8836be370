// Stand-in for the AMap location SDK's AMapLocationListener (not served by any registry here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
