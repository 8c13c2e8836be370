/*
 * Carries a list of IllegalAccidentListInfo on a BaseResponse. getData and setData pass the list
 * reference itself, so a change made through either one is seen by every holder of that list.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;

import java.util.ArrayList;

/**
 *  事故信息
 */

public class IllegalAccidentResponse extends BaseResponse {

    public ArrayList<IllegalAccidentListInfo> data;

    public ArrayList<IllegalAccidentListInfo> getData() {
        return data;
    }

    public void setData(ArrayList<IllegalAccidentListInfo> data) {
        this.data = data;
    }
}
