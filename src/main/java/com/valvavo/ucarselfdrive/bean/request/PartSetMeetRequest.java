/*
 * Holds a coordinate pair as strings, while the setters take doubles and convert them on the way
 * in.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 附近网点
 */
public class PartSetMeetRequest extends BaseRequestParams {
    public String latitude;
    public String longitude;

    /**
     * Double.toString formatting applies: 31.2 becomes "31.2", but magnitudes below 0.001 switch
     * to exponent form, e.g. 0.0005 becomes "5.0E-4".
     */
    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }
}
