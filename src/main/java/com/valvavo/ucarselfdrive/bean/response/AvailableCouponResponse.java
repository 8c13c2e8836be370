/*
 * Wraps an AvailAbleCouponNumber payload as response data, returned unchanged by getData, null if
 * unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AvailAbleCouponNumber;

public class AvailableCouponResponse extends BaseResponse {
    public AvailAbleCouponNumber data;

    public AvailAbleCouponNumber getData() {
        return data;
    }
}
