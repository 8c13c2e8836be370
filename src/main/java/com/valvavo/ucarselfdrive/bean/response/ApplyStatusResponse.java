/*
 * Wraps an ApplyStatus payload; getData returns the stored reference, null if never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyStatus;

public class ApplyStatusResponse extends BaseResponse {
    public ApplyStatus data;

    public ApplyStatus getData() {
        return data;
    }
}
