/*
 * Response wrapper on BaseResponse whose private data holds one LongRentHasInstallMent2PayInfo.
 * Callers read it through getData and replace it through setData, with no checks on either path.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentHasInstallMent2PayInfo;

/**
 长租是否有需要支付的分期信息
 */

public class LongRentHasInstallMent2PayResponse  extends BaseResponse{
    private LongRentHasInstallMent2PayInfo data;

    public LongRentHasInstallMent2PayInfo getData() {
        return data;
    }

    public void setData(LongRentHasInstallMent2PayInfo data) {
        this.data = data;
    }
}
