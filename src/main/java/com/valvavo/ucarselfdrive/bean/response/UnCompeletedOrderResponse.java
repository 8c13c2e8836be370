/*
 * Wraps one Order payload as response data; getData returns it, null if unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Order;

public class UnCompeletedOrderResponse extends BaseResponse {
    public Order data;

    public Order getData() {
        return data;
    }
}
