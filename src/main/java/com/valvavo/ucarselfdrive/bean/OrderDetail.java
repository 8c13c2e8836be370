/*
 * Holds one order's settlement data as a Serializable bean: plain fields with getters and setters,
 * plus derived checks that read them. Several getters replace empty values with a default ("" or
 * "0"), and some of them also write that default back into the field, so a read can change stored
 * state. The boolean helpers compare type and count strings against fixed codes, for example
 * orderUseType against "100", "200", "300" or "400". Two description methods turn payment code
 * strings into display labels. Each derived method reads whatever the fields hold at the moment it
 * is called.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单结算信息
 */

public class OrderDetail implements Serializable {
    private String id;// 订单号

    private int status;// 当前订单状态：0预约中/1调度中/2待取车/3使用中/4还车中/5已结算/6用户取消/7销单
    // 9 锁车中/33 行前检查

    private String payStatus;// 是否已结算过： 0 未结算 /1 已结算

    private String payType;// 支付方式

    private String timeCost;// 时长费用

    private String kilometre;// 行驶的里程

    private String kilometreCost;// 里程费用

    private String carSeatNum;// 座位数 4座，5座等

    private String plateNum;// 车牌号

    private long startUseTime;// 使用开始时间

    private long endUseTime;// 使用结束时间

    private long totalTime;// 使用时长

    private String finalCost;// 使用费用：时长+公里+调度费等所有费用，不包括违章费用

    private String violationCount;//未处理违章条数
    private String violationAllCount;//累计违章条数

    private String totalCost;// 支付给公司的钱

    private String couponNum;// 可用优惠券的数量

    private String chargeamount;// 单日最大收费

    private String discount;// 单日最大收费折扣

    private String startCharge;// 起步价

    private ArrayList<Coupon> list;// 可使用的优惠券列表

    /**
     * Defaults to "0" rather than null, so a bean whose setter is never called still returns "0"
     * from getDay24hLimit.
     */
    private String day24hLimit = "0";// 是否24小时限制

    /**
     * Starts as "", and getSafePrice turns any value Utils.isEmpty reports empty into "0".
     */
    private String safePrice="";
    private String orderUseType; // "200",//B2C 订单 "100",//B2B 订单 "300",//C2C 分时购车
    // "400",//C2C 优惠长租 "500",//特惠时租 "600",//C2C 免费时租 "1400",//C2C 省心长租

    private String orderUseTypeName; // 订单类型名称 同上

    private String orderFixedPriceType;//B订单类型 100 正常订单 150 尊享订单 200 特惠订单

    private List<DisCountBean> disCountMap;//折扣数组

    private String beginKilometre;//现开始公里

    private PlanStartUseTimeBean planStartUseTime;//计划时间

    private int totalDays;//天数

    private int fixedPriceRecordId;//当存在该值时，代表是停限时加时，不存在为延停加时

    private String fixedPrice;//弹性订单停限时时，本次弹性额

    private int opeExpense;//钥匙费

    private String totalAmount; //预收给公司的总费用（含活动）

    /**
     * Typed as Object, so it holds whatever value is set; callers must check its runtime type
     * before using it.
     */
    private Object planEndUseTime;

    private String  prePayPrice;///预授权预支付价格。当等于0时，按结束用车--》结算显示，否则显示预支付金额+需要补充金额

    private List<OverTopChargeMstBean> overtopChargeMsg;

    private FixedPriceMap fixedPriceMap;

    private String carBrands;

    private String carTypeName;
    private String  carUseType;
    private String carTypeImg;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKilometre() {
        return kilometre;
    }

