/*
 * Wraps a DespositDetail payload; getData returns the field as stored, null if unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.DespositDetail;

public class DespositInfoResponse extends BaseResponse {
    public DespositDetail data;

    public DespositDetail getData() {
        return data;
    }
}
