/*
 * Holds a signal identifier and a password string for a Bluetooth link, a public key string and
 * two boolean flags that start false. The two-argument constructor sets the identifier and
 * password together; every other field goes through plain setters.
 */
package com.vise.baseble.bean;

public class BluetoothCarData {
    private String bluetoothSign ;  //蓝牙信号标识
    private String bluetoothPwd ;   //蓝牙密钥
    private boolean isBCarDevice = false;
    //客户端 or 设备端
    public static final boolean isClient = false;
    public static final String deviceVersion = "1.0";
    private boolean isCCarDevice = false;
    /**
     * Public and also exposed through getKey and setKey, so it can be changed without going
     * through the setter.
     */
    public String key;

    public BluetoothCarData(){

    }

    public BluetoothCarData(String bluetoothSign, String bluetoothPwd){
        this.bluetoothSign = bluetoothSign;
        this.bluetoothPwd = bluetoothPwd;
    }

    public String getBluetoothSign() {
        return bluetoothSign;
    }

    public void setBluetoothSign(String bluetoothSign) {
        this.bluetoothSign = bluetoothSign;
    }

    public String getBluetoothPwd() {
        return bluetoothPwd;
    }

    public void setBluetoothPwd(String bluetoothPwd) {
        this.bluetoothPwd = bluetoothPwd;
    }

    public boolean isBCarDevice() {
        return isBCarDevice;
    }

    public boolean isCCarDevice() {
        return isCCarDevice;
    }

    public void setBCarDevice(boolean BCarDevice) {
        isBCarDevice = BCarDevice;
    }

    public void setCCarDevice(boolean CCarDevice) {
        isCCarDevice = CCarDevice;
    }

    /**
     * Reads a final constant, so it returns false on every call.
     */
    public static boolean isClient() {
        return isClient;
    }

    public static String getDeviceVersion() {
        return deviceVersion;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
