/*
 * Wraps a TestDriveCouponBean payload in a BaseResponse; the data field is public and also
 * returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCouponBean;

public class TestDriveCouponResponse extends BaseResponse {

    public TestDriveCouponBean getData() {
        return data;
    }

    public TestDriveCouponBean data;

}
