/*
 * Request parameters holding a building address and an enclosure. Both are public strings that
 * their setters assign unchanged, with no checks.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 建站申请
 */
public class BuildStationRequest extends BaseRequestParams {
    public String buildingAddress;
    public String enclosure;

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }
}
