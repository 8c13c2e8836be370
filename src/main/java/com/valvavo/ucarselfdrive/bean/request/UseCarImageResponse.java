/*
 * Response wrapper on BaseResponse whose data field holds a UseCarImageData; getData returns that
 * field as stored, null if nothing filled it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UseCarImageData;

public class UseCarImageResponse extends BaseResponse {

    public UseCarImageData data;

    public UseCarImageData getData() {
        return data;
    }
}
