/*
 * Wraps a list of IllegalDriveInfo records; getData returns that list directly, and null if it was
 * never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

import java.util.ArrayList;

public class IllegalDriveResponse extends BaseResponse {
    public ArrayList<IllegalDriveInfo> data;

    public ArrayList<IllegalDriveInfo> getData() {
        return data;
    }
}
