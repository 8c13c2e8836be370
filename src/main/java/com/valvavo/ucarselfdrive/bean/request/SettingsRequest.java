/*
 * Holds three address texts, home, company and common, each paired with its own gps string. Every
 * setter only assigns its one field, so any value left unset stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 常用地址设置
 */
public class SettingsRequest extends BaseRequestParams {
    /**
     * Nothing here keeps an address text and its Gps value in step; setting one leaves the other
     * as it was.
     */
    public String homeAddress;
    public String homeAddressGps;
    public String companyAddress;
    public String companyAddressGps;
    public String commonAddress;
    public String commonAddressGps;

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeAddressGps(String homeAddressGps) {
        this.homeAddressGps = homeAddressGps;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyAddressGps(String companyAddressGps) {
        this.companyAddressGps = companyAddressGps;
    }

    public void setCommonAddress(String commonAddress) {
        this.commonAddress = commonAddress;
    }

    public void setCommonAddressGps(String commonAddressGps) {
        this.commonAddressGps = commonAddressGps;
    }
}
