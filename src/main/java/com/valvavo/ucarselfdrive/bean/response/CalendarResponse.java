/*
 * Carries a CalendarBean payload on a BaseResponse. It has a public field and a getter, and no
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CalendarBean;

public class CalendarResponse extends BaseResponse {
    public CalendarBean data;

    public CalendarBean getData() {
        return data;
    }
}
