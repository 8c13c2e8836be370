/*
 * Request parameters with devID and rfID strings, the same shape as CloseDoorRequest. The setters
 * assign values unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 鸣笛寻车
 */
public class FindCarRequest extends BaseRequestParams {
    public String devID;
    public String rfID;

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }
}
