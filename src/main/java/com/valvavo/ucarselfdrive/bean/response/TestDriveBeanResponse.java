/*
 * Wraps a TestDriveBean payload in a BaseResponse; data is public and also returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveBean;

public class TestDriveBeanResponse extends BaseResponse {

    public TestDriveBean getData() {
        return data;
    }

    public TestDriveBean data;

}
