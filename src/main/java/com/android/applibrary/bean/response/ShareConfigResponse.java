/*
 * Response whose data field carries the share configuration alongside BaseResponse's status
 * fields.
 */
package com.android.applibrary.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.ShareConfig;

/**
 * 分享配置的返回
 */
public class ShareConfigResponse extends BaseResponse {
    public ShareConfig data;

    public ShareConfig getData() {
        return data;
    }
}
