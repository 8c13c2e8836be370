/*
 * Wraps a TestDriveCarBean payload in a BaseResponse; the data field is public and also returned
 * by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCarBean;

public class TestDriveCarBeanResponse extends BaseResponse {

    public TestDriveCarBean getData() {
        return data;
    }

    public TestDriveCarBean data;

}
