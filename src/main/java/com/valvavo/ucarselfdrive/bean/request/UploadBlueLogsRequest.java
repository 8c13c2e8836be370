/*
 * Carries one private data string that can only be set; the class declares no getter of its own.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadBlueLogsRequest extends BaseRequestParams {

    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
