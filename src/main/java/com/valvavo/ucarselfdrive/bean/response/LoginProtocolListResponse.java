/*
 * Response wrapper on BaseResponse whose data carries a list of ProtolcolInfo entries. The getter
 * and setter hand the list over as stored, so data can be null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ProtolcolInfo;

import java.util.ArrayList;

public class LoginProtocolListResponse extends BaseResponse {
    public ArrayList<ProtolcolInfo> data;

    public ArrayList<ProtolcolInfo> getData() {
        return data;
    }

    public void setData(ArrayList<ProtolcolInfo> data) {
        this.data = data;
    }
}
