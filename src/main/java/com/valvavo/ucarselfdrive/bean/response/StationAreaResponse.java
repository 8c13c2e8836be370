/*
 * Wraps a list of StationArea entries; getData returns the list itself, not a copy, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.StationArea;

import java.util.ArrayList;

public class StationAreaResponse extends BaseResponse {
    public ArrayList<StationArea> data;

    public ArrayList<StationArea> getData() {
        return data;
    }
}
