/*
 * Holds one rental order as a serializable set of mostly string fields filled with raw server
 * codes, and turns those codes into yes/no answers the app can branch on. Most accessors store or
 * return a field unchanged. The is/has/can methods compare a field with a fixed code string, so a
 * null, empty or unknown code gives false unless a comment below says otherwise. Several getters
 * swap an empty field for a default and write it back, so reading an order can change its state.
 * Coordinates are kept as text and parsed into a map point only when asked for.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Because the class is Serializable, every field type reachable from an instance, including the
 * nested bean types, takes part when an order is serialized.
 */
public class Order implements Serializable {
    public String plateNum;
    public String countTime;
    public String leftKm;
    public String longitude;
    public String latitude;
    public String orderID;//"orderid":"00002",
    public String orderStatus;//"orderstatus":"001,002,003,004,005,006,007"
    public String usedTime;//"usedtime":"00:06:20",
    public String devID;//"devid":"21000504",
    public String money;//""money":"100",
    public String startTime;//"yyyy-MM-dd HH:mm",
    public String endTime;//"yyyy-MM-dd HH:mm",
    public String address;//"address":"人**部"",

    public String startAddress;
    public String endAddress;

    public String userId;//"userid":"1111",
    public String bevid;//"bevid": "11a950947765274fb983749027096f72",
    public String rfid;//"rfid": "3345ff4104511634",
    public String carID;
    public String carName;
    public String carType;
    public String carSeatNum;//""seatnum":"5",
    public String carTypeCode;
    public String payStatus;//"paystatus":"1"
    public String batteryPercentage;//"batterypercentage": "40%",
    /**
     * Starts as "0", so an order whose door flag was never set reads as door not opened.
     */
    public String hasOpenDoor = "0";//"hasopendoor": "1|0"
    public String mileageStartPrice;//起步价
    public String timeBeyondPrice;//超时费
    public String p11;//保险价格说明
    /**
     * Starts empty. getSafePrice reports an empty value as "0" without changing this field.
     */
    private String safePrice = "";//保险价格
    /**
     * "-1" is the default. getWalkingDistance restores it whenever the field has become empty or
     * null.
     */
    private String walkingDistance = "-1";//步行距离
    private String p33;//网点名称
    /**
     * Read by isCarInChargingWhenBookCar and cleared by setCarEndChargingSucessd.
     */
    private String p1;//1表示预约用车时车辆正在充电
    private String chargeStatus;//充电状态
    private String pileCode;//充电桩编号
    private String tCode;//ARCFox 1
    /**
     * Starts as "0". isLimit() returns true only for "1".
     */
    private String isLimit = "0";//是否为限行车辆 1限行 0不限行
    private String preAuhtorPrice;//预授权金额
    private String startCharge;
    /**
     * Starts as "0" and is returned as stored, with no parsing.
     */
    private String day24hLimit = "0";//24小时是否限行
    private String carImgUrl; //车型图片地址
    /**
     * Besides the codes in the comment, the use-type checks below also test "400" and "500".
     */
    private String orderUseType;//200 b to c   100 b to b 300 c to c
    private String orderUseTypeName;//用车类型名称
    private String p25;//用车城市id
    /**
     * The checks below also test "0", "100", "150", "200", "300", "400", "500" and "800" besides
     * the two codes in the comment.
     */
    private String orderFixedPriceType;//600短租 700长租
    private String macAddress;//mac地址
    private String devType;//设备类型 B , C
    private String isCompany;//是否是公务车 0否 1是
    /**
     * Its setter ignores empty input, so once set it cannot be cleared through setBpwd.
     */
    private String bpwd;//蓝牙密码
    private String bluetooth;//蓝牙是否开启 1开启
    private String drivingMessage;
    private String securityCode;
    private String authCode;
    /**
     * An empty or null value counts as able to charge. Only "0" makes isCarCanCharge false.
     */
    private String isCharging;//0不能充电
    /**
     * hasCarMachine reads "0" as true. Every other value, null included, gives false.
     */
    private String p24;// 0连接 1 未连接

    private String isPhotoBookCar;//1则是拍照用车
    private String flag;
    private String isPreauthor;//是否预授权
    private String cancelOrder4UnuseCar;//0 倒计时结束取消订单
    private OrderForA fixedPrice4TypeA;
    private String msg4A;
    private ReserveInfoBean p200;//约车页面的信息
    /**
     * getMoreInfoList returns this list itself, not a copy.
     */
    private List<String> p21;//更多信息

