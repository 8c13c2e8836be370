/*
 * Holds four private string fields on top of BaseRequestParams that can only be written, through
 * the setters. The class has no getters, so nothing outside it can read them through this type.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderCancleReasonRequest extends BaseRequestParams {
    private String ids;
    private String orderID;
    private String cancelContent;
    private String phoneGps;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public void setPhoneGps(String phoneGps) {
        this.phoneGps = phoneGps;
    }
}
