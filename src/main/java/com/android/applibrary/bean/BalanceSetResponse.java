/*
 * Response whose data field carries the charge settings on top of the status fields inherited from
 * BaseResponse.
 */
package com.android.applibrary.bean;

public class BalanceSetResponse extends BaseResponse {
    public BalanceSetInfo data;

    public BalanceSetInfo getData() {
        return data;
    }

    public void setData(BalanceSetInfo data) {
        this.data = data;
    }
}
