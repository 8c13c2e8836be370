/*
 * Collects a car-use application as a BaseRequestParams subclass. It holds the application type,
 * use time and end time, notes and note label, start rail and addresses, car, price, user name,
 * and whether the car is for the applicant. Most getters return fields as stored. Only the note
 * label, use type and start address getters replace empty values with "" and write them back. The
 * start rail, car, price and user name have setters only.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 24小时申请用车
 */

public class StartApplyCarParams extends BaseRequestParams {
    public String  applyType;// 申请单类型 0:临时 1:！月租
    public String  applyUseTime;// 动态显示的时间
    public String  applyMsg;// 备注的信息
    public String startRailId;//起始地址的国标guid
    public String  carId;//车牌号
    public String  price;//价格
    public String  endAddress;//结束地址
    public String  useCarUserName;
    public String  applyEndTime;
    public String  useCarType = "0";// 用车类型 0:代人用车 1:自己用车
    public String  applyMsgLable;// 备注标签
    public String  startAddress;// 起始地址

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getApplyUseTime() {
        return applyUseTime;
    }

    public void setApplyUseTime(String applyUseTime) {
        this.applyUseTime = applyUseTime;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public void setStartRailId(String startRailId) {
        this.startRailId = startRailId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * The use time and end time are both kept as text, and nothing here checks that the end
     * follows the start.
     */
    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUseCarUserName(String useCarUserName) {
        this.useCarUserName = useCarUserName;
    }

    public String getApplyMsgLable() {
        applyMsgLable = Utils.isEmpty(applyMsgLable) ? "" : applyMsgLable;
        return applyMsgLable;
    }

    public void setApplyMsgLable(String applyMsgLable) {
        this.applyMsgLable = applyMsgLable;
    }

    public String getUseCarType() {
        // The field defaults to "0", but after an empty value is set this returns "" instead of
        // falling back to "0". For example, setUseCarType("") followed by this call yields "".
        useCarType = Utils.isEmpty(useCarType) ? "" : useCarType;
        return useCarType;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public String getStartAddress() {
        startAddress = Utils.isEmpty(startAddress) ? "" : startAddress;
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
}
