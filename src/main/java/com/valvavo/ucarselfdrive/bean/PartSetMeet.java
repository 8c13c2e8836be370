/*
 * Describes a meeting point whose coordinates come from one railGps string. getLongitude and
 * getLatitude split that string, and getLatlng combines the two parts. The separate longitude and
 * latitude fields are written by setters but are not read by the getters.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class PartSetMeet implements Serializable {

    private int isMeetSwitch;
    private int id;
    private String meetPhone;
    private String railGps;// 经纬度，先经度再纬度，以逗号分割
    private String name;
    private String railAddress;
    private String longitude;
    private String latitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsMeetSwitch() {
        return isMeetSwitch;
    }

    public void setIsMeetSwitch(int isMeetSwitch) {
        this.isMeetSwitch = isMeetSwitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRailAddress() {
        return railAddress;
    }

    public void setRailAddress(String railAddress) {
        this.railAddress = railAddress;
    }

    public String getLongitude() {
        // Needs exactly two comma-separated parts. "116.4,39.9" yields "116.4", while "116.4"
        // alone or three parts yields "0". The string is split twice per call.
        return !Utils.isEmpty(railGps) && railGps.split(",").length == 2 ? railGps.split(",")[0] : "0";
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        // Falls back to "" rather than "0" when railGps lacks exactly two parts. getLatlng checks
        // this value before parsing.
        return !Utils.isEmpty(railGps) && railGps.split(",").length == 2 ? railGps.split(",")[1] : "";
    }

    public LatLng getLatlng() {

        if (!Utils.isEmpty(getLatitude()) && !Utils.isEmpty(getLongitude())) {
            // The LatLng constructor takes latitude first, so "116.4,39.9" gives LatLng(39.9,
            // 116.4). A part that is not numeric makes Double.parseDouble throw
            // NumberFormatException.
            return new LatLng(Double.parseDouble(getLatitude()), Double.parseDouble(getLongitude()));
        }
        return null;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMeetPhone() {
        return meetPhone;
    }

    public void setMeetPhone(String meetPhone) {
        this.meetPhone = meetPhone;
    }
}
