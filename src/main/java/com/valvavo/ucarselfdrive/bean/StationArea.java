/*
 * Holds a station's return-car area as a flat list of coordinate strings and converts it into AMap
 * LatLng points for display on the map.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网点围栏
 */
public class StationArea implements Serializable {

    public ArrayList<String> returncararea;

    public ArrayList<String> getReturncararea() {
        return returncararea;
    }

    public void setReturncararea(ArrayList<String> returncararea) {
        this.returncararea = returncararea;
    }

    public ArrayList<LatLng> getLatLngs() {
        // 停车网点车范围显示
        ArrayList<LatLng> lanLngs = new ArrayList<LatLng>();
        // longitude keeps the even-index value until the next odd index supplies the latitude. Its
        // initial 0 is there only so the compiler sees the variable as assigned before use.
        double longitude = 0, latitude;
        if (returncararea != null && !returncararea.isEmpty())
            // 循环轮询
            for (int i = 0; i < returncararea.size(); i++) {
                // 跳单偶双 经纬度值
                if (i % 2 == 0) {
                    // An empty entry ends conversion early and returns only the pairs finished so
                    // far; for example, ["116.3","39.9",""] yields one point.
                    if (TextUtils.isEmpty(returncararea.get(i)))
                        return lanLngs;
                    // A non-numeric entry makes parseDouble throw, and that exception is not
                    // caught here.
                    longitude = Double.parseDouble(returncararea.get(i));
                } else {
                    if (TextUtils.isEmpty(returncararea.get(i)))
                        return lanLngs;
                    latitude = Double.parseDouble(returncararea.get(i));
                    // LatLng takes latitude first, so the odd entry is passed before the even one.
                    // A trailing longitude with no partner is dropped.
                    LatLng latParkArea = new LatLng(latitude, longitude);
                    lanLngs.add(latParkArea);
                }
            }
        return lanLngs;
    }
}