    private String p22;//是否自动充电 0否 1是
    /**
     * getHasbookedOrderIdStr sorts this list in place, so its stored order changes after that
     * call.
     */
    private ArrayList<String> p23;//已约的订单id集合

    private String buyRiskOfDriving; //是否有驾乘险1有 0 无
    private String longRentMonths; //租几个月


    private String longRentBackCarMsg; //长租订单二次租赁说明
    private String canBackCar;//是否长租订单可以还车 1是 0否
    private String canRelet;//长租是否可以续租 1 可以 0否

    private ShortAndLongRentNodeBean rmap;

    private String p26;//1送车上门

    private String p27;//1 拍照用车 2 强制拍照用车
    private String p28;//还车拍照开关
    private String p29;//1 拍4张照片
    //企业用车相关
    private String p31;
    private String p32;
    public String railId;

    /**
     * Stays false unless setHasContract is called or the value is set directly, since the field is
     * public.
     */
    public boolean hasContract = false; //是否有协议

    /**
     * isChargeCar treats "0" as true. The raw code is exposed through getCarMotorType.
     */
    private String p100;//0 电车
    private CarPetrolInfo p101;

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getLeftKm() {
        return leftKm;
    }

    public void setLeftKm(String leftKm) {
        this.leftKm = leftKm;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBevid() {
        return bevid;
    }

    public void setBevid(String bevid) {
        this.bevid = bevid;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public String getHasOpenDoor() {
        return hasOpenDoor;
    }


    /**
     * Only "1" yields true. The "0" branch is empty, so "0", null and any other value all leave
     * the result false.
     */
    public boolean hasOpenDoor() {
        boolean hasOpen = false;
        if ("1".equals(hasOpenDoor)) {//1表示开过车门
            hasOpen = true;
        } else if ("0".equals(hasOpenDoor)) {//0表示没有开过车门

        }
        return hasOpen;
    }

    public void setHasOpenDoor(String hasOpenDoor) {
        this.hasOpenDoor = hasOpenDoor;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getMileageStartPrice() {
        return mileageStartPrice;
    }

    public void setMileageStartPrice(String mileageStartPrice) {
        this.mileageStartPrice = mileageStartPrice;
    }

    public String getTimeBeyondPrice() {
        return timeBeyondPrice;
    }

    public void setTimeBeyondPrice(String timeBeyondPrice) {
        this.timeBeyondPrice = timeBeyondPrice;
    }

    /**
     * True only when p1 is exactly "1". After setCarEndChargingSucessd(true) empties p1, this
     * returns false.
     */
    public boolean isCarInChargingWhenBookCar() {
        if (!Utils.isEmpty(p1) && "1".equals(p1)) {
            return true;
        }
        return false;
    }

    /**
     * Passing true clears p1 so the car no longer reads as charging. Passing false leaves p1 as it
     * was.
     */
    public void setCarEndChargingSucessd(boolean hasEndChargeSucessd) {
        if (hasEndChargeSucessd) {
            p1 = "";
        }
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public String getPileCode() {
        return pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }


    public String gettCode() {
        return tCode;
    }

    public void settCode(String tCode) {
        this.tCode = tCode;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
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
        // Returns "0" for a null or empty stored price. The field itself is left as it was.
        return !Utils.isEmpty(safePrice) ? safePrice : "0";
    }

    public void setSafePrice(String safePrice) {
        this.safePrice = safePrice;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    /**
     * The local variable hides the field, hence this.isLimit. Only "1" gives true; "0" and unknown
     * codes give false.
     */
    public boolean isLimit() {
        boolean isLimit = false;
        if ("1".equals(this.isLimit)) {
            isLimit = true;
        } else if ("0".equals(this.isLimit)) {
            isLimit = false;
        }
        return isLimit;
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

    /**
     * This and the following checks each compare orderUseType with one code. "500" satisfies both
     * isBCOrder and isBCCompanyOrder, and "400" satisfies both isBCPublicOrder and isC2COrder.
     */
    public boolean isB2COrder() {
        if ("200".equals(orderUseType)) {
            return true;
        }
        return false;
    }

    public boolean isB2BOrder() {
        if ("100".equals(orderUseType)) {
            return true;
        }
        return false;
    }

    public boolean isBCOrder() {
        if ("500".equals(orderUseType)) {
            return true;
        }
        return false;
    }

    public boolean isBCPublicOrder() {
        if ("400".equals(orderUseType)) {
            return true;
        }
        return false;
    }

    public boolean isBCCompanyOrder() {
        if ("500".equals(orderUseType)) {
            return true;
        }
        return false;
    }


    /**
     * Matches two codes. For example, "300" and "400" are both true here, while "200" is false.
     */
    public boolean isC2COrder() {
        if ("300".equals(orderUseType) || "400".equals(orderUseType)) {
            return true;
        }
        return false;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * True for use types "100", "200", "300", "400" and "500" through the checks combined here.
     * For example, "400" passes via isC2COrder. A null or any other code gives false.
     */
    public boolean isPublicOrder() {
        boolean isPublicOrder = false;
        if (isB2COrder() || isB2BOrder() || isBCOrder() || isBCCompanyOrder() || isC2COrder()) {
            isPublicOrder = true;
        }
        return isPublicOrder;
    }


    /**
     * True for fixed-price types "100", "150", "200", "300" and "400". For example, "0" (time
     * share) or "600" leaves aOrder false.
     */
    public boolean isAOrder() {
        boolean aOrder = false;
        if (!Utils.isEmpty(orderFixedPriceType) && "100".equals(orderFixedPriceType)) {
            aOrder = true;
        } else if ("150".equals(orderFixedPriceType)) {
            aOrder = true;
        } else if ("200".equals(orderFixedPriceType)) {
            aOrder = true;
        } else if ("300".equals(orderFixedPriceType)) {
            aOrder = true;
        } else if ("400".equals(orderFixedPriceType)) {
            aOrder = true;
        }
        return aOrder;
    }

    /**
     * Only "0" marks a time-share order. A null type is false here and also false for isAOrder.
     */
    public boolean isTimeShareOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "0".equals(orderFixedPriceType);
    }

    /**
     * "500" returns true directly. Any other value falls through to isShortRentOrder, so "600" is
     * also treated as a special offer.
     */
    public boolean isSpecialOffer() {
        return !Utils.isEmpty(orderFixedPriceType) && "500".equals(orderFixedPriceType) ? true : isShortRentOrder();
    }

    /**
     * This check and the two after it each match a single fixed-price code: "600", "700" and
     * "800".
     */
    public boolean isShortRentOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "600".equals(orderFixedPriceType) ? true : false;
    }

    public boolean isLongRentOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "700".equals(orderFixedPriceType) ? true : false;
    }

    public boolean isTestDriveOrder() {
        return !Utils.isEmpty(orderFixedPriceType) && "800".equals(orderFixedPriceType) ? true : false;
    }

    /**
     * True only when tCode is "1".
     */
    public boolean isArcfoxCar() {
        return "1".equals(this.tCode);
    }

    public boolean isCompanyCar() {
        return "1".equals(this.isCompany);
    }

    public String getCarSeatNum() {
        return carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public String getBpwd() {
        return bpwd;
    }

    public void setBpwd(String bpwd) {
        if (!Utils.isEmpty(bpwd)) {
            this.bpwd = bpwd;
        }
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Only "1" means Bluetooth is on. Null, empty or "0" give false.
     */
    public boolean isBluetoothOpen() {
        return !Utils.isEmpty(bluetooth) && "1".equals(bluetooth);
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    /**
     * The comparison ignores case, so "b" matches as well as "B". A null devType gives false here
     * and in isCCarDevice.
     */
    public boolean isBCarDevice() {
        return "B".equalsIgnoreCase(devType);
    }

    public boolean isCCarDevice() {
        return "C".equalsIgnoreCase(devType);
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public OrderForA getFixedPrice4TypeA() {
        return fixedPrice4TypeA;
    }

    public void setFixedPrice4TypeA(OrderForA fixedPrice4TypeA) {
        this.fixedPrice4TypeA = fixedPrice4TypeA;
    }

    public String getMsg4A() {
        return msg4A;
    }

    public void setMsg4A(String msg4A) {
        this.msg4A = msg4A;
    }

    public String getWalkingDistance() {
        // Writes "-1" back into the field, so later reads and serialization see the default too.
        if (TextUtils.isEmpty(walkingDistance)) {
            walkingDistance = "-1";
        }
        return walkingDistance;
    }

    public void setWalkingDistance(String walkingDistance) {
        this.walkingDistance = walkingDistance;
    }

    /**
     * Only "0" means the order is cancelled when the countdown ends. A null or empty value gives
     * false.
     */
    public boolean isCancelAOrderWhenCountDownFinished() {
        return !Utils.isEmpty(cancelOrder4UnuseCar) && "0".equals(cancelOrder4UnuseCar);
    }

    public boolean isShowCouponIconForTakePhotoUseCar() {
        return !Utils.isEmpty(isPhotoBookCar) && "1".equals(isPhotoBookCar);
    }

    /**
     * Returns null unless both latitude and longitude are non-empty. Double.parseDouble throws
     * NumberFormatException on non-numeric text, and latitude is passed first as LatLng expects.
     */
    public LatLng getLatLng() {
        LatLng latLng = null;
        if (!Utils.isEmpty(latitude) && !Utils.isEmpty(longitude)) {
            latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
        return latLng;
    }


    public boolean hasBuyRiskOfDriving() {
        // Replaces null with an empty string before comparing. The result is still true only for
        // "1".
        buyRiskOfDriving = Utils.isEmpty(buyRiskOfDriving) ? "" : buyRiskOfDriving;
        return "1".equals(buyRiskOfDriving);
    }

    public void setBuyRiskOfDriving(String buyRiskOfDriving) {
        this.buyRiskOfDriving = buyRiskOfDriving;
    }

    public ReserveInfoBean getReserveInfoBean() {
        return p200;
    }

    public void setP200(ReserveInfoBean p200) {
        this.p200 = p200;
    }

    public List<String> getMoreInfoList() {
        return p21;
    }

    public void setP21(List<String> p21) {
        this.p21 = p21;
    }

    public boolean isAOrderAutoStartCharging() {
        return !Utils.isEmpty(p22) && "1".equals(p22);
    }

    public boolean isCarCanCharge() {
        return Utils.isEmpty(isCharging) ? true : !"0".equals(isCharging);
    }

    public String getAOrderAutoStartCharging() {
        return p22;
    }

    public void setAOrderAutoStartCharging(String aOrderAutoStartCharging) {
        this.p22 = aOrderAutoStartCharging;
    }

    /**
     * Returns the stored list itself. Callers that modify it modify the order, and a null return
     * means no data was set.
     */
    public ArrayList<String> getHasBookedOrderIds() {
        return p23;
    }

    /**
     * True only when the id list exists and holds at least one entry.
     */
    public boolean hasBookedLongRentCar() {
        return getHasBookedOrderIds() == null || getHasBookedOrderIds().isEmpty() ? false : true;
    }

    /**
     * Sorts the ids as strings, then joins them with commas. For example, ["12", "003", "5"]
     * becomes "003,12,5". A null or empty list returns "".
     */
    public String getHasbookedOrderIdStr() {
        String orderIdStr = "";
        if (getHasBookedOrderIds() == null || getHasBookedOrderIds().isEmpty()) {
            return orderIdStr;
        }
        // Sorting mutates the stored list, not a copy, so the list's order stays changed for later
        // callers.
        Collections.sort(getHasBookedOrderIds());
        for (int i = 0; i < getHasBookedOrderIds().size(); i++) {
            // Every id except the last gets a trailing comma, so the result never ends with a
            // comma.
            if (i < getHasBookedOrderIds().size() - 1) {
                orderIdStr += (getHasBookedOrderIds().get(i) + ",");
            } else {
                orderIdStr += getHasBookedOrderIds().get(i);
            }
        }
        return orderIdStr;
    }

    public String getDrivingMessage() {
        // Null becomes "" and is written back, so this getter never returns null.
        drivingMessage = Utils.isEmpty(drivingMessage) ? "" : drivingMessage;
        return drivingMessage;
    }

    /**
     * Only "1" counts as pre-authorised.
     */
    public boolean isPreAuthor() {
        return !Utils.isEmpty(isPreauthor) && "1".equals(isPreauthor);
    }

    public void setIsPreauthor(String isPreauthor) {
        this.isPreauthor = isPreauthor;
    }

    public String getPreAuhtorPrice() {
        return preAuhtorPrice;
    }

    public void setPreAuhtorPrice(String preAuhtorPrice) {
        this.preAuhtorPrice = preAuhtorPrice;
    }

    public void setDrivingMessage(String drivingMessage) {
        this.drivingMessage = drivingMessage;
    }

    public String getLongRentBackCarMsg() {
        return longRentBackCarMsg;
    }

    public String getLongRentMonths() {
        return longRentMonths;
    }

    /**
     * Only "1" lets a long-rent order return the car.
     */
    public boolean canBackCar() {
        return !Utils.isEmpty(canBackCar) && "1".equals(canBackCar);
    }

    public void setCanBackCar(String canBackCar) {
        this.canBackCar = canBackCar;
    }

    public boolean hasCarMachine() {
        // Replaces null with "" before the check. Only "0" reports a connected car unit.
        p24 = Utils.isEmpty(p24) ? "" : p24;
        return "0".equals(p24);
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    public ShortAndLongRentNodeBean getRmap() {
        return rmap;
    }

    public void setRmap(ShortAndLongRentNodeBean rmap) {
        this.rmap = rmap;
    }

    public String getOrderCityId() {
        // Normalises a null city id to "" and stores it, so callers never receive null.
        p25 = Utils.isEmpty(p25) ? "" : p25;
        return p25;
    }

    public void setP25(String p25) {
        this.p25 = p25;
    }

    public boolean isShowReRent() {
        // Only "1" shows the option to renew a long rental. Null is stored back as "".
        canRelet = Utils.isEmpty(canRelet) ? "" : canRelet;
        return "1".equals(canRelet);
    }

    public void setCanRelet(String canRelet) {
        this.canRelet = canRelet;
    }

    public String getP26() {
        // Both this getter and isToHomePickCar store "" in place of null. Only "1" means the car
        // is delivered.
        p26 = Utils.isEmpty(p26) ? "" : p26;
        return p26;
    }

    public boolean isToHomePickCar() {
        p26 = Utils.isEmpty(p26) ? "" : p26;
        return "1".equals(p26);
    }

    public void setP26(String p26) {
        this.p26 = p26;
    }

    public boolean isTakePhotoUseForce() {
        // "2" already implies isOpenTakePhotoUseCar, so the result is true exactly when p27 is
        // "2".
        return isOpenTakePhotoUseCar() && !Utils.isEmpty(p27)
                && "2".equals(p27);
    }

    public boolean isOpenTakePhotoUseCar() {
        // Photo-based use counts as enabled for "1" (optional) or "2" (forced). Any other value
        // disables it.
        return !Utils.isEmpty(p27)
                && ("1".equals(p27) || "2".equals(p27));
    }

    public void setP27(String p27) {
        this.p27 = p27;
    }

    public String getReturnCarPhotoSwitch() {
        // Defaults an empty switch to "0" and writes it back, so the switch reads as "0" until a
        // value is set.
        p28 = Utils.isEmpty(p28) ? "0" : p28;
        return p28;
    }

    public void setP28(String p28) {
        this.p28 = p28;
    }

    public boolean isFourPhoto() {
        // Only "1" asks for four photos. Null is stored back as "".
        p29 = Utils.isEmpty(p29) ? "" : p29;
        return "1".equals(p29);
    }

    public void setP29(String p29) {
        this.p29 = p29;
    }

    /**
     * Only "1" marks an enterprise order. The raw p31 value has no getter.
     */
    public boolean isCompanyOrder() {
        return !Utils.isEmpty(p31) && "1".equals(p31);
    }

    public String getRailId() {
        return railId;
    }

    public String getComanyOrderPartSiteType() {
        return p32;
    }

    public boolean isHasContract() {
        return hasContract;
    }

    public void setHasContract(boolean hasContract) {
        this.hasContract = hasContract;
    }

    public String getCarMotorType() {
        return p100;
    }

    /**
     * 是否电车
     */
    public Boolean isChargeCar() {
        // Returns a boxed Boolean that is never null. Only "0" marks an electric car, and null is
        // normalised to "" first.
        p100 = Utils.isEmpty(p100) ? "" : p100;
        return "0".equals(p100) ? true : false;
    }

    /**
     * May return null when no petrol details were supplied.
     */
    public CarPetrolInfo getPetorlCarInfo() {
        return p101;
    }

    public String getSafePriceHelp() {
        // Normalises null help text to "" and stores it, so the caller can display it directly.
        p11 = Utils.isEmpty(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public String getGovName() {
        // Normalises a null site name to "" and stores it, so this getter never returns null.
        p33 = Utils.isEmpty(p33) ? "" : p33;
        return p33;
    }

    public void setP33(String p33) {
        this.p33 = p33;
    }

}
