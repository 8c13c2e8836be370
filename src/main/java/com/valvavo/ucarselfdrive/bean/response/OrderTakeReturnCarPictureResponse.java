/*
 * Response wrapper on BaseResponse whose private data holds one OrderTakeOrReturnImageData, read
 * only through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderTakeOrReturnImageData;

public class OrderTakeReturnCarPictureResponse extends BaseResponse {
    private OrderTakeOrReturnImageData data;

    public OrderTakeOrReturnImageData getData() {
        return data;
    }

}
