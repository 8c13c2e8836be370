/*
 * Wraps one PayInfo payload, exposed both as a public field and through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PayInfo;

public class PayInfoResponse extends BaseResponse {
    public PayInfo data;

    public PayInfo getData() {
        return data;
    }
}
