/*
 * Request parameters with devID and rfID strings. Both setters assign the given values unchanged,
 * null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 锁车门
 */
public class CloseDoorRequest extends BaseRequestParams {
    public String devID;
    public String rfID;

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }
}
