/*
 * Response wrapper on BaseResponse whose private data holds one OrderExpendDetail, read only
 * through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderExpendDetail;

public class OrderExpendDetailResponse extends BaseResponse {

    private OrderExpendDetail data;

    public OrderExpendDetail getData() {
        return data;
    }

}
