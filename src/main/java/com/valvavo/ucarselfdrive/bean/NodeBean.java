/*
 * Describes one nearby location point with an id, a name, a "longitude,latitude" string, an
 * address and a distance. getLatLng turns the coordinate string into an AMap LatLng, and the name
 * and address getters return "" for empty values. The distance is never computed here: it stays 0
 * until setDistance is called.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * Description:附近网点bean
 */
public class NodeBean implements Serializable {
    private String p3_1;
    private String p3_2;
    private String p3_3;//经度,纬度
    private String p3_4;
    private float distance;


    public NodeBean() {
    }

    public NodeBean(String partId, String partName, String lonlat, String partAddress) {
        this.p3_1 = partId;
        this.p3_2 = partName;
        this.p3_3 = lonlat;
        this.p3_4 = partAddress;
    }


    public String getId() {
        return p3_1;
    }

    public LatLng getLatLng() {
        // Only exactly two comma-separated parts are accepted, otherwise null is returned. The
        // parts swap order because LatLng takes latitude first: "116.40,39.90" gives LatLng(39.90,
        // 116.40). A part that is not a number throws NumberFormatException.
        if (!Utils.isEmpty(p3_3) && p3_3.split(",").length == 2) {
            return new LatLng(Double.parseDouble(p3_3.split(",")[1]), Double.parseDouble(p3_3.split(",")[0]));
        } else {
            return null;
        }
    }

    public String getP3_3() {
        p3_3 = Utils.isEmpty(p3_3) ? "" : p3_3;
        return p3_3;
    }

    public void setP3_3(String p3_3) {
        this.p3_3 = p3_3;
    }

    public String getPartsetName() {
        // Not written back, unlike getP3_3.
        return !Utils.isEmpty(p3_2) ? p3_2 : "";
    }

    public String getPartAddress() {
        return !Utils.isEmpty(p3_4) ? p3_4 : "";
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
