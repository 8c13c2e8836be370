/*
 * Wraps a TestDriveCityBean payload in a BaseResponse; the data field is public and also returned
 * by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCityBean;

public class TestDriveSerchResponse extends BaseResponse {

    public TestDriveCityBean getData() {
        return data;
    }

    public TestDriveCityBean data;

}
