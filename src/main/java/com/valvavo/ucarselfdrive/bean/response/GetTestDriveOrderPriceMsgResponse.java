/*
 * Carries a GetTestDriveOrderPriceMsg payload on a BaseResponse. It has a public field and a
 * getter, and declares no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.GetTestDriveOrderPriceMsg;

public class GetTestDriveOrderPriceMsgResponse extends BaseResponse{

    public GetTestDriveOrderPriceMsg data;

    public GetTestDriveOrderPriceMsg getData() {
        return data;
    }
}
