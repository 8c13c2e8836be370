/*
 * Holds a type, a user name and a number as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 上传证件号码
 */
public class UploadCertNumberRequest extends BaseRequestParams {
    /**
     * All three are set without validation; any left unset stays null.
     */
    public String type;
    public String userName;
    public String num;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
