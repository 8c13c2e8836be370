/*
 * Carries one rail id on a BaseRequestParams subclass, set through the setter or the public field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class RaildDrawDetailsRequest extends BaseRequestParams {
    public String railId;

    public void setRailId(String railId) {
        this.railId = railId;
    }
}