    public void setKilometre(String kilometre) {
        this.kilometre = kilometre;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public long getStartUseTime() {
        return startUseTime;
    }

    public void setStartUseTime(long startUseTime) {
        this.startUseTime = startUseTime;
    }

    public String getFinalCost() {
        // Returns "" instead of null when finalCost is null or zero-length, since
        // TextUtils.isEmpty treats both as empty; the field itself is not changed.
        return TextUtils.isEmpty(finalCost) ? "" : finalCost;
    }

    public void setFinalCost(String finalCost) {
        this.finalCost = finalCost;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public String getCarSeatNum() {
        // Falls back to "0" when no seat count is set, so a missing count reads as "0".
        return TextUtils.isEmpty(carSeatNum) ? "0" : carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    public String getKilometreCost() {
        return kilometreCost;
    }

    public void setKilometreCost(String kilometreCost) {
        this.kilometreCost = kilometreCost;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public long getEndUseTime() {
        return endUseTime;
    }

    public void setEndUseTime(long endUseTime) {
        this.endUseTime = endUseTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public ArrayList<Coupon> getList() {
        return list;
    }

    public void setList(ArrayList<Coupon> list) {
        this.list = list;
    }

    public String getChargeamount() {
        return chargeamount;
    }

    public void setChargeamount(String chargeamount) {
        this.chargeamount = chargeamount;
    }

    public String getStartCharge() {
        return startCharge;
    }

    public void setStartCharge(String startCharge) {
        this.startCharge = startCharge;
    }

    public String getDay24hLimit() {
        return day24hLimit;
    }

    public void setDay24hLimit(String day24hLimit) {
        this.day24hLimit = day24hLimit;
    }

    public String getSafePrice() {
        // When Utils.isEmpty reports safePrice empty the getter returns "0", but unlike several
        // getters further down it does not write the default back into the field.
        return !Utils.isEmpty(safePrice)?safePrice:"0";
    }

    public void setSafePrice(String safePrice) {
        this.safePrice = safePrice;
    }

    public String getOrderUseType() {
        return orderUseType;
    }

    public void setOrderUseType(String orderUseType) {
        this.orderUseType = orderUseType;
    }

    public String getOrderUseTypeName() {
        return orderUseTypeName;
    }

    public void setOrderUseTypeName(String orderUseTypeName) {
        this.orderUseTypeName = orderUseTypeName;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public List<DisCountBean> getDisCountMap() {
        return disCountMap;
    }

    public void setDisCountMap(List<DisCountBean> disCountMap) {
        this.disCountMap = disCountMap;
    }

    public String getBeginKilometre() {
        return beginKilometre;
    }

    public void setBeginKilometre(String beginKilometre) {
        this.beginKilometre = beginKilometre;
    }

    public PlanStartUseTimeBean getPlanStartUseTime() {
        return planStartUseTime;
    }

    public void setPlanStartUseTime(PlanStartUseTimeBean planStartUseTime) {
        this.planStartUseTime = planStartUseTime;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getFixedPriceRecordId() {
        return fixedPriceRecordId;
    }

    public void setFixedPriceRecordId(int fixedPriceRecordId) {
        this.fixedPriceRecordId = fixedPriceRecordId;
    }

    public String getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public int getOpeExpense() {
        return opeExpense;
    }

    public void setOpeExpense(int opeExpense) {
        this.opeExpense = opeExpense;
    }

    public String getTotalAmount() {
        // Returns "" for an empty total without changing the field; getPrePayPrice below behaves
        // the same way.
        return Utils.isEmpty(totalAmount)?"":totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Object getPlanEndUseTime() {
        return planEndUseTime;
    }

    public void setPlanEndUseTime(Object planEndUseTime) {
        this.planEndUseTime = planEndUseTime;
    }

    public String getPrePayPrice() {
        return Utils.isEmpty(prePayPrice)?"":prePayPrice;
    }

    public void setPrePayPrice(String prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public List<OverTopChargeMstBean> getOvertopChargeMsg() {
        return overtopChargeMsg;
    }

    public void setOvertopChargeMsg(List<OverTopChargeMstBean> overtopChargeMsg) {
        this.overtopChargeMsg = overtopChargeMsg;
    }

    public boolean isB2COrder(){
        // True only for the exact code "200"; a null orderUseType gives false because the literal
        // is the receiver of equals.
        return "200".equals(orderUseType);
    }
    public boolean isB2BOrder(){
        // Same pattern as isB2COrder, for the code "100".
        return "100".equals(orderUseType);
    }

    public String getViolationCount() {
        return violationCount;
    }

    public String getViolationAllCount() {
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


    public boolean hasIllegalNum(){
        boolean hasIll=false;
        // The check is textual: any non-empty value other than exactly "0" counts, so "00" would
        // make this true.
        if (!TextUtils.isEmpty(violationAllCount) && !"0".equals(violationAllCount)){
            hasIll=true;
        }
        return hasIll;
    }

    public boolean hasDealedIllegal(){
        boolean hasDeal=false;
        // violationCount is examined only when the total passes hasIllegalNum, so a total of "0"
        // gives false even if violationCount is "2"; a violationCount of "0" or empty also keeps
        // the result false.
        if (hasIllegalNum()){
            if (!TextUtils.isEmpty(violationCount) && !"0".equals(violationCount)){
                hasDeal=true;
            }
        }
        return hasDeal;
    }

    public boolean isBCOrder(){
        // True only for orderUseType "400"; isC2COrder below checks "300" the same way.
        return "400".equals(orderUseType);
    }

    public boolean isC2COrder(){
        return "300".equals(orderUseType);
    }

    public String  getPayType() {
        return payType;
    }

    public boolean hasViolation(){
        // Unlike hasIllegalNum this parses the count, so "00" gives false here; the count must be
        // a numeric string, since a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        return !Utils.isEmpty(getViolationAllCount()) && Integer.valueOf(getViolationAllCount())>0;
    }

    public boolean hasNotHandleViolation(){
        // Requires a positive total (hasViolation) and a positive violationCount; for example,
        // total "3" with count "1" gives true, while count "0" gives false.
        return hasViolation() && !Utils.isEmpty(getViolationCount()) && Integer.valueOf(getViolationCount())>0;
    }

    public boolean hasViolationHandleFinished(){
        // The counterpart of hasNotHandleViolation: total "3" with count "0" gives true here. A
        // count that Utils.isEmpty rejects makes both methods false.
        return hasViolation() && !Utils.isEmpty(getViolationCount()) && Integer.valueOf(getViolationCount())<=0;
    }

    public String getPayTypeDescription(){
        // Maps the payment code strings "0" to "9", "15", "16", "19" and "20" to display labels
        // through a chained conditional; any other code, including null, falls through to "无".
        return "0".equals(payType)?"支付宝":"1".equals(payType)?"信用卡":"2".equals(payType)?"银行卡":"3".equals(payType)?"微信支付"
                :"4".equals(payType)?"账户余额":
                "5".equals(payType)?"免单":
                        "6".equals(payType)?"扣押金加余额":
                                "7".equals(payType)?"扣押金":
                                        "8".equals(payType)?"机构支付":"9".equals(payType)?"京东支付":"15".equals(payType)?"Apply Pay":
                                                "16".equals(payType)?"银联支付":
                                                        "19".equals(payType)?"银联预授权支付":
                                                                "20".equals(payType)?"支付宝预授权支付":
                                                                        "无";
    }

    public String getOrderPrePayTypeDescription(){
       // Uses the same code-to-label table but reads the code from fixedPriceMap rather than
       // payType. A null map, an empty code or an unmatched code all yield "". The null test on
       // fixedPriceMap runs first, so getPayType is only called on a non-null map.
       return  fixedPriceMap != null && !Utils.isEmpty(fixedPriceMap.getPayType()) ? "0".equals(fixedPriceMap.getPayType())?"支付宝":"1".equals(fixedPriceMap.getPayType())?"信用卡":"2".equals(fixedPriceMap.getPayType())?"银行卡":"3".equals(fixedPriceMap.getPayType())?"微信支付"
               :"4".equals(fixedPriceMap.getPayType())?"账户余额":
               "5".equals(fixedPriceMap.getPayType())?"免单":
                       "6".equals(fixedPriceMap.getPayType())?"扣押金加余额":
                               "7".equals(fixedPriceMap.getPayType())?"扣押金":
                                       "8".equals(fixedPriceMap.getPayType())?"机构支付":
                                               "9".equals(fixedPriceMap.getPayType())?"京东支付":
                                                       "15".equals(fixedPriceMap.getPayType())?"Apply Pay":
                                                       "16".equals(fixedPriceMap.getPayType())?"银联支付":"19".equals(fixedPriceMap.getPayType())?"银联预授权支付":"20".equals(fixedPriceMap.getPayType())?"支付宝预授权支付":
                                                               "":"";
    }

    public boolean isSpecialOffer() {
        // && binds tighter than ||, so this is true when orderFixedPriceType is "500", or whenever
        // isFreeLong holds (type "600").
        return !Utils.isEmpty(orderFixedPriceType) && "500".equals(orderFixedPriceType) || isFreeLong();
    }

    public boolean isFreeLong(){
        return !Utils.isEmpty(orderFixedPriceType) && "600".equals(orderFixedPriceType);
    }

    public boolean isAOrder() {
        // Evaluates to true when orderFixedPriceType is "100", "150", "200", "300" or "400". The
        // empty check guards only the first comparison, but every equals call has the literal as
        // receiver, so a null type simply yields false.
        return !Utils.isEmpty(orderFixedPriceType) && "100".equals(orderFixedPriceType) || "150".equals(orderFixedPriceType) || "200".equals(orderFixedPriceType) || "300".equals(orderFixedPriceType) || "400".equals(orderFixedPriceType);
    }

    /**
     * Several fields below are reached only through methods with other names: p19 through
     * getOrderDiscountList and p20 through getAdjustPrice. p5, p6, p7, p8 and p37 have a getter or
     * check but no setter here.
     */
    private String riskOfDrivingPrice;
    private String riskOfDrivingCharge;
    private List<OrderDiscountBean> p19;
    private String riskOfDrivingDiscount;
    private String p20;
    private List<DisCountBean> overtopDisCountMap;
    private String overtopPayedPrice;
    private String overtopTotalCost;
    private String policyId;
    private String p1;
    private String p3;
    private String p2;
    private String p4;
    private String p6;// 0 个人 1 企业
    private String orderDiscountIndex;// 0 礼包 1 活动 2 企业1号件事
    private String p5;// 1 可应用订单 0 不可应用
    private String p7;// 订单来源
    private String p37;// 1 可打印订单图片 0 不可
    private String p11;
    private String p8;//拒绝出车提示

    public String  getRiskOfDrivingPrice() {
        // Overwrites the field with "" when Utils.isEmpty reports it empty, so this getter
        // normalizes stored state as well as its return value. getRiskOfDrivingCharge,
        // getOvertopTotalCost, getAdjustPrice and getSafePriceHelp do the same.
        riskOfDrivingPrice=Utils.isEmpty(riskOfDrivingPrice)?"":riskOfDrivingPrice;
        return riskOfDrivingPrice;
    }

    public void setRiskOfDrivingPrice(String riskOfDrivingPrice) {
        this.riskOfDrivingPrice = riskOfDrivingPrice;
    }

    public String getRiskOfDrivingCharge() {
        riskOfDrivingCharge=Utils.isEmpty(riskOfDrivingCharge)?"":riskOfDrivingCharge;
        return riskOfDrivingCharge;
    }

    public void setRiskOfDrivingCharge(String riskOfDrivingCharge) {
        this.riskOfDrivingCharge = riskOfDrivingCharge;
    }

    public List<OrderDiscountBean> getOrderDiscountList() {
        // Exposes p19 under a descriptive name; setOrderDiscountList writes the same field.
        return p19;
    }

    public void setOrderDiscountList(List<OrderDiscountBean> orderDiscountList) {
        this.p19 = orderDiscountList;
    }

    public String getOrderDiscountIndex() {
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getRiskOfDrivingDiscount() {
        return riskOfDrivingDiscount;
    }

    public void setRiskOfDrivingDiscount(String riskOfDrivingDiscount) {
        this.riskOfDrivingDiscount = riskOfDrivingDiscount;
    }

    public List<DisCountBean> getOvertopDisCountMap() {
        return overtopDisCountMap;
    }

    public void setOvertopDisCountMap(List<DisCountBean> overtopDisCountMap) {
        this.overtopDisCountMap = overtopDisCountMap;
    }

    public String getOvertopTotalCost() {
        overtopTotalCost=Utils.isEmpty(overtopTotalCost)?"":overtopTotalCost;
        return overtopTotalCost;
    }

    public void setOvertopTotalCost(String overtopTotalCost) {
        this.overtopTotalCost = overtopTotalCost;
    }

    public String getOvertopPayedPrice() {
        return overtopPayedPrice;
    }

    public void setOvertopPayedPrice(String overtopPayedPrice) {
        this.overtopPayedPrice = overtopPayedPrice;
    }

    public String getAdjustPrice() {
        // Reads p20, which only setP20 writes; an empty value is stored back as "".
        p20=Utils.isEmpty(p20)?"":p20;
        return p20;
    }

    public void setP20(String p20) {
        this.p20 = p20;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public boolean hasUnDealIllegal() {
        // An empty p1 is normalized to "", which is not "0", so this returns true; only the exact
        // string "0" gives false. hasUnDealAccident treats p3 the same way.
        p1=Utils.isEmpty(p1)?"":p1;
        return !"0".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean hasUnDealAccident() {
        p3=Utils.isEmpty(p3)?"":p3;
        return !"0".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public boolean hasIllegal() {
        // Here an empty p2 gives false, unlike hasUnDealIllegal: a true result needs a non-empty
        // value other than "0". hasAccident applies the same rule to p4.
        return !Utils.isEmpty(p2) && !"0".equals(p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public boolean hasAccident() {
        return !Utils.isEmpty(p4)  && !"0".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getPayObjectType() {
        return p6;
    }

    public boolean isApplyOrder() {
        // True only when p5 is exactly "1"; hasOrderPicture applies the same rule to p37.
        return !Utils.isEmpty(p5) && "1".equals(p5);
    }

    public String getOrginationName() {
        return p7;
    }

    public boolean hasOrderPicture() {
        return !Utils.isEmpty(p37) && "1".equals(p37);
    }

    public String getSafePriceHelp() {
        p11=Utils.isEmpty(p11)?"":p11;
        return p11;
    }

    public boolean isOutCar(){
        // True only when p8 is exactly "0"; a missing or different value gives false.
        return !Utils.isEmpty(p8) && "0".equals(p8);

    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
