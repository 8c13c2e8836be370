/*
 * Wraps an OrderDetail payload; getData returns the stored reference without copying.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderDetail;

public class OrderDetailResponse extends BaseResponse {
    public OrderDetail data;

    public OrderDetail getData() {
        return data;
    }
}
