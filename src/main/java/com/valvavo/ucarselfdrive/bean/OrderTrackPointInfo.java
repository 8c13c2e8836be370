/*
 * Turns a stored pair of text coordinates into a map LatLng.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * One GPS point of an order's track.
 */
public class OrderTrackPointInfo implements Serializable {
    private String latitude;
    private String longitude;

    /**
     * Returns null when either coordinate is empty by Utils.isEmpty. Non-numeric text makes
     * Double.parseDouble throw NumberFormatException.
     */
    public LatLng getLatLng() {
        return (!Utils.isEmpty(latitude) && !Utils.isEmpty(longitude)) ? new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)) : null;
    }
}
