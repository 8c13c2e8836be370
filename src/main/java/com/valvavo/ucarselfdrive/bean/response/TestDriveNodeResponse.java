/*
 * Wraps a TestDriveNodeListBean payload in a BaseResponse; the data field is public and also
 * returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveNodeListBean;

public class TestDriveNodeResponse extends BaseResponse {

    public TestDriveNodeListBean getData() {
        return data;
    }

    public TestDriveNodeListBean data;

}
