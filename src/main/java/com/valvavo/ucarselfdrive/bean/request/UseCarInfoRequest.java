/*
 * Carries an order id, an rfID value and a longitude and latitude pair as public strings. The
 * orderID and rfID getters return them unchanged, while the coordinate getters replace a value
 * Utils.isEmpty reports empty with "" and write it back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class UseCarInfoRequest extends BaseRequestParams {
    public String orderID;
    public String rfID;
    public String longitude;
    public String latitude;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    public String getLongitude() {
        // Coordinates travel as strings; this getter does no range or number check and only swaps
        // an empty value for "".
        longitude = Utils.isEmpty(longitude) ? "" : longitude;
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        latitude = Utils.isEmpty(latitude) ? "" : latitude;
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
