/*
 * Carries one gps string, stored exactly as the caller formats it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 刷新车辆位置
 */
public class RefrashFacitiesRequest extends BaseRequestParams {
    public String gps;

    public void setGps(String gps) {
        this.gps = gps;
    }
}
