/*
 * Holds one order's car and trip values as strings and passes them around as a Serializable bean.
 * Plain accessors store and return raw values, while derived getters turn them into display text.
 * The lists p1 and p2 become month/day, date-time and hour:minute strings, and p8 and p9 become
 * distance and duration text through AMapUtil and TimeUtils. Several string flags become booleans
 * that are true only for "1". Several getters also replace a null or empty field with "" and write
 * that back, so reading them changes stored state.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.AMapUtil;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class UserCarInfo implements Serializable {
    // Field names match the keys of the server response and must not be renamed
    private String p7;
    private String buyRiskOfDriving;//是否购买了驾乘无忧
    private String p22;//1,是 0,否，用于一键充电判断
    /**
     * p1 and p2 are read only as seven-element lists: elements 0, 1 and 2 are joined as a dashed
     * date, and 3 and 4 as hour and minute. Elements 5 and 6 are not read by this class, and a
     * list of any other size makes every derived getter return "".
     */
    private List<String> p1;
    private List<String> p2;
    private String p3;
    private String p4;
    private String p5;
    private String p6;
    private String bpwd;
    private String securityCode;
    private String drivingId;
    private String isPreauthor;
    private String canBackCar;
    private String bk;
    private String p4_1;
    private String canRelet;
    private String p35;
    private String p9;
    private String p8;
    private String usedTime;
    private String mileage;
    private String powerPercent;
    private String longitude;
    private String latitude;
    private String driverDistance;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getDriverDistance() {
        return driverDistance;
    }

    public void setDriverDistance(String driverDistance) {
        this.driverDistance = driverDistance;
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

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPowerPercent() {
        return powerPercent;
    }

    public void setPowerPercent(String powerPercent) {
        this.powerPercent = powerPercent;
    }

    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBpwd() {
        return bpwd;
    }

    public void setBpwd(String bpwd) {
        this.bpwd = bpwd;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * Returns "" unless the list is non-null, has exactly seven elements, and has non-empty
     * elements 1 and 2. Otherwise element 1 is followed by 月 and element 2 by 日, with no padding
     * added or removed; getEndDay applies the same rules to p2.
     */
    public String getStartDay() {
        return p1 != null && p1.size() == 7 && !Utils.isEmpty(p1.get(1)) && !Utils.isEmpty(p1.get(2))
                ? p1.get(1) + "月" + p1.get(2) + "日" : "";
    }

    public String getEndDay() {
        return p2 != null && p2.size() == 7 && !Utils.isEmpty(p2.get(1)) && !Utils.isEmpty(p2.get(2))
                ? p2.get(1) + "月" + p2.get(2) + "日" : "";
    }

    /**
     * Uses the same guard as getStartDay, which checks elements 1 and 2 but not element 0, and
     * always appends a fixed midnight time; elements "a", "b", "c" give "a-b-c 00:00:00".
     */
    public String getStartTime() {
        return p1 != null && p1.size() == 7 && !Utils.isEmpty(p1.get(1)) && !Utils.isEmpty(p1.get(2))
                ? p1.get(0) + "-" + p1.get(1) + "-" + p1.get(2) + " " + "00:00:00" : "";
    }

    public String getEndTime() {
        return p2 != null && p2.size() == 7 && !Utils.isEmpty(p2.get(1)) && !Utils.isEmpty(p2.get(2))
                ? p2.get(0) + "-" + p2.get(1) + "-" + p2.get(2) + " " + "00:00:00" : "";
    }

    /**
     * Guards on elements 3 and 4 instead of 1 and 2, and joins them unpadded, so "9" and "5" give
     * "9:5", not "09:05".
     */
    public String getStartWeekTime() {
        return p1 != null && p1.size() == 7 && !Utils.isEmpty(p1.get(3)) && !Utils.isEmpty(p1.get(4))
                ? p1.get(3) + ":" + p1.get(4) : "";
    }

    public String getEndWeekTime() {
        return p2 != null && p2.size() == 7 && !Utils.isEmpty(p2.get(3)) && !Utils.isEmpty(p2.get(4))
                ? p2.get(3) + ":" + p2.get(4) : "";
    }

    public String getActivityTotalTime() {//活动用车总时长
        return !Utils.isEmpty(p3) ? p3 : "";
    }

    public String getLimtedDriveDistance() {
        return !Utils.isEmpty(p4) ? p4 : "";
    }

    /**
     * Unlike the other text getters, a null or empty p5 falls back to "0.00" instead of "".
     */
    public String getOverCostMoney() {//超款金额
        return !Utils.isEmpty(p5) ? p5 : "0.00";
    }

    /**
     * True only when p6 is exactly "1"; null, empty and every other value give false, and the
     * other "1" flag checks below follow the same rule.
     */
    public boolean hasOverCostMoney() {
        return !Utils.isEmpty(p6) && "1".equals(p6);
    }

    public String getOrderType() {
        return !Utils.isEmpty(p7) ? p7 : "";
    }

    public String getOverDriverDistance() {
        // p8 is parsed as an int separately for the number part and the unit part from AMapUtil,
        // which are then concatenated. A non-integer or out-of-range p8 makes Integer.valueOf
        // throw NumberFormatException.
        return !Utils.isEmpty(p8) ? AMapUtil.getDistanceNumber(Integer.valueOf(p8)) + AMapUtil.getDistanceUnit(Integer.valueOf(p8)) : "";
    }

    public String getOverDriverTime() {
        // p9 is parsed as a long, divided by 1000 with integer division and passed to TimeUtils as
        // text, so "90500" becomes "90". A non-numeric p9 throws NumberFormatException.
        return !Utils.isEmpty(p9) ? TimeUtils.getDriveTimeStr(Long.parseLong(p9) / 1000 + "") : "";
    }

    public String getP7() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getP6() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getP5() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public List<String> getP2() {
        return p2;
    }

    public void setP2(List<String> p2) {
        this.p2 = p2;
    }

    public List<String> getP1() {
        return p1;
    }

    public void setP1(List<String> p1) {
        this.p1 = p1;
    }

    public String getBuyRiskOfDriving() {
        // Stores "" into the field when it was null or empty, so after this call isShowRisk sees
        // "" rather than null; both give false there.
        buyRiskOfDriving = Utils.isEmpty(buyRiskOfDriving) ? "" : buyRiskOfDriving;
        return buyRiskOfDriving;
    }

    public void setBuyRiskOfDriving(String buyRiskOfDriving) {
        this.buyRiskOfDriving = buyRiskOfDriving;
    }

    //判断是否显示保险栏
    public boolean isShowRisk() {
        // Reads the field directly, not through the getter, and is true only for the codes "0" to
        // "3".
        return "0".equals(buyRiskOfDriving) || "1".equals(buyRiskOfDriving) || "2".equals(buyRiskOfDriving) || "3".equals(buyRiskOfDriving);
    }

    public boolean isAOrderAutoStartCharging() {
        return !Utils.isEmpty(p22) && "1".equals(p22);
    }

    /**
     * The accessors for p22 use a different name from the field, so the stored value stays under
     * p22.
     */
    public String getAOrderAutoStartCharging() {
        return p22;
    }

    public void setAOrderAutoStartCharging(String autoStartCharging) {
        this.p22 = autoStartCharging;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String drivingId) {
        this.drivingId = drivingId;
    }

    public boolean isOrderInPreAuthor() {
        return !Utils.isEmpty(isPreauthor) && "1".equals(isPreauthor);
    }

    /**
     * Method and field share the name canBackCar, which Java allows. The boolean form is true only
     * for "1", while getCanBackCar returns the raw value, possibly null.
     */
    public boolean canBackCar() {
        return !Utils.isEmpty(canBackCar) && "1".equals(canBackCar);
    }

    public String getCanBackCar() {
        return canBackCar;
    }

    /**
     * Returns field bk with null or empty normalized to "" in place; its setter is setBk.
     */
    public String getBeginKm() {
        bk = Utils.isEmpty(bk) ? "" : bk;
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    /**
     * Normalizes canRelet to "" before comparing, so a null value is stored back as "" and the
     * result is false.
     */
    public boolean isShowReRent() {
        canRelet = Utils.isEmpty(canRelet) ? "" : canRelet;
        return "1".equals(canRelet);
    }

    public void setCanRelet(String canRelet) {
        this.canRelet = canRelet;
    }

    public String getAllKm() {
        p4_1 = Utils.isEmpty(p4_1) ? "" : p4_1;
        return p4_1;
    }

    public void setP4_1(String p4_1) {
        this.p4_1 = p4_1;
    }


    /**
     * 是否需要展示用车图片
     */
    public boolean shouldInsureUseCarImage(){
        return Utils.isEmpty(p35)||"1".equals(p35);//为空或者为1的时候均需要展示，不为空且不为1则不展示
    }
}
