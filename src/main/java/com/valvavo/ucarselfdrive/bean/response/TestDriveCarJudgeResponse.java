/*
 * Wraps a TestDriveCarJudgeBean payload in a BaseResponse; the data field is public and also
 * returned by getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCarJudgeBean;

public class TestDriveCarJudgeResponse extends BaseResponse {

    public TestDriveCarJudgeBean getData() {
        return data;
    }

    public TestDriveCarJudgeBean data;

}
