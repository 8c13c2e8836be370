/*
 * Read-only view of a rail entry, holding a name, an image list, an open-time span and nested
 * charge info. It also keeps a coordinate string that getLatLng turns into a LatLng on request. No
 * setters exist, and only getLatLng checks its input.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class RaildDrawDetails implements Serializable
{

    private String p3;
    private RaildCarChargeInfo p2;
    private ArrayList<String> p1;
    private String p4;//经度,纬度
    private String p10;

    public RaildCarChargeInfo getCarChargeInfo()
    {
        return p2;
    }

    public String getRailName()
    {
        return p3;
    }

    public ArrayList<String> getPartSetImages()
    {

        return p1;
    }

    /**
     * p4 holds longitude then latitude, separated by a comma, while LatLng takes latitude first,
     * so index 1 is passed first. For example, "116.4,39.9" gives LatLng(39.9, 116.4). Empty or
     * comma-free text returns null, and non-numeric parts make Double.parseDouble throw
     * NumberFormatException.
     */
    public LatLng getLatLng() {
        if (Utils.isEmpty(p4) || !p4.contains(",")) {
            return null;
        }
        return new LatLng(Double.parseDouble(p4.split(",")[1]),Double.parseDouble(p4.split(",")[0]));
    }

    public String getOpenTimeSpan()
    {
        return p10;
    }

    /**
     * Nested charge info with an address and four count values, all returned as strings exactly as
     * stored and null when absent.
     */
    public static class RaildCarChargeInfo
    {

        private String p1;
        private String p2;
        private String p3;
        private String p4;
        private String p5;

        public String getRailAddress()
        {
            return p1;
        }

        public String getTotalPartNumber()
        {
            return p2;
        }

        public String getFreePartNumber()
        {
            return p3;
        }

        public String getChargeNumber()
        {
            return p4;
        }

        public String getFreeCarNumber()
        {
            return p5;
        }

    }
}
