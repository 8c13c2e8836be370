/*
 * Wraps one CountDown payload as response data, exposed both publicly and through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CountDown;

public class CountDownResponse extends BaseResponse {
    public CountDown data;

    public CountDown getData() {
        return data;
    }
}
