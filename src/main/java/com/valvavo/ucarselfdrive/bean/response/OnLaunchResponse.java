/*
 * Response wrapper on BaseResponse carrying one OnLaunchInfo in data, with a plain getter and
 * setter.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OnLaunchInfo;

/**
 * 启动页response模型
 */

public class OnLaunchResponse extends BaseResponse {

    public OnLaunchInfo data;


    public OnLaunchInfo getData() {
        return data;
    }

    public void setData(OnLaunchInfo data) {
        this.data = data;
    }
}
