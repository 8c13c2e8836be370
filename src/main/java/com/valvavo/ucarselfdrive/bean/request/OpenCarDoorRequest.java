/*
 * Holds five string values on top of BaseRequestParams, with public fields and plain accessors.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class OpenCarDoorRequest extends BaseRequestParams {
    public String devID;
    /**
     * The coordinates are kept as text, with no check on their format or range.
     */
    public String longitude;
    public String latitude;
    public String rfID;
    public String orderId;

    /**
     * Unlike getOrderId, the devID, longitude, latitude and rfID getters return the stored value
     * as it is. A field that was never set therefore comes back null rather than "".
     */
    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    public String getOrderId() {
        orderId = Utils.isEmpty(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
