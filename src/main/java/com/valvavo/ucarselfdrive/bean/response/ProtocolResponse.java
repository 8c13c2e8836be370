/*
 * Response wrapper on BaseResponse whose data holds a list of ProtocolInfo entries, returned and
 * replaced as is by the getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.ArrayList;

public class ProtocolResponse extends BaseResponse {
    public ArrayList<ProtocolInfo> data;


    public ArrayList<ProtocolInfo> getData() {
        return data;
    }

    public void setData(ArrayList<ProtocolInfo> data) {
        this.data = data;
    }
}
