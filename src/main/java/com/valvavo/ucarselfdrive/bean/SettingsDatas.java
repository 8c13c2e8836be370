/*
 * Personal settings: a service phone, the car-service phone ch, and home, company and common
 * addresses, each paired with a GPS string. All fields are public and returned as set, except
 * through getChPhone, which replaces an empty ch with "" and stores it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 个人设置信息
 */

public class SettingsDatas implements Serializable {

    public String severPhone;//客服电话
    public String ch;//汽车客服电话
    public String homeAddress;//家
    public String companyAddress;//公司
    public String commonAddress;//常用地址
    /**
     * Each GPS string sits beside its address field, and nothing here keeps the two in step, so
     * setting an address without its Gps partner leaves the old coordinates in place.
     */
    public String homeAddressGps;//家
    public String companyAddressGps;//公司
    public String commonAddressGps;//常用地址

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCommonAddress() {
        return commonAddress;
    }

    public void setCommonAddress(String commonAddress) {
        this.commonAddress = commonAddress;
    }

    public String getHomeAddressGps() {
        return homeAddressGps;
    }

    public void setHomeAddressGps(String homeAddressGps) {
        this.homeAddressGps = homeAddressGps;
    }

    public String getCompanyAddressGps() {
        return companyAddressGps;
    }

    public void setCompanyAddressGps(String companyAddressGps) {
        this.companyAddressGps = companyAddressGps;
    }

    public String getCommonAddressGps() {
        return commonAddressGps;
    }

    public void setCommonAddressGps(String commonAddressGps) {
        this.commonAddressGps = commonAddressGps;
    }

    /**
     * Only ch is normalized, so the phone returned here can still be null or empty.
     */
    public String getSeverPhone() {
        return severPhone;
    }

    public void setSeverPhone(String severPhone) {
        this.severPhone = severPhone;
    }

    /**
     * The reader is named getChPhone while the setter is setCh, so each must be called by its own
     * name.
     */
    public String getChPhone() {
        ch = Utils.isEmpty(ch)?"":ch;
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }
}
