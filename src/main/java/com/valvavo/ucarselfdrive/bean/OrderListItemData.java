/*
 * Holds one order's values as strings and turns coded strings into yes/no answers for display.
 * Plain getters and setters carry the values. The predicate methods compare orderFixedPriceType,
 * orderStatus, the two violation counts and p1/p3 against fixed codes. The predicates do not
 * depend on call order, but hasIllegal and hasAccident write a normalized value back into p1 and
 * p3. Several code groups overlap, so a single order can satisfy more than one type predicate at
 * once.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

public class OrderListItemData implements Serializable {

    /**
     * Type code read by isSpecialOffer, isTimeOrder and the three rent and test-drive predicates.
     * "500" matches both isSpecialOffer and isTimeOrder. "600" and "700" each match isSpecialOffer
     * plus one rent predicate. "800" matches only isTestDriveOrder.
     */
    private String orderFixedPriceType;
    private String p1;
    private String p3;

    private String fixedPrice;
    /**
     * Pending count, compared with violationAllCount in hasViolationHandleFinished: a positive
     * total with this at zero or below counts as finished.
     */
    private String violationCount;
    private String violationAllCount;
    private String money;
    private String flag;
    private FixedPriceMap fixedPriceMap;


    /**
     * Read only through getKilometre, which substitutes "0" for an empty value.
     */
    private String kilometre;
    private String usedTime;

    private String carBrands;
    private String carTypeName;
    private String carUseType;
    private String carTypeImg;

    private String paymentScheme4RentLong;// 对于租长租车订单,获得付款方式
    private String months;// 对于租长租的订单,获得租多少期汽车

    private String plateNum;
    private String orderStatus;
    private String orderID;
    private String payStatus;
    private String startTime;
    private String planStartUseTime;
    private String endTime;
    private String planEndUseTime;

    public String getPlanStartUseTime() {
        return planStartUseTime;
    }

    public void setPlanStartUseTime(String planStartUseTime) {
        this.planStartUseTime = planStartUseTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public String getPlanEndUseTime() {
        return planEndUseTime;
    }

    public void setPlanEndUseTime(String planEndUseTime) {
        this.planEndUseTime = planEndUseTime;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setViolationCount(String violationCount) {
        this.violationCount = violationCount;
    }

    public void setViolationAllCount(String violationAllCount) {
        this.violationAllCount = violationAllCount;
    }

    public void setFixedPriceMap(FixedPriceMap fixedPriceMap) {
        this.fixedPriceMap = fixedPriceMap;
    }

    public void setCarBrands(String carBrands) {
        this.carBrands = carBrands;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCarUseType(String carUseType) {
        this.carUseType = carUseType;
    }

    public void setCarTypeImg(String carTypeImg) {
        this.carTypeImg = carTypeImg;
    }

    public String getViolationCount() {
        return violationCount;
    }

    /**
     * Private, so outside code sees violationAllCount only through hasViolation and
     * hasViolationHandleFinished.
     */
    private String getViolationAllCount() {
        return violationAllCount;
    }

    public FixedPriceMap getFixedPriceMap() {
        return fixedPriceMap;
    }

    public String getCarBrands() {
        return carBrands;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarUseType() {
        return carUseType;
    }

    public String getCarTypeImg() {
        return carTypeImg;
    }

    public String getKilometre() {
        // Returns "0" when Utils.isEmpty reports kilometre empty, so callers never receive the
        // empty stored value.
        return !Utils.isEmpty(kilometre) ? kilometre : "0";
    }

    public boolean hasViolation() {
        // Parses the total with Integer.valueOf, so text such as "2.0" or " 3" throws
        // NumberFormatException instead of returning false. "3" gives true and "0" gives false.
        return !Utils.isEmpty(getViolationAllCount()) && Integer.valueOf(getViolationAllCount()) > 0;
    }

    public boolean hasNotHandleViolation() {
        return !Utils.isEmpty(getViolationCount()) && Integer.valueOf(getViolationCount()) > 0;
    }

    public boolean hasViolationHandleFinished() {
        // Worked case: total "3" and pending "0" gives true. Total "3" and pending "1" gives false
        // here, while hasNotHandleViolation gives true. Total "0" gives false whatever the pending
        // count is.
        return hasViolation() && !Utils.isEmpty(getViolationCount()) && Integer.valueOf(getViolationCount()) <= 0;
    }

    public boolean isSpecialOffer() {
        // Overlaps the other type predicates: every code accepted here is also accepted by
        // isTimeOrder, isShortRentOrder or isLongRentOrder.
        return !Utils.isEmpty(orderFixedPriceType) && ("500".equals(orderFixedPriceType) || "600".equals(orderFixedPriceType) || "700".equals(orderFixedPriceType));
    }

    public boolean isTimeOrder() {
        // Accepts "0" and "500" among others. An order coded "500" is therefore also a special
        // offer.
        return !Utils.isEmpty(orderFixedPriceType)
                && ("0".equals(orderFixedPriceType)
                || "100".equals(orderFixedPriceType)
                || "150".equals(orderFixedPriceType)
                || "200".equals(orderFixedPriceType)
                || "300".equals(orderFixedPriceType)
                || "400".equals(orderFixedPriceType)
                || "500".equals(orderFixedPriceType));
    }

    public boolean isShortRentOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "600".equals(orderFixedPriceType);
    }

    public boolean isLongRentOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "700".equals(orderFixedPriceType);
    }

    public boolean isTestDriveOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "800".equals(orderFixedPriceType);
    }

    public boolean isOrderInUsing() {
        // Any status that is null or outside the listed codes makes this and every other status
        // predicate false, because the literal is the receiver of equals. "10" and "11" count here
        // but not in isOrderInUsingRight.
        return "2".equals(getOrderStatus()) || "10".equals(getOrderStatus()) || "11".equals(getOrderStatus());
    }

    public boolean isOrderInUsingRight() {
        return "2".equals(getOrderStatus());
    }

    public boolean isOrderForPay() {
        // "13" is accepted here and is the only code accepted by isOrderStillForPay, so the latter
        // narrows this one.
        return "5".equals(getOrderStatus()) || "13".equals(getOrderStatus());
    }

    public boolean isOrderStillForPay() {
        return "13".equals(getOrderStatus());
    }

    public boolean isOrderInBooking() {
        return "0".equals(getOrderStatus());
    }

    public boolean isOrderInBookedSucess() {
        return "1".equals(getOrderStatus());
    }

    public boolean isOrderInOverTime() {
        return "10".equals(getOrderStatus());
    }

    public boolean isOrderInHandlerUnderLine() {
        return "11".equals(getOrderStatus());
    }

    public String getPaymentScheme4RentLong() {
        return paymentScheme4RentLong;
    }

    public void setPaymentScheme4RentLong(String paymentScheme4RentLong) {
        this.paymentScheme4RentLong = paymentScheme4RentLong;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public boolean hasIllegal() {
        // Writes the normalized value back into p1. The result is true for anything except exactly
        // "0", so a missing value also yields true.
        p1 = Utils.isEmpty(p1) ? "" : p1;
        return !"0".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean hasAccident() {
        // Same rule as hasIllegal, applied to p3: any value other than exactly "0", missing
        // included, gives true.
        p3 = Utils.isEmpty(p3) ? "" : p3;
        return !"0".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
