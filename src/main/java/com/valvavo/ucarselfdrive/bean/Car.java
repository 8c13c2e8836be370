/*
 * Holds one car's listing data, mostly as strings, and turns several of them into typed answers.
 * "1"/"0" flags become booleans, latitude and longitude become a LatLng, and the motor type code
 * becomes a CarTypeEnum. updataCarInfo refreshes this car from another Car and splits its price
 * into fee fields. getSuportRentType rebuilds a sorted billing-type list and a type-to-data map
 * from fixedPriceTypes. getFixedPriceTypeData and getFirstRentType read that map, so lookups only
 * find data after getSuportRentType has run.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Car implements Serializable {
    private String address;
    private String bluetooth; // 蓝牙：0 不支持蓝牙，1 支持蓝牙
    private String carId; // 车id
    private String id; // 车 id
    private int distance; // 距离
    private String p2; // 站点id
    /**
     * Starts at "0", so isBestCar can call equals on it and returns false until a value is set.
     */
    private String isBastCar = "0"; // 是否最佳车辆 0：否，1：是
    private String name;
    private String longitude; // 经度
    private String latitude; // 纬度
    private String leftKm;
    private String plateNum; // 车牌号
    private String carImgUrl;
    private String carType;
    private CarDriveRiskInfo p0; // 驾驶风险信息

    private String carBrands;        //车的品牌
    private String carName;
    public String carTypeName;
    private String carTypeCode;      //车型编码
    public String systemCarTypeName;
    private String limits;
    private String power;
    private String price;
    private String time;
    private String deviceNum;        // 设备编号
    private String isCompany;        //标识车是否是公司车(0:否，1：是)
    private int partInfoNumberViewWidth = 0;
    private String startCharge = "";  // 启动费
    private String timeBeyondPrice;
    private String mileageStartPrice;
    private String isLimit = "0";         // 是否是限制里程车辆（0：否， 1：是）
    private String day24hLimit = "0";
    private String safePrice = "";

    private String status;           //状态
    private String color;
    private String carSeatNum;       // 座位数
    private String useCarType;
    private String shouldByRisk = "0";
    private String walkingDistance = "-1"; // 距离
    private String p1;      // 活动车
    private String p9;  // 在开放时间
    private String od_0; // 下单折扣
    private String od_1; // 驾驶风险
    private String p10;       // 开放服务时间
    private String p8;      // 是否24小时服务
    private String p100;       //车辆动力类型code（0纯电，1燃油车，2插电混合，3燃油电电混合）
    private CarPetrolInfo p101; // 燃油车信息和油量
    private String p200;

    private ArrayList<FixedPriceTypes> fixedPriceTypes;

    /**
     * Both collections are replaced on every getSuportRentType call; supportRentTypeDataMap stays
     * null until the first such call.
     */
    private ArrayList<Integer> supportRentType;
    private HashMap<Integer, FixedPriceTypes> supportRentTypeDataMap;

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getWalkingDistance() {
        // Null or empty is replaced by "-1" in the field itself as well as in the return value, so
        // callers never receive an empty string.
        if (TextUtils.isEmpty(walkingDistance)) {
            walkingDistance = "-1";
        }
        return walkingDistance;
    }

    public void setWalkingDistance(String walkingDistance) {
        this.walkingDistance = walkingDistance;
    }


    /**
     * 获取地址
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String addr) {
        address = addr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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


    public String getLeftKm() {
        return leftKm;
    }

    public void setLeftKm(String str) {
        this.leftKm = str;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getIsBastCar() {
        return isBastCar;
    }

    public void setIsBastCar(String isBastCar) {
        this.isBastCar = isBastCar;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getSystemCarTypeName() {
        return systemCarTypeName;
    }

    public void setSystemCarTypeName(String systemCarTypeName) {
        this.systemCarTypeName = systemCarTypeName;
    }

    public boolean isBestCar() {
        // Only "1" counts as best; "0" and any other value give false.
        if (getIsBastCar().equals("1")) {
            return true;
        }
        return false;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public boolean isLimit() {
        boolean flag = false;
        // Only "1" gives true; "0", null and any other value all give false, and the "0" branch
        // only restates the default.
        if ("1".equals(isLimit)) {
            flag = true;
        } else if ("0".equals(isLimit)) {
            flag = false;
        }
        return flag;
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

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public int getPartInfoNumberViewWidth() {
        return partInfoNumberViewWidth;
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }

    public String getSafePrice() {
        // Appends a per-24-hours unit suffix to the stored amount, or returns an empty string when
        // no amount is stored. The field itself stays bare, so updataCarInfo can write a raw price
        // part into it.
        return !Utils.isEmpty(safePrice) ? safePrice + "元/24小时" : "";
    }

    public void setSafePrice(String safePrice) {
        this.safePrice = safePrice;
    }

    /**
     * 获取车辆ID
     */
    public String getId() {
        return id;
    }

    public String getCarId() {
        return carId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 车辆唯一ID，在车辆ID前后增加标识
     */
    public String getCarUniqueId() {
        // Wraps id in a fixed prefix and suffix; a null id still gives a string, with "null" in
        // the middle.
        return "8520_" + id + "_0258";
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public String getCarBrands() {
        return carBrands;
    }

    public void setCarBrands(String carBrands) {
        this.carBrands = carBrands;
    }

    public String getCarSeatNum() {
        return carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    /**
     * Overwrites the copied fields with car's values while leaving address, position, name, id,
     * carId, status and distance untouched. fixedPriceTypes is assigned by reference, so both Car
     * objects then share one list. The billing list and map are not rebuilt until
     * getSuportRentType is called again.
     */
    public void updataCarInfo(Car car) {
        this.deviceNum = car.getDeviceNum();
        this.leftKm = car.getLeftKm();
        this.carImgUrl = car.getCarImgUrl();
        this.limits = car.getLimits();
        this.carTypeName = car.getCarTypeName();
        this.carType = car.getCarType();
        this.power = car.getPower();
        this.deviceNum = car.getDeviceNum();
        this.price = car.getPrice();
        this.plateNum = car.getPlateNum();
        this.bluetooth = car.getBluetooth();
        this.color = car.getColor();
        this.carSeatNum = car.getCarSeatNum();
        this.carBrands = car.getCarBrands();
        this.systemCarTypeName = car.getSystemCarTypeName();
        this.fixedPriceTypes = car.getFixedPriceTypes();
        this.p0 = car.getDriveRiskInfo();
        this.od_0 = car.od_0;
        this.od_1 = car.od_1;
        // Splits the just-copied price on "-" and fills startCharge, timeBeyondPrice,
        // mileageStartPrice and safePrice from parts 0, 1, 2 and 4; part 3 is not read. For
        // example, "a-b-c-d-e" gives startCharge a and safePrice e, so price needs at least five
        // parts. With an empty price the fee fields keep their earlier values.
        if (!Utils.isEmpty(price)) {
            String[] split = price.split("-");
            startCharge = split[0];
            timeBeyondPrice = split[1];
            mileageStartPrice = split[2];
            safePrice = split[4];
        }
    }

    public String getUseCarType() {
        return useCarType;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean supportBluetooth() {
        boolean supportBluetooth = false;
        // True only for "1"; null, empty, "0" and any other value give false.
        if (!Utils.isEmpty(bluetooth)) {
            if ("1".equals(bluetooth)) {
                supportBluetooth = true;
            } else if ("0".equals(bluetooth)) {
                supportBluetooth = false;
            }
        }
        return supportBluetooth;
    }

    public LatLng getLatLng() {
        // Both coordinates must be non-empty, otherwise the result is null. Latitude is passed
        // first, as LatLng expects, and non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        return (!Utils.isEmpty(latitude) && !Utils.isEmpty(longitude)) ? new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)) : null;
    }

    /**
     * 获取车辆的可选计费类型
     */
    public ArrayList<FixedPriceTypes> getFixedPriceTypes() {
        return fixedPriceTypes;
    }

    /**
     * 是否企业用车
     */
    public boolean isCompanyCar() {
        return "1".equals(isCompany);
    }

    /**
     * 是否是 Arcfox 车辆
     *
     * @return true: 是， false：不是
     */
    public boolean isArcfoxCar() {
        return "1".equals(carType);
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    /**
     * 重建车辆支持的计费类型（升序）及其对应数据
     *
     * @return 排序后的计费类型列表
     */
    public ArrayList<Integer> getSuportRentType() {
        // Fresh list and map objects are built on each call, so they always reflect the current
        // fixedPriceTypes. A duplicate type appears twice in the list, while the map keeps the
        // last entry for it.
        supportRentType = new ArrayList<Integer>();
        supportRentTypeDataMap = new HashMap<Integer, FixedPriceTypes>();
        if (fixedPriceTypes != null && !fixedPriceTypes.isEmpty()) {
            for (FixedPriceTypes type : fixedPriceTypes) {
                supportRentType.add(type.getType());
                supportRentTypeDataMap.put(type.getType(), type);
            }

        }
        // Sorts ascending, so types 3, 1, 2 become 1, 2, 3. The map has no order, so this list
        // alone sets the order in which getFirstRentType checks types.
        Collections.sort(supportRentType);
        return supportRentType;
    }

    /**
     * 获取当前车辆按顺序第一个开放的计费
     *
     * @return 第一个处于开放时间的计费类型；都不开放时返回第一个计费类型；没有时返回 -1
     */
    public int getFirstRentType() {
        int firstRentType = -1;
        // The getSuportRentType call here also refills the map that getFixedPriceTypeData reads,
        // so each listed type has data during the loop.
        for (int type : getSuportRentType()) {
            FixedPriceTypes data = getFixedPriceTypeData(type);
            if (data.isCurrentRentTypeTimeOpen()) {
                firstRentType = type;
                break;
            }
        }
        // When no type is currently open, the smallest type is used: types 2 and 1, neither open,
        // give 1. With no types at all the result stays -1. Each getSuportRentType call here
        // rebuilds the list and map again.
        if (firstRentType == -1 && getSuportRentType() != null && !getSuportRentType().isEmpty()) {
            firstRentType = getSuportRentType().get(0);
        }
        return firstRentType;
    }

    /**
     * 获取当前车辆该计费类型对应的数据
     *
     * @param rentType 计费类型
     * @return FixedPriceTypes
     */
    public FixedPriceTypes getFixedPriceTypeData(int rentType) {
        // Reads only what the last getSuportRentType call stored; before any such call the map is
        // null and every lookup returns null.
        return (supportRentTypeDataMap != null && supportRentTypeDataMap.containsKey(rentType)) ? supportRentTypeDataMap.get(rentType) : null;
    }

    /**
     * 是否有可选计费类型
     */
    public boolean hasRentTypeChoose() {
        // True exactly when fixedPriceTypes is non-null and non-empty, and the list and map are
        // rebuilt as a side effect.
        ArrayList<Integer> supportRentType = getSuportRentType();
        return supportRentType != null && !supportRentType.isEmpty();
    }

    /**
     * 是否是活动车
     *
     * @return true:活动车  false：非活动车
     */
    public boolean isActivityCar() {
        // Any non-empty p1 counts, whatever its value.
        return !Utils.isEmpty(p1);
    }

    /**
     * 是否支持支持快充
     *
     * @return return true:支持快充  return false：不支持快充
     */
    public boolean isSupportDCCharger() {
        // True when carTypeName is null or empty, and false only when it contains the text "180".
        return Utils.isEmpty(carTypeName) || !carTypeName.contains("180");
    }

    /**
     * 获取车辆风险信息。
     *
     * @return 返回null时为没有风险信息。
     */
    public CarDriveRiskInfo getDriveRiskInfo() {
        return p0;
    }

    /**
     * 下单折扣处理显示
     */
    public String getOrderDiscountName() {
        return od_0;
    }


    public void setOrderDiscountName(String orderDiscountName) {
        this.od_0 = orderDiscountName;
    }

    public String getDriveRiskName() {
        return od_1;
    }

    public void setDriveRiskName(String driveRiskName) {
        this.od_1 = driveRiskName;
    }


    /**
     * 是否开通驾乘风险
     */
    public String getShouldByRisk() {
        return shouldByRisk;
    }

    public void setShouldByRisk(String shouldByRisk) {
        this.shouldByRisk = shouldByRisk;
    }

    public String getRailId() {
        return p2;
    }

    public void setRaildId(String railId) {
        this.p2 = railId;
    }


    /**
     * 当前是否是24小时服务车辆
     */
    public String getOpen24Hours() {
        return p8;
    }

    /**
     * 当前是否是开放时间
     */
    public String getInOpeningTimes() {
        return p9;
    }

    /**
     * 开放时间段
     */
    public String getOpenTimeSpan() {
        return p10;
    }

    /**
     * 根据带过来的参数匹配车辆的动力类型
     * <p>0: 纯电</p>
     * <p>1: 燃油车</p>
     * <p>2: 插电混合</p>
     * <p>3: 燃油电电混合</p>
     *
     * @return 车辆动力类型
     */
    public CarTypeEnum getCarMotorType() {
        // Maps the code strings "0" to "3" to the four enum constants; null, empty or any other
        // code gives CarTypeEnum.NONE.
        if (!Utils.isEmpty(p100)) {
            if ("0".equals(p100)) {
                return CarTypeEnum.PUREELETRIC;
            } else if ("1".equals(p100)) {
                return CarTypeEnum.PETROL;
            } else if ("2".equals(p100)) {
                return CarTypeEnum.PLUGINMIX;
            } else if ("3".equals(p100)) {
                return CarTypeEnum.PETROLELECTRICMIX;
            }
        }
        return CarTypeEnum.NONE;
    }

    public void setCarMotorType(String carMotorType) {
        p100 = carMotorType;
    }


    public void setPetrolCarInfo(CarPetrolInfo petrolCarInfo) {
        this.p101 = petrolCarInfo;
    }

    /**
     * 获取燃油车的车辆信息和油量数据
     */
    public CarPetrolInfo getPertCarInfo() {
        return p101;
    }

    public void setP101(CarPetrolInfo p101) {
        this.p101 = p101;
    }

    public Object getP200() {
        return p200;
    }
}
