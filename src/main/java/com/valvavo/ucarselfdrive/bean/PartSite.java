/*
 * Describes a site with location, parking counts, a return-area point list and opening-hour flags,
 * plus two view values: number width and anchor. getStationArea builds a StationArea from
 * returnCarArea on each call. updataInfo refreshes a chosen set of fields from another instance.
 * isLimit and isPublic are driven by type, and the opening-hour predicates by p8 and p9.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class PartSite implements Serializable {
    private String id;
    private String name;
    private String longitude;
    private String latitude;
    private String parkingSpaceSurplusNum; // 剩余车位数
    private String parkingSpaceNum;   //总车位数
    private String parkingSpaceInUseNum;//已租车位
    private String returnCarArea;//还车区域的坐标点，以逗号分割
    private String status;
    /**
     * getStationArea never reads this field; it rebuilds its result from returnCarArea instead.
     */
    private StationArea stationArea; //还车区域
    private boolean canUse;
    private int distance;
    private String railGps; //经纬度
    private String drivingDistance;
    private String railAddress;

    private String showType;

    /**
     * Starts at 0 and changes only through its setter.
     */
    private int partInfoNumberViewWidth = 0;//网点车位数字的宽度

    /**
     * 锚点坐标 x，默认 0.5f
     */
    private float partAnchorX = 0.5f;


    /**
     * Read by isInOpeningTimes, where only "1" counts.
     */
    private String p9;// 当前时间是否处于开放时间段 1：在
    /**
     * Written by both setIsOpen24Hours and setOpen24Hours, and read by isOpen24Hours.
     */
    private String p8;  // 是否24小时开放 1：是
    private String p10;// 今日开放时间段
    /**
     * With the default "0", isLimit and isPublic both return false.
     */
    private String type = "0"; // 网点类型

    public String getRailAddress() {
        return railAddress;
    }

    public void setRailAddress(String railAddress) {
        this.railAddress = railAddress;
    }

    public String getDrivingDistance() {
        return drivingDistance;
    }

    public void setDrivingDistance(String drivingDistance) {
        this.drivingDistance = drivingDistance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getRailGps() {
        return railGps;
    }

    public void setRailGps(String railGps) {
        this.railGps = railGps;
    }

    public String getReturnCarArea() {
        return returnCarArea;
    }

    public StationArea getStationArea() {
        // Returns a new StationArea each time, so changes to it are lost. When returnCarArea is
        // empty by TextUtils.isEmpty, meaning null or zero length, setReturncararea is never
        // called.
        StationArea stationArea = new StationArea();
        ArrayList<String> stationAreaList = new ArrayList<String>();
        if (!TextUtils.isEmpty(returnCarArea)) {
            // "1,2,3" yields three entries. String.split drops trailing empty strings, so "1,2,"
            // also yields two.
            String[] strs = returnCarArea.split(",");
            for (String str : strs) {
                stationAreaList.add(str);
            }
            stationArea.setReturncararea(stationAreaList);
        }

        return stationArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParkingSpaceNum() {
        return parkingSpaceNum;
    }

    public void setParkingSpaceNum(String parkingSpaceNum) {
        this.parkingSpaceNum = parkingSpaceNum;
    }

    public String getParkingSpaceInUseNum() {
        return parkingSpaceInUseNum;
    }

    public void setParkingSpaceInUseNum(String parkingSpaceInUseNum) {
        this.parkingSpaceInUseNum = parkingSpaceInUseNum;
    }

    public void setReturnCarArea(String returnCarArea) {
        this.returnCarArea = returnCarArea;
    }

    public void setStationArea(StationArea stationArea) {
        this.stationArea = stationArea;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getPartInfoNumberViewWidth() {
        return partInfoNumberViewWidth;
    }

    public float getPartAnchorX() {
        return partAnchorX;
    }

    public void setPartAnchorX(float partAnchorX) {
        this.partAnchorX = partAnchorX;
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }

    /**
     * Copies nine fields: status, canUse, name, coordinates, the three parking counts and
     * returnCarArea. Values such as id, distance, railGps, type and p8 to p10 keep their old
     * values. A null site throws NullPointerException.
     */
    public void updataInfo(PartSite site) {
        this.status = site.getStatus();
        this.canUse = site.isCanUse();
        this.name = site.getName();
        this.longitude = site.getLongitude();
        this.latitude = site.getLatitude();
        this.parkingSpaceInUseNum = site.getParkingSpaceInUseNum();
        this.parkingSpaceSurplusNum = site.getParkingSpaceSurplusNum();
        this.parkingSpaceNum = site.getParkingSpaceNum();
        this.returnCarArea = site.getReturnCarArea();
    }

    public String getParkingSpaceSurplusNum() {
        return parkingSpaceSurplusNum;
    }

    public void setParkingSpaceSurplusNum(String surplusSpaceNum) {
        this.parkingSpaceSurplusNum = surplusSpaceNum;
    }

    public boolean isLimit() {
        boolean isLimit = false;
        // Only type "2" gives true.
        if ("2".equals(type)) {
            isLimit = true;
        } else if ("1".equals(type)) {
        }
        return isLimit;
    }

    public boolean isPublic() {
        // Only type "3" gives true.
        return "3".equals(type) ? true : false;
    }

    /**
     * 是否24小时开放
     */
    public void setIsOpen24Hours(String isOpen24Hours) {
        // Same effect as setOpen24Hours: both replace p8.
        this.p8 = isOpen24Hours;
    }

    public boolean isOpen24Hours() {
        // True only for the exact string "1".
        return !Utils.isEmpty(p8) && "1".equals(p8);
    }

    public void setOpen24Hours(String open24Hours) {
        this.p8 = open24Hours;
    }

    public boolean isInOpeningTimes() {
        // True only when p9 is exactly "1".
        return !Utils.isEmpty(p9) && "1".equals(p9);
    }

    public void setIsInOpeningTimes(String isInOpeningTimes) {
        this.p9 = isInOpeningTimes;
    }

    public String getOpenTimeSpan() {
        return p10;
    }

    public void setOpenTimeSpan(String openTimeSpan) {
        this.p10 = openTimeSpan;
    }


}
