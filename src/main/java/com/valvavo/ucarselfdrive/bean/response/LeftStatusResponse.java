/*
 * Wraps one LeftStatus payload, read through the public field or getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LeftStatus;

public class LeftStatusResponse extends BaseResponse {
    public LeftStatus data;

    public LeftStatus getData() {
        return data;
    }
}
