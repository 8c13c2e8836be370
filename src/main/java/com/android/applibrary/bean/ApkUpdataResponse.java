/*
 * Response wrapper whose data field holds the latest version details.
 */
package com.android.applibrary.bean;

/**
 * 版本更新检查的返回，data为最新版本信息
 */
public class ApkUpdataResponse extends BaseResponse {
    public UpdataMessage data;

    public UpdataMessage getData() {
        return data;
    }
}
