/*
 * Server reply whose payload is one ZmxyWarn, public in data and also returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;

public class ZmxyWarnResponse extends BaseResponse {
    public ZmxyWarn data;

    public ZmxyWarn getData() {
        return data;
    }
}
