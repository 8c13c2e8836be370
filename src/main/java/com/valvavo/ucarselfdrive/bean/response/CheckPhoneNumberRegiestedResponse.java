/*
 * Wraps a CheckPhoneNumberRegiested payload; getData returns the stored reference without copying,
 * null if unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CheckPhoneNumberRegiested;

public class CheckPhoneNumberRegiestedResponse extends BaseResponse {
    public CheckPhoneNumberRegiested data;

    public CheckPhoneNumberRegiested getData() {
        return data;
    }
}
