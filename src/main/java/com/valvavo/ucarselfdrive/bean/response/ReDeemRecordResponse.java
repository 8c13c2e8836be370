/*
 * Response wrapper on BaseResponse whose public data holds a list of RedeemRecordBean, returned
 * and replaced as is by the getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.ArrayList;

public class ReDeemRecordResponse extends BaseResponse {

    public ArrayList<RedeemRecordBean> data;


    public ArrayList<RedeemRecordBean> getData() {
        return data;
    }

    public void setData(ArrayList<RedeemRecordBean> data) {
        this.data = data;
    }
}
