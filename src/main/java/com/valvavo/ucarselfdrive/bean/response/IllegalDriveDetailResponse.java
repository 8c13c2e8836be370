/*
 * Carries an IllegalDriveInfo payload on a BaseResponse. It has a public field plus a plain getter
 * and setter that keep the given reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

/**
 * 违章信息
 */

public class IllegalDriveDetailResponse extends BaseResponse {
    public IllegalDriveInfo data;

    public IllegalDriveInfo getData() {
        return data;
    }

    public void setData(IllegalDriveInfo data) {
        this.data = data;
    }
}
