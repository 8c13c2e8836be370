/*
 * Response wrapper whose data field holds the relet terms on top of the BaseResponse status
 * fields.
 */
package com.android.applibrary.bean;

public class LongRentReletInfoResponse extends BaseResponse {
    public LongRentReletInfo data;

    public LongRentReletInfo getData() {
        return data;
    }

    public void setData(LongRentReletInfo data) {
        this.data = data;
    }
}
