/*
 * Carries an IllegalAndAccidentInfo payload on a BaseResponse. It has a public field plus a getter
 * and a setter that pass the same object reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;

/**
 * 违章事故返回数据
 */

public class IllegalAndAccidentResponse extends BaseResponse {
    public IllegalAndAccidentInfo data;

    public IllegalAndAccidentInfo getData() {
        return data;
    }

    public void setData(IllegalAndAccidentInfo data) {
        this.data = data;
    }
}
