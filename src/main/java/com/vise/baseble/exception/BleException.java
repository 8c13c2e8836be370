/*
 * A plain value holding an error code and a description. It does not extend Throwable, so it is
 * passed to failure callbacks rather than thrown.
 */
package com.vise.baseble.exception;

/**
 * 蓝牙操作异常: 错误码与描述
 */
public class BleException {
    /**
     * TIMEOUT for connect timeouts, CONNECT_ERR for a lost link while connecting, GATT_ERR for
     * discovery, write and notification failures, OTHER_ERR for bad write arguments.
     */
    public static final int TIMEOUT = 1;
    public static final int CONNECT_ERR = 2;
    public static final int GATT_ERR = 3;
    public static final int OTHER_ERR = 4;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
