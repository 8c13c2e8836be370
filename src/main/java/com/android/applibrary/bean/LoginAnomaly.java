/*
 * Serializable holder for the time and device system of a login from another device. Only the
 * system value has a setter.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 账号在其他设备登录的信息
 */
public class LoginAnomaly implements Serializable {
    private String loginTime;
    private String loginEquipmentSystem;

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginEquipmentSystem() {
        return loginEquipmentSystem;
    }

    public void setLoginEquipmentSystem(String loginEquipmentSystem) {
        this.loginEquipmentSystem = loginEquipmentSystem;
    }
}
