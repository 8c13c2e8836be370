/*
 * Request parameters carrying a single public pId, also reachable through getpId and setpId.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ALiAuthPreDetailParams extends BaseRequestParams {
    public String pId;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
