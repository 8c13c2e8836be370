/*
 * Wraps an EmptyMessage payload as response data, returned directly by getData, null if unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.EmptyMessage;

public class EmptyMessageResponse extends BaseResponse {
    public EmptyMessage data;

    public EmptyMessage getData() {
        return data;
    }
}
