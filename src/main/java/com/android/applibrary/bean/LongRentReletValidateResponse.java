/*
 * Response wrapper that carries the relet validation result in data alongside the inherited status
 * fields.
 */
package com.android.applibrary.bean;

public class LongRentReletValidateResponse extends BaseResponse {

    public LongRentReletValidateInfo data;

    public LongRentReletValidateInfo getData() {
        return data;
    }

    public void setData(LongRentReletValidateInfo data) {
        this.data = data;
    }
}
