/*
 * Carries an ApplyGetCarCalenderBean payload on a BaseResponse. It has a public field with a
 * getter and no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyGetCarCalenderBean;

public class ApplyGetCarCalenderResponse extends BaseResponse {
    public ApplyGetCarCalenderBean data;

    public ApplyGetCarCalenderBean getData() {
        return data;
    }

}
