/*
 * Wraps one IllegalDriveInfo record, the same type IllegalDriveResponse lists, returned directly
 * by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

public class UploadIllegaHanderImageResponse extends BaseResponse {
    public IllegalDriveInfo data;

    public IllegalDriveInfo getData() {
        return data;
    }
}
