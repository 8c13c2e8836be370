/*
 * Collects one Bluetooth operation record as strings: an order id, the returned message, time,
 * success, type, sequence, plate, error code, device id and the user's longitude and latitude.
 * Each setter stores its value and each getter returns it, with no checks. The only conversion is
 * the sequence, which goes from int to String.
 */
package com.valvavo.ucarselfdrive.bean;

/**
 * 记录用户操作信息
 */
public class BluetoothOperatorInfo {
    private String p1;         //用戶其中的哪個訂單
    private String p2_1;   //返回的蓝牙消息
    private String p2_9;      //用戶執行該操作的當前經度
    private String p2_10;      //用戶執行該操作的當前緯度
    private String p2_7;       //錯誤碼
    private String p2_8;           //設備的中央id號
    private String p2_6;     //车牌号
    private String p2_5;   //操作的次序
    private String p2_4;    //操作類型
    private String p2_3;  //操作是否成功
    private String p2_2;    //操作的時間

    public void setOrderId (String orderId) {
        p1 = orderId;
    }

    public String getOrderId () {
        return p1;
    }

    public void setReturnMessage (String message) {
        p2_1 = message;
    }

    public String getReturnMessage () {
        return p2_1;
    }

    public void setOperatorTime (String operatorTime) {
        p2_2 = operatorTime;
    }

    public String getOperatorTime() {
        return p2_2;
    }

    public void setOperatorSucess (String isSucess) {
        p2_3 = isSucess;
    }

    public String getOperatorSucess () {
        return p2_3;
    }

    public void setOperatorType (String type) {
        p2_4 = type;
    }

    public String getOperatorType () {
        return p2_4;
    }

    public void setOperatorOrder (int order) {
        // Stores the int as text, so 3 becomes "3", and getOperatorOrder returns a String rather
        // than the int passed in.
        p2_5 = String.valueOf(order);
    }

    public String getOperatorOrder () {
        return p2_5;
    }

    public void setPlateNumber (String plateNumber) {
        p2_6 = plateNumber;
    }

    public String getPlateNumber () {
        return p2_6;
    }

    public void setErrorCode (String errorCode) {
        p2_7 = errorCode;
    }

    public String getErrorCode () {
        return p2_7;
    }

    public void setDevID (String devID) {
        p2_8 = devID;
    }

    public String getDevID () {
        return p2_8;
    }

    public String getPersionLon() {
        return p2_9;
    }

    public String getPersionLat() {
        return p2_10;
    }

    /**
     * Longitude and latitude go to the separate fields p2_9 and p2_10, so a full position needs
     * both setPersionLon and setPersionLat.
     */
    public void setPersionLon(String persionLon) {
        p2_9 = persionLon;
    }

    public void setPersionLat(String persionLat) {
        p2_10 = persionLat;
    }
}
