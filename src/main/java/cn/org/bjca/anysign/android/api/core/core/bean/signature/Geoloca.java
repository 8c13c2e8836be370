/*
 * Copies a fix from android.location.Location into serializable fields. The constructor reads each
 * value once, so later changes to the Location are not reflected here.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import android.location.Location;

import com.google.gson.annotations.Expose;

public class Geoloca {

    // 经度
    @Expose
    public double Longitude;

    // 纬度
    @Expose
    public double Latitude;

    // 高度
    @Expose
    public double Elevation;

    // 时间
    @Expose
    public long Time;

    // 精度
    @Expose
    public float Accuracy;

    // 提供者
    @Expose
    public String Provider;

    // 速度
    @Expose
    public float Speed;

    /**
     * loc must be non-null. Altitude goes into Elevation, and Time is the fix time in
     * milliseconds.
     */
    public Geoloca(Location loc) {
        this.Latitude = loc.getLatitude();
        this.Longitude = loc.getLongitude();
        this.Accuracy = loc.getAccuracy();
        this.Time = loc.getTime();
        this.Provider = loc.getProvider();
        this.Elevation = loc.getAltitude();
        this.Speed = loc.getSpeed();
    }

}
