/*
 * Wraps a FixedPrice4TypeABean payload; getData returns the stored reference, null when never
 * assigned.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FixedPrice4TypeABean;

public class FixedPrice4TypeARespone extends BaseResponse {
    public FixedPrice4TypeABean data;

    public FixedPrice4TypeABean getData() {
        return data;
    }
}
