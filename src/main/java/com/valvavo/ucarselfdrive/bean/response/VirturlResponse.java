/*
 * Server reply whose payload is one VirturlCostInfo, public in data and also returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

public class VirturlResponse extends BaseResponse {
    public VirturlCostInfo data;

    public VirturlCostInfo getData() {
        return data;
    }
}
