/*
 * Wraps a UserCarInfo payload; the public data field and getData share one reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;

public class UseCarInfoRespone extends BaseResponse {
    public UserCarInfo data;

    public UserCarInfo getData() {
        return data;
    }
}
