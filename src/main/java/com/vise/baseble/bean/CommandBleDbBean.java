/*
 * Holds one command record as plain fields with getters and setters. It carries identifiers, a
 * timestamp, an int type, a data string, order and control command fields, a result code and an
 * insertion flag.
 */
package com.vise.baseble.bean;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java object serialization; every field is a String,
 * long or int, so none of them blocks it.
 */
public class CommandBleDbBean  implements Serializable {

    private  String  idsid;

    public String getIdsid() {
        return idsid;
    }

    public void setIdsid(String idsid) {
        this.idsid = idsid;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of their order, so getfName
     * and setfName still use it.
     */
    private  String  fName ;

    private  String idc ;

    private String sn ; // 对应SessionNumber

    private long time ;

    private int type ;

    private String data ;

    private String orderId;

    private String controlCmd;

    private String controlResultCode;

    /**
     * Starts at 1 for every new instance and changes only through setIsNewInserted.
     */
    private int isNewInserted = 1;
    private String ReturnCar;

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsNewInserted() {
        return isNewInserted;
    }

    public void setIsNewInserted(int IsNewInserted) {
        this.isNewInserted = IsNewInserted;
    }

    public String getReturnCar() {
        return ReturnCar;
    }

    /**
     * The field name is capitalised, while the accessors use getReturnCar and setReturnCar.
     */
    public void setReturnCar(String returnCar) {
        ReturnCar = returnCar;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getControlCmd() {
        return controlCmd;
    }

    public void setControlCmd(String controlCmd) {
        this.controlCmd = controlCmd;
    }

    public String getControlResultCode() {
        return controlResultCode;
    }

    public void setControlResultCode(String controlResultCode) {
        this.controlResultCode = controlResultCode;
    }
}
