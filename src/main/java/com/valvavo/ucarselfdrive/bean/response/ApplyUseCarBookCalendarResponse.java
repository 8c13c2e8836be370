/*
 * Carries an ApplyUseCarBookCalendarApplyData payload on a BaseResponse. The field is private, and
 * the class provides only a getter for it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarBookCalendarApplyData;

public class ApplyUseCarBookCalendarResponse extends BaseResponse {
    private ApplyUseCarBookCalendarApplyData data;

    public ApplyUseCarBookCalendarApplyData getData() {
        return data;
    }
}
