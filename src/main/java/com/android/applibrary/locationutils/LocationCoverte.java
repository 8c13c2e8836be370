/*
 * Converts coordinates between WGS-84 and the GCJ-02 offset system and returns AMap LatLng values.
 * transformFromWGSToGCJ and transform compute the same shift, one from a LatLng and one from raw
 * degrees. Each evaluates two polynomial-and-sine series on offsets from 105°E, 35°N, then scales
 * the results into degrees using ellipsoid radii at the point's latitude. Points that outOfChina
 * places outside its rectangle pass through unchanged. gcj_To_Gps84 undoes the shift approximately
 * by reflecting the input across one forward transform.
 */
package com.android.applibrary.locationutils;

import com.amap.api.maps.model.LatLng;

public class LocationCoverte {
    static double  semiMajorAxis = 6378245.0; // 1/2 long axis
    static double  eccentricitySquared = 0.00669342162296594323; //eccentricity squared

    public static LatLng transformFromWGSToGCJ(LatLng wgLoc){
        LatLng latLng;
        if(outOfChina(wgLoc.latitude,wgLoc.longitude))
        {
            latLng = new LatLng(wgLoc.latitude,wgLoc.longitude);
            return latLng;
        }
        // Both series take the longitude offset as x and the latitude offset as y, so transformLat
        // and transformLon receive the same pair in the same order.
        double dLat = transformLat(wgLoc.longitude - 105.0, wgLoc.latitude - 35.0);
        double dLon = transformLon(wgLoc.longitude - 105.0, wgLoc.latitude - 35.0);
        double radLat = wgLoc.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic =  1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius a(1-e²)/(1-e² sin²φ)^1.5 times π/180 turns the latitude
        // series into degrees; the next line does the same for longitude with the parallel radius
        // a·cosφ/√(1-e² sin²φ).
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);
        double mgLat = wgLoc.latitude + dLat;
        double mgLon = wgLoc.longitude + dLon;
        latLng = new LatLng(mgLat,mgLon);
        return latLng;
    }
    public static double transformLat(double x, double y){
        double ret =    -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(x > 0 ? x : -x);
        ret = ret  + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret = ret +  (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret = ret + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y){
        double ret =    300.0 + x  +    2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(x > 0 ? x : -x);
        ret = ret  + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret = ret +  (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret =ret + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Boundary values count as inside; a point is outside as soon as either coordinate leaves its
     * range.
     */
    public static boolean outOfChina(double lat, double lon){
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    public static  LatLng transform(double lat, double lon) {
        LatLng latLng;
        if (outOfChina(lat, lon)) {
            latLng = new LatLng(lat,lon);
            return latLng;
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
         latLng =new LatLng(mgLat,mgLon);
        return latLng;
    }


    /**
     * This works by reflection: if transform maps g to g+d, then 2g-(g+d)=g-d. For example, a
     * latitude of 30.003 shifted to 30.005 gives 30.001. The result is approximate because d is
     * measured at g rather than at the unknown original point. Outside the rectangle, transform
     * returns its input, so the output equals the input.
     */
    public static LatLng gcj_To_Gps84(double lat, double lon) {
        LatLng gps = transform(lat, lon);
        double lontitude = lon * 2 - gps.longitude;
        double latitude = lat * 2 - gps.latitude;
        return new LatLng(latitude,lontitude);
    }
}
