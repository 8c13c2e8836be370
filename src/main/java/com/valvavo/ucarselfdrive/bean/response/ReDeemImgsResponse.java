/*
 * Response wrapper on BaseResponse whose public data holds a list of RedeemImgBean, returned and
 * replaced as is by the getter and setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.ArrayList;

public class ReDeemImgsResponse extends BaseResponse {

    public ArrayList<RedeemImgBean> data;

    public ArrayList<RedeemImgBean> getData() {
        return data;
    }

    public void setData(ArrayList<RedeemImgBean> data) {
        this.data = data;
    }
}
