/*
 * Wraps an ActivityOrderBean as response data; getData returns the field directly, null if never
 * set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ActivityOrderBean;

public class ActivityOrderStatusResponse extends BaseResponse {
    public ActivityOrderBean data;

    public ActivityOrderBean getData() {
        return data;
    }
}
