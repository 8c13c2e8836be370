/*
 * Wraps a TestDriveCarParamsBean payload in a BaseResponse; the data field is public and also
 * returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCarParamsBean;

public class TestDriveCarParamsResponse extends BaseResponse {

    public TestDriveCarParamsBean getData() {
        return data;
    }

    public TestDriveCarParamsBean data;

}
