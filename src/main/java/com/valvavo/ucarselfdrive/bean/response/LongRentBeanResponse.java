/*
 * Response wrapper on BaseResponse holding one LongRentBean in data, with a getter and no setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentBean;

public class LongRentBeanResponse extends BaseResponse {

    public LongRentBean data;

    public LongRentBean getData() {
        return data;
    }

}
