/*
 * Request parameters for reporting a share, filled through setters only. BaseRequestParams
 * supplies the common fields and request settings.
 */
package com.android.applibrary.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 上报一次分享
 */
public class UploadSharedInfoRequest extends BaseRequestParams {
    private String orderId;
    private String shareNo;
    private String type;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
