/*
 * Wraps an EmergencyContactInfo payload; the public field and getData give the same reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.EmergencyContactInfo;

public class EmergencyContactInfoResponse extends BaseResponse {
    public EmergencyContactInfo data;

    public EmergencyContactInfo getData() {
        return data;
    }
}
