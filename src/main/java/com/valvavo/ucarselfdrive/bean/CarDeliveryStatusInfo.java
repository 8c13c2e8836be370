/*
 * Turns two "x,y" coordinate strings into map points and exposes a delivery status string as
 * stored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

/**
 * 车辆送车信息
 */

public class CarDeliveryStatusInfo {
  private String p2; // 取车坐标 （lng,lat）
  private String p1;  // 车辆坐标 (lng,lat）
  private String p99; // 配送状态

  public LatLng getCarCurrentLocation() {
    // Splits on the comma and passes index 1 as latitude and index 0 as longitude, so "x,y"
    // becomes LatLng(y, x). Null, empty or comma-free text gives null.
    return (!Utils.isEmpty(p1) && p1.contains(",")) ? new LatLng(Double.valueOf(p1.split(",")[1]), Double.valueOf(p1.split(",")[0])) : null;
  }

  public LatLng getCarPickLocation() {
    return (!Utils.isEmpty(p2) && p2.contains(",")) ? new LatLng(Double.valueOf(p2.split(",")[1]), Double.valueOf(p2.split(",")[0])) : null;
  }

  public String getDeliveryStatus() {
    return p99;
  }
}
