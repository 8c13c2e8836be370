// Stand-in for the AMap location SDK's AMapLocation (not served by any registry here): an android.location.Location from
// the device, with the address parts Android's Geocoder gave for it (empty when it gave none) and the SDK's error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    String city = "";
    String district = "";
    String address = "";
    String poiName = "";
    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
