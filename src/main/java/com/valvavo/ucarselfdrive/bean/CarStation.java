/*
 * Map station entry that is either an electronic-fence (rail) station keyed by p1 or a single-car
 * station keyed by p2. isRailStation wins whenever p1 is present, and getCarNumber and
 * getCarUniqueId follow the same priority. Type, activity, 24-hour and opening-time flags are
 * string codes, and only exact matches such as "1" turn them on. The straight-line distance is an
 * int the caller sets. The walking distance is a separate string that falls back to "-1".
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class CarStation implements Serializable {
    private String p1;// 电子围栏ID
    private String p2;// 车ID
    private String p3;// 经度
    private String p4;// 纬度
    private String p5;// 车辆数
    private String p6;// 车类型：1：Arcfox车，2：企业车
    private String p7;// 活动车标志 1：是活动车
    private int distance;// 离用户距离 米
    private String address;// 地址
    private String isLimit;// 是否是绳圈车,0:不是，1:是
    private String p8;// 是否是24小时车站 1:是24小时车站
    private String p9;// 1:在营业时间
    private String p10;// 营业时间
    /**
     * This value is stored and returned unchanged, and it starts at 0 until
     * setPartInfoNumberViewWidth is called.
     */
    private int partInfoNumberViewWidth = 0;
    /**
     * "-1" marks an unknown walking distance, and getWalkingDistance restores it whenever the
     * field becomes empty.
     */
    private String walkingDistance = "-1";// 走路距离，米

    public String getRaildId() {
        return p1;
    }

    public String getCarId() {
        return p2;
    }

    /**
     * @return the longitude
     */
    public String getLongitude() {
        return p3;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(String longitude) {
        p3 = longitude;
    }

    /**
     * @return the latitude
     */
    public String getLatitude() {
        return p4;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(String latitude) {
        p4 = latitude;
    }


    /**
     * A rail station reports the count parsed from p5, or 0 when p5 is empty. A car station counts
     * as exactly one car, and a station with neither ID reports 0. Example: p1="7" and p5="3" give
     * 3, while p1 empty and p2="A1" give 1. A non-numeric p5 makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getCarNumber() {
        if (isRailStation()) {
            return Utils.isEmpty(p5) ? 0 : Integer.parseInt(p5);
        } else if (isCarStation()) {
            return 1;
        }
        return 0;
    }


    public boolean isArcfoxCar() {
        // Only the exact code "1" matches here. The company code "2" and every other value return
        // false.
        return !Utils.isEmpty(p6) && "1".equals(p6);
    }

    public boolean isCompanyCar() {
        return !Utils.isEmpty(p6) && "2".equals(p6);
    }

    public boolean isActivityCar() {
        return !Utils.isEmpty(p7) && "1".equals(p7);
    }

    /**
     * 处理车辆的唯一识别码
     */
    public String getCarUniqueId() {
        // The key uses the rail ID when present, otherwise the car ID, wrapped in a fixed prefix
        // and suffix. For example, p1="12" gives "8520_railid_12_0258", and p1 empty with p2="5"
        // gives "8520_carid_5_0258". When both are empty the result is "8520__0258", so all such
        // stations share one key.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("8520_");
        if (Utils.isEmpty(p1)) {
            if (Utils.isEmpty(p2)) {
                stringBuilder.append("");
            } else {
                stringBuilder.append("carid_" + p2);
            }
        } else {
            stringBuilder.append("railid_" + p1);
        }
        stringBuilder.append("_0258");
        return stringBuilder.toString();
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }

    public int getPartInfoNumberViewWidth() {
        return this.partInfoNumberViewWidth;
    }

    /**
     * 是否是绳圈车站点
     */
    public boolean isLimit() {
        // Only "1" yields true. A value of "0", a null or any other value leaves the default
        // false.
        boolean back = false;
        if ("1".equals(isLimit)) {
            back = true;
        } else if ("0".equals(isLimit)) {
            back = false;
        }
        return back;
    }

    /**
     * 设置距离
     *
     * @param distance 距离，米
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 获取距离
     */
    public int getDistance() {
        return distance;
    }

    public String getWalkingDistance() {
        // An empty value (possible through setWalkingDistance) is replaced by "-1" and written
        // back to the field, so this getter changes state.
        if (TextUtils.isEmpty(walkingDistance)) {
            walkingDistance = "-1";
        }
        return walkingDistance;
    }

    public void setWalkingDistance(String walkingDistance) {
        this.walkingDistance = walkingDistance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 是否是电子围栏站点
     */
    public boolean isRailStation() {
        // The presence of a rail ID alone decides this, whatever p2 holds.
        return !Utils.isEmpty(getRaildId());
    }

    /**
     * 是否是普通站点
     */
    public boolean isCarStation() {
        // A station holding both IDs counts as a rail station, so isRailStation and isCarStation
        // never both return true.
        return !isRailStation() && !Utils.isEmpty(getCarId());
    }

    public void setRaildId(String raildId) {
        p1 = raildId;
    }

    public void setCarId(String carId) {
        p2 = carId;
    }

    public void setIsOpen24Hours(String isOpen24Hours) {
        p8 = isOpen24Hours;
    }

    /**
     * 是否是24小时站点
     */
    public boolean isOpen24Hours() {
        return !Utils.isEmpty(p8) && "1".equals(p8);
    }

    /**
     * 是否在营业时间
     */
    public boolean isInOpeningTimes() {
        return !Utils.isEmpty(p9) && "1".equals(p9);
    }

    public void setIsInOpeningTimes(String isInOpeningTimes) {
        p9 = isInOpeningTimes;
    }

    public String getOpenTimeSpan() {
        return p10;
    }

    public void setOpenTimeSpan(String openTimeSpan) {
        p10 = openTimeSpan;
    }
}
