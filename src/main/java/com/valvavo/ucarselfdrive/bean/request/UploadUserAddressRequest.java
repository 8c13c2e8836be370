/*
 * Carries one private address string that is written through its setter only; no getter is
 * declared here.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadUserAddressRequest extends BaseRequestParams {

    private String address;

    public void setAddress(String address) {
        this.address = address;
    }
}
