/*
 * Carries an ActivityStatusBean payload on a BaseResponse. It has a public field and a getter, and
 * no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ActivityStatusBean;

public class ActivityStatusResponse extends BaseResponse {
    public ActivityStatusBean data;

    public ActivityStatusBean getData() {
        return data;
    }

}
