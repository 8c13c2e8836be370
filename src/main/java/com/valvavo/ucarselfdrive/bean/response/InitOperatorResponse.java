/*
 * Wraps an OperatorInfo payload as response data; getData returns the stored reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;

public class InitOperatorResponse extends BaseResponse {
    public OperatorInfo data;

    public OperatorInfo getData() {
        return data;
    }
}
