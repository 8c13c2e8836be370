/*
 * Holds one long-rental parking point as server strings and turns the "longitude,latitude" text in
 * p6_4 into map coordinates: a LatLng, plain doubles or a NodeBean. Several getters write "" back
 * into their field when Utils.isEmpty reports it empty, so a read can change the stored value.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 长租车辆停放点信息
 * 自定义车位地址或停车场
 */

public class NodeBeanForLong implements Serializable {

    private String p6_1;   //id
    private String p6_2;   //自定义车位地址或停车场名称
    private String p6_3;   //地址
    private String p6_4;   // 自定义车位地址或停车场 经纬度，格式：经度,纬度
    private String p6_5;
    private String p6_6;   //电话
    private String p6_7;   //车辆数
    private String p6_8;   //是否选中

    public String getId() {
        return p6_1;
    }

    public void setP6_1(String p6_1) {
        this.p6_1 = p6_1;
    }

    public String getPartsetName() {
        return p6_2;
    }

    public void setP6_2(String p6_2) {
        this.p6_2 = p6_2;
    }

    public void setP6_3(String p6_3) {
        this.p6_3 = p6_3;
    }

    public void setP6_4(String p6_4) {
        this.p6_4 = p6_4;
    }

    public String getGPS() {
        p6_4 = Utils.isEmpty(p6_4) ? "" : p6_4;
        return p6_4;
    }

    public String getP6_5() {
        return p6_5;
    }

    public void setP6_5(String p6_5) {
        this.p6_5 = p6_5;
    }

    /**
     * Passes id, name, the raw coordinate text and then the address to NodeBean, so p6_3 comes
     * after p6_4 in the argument list.
     */
    public NodeBean conventToPartSetNoteBean() {
        return new NodeBean(p6_1, p6_2, p6_4, p6_3);
    }

    public LatLng getLatLng() {
        if (!Utils.isEmpty(p6_4)) {
            // Only text that splits into exactly two parts is used, longitude first and latitude
            // second. For example, "116.4,39.9" gives LatLng(39.9, 116.4). A part that is not a
            // number makes parseDouble throw.
            if (p6_4.split(",").length == 2) {
                return new LatLng(Double.parseDouble(p6_4.split(",")[1]), Double.parseDouble(p6_4.split(",")[0]));
            }
        }
        return null;
    }

    public double getLat() {
        if (!Utils.isEmpty(p6_4)) {
            if (p6_4.split(",").length == 2) {
                return Double.parseDouble(p6_4.split(",")[1]);
            }
        }
        // Falls back to 0 when the text is empty or does not split into two parts; getLon below
        // behaves the same way.
        return 0;
    }

    public double getLon() {
        if (!Utils.isEmpty(p6_4)) {
            if (p6_4.split(",").length == 2) {
                return Double.parseDouble(p6_4.split(",")[0]);
            }
        }
        return 0;
    }

    public String getPartAddress() {
        return !Utils.isEmpty(p6_3) ? p6_3 : "";
    }

    public String getPhone() {
        p6_6 = Utils.isEmpty(p6_6) ? "" : p6_6;
        return p6_6;
    }

    public void setP6_6(String p6_6) {
        this.p6_6 = p6_6;
    }


    public boolean hasCars() {
        p6_7 = Utils.isEmpty(p6_7) ? "" : p6_7;
        // Only a literal "0" means no cars, so an empty count still returns true.
        return !"0".equals(p6_7);
    }

    public void setP6_7(String p6_7) {
        this.p6_7 = p6_7;
    }

    public boolean isSelected() {
        p6_8 = Utils.isEmpty(p6_8) ? "" : p6_8;
        return "1".equals(p6_8);
    }

    public void setP6_8(String p6_8) {
        this.p6_8 = p6_8;
    }
}
