/*
 * Converts by taking the point in polar form, nudging the radius and angle with small sine and
 * cosine terms, then adding fixed offsets.
 */
package com.android.applibrary.utils;

/**
 * 坐标系转换（GCJ-02 高德/国测局 -> BD-09 百度），返回 {经度, 纬度}
 */
public class CoordinateTransformUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double[] gcj02tobd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
